/*
 * Opens one device screen per test, for an online curtain, a sensor, a water meter and a lock,
 * plus a bare picker view. Each test waits for the screen to show the values seeded into the
 * device record, performs one user action and checks both the screen and the record. The lock test
 * answers the admin password dialog through the enter helper, first wrongly and then correctly,
 * before opening.
 */
package com.dallarex.modulecommon.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.control.CloudCase;
import com.dallarex.modulecommon.device.curtain.view.activity.ControlCurtainActivity;
import com.dallarex.modulecommon.device.meter.view.activity.HistoryDataActivity;
import com.dallarex.modulecommon.device.newlock.view.activity.NewControlBleLockActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.BaseSensorActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.OpenDefenseActivity;
import com.dallarex.modulecommon.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The device screens of online devices, each against its record in the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest extends CloudCase {

    @Test
    public void curtainShowsItsPositionAndOpens() throws Exception {
        // The record is seeded at 40 percent, so the progress text must show 40% before any
        // action.
        ControlCurtainActivity.start(host, device("CU1", 0, "CURTAIN002", "percent", 40));
        ControlCurtainActivity a = started(ControlCurtainActivity.class);
        TextView percent = a.findViewById(R.id.iv_open_progress);
        until(() -> "40%".equals(percent.getText().toString()));
        assertEquals("40%", percent.getText().toString());

        // Opening drives both the shown progress and the stored percent to 100.
        a.findViewById(R.id.tv_open_curtain).performClick();
        until(() -> "100%".equals(percent.getText().toString()));
        assertEquals("100%", percent.getText().toString());
        assertEquals(100, record("CU1").getIntValue("percent"));
    }

    @Test
    public void sensorDefenseIsSwitchedOnAndSaved() throws Exception {
        // A sensor with defense 0 should show its defense switch unchecked.
        BaseSensorActivity.start(host, OpenDefenseActivity.class, device("SN1", 0x43, "DALLAREX1014", "defense", 0));
        OpenDefenseActivity a = started(OpenDefenseActivity.class);
        SwitchCompat defense = a.findViewById(R.id.iv_open_defense);
        until(() -> !defense.isChecked());
        assertTrue(!defense.isChecked());

        defense.performClick();
        // A single click stores defense as 1 in the record and also sets isDefense inside
        // sensorConfig.
        until(() -> record("SN1").getJSONObject("sensorConfig").getBooleanValue("isDefense"));
        assertEquals(1, record("SN1").getIntValue("defense"));
        assertTrue(record("SN1").getJSONObject("sensorConfig").getBooleanValue("isDefense"));
        assertTrue(defense.isChecked());
    }

    @Test
    public void meterHistoryListsNewestFirstAndLoadsTheNextPageAtTheEnd() throws Exception {
        JSONArray readings = new JSONArray();
        // Twelve readings timestamped 00:00:10 to 00:00:21, added oldest first.
        for (int i = 0; i < 12; i++) readings.add(new JSONObject().fluentPut("pflowAccumulator", i).fluentPut("recordat", "2024-01-01 00:00:" + (10 + i)));
        HistoryDataActivity.start(host, device("WM1", 0, "EXTERNAL003", "readings", readings));
        HistoryDataActivity a = started(HistoryDataActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The first page holds 10 rows.
        until(() -> rv.getAdapter().getItemCount() == 10);
        rv.measure(0, 0);
        // The tall layout gives room for every row of the first page, so the end of the list is on
        // screen, which the test relies on for the next page to load.
        rv.layout(0, 0, 480, 4000);
        // Newest first: the top row is the last reading added, at 00:00:21.
        assertEquals("2024-01-01 00:00:21", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());

        until(() -> rv.getAdapter().getItemCount() > 10);
        // The second page brings the remaining 2 readings, for 12 rows.
        assertEquals(12, rv.getAdapter().getItemCount());
    }

    @Test
    public void lockAsksForTheAdminPasswordBeforeOpening() throws Exception {
        // The record's adminPwd is "246810". The screen asks for it in a dialog on opening.
        NewControlBleLockActivity.start(host, NewControlBleLockActivity.class, device("LK1", 0x46, "DALLAREX1020", "adminPwd", "246810"));
        NewControlBleLockActivity a = started(NewControlBleLockActivity.class);
        // A wrong password should bring up the verify-failure dialog, which has to be dismissed
        // before retrying.
        enter("111111");
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content) != null);
        assertEquals(a.getString(R.string.dialog_title_admin_verify_fail),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The matching password is confirmed with the verify_sucess toast, and only then is the
        // open button pressed.
        enter("246810");
        until(() -> a.getString(R.string.verify_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(a.getString(R.string.verify_sucess), ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.btn_open_lock).performClick();
        until(() -> a.getString(R.string.open_lock_succeed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(a.getString(R.string.open_lock_succeed), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Has no assertion: the test passes if measuring, laying out and drawing a picker with one
     * item throws nothing.
     */
    @Test
    public void pickerWithASingleItemDrawsIt() {
        PickerView picker = new PickerView(host);
        picker.setData(java.util.Collections.singletonList("00"));
        picker.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 200, 400);
        picker.draw(new Canvas(Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Types the password into the latest dialog's input and presses that dialog's OK. It relies on
     * the password dialog being the most recently shown one.
     */
    private static void enter(String pwd) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit_input_content)).setText(pwd);
        d.findViewById(R.id.btn_ok).performClick();
    }
}
