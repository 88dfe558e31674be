/*
 * Robolectric tests of the settings screens of cloud devices. Each test seeds records through
 * device(), walks the screens from host by taps and dialog buttons, polls until replies arrive,
 * then checks the views and the server record. Screens started for a result are built from their
 * intents by hand, and results are handed back with receiveResult.
 */
package com.dallarex.modulecommon.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean.CategoryBean.DatalistBean;
import com.dallarex.modulecommon.control.view.activity.AboutDeviceActivity;
import com.dallarex.modulecommon.control.view.activity.AddBleNodeDeviceActivity;
import com.dallarex.modulecommon.control.view.activity.DeviceMsgActivity;
import com.dallarex.modulecommon.control.view.activity.GateWayNodeListActivity;
import com.dallarex.modulecommon.control.view.activity.ModifyDeviceMsgActivity;
import com.dallarex.modulecommon.control.view.activity.TimeZoneActivity;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Settings of devices online in the cloud: name, time zone, removal, and a gateway's BLE nodes. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest extends CloudCase {

    private AboutDeviceActivity about(Object... more) {
        // Every test here that uses about() works on devno OD1, so record("OD1") finds this
        // device; more overrides defaults such as bind.
        AboutDeviceActivity.start(host, device("OD1", 49, "DALLAREX001", more));
        return started(AboutDeviceActivity.class);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        ShadowActivity s = shadowOf(from);
        // Builds the next screen from an intent started for a result when one is pending, else
        // from the next plain start.
        ShadowActivity.IntentForResult r = s.peekNextStartedActivityForResult();
        return Robolectric.buildActivity(type, r != null ? s.getNextStartedActivityForResult().intent : s.getNextStartedActivity()).setup().get();
    }

    private static RecyclerView rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // RecyclerView only creates child views on layout, so the list is measured and laid out in
        // a 480x1600 box before its rows are counted or read.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    private static void ok() {
        // Clicks OK on the newest dialog; this fails with a null pointer if that dialog has no
        // btn_ok.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    /** confirms the next question, once the request's progress dialog gave way to it */
    private static void okNext() throws Exception {
        Dialog asked = ShadowDialog.getLatestDialog();
        // The dialog showing at call time is the one just confirmed. The wait ends when a newer
        // dialog with an OK button appears; on timeout, ok() clicks whatever dialog is newest.
        until(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ok();
    }

    private ModifyDeviceMsgActivity renameTo(String name) {
        // Opens the about screen of a bound device, taps its modify-name item, and builds the
        // rename screen from the started intent.
        ModifyDeviceMsgActivity m = next(BleDeviceTest.tapped(about("bind", 1), R.id.item_view_modify_name), ModifyDeviceMsgActivity.class);
        BleDeviceTest.tap(m.findViewById(R.id.item_view_device_name));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_input_content)).setText(name);
        ok();
        return m;
    }

    @Test
    public void deviceIsRenamedFromItsSettings() throws Exception {
        ModifyDeviceMsgActivity m = renameTo("Lamp");
        // The rename is asynchronous: the test waits for the item to show the new name, then also
        // checks the server record.
        until(() -> "Lamp".equals(((ItemSettingView) m.findViewById(R.id.item_view_device_name)).getContent()));
        assertEquals("Lamp", record("OD1").getString("devname"));
        assertEquals("Lamp", ((ItemSettingView) m.findViewById(R.id.item_view_device_name)).getContent());
    }

    @Test
    public void nameOverTwentyCharactersIsRefused() throws Exception {
        // Twenty-one characters: the screen refuses it with a toast, and the record keeps
        // device()'s default name, Dev OD1.
        ModifyDeviceMsgActivity m = renameTo("A name of twenty-one!");
        assertEquals(m.getString(R.string.toast_switch_name_length), ShadowToast.getTextOfLatestToast());
        assertEquals("Dev OD1", record("OD1").getString("devname"));
    }

    @Test
    public void timeZonePickedFromTheListIsSetOnTheDevice() throws Exception {
        AboutDeviceActivity a = about("bind", 1);
        ItemSettingView zone = a.findViewById(R.id.item_view_set_time_zone);
        // The zone item starts at (GMT+08:00) Beijing; tapping it asks a question first, and OK
        // starts TimeZoneActivity for a result.
        until(() -> "(GMT+08:00) Beijing".equals(zone.getContent()));
        BleDeviceTest.tap(zone);
        ok();
        Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
        TimeZoneActivity z = Robolectric.buildActivity(TimeZoneActivity.class, asked).setup().get();
        // Row 1 of the four listed zones is London; OK confirms it and the picker finishes.
        until(() -> rows(z).getChildCount() == 4);
        BleDeviceTest.tap(rows(z).getChildAt(1));
        ok();
        until(z::isFinishing);
        // The picker's result code and intent are passed back to the about screen by hand, after
        // which the device's record must hold Europe/London.
        shadowOf(a).receiveResult(asked, shadowOf(z).getResultCode(), shadowOf(z).getResultIntent());

        assertEquals("Europe/London", record("OD1").getString("zoneId"));
        assertEquals("(GMT+00:00) London", zone.getContent());
    }

    @Test
    public void removedDeviceLeavesTheAccount() throws Exception {
        AboutDeviceActivity a = about("bind", 1);
        // Removal asks twice: ok() answers the first question and okNext() the second.
        BleDeviceTest.tap(a.findViewById(R.id.item_view_remove_device));
        ok();
        okNext();
        // The record is gone from the server, and the about screen closes.
        assertNull(record("OD1"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void deviceNumberIsCopiedByLongPress() {
        DeviceMsgActivity.launch(host, device("DM1", 49, "DALLAREX001"));
        DeviceMsgActivity a = started(DeviceMsgActivity.class);
        // DM1 has three characters, so its MAC is C8:FD:19:00:00:3A, shown here without colons.
        assertEquals("C8FD1900003A", ((ItemSettingView) a.findViewById(R.id.item_view_mac)).getContent());
        // A long press on the devno item puts DM1 on the clipboard.
        a.findViewById(R.id.item_view_devno).performLongClick();
        assertEquals("DM1", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
    }

    private GateWayNodeListActivity gateway(int nodes) throws Exception {
        // Node N1 is an offline record whose default MAC, C8:FD:19:00:00:2A (devno length 2),
        // matches the gateway's node entry.
        device("N1", 53, "DALLAREX003", "online", false);
        DatalistBean g = device("GW1", 48, "DALLAREX1001", "bind", 1, "nodes", JSONArray.parseArray("[{\"devno\":\"N1\",\"mac\":\"C8:FD:19:00:00:2A\"}]"));
        GateWayNodeListActivity.launch(host, g);
        GateWayNodeListActivity a = started(GateWayNodeListActivity.class);
        // Returns once the list holds the expected number of rows, or after until() times out.
        until(() -> rows(a).getChildCount() == nodes);
        return a;
    }

    @Test
    public void nodeIsListedAndReleasedFromTheGateway() throws Exception {
        GateWayNodeListActivity a = gateway(1);
        assertEquals("Dev N1", ((TextView) rows(a).findViewById(R.id.tv_device_name)).getText().toString());
        ((SwipeMenuRecyclerView) rows(a)).smoothOpenRightMenu(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        rows(a).draw(new Canvas(Bitmap.createBitmap(480, 1600, Bitmap.Config.ARGB_8888)));
        // the swipe menu's item: its text in a clickable box
        ((View) find(rows(a).getChildAt(0), a.getString(R.string.tv_cancel_agent)).getParent()).performClick();
        // Releasing is asynchronous: the test waits for the adapter to empty, then checks that the
        // gateway record's nodes array is empty too.
        until(() -> rows(a).getAdapter().getItemCount() == 0);
        assertEquals(0, rows(a).getAdapter().getItemCount());
        assertTrue(record("GW1").getJSONArray("nodes").isEmpty());
    }

    @Test
    public void scannedNodeIsAddedToTheGateway() throws Exception {
        // N2 is a second offline record with its own MAC, since N1 and N2 would otherwise both end
        // in 2A.
        device("N2", 54, "DALLAREX003", "online", false, "mac", "C8:FD:19:00:00:5B");
        GateWayNodeListActivity a = gateway(1);
        AddBleNodeDeviceActivity add = next(BleDeviceTest.tapped(a, R.id.btn_new_agent_device), AddBleNodeDeviceActivity.class);
        // The add screen lists one scanned row; tapping it and then tv_ok adds it and closes the
        // screen.
        until(() -> rows(add).getChildCount() == 1);
        BleDeviceTest.tap(rows(add).getChildAt(0));
        BleDeviceTest.tap(add.findViewById(R.id.tv_ok));
        until(add::isFinishing);
        // The new node is appended after N1 with its MAC stored without colons, while N1's seeded
        // entry keeps its colons.
        assertEquals("[{\"devno\":\"N1\",\"mac\":\"C8:FD:19:00:00:2A\"},{\"devno\":\"N2\",\"mac\":\"C8FD1900005B\"}]",
                record("GW1").getJSONArray("nodes").toJSONString());
    }

    /** the view under v showing text */
    private static View find(View v, String text) {
        // Depth-first and pre-order: the first TextView whose text equals text wins; returns null
        // when none matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View f = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
