/*
 * Drives the BLE-only switch screens under Robolectric with simulated peripherals, using the base
 * class's host activity, device records and until polling. Energy-saving tests seed sw.powerSaves,
 * open switch 1's energy tab, and compare what the editor shows or writes with the stored frames,
 * which are keyed by switch << 8 | slot. Firmware tests download a package, optionally corrupt it,
 * and run DfuService against a bootloader peripheral while polling the result text. Every activity
 * built is kept so the After method can destroy it before the next test.
 */
package com.dallarex.modulecommon.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.blelibrary.nrftoolbox.service.DfuService;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean.CategoryBean.DatalistBean;
import com.dallarex.modulecommon.control.view.activity.AboutBleDeviceActivity;
import com.dallarex.modulecommon.control.view.activity.AddOrEditSaveEnergyActivity;
import com.dallarex.modulecommon.control.view.activity.NrfOtaActivity;
import com.dallarex.modulecommon.control.view.activity.AddTimerAndSaveEnergyActivity;
import com.dallarex.modulecommon.control.view.fragment.SaveEnergyFragment;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulecommon.view.PickerView;
import com.dallarex.stub.ble.BleAir;
import com.dallarex.stub.ble.BlePeripheral;
import com.dallarex.stub.ble.Bootloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/** A switch reached over BLE only: energy-saving periods, device settings and firmware update. */
@RunWith(RobolectricTestRunner.class)
public class BleDeviceTest extends CloudCase {
    /**
     * Product 0x42 with two switches.
     */
    private final BlePeripheral sw = new BlePeripheral("C8:FD:19:00:00:07", 0x42, 2, false);

    /**
     * Controller of the energy-saving screen, kept so close() can destroy it.
     */
    private ActivityController<AddTimerAndSaveEnergyActivity> tabs;
    /** settings and update screens: they leave the bus and the DFU broadcasts only when destroyed */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @After
    public void close() {
        // its fragments leave the bus only when destroyed
        if (tabs != null) tabs.pause().stop().destroy();
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
    }

    private DatalistBean bean() {
        inRange(sw);
        // A bound record with the switch's MAC, offline in the cloud and flagged for a BLE
        // connection.
        return device("BS1", 0x42, "DALLAREX003", "mac", sw.mac, "online", false, "bleConnection", true, "bind", 1);
    }

    /** the energy-saving tab of switch 1, listed from the device */
    private AddTimerAndSaveEnergyActivity periods(int count) throws Exception {
        // start() only records an intent on host; building from that intent gives the screen the
        // extras the app would pass.
        AddTimerAndSaveEnergyActivity.start(host, bean(), 1);
        tabs = Robolectric.buildActivity(AddTimerAndSaveEnergyActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        AddTimerAndSaveEnergyActivity a = tabs.get();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Waits until the list read from the device has count rows.
        until(() -> rows(a).getAdapter() != null && rows(a).getAdapter().getItemCount() == count);
        return a;
    }

    private static RecyclerView rows(AddTimerAndSaveEnergyActivity a) {
        RecyclerView rv = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof SaveEnergyFragment) rv = f.getView().findViewById(R.id.recyclerView);
        // Measuring and laying out create the row views, so findViewById on the list can reach a
        // row.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    private AddOrEditSaveEnergyActivity editor(Activity from) {
        return Robolectric.buildActivity(AddOrEditSaveEnergyActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void periodReadFromTheDeviceIsShownForEditing() throws Exception {
        // Key 1 << 8 | 2 is switch 1, slot 2, matching bytes 1 and 2 of the frame. 22:00 to 06:30,
        // repeat 0x1F (days 1 to 5) and bytes 1, 44 (300 s, that is 5 minutes) give the values
        // asserted below.
        sw.powerSaves.put(1 << 8 | 2, new byte[]{0x37, 1, 2, 22, 0, 6, 30, 1, 44, 0x1F, 3});
        AddTimerAndSaveEnergyActivity a = periods(1);
        // The row's click listener is on the parent of its start-time text.
        tap((View) rows(a).findViewById(R.id.tv_start_time).getParent());
        AddOrEditSaveEnergyActivity e = editor(a);

        assertEquals("22:00", ((ItemSettingView) e.findViewById(R.id.item_start_time)).getContent());
        assertEquals("06:30", ((ItemSettingView) e.findViewById(R.id.item_end_time)).getContent());
        assertEquals(e.getString(R.string.tv_workday), ((ItemSettingView) e.findViewById(R.id.item_repeat)).getContent());
        assertEquals("5", ((TextView) e.findViewById(R.id.tv_delay_time)).getText().toString());
    }

    @Test
    public void newPeriodTakesTheFirstFreeSlotAndIsEncodedForTheDevice() throws Exception {
        // Slot 0 is taken, so the new period must go to slot 1.
        sw.powerSaves.put(1 << 8, new byte[]{0x37, 1, 0, 8, 0, 9, 0, 0, 60, 0, 3});
        AddTimerAndSaveEnergyActivity a = periods(1);
        tap(a.findViewById(R.id.iv_add));
        AddOrEditSaveEnergyActivity e = editor(a);
        // the layout's delay text starts empty (it must read "0")
        ((TextView) e.findViewById(R.id.tv_delay_time)).setText("0");
        // One tap on the editor's add button raises the delay to 1 minute, written as bytes 0, 60
        // seconds.
        tap(e.findViewById(R.id.iv_add));
        tap(e.findViewById(R.id.item_start_time));
        // Accepts the picker's initial start time.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        tap(e.findViewById(R.id.item_end_time));
        // Moving one row up sets the end hour to start + 1, wrapping 23 to 0 as the modulo below
        // checks.
        swipe((PickerView) ShadowDialog.getLatestDialog().findViewById(R.id.pv_hour));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        tap(e.findViewById(R.id.item_repeat));
        // The repeat screen's result is fed back directly; 0x05 is days 1 and 3.
        shadowOf(e).receiveResult(shadowOf(e).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("repeat", (byte) 0x05));
        tap(e.findViewById(R.id.tv_ok));
        until(e::isFinishing);

        // The times are read back from the editor because the pickers start at values the test
        // does not set.
        String[] start = ((ItemSettingView) e.findViewById(R.id.item_start_time)).getContent().split(":"),
                end = ((ItemSettingView) e.findViewById(R.id.item_end_time)).getContent().split(":");
        assertEquals((Integer.parseInt(start[0]) + 1) % 24, Integer.parseInt(end[0]));
        // Frame for switch 1, slot 1: start, end, 60 seconds as 0 and 60, repeat 0x05, and a final
        // 3 as in the seeded frames.
        assertArrayEquals(new byte[]{0x37, 1, 1, Byte.parseByte(start[0]), Byte.parseByte(start[1]), Byte.parseByte(end[0]),
                Byte.parseByte(end[1]), 0, 60, 0x05, 3}, sw.powerSaves.get(1 << 8 | 1));
        // The tab must list both periods once the editor has closed.
        until(() -> rows(a).getAdapter().getItemCount() == 2);
        assertEquals(2, rows(a).getAdapter().getItemCount());
    }

    @Test
    public void deletedPeriodIsGoneFromTheDevice() throws Exception {
        // Slot 3 holds the only period, so deleting it must leave the map empty.
        sw.powerSaves.put(1 << 8 | 3, new byte[]{0x37, 1, 3, 8, 0, 9, 0, 0, 60, 0, 3});
        AddTimerAndSaveEnergyActivity a = periods(1);
        tap((View) rows(a).findViewById(R.id.tv_start_time).getParent());
        AddOrEditSaveEnergyActivity e = editor(a);
        e.findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        until(e::isFinishing);
        assertTrue(sw.powerSaves.isEmpty());
    }

    private AboutBleDeviceActivity about(DatalistBean bean) {
        AboutBleDeviceActivity.start(host, bean);
        return open(AboutBleDeviceActivity.class, shadowOf(host).getNextStartedActivity());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        // Every screen built here is recorded for close() to destroy.
        screens.add(c);
        return c.get();
    }

    /** the firmware row's update, downloaded and handed to the DFU service for the bootloader, which runs it as the system would */
    private NrfOtaActivity update(boolean corrupt) throws Exception {
        inRange(sw);
        // the DFU service asks the system for its adapter, which may not be the one FastBle kept from an earlier test
        BleAir bootloader = new BleAir(BluetoothAdapter.getDefaultAdapter(), new Bootloader(sw));
        AboutBleDeviceActivity a = about(device("BS2", 0x42, "DALLAREX009", "mac", sw.mac, "online", false, "bind", 1));
        // Polls until the firmware row's tag is Boolean.FALSE before its content is read.
        until(() -> Boolean.FALSE.equals(a.findViewById(R.id.item_view_ota).getTag()));
        assertEquals("V1.3", ((ItemSettingView) a.findViewById(R.id.item_view_ota)).getContent());
        NrfOtaActivity ota = open(NrfOtaActivity.class, shadowOf(tapped(a, R.id.item_view_ota)).getNextStartedActivity());
        // The update screen offers V1.66.1, the version the device must report after a successful
        // update.
        assertTrue(((TextView) ota.findViewById(R.id.tv_new_version)).getText().toString().endsWith("V1.66.1"));
        TextView start = ota.findViewById(R.id.btn_download);
        tap(start);
        // The button reads btn_return once the download has finished; the extra 4 s of looper time
        // runs delayed work before the started service is read.
        until(() -> ota.getString(R.string.btn_return).equals(start.getText().toString()));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        Intent dfu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DfuService.class.getName(), dfu.getComponent().getClassName());
        // The service is aimed at C8:FD:19:00:00:08 rather than sw.mac.
        assertEquals("C8:FD:19:00:00:08", dfu.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS"));
        // The package is altered after download and before the service reads it, so only the copy
        // to be flashed changes.
        if (corrupt) corrupt(dfu.getStringExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH"));
        // Robolectric records service starts without running them, so the service is built
        // directly from the recorded intent.
        ServiceController<DfuService> service = Robolectric.buildService(DfuService.class, dfu).create().startCommand(0, 1);
        TextView tip = ota.findViewById(R.id.text_update_tip);
        // the service runs on its own thread and waits in real time; the main looper's clock keeps pace
        for (int i = 0; i < 1500 && !tip.getText().toString().equals(ota.getString(R.string.toast_ota_success))
                && !tip.getText().toString().equals(ota.getString(R.string.toast_ota_fail_disconnect)); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        // The service is destroyed and the bootloader stopped whether the loop ended on a result
        // or on the limit.
        service.destroy();
        bootloader.stop();
        return ota;
    }

    /** rewrites the package with one byte of its image changed */
    private static void corrupt(String path) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Every entry is copied into a new zip in memory.
        try (ZipFile in = new ZipFile(path); ZipOutputStream out = new ZipOutputStream(b)) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data = new byte[(int) e.getSize()];
                new DataInputStream(in.getInputStream(e)).readFully(data);
                // Flips the lowest bit of the middle byte of each .bin entry; in a 1000-byte
                // image, byte 500 changes.
                if (e.getName().endsWith(".bin")) data[data.length / 2] ^= 1;
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
            }
        }
        // The file is overwritten only after both zips are closed, so the output is complete and
        // the input is no longer open.
        Files.write(Paths.get(path), b.toByteArray());
    }

    @Test
    public void updateRunsThroughTheBootloaderAndTheDeviceThenReportsTheNewVersion() throws Exception {
        NrfOtaActivity ota = update(false);
        assertEquals(ota.getString(R.string.toast_ota_success), ((TextView) ota.findViewById(R.id.text_update_tip)).getText().toString());
        // The device bean from the update screen's own bundle reopens the about screen, which must
        // now read V1.66.1 from the device.
        AboutBleDeviceActivity again = about(ota.getIntent().getBundleExtra("bundle").getParcelable("deviceBean"));
        until(() -> "V1.66.1".equals(((ItemSettingView) again.findViewById(R.id.item_view_ota)).getContent()));
        assertEquals("V1.66.1", ((ItemSettingView) again.findViewById(R.id.item_view_ota)).getContent());
    }

    @Test
    public void corruptedPackageEndsInTheFailureAndTheDeviceKeepsItsFirmware() throws Exception {
        NrfOtaActivity ota = update(true);
        assertEquals(ota.getString(R.string.toast_ota_fail_disconnect), ((TextView) ota.findViewById(R.id.text_update_tip)).getText().toString());
        // sw.flashed staying null shows that no image reached the switch.
        assertNull(sw.flashed);
    }

    @Test
    public void lockIsResetToFactoryOverBle() throws Exception {
        // A lock peripheral with one stored password and admin password 999999, which the reset
        // must clear.
        BlePeripheral lock = inRange(new BlePeripheral("C8:FD:19:00:00:08", 0x45, 0, true));
        lock.pwds.put(1, new byte[]{1});
        lock.adminPwd = "999999";
        AboutBleDeviceActivity a = about(device("LK1", 0x45, "DALLAREX1020", "mac", lock.mac, "online", false, "bind", 1));
        // The factory-reset row is shown for this product.
        assertEquals(View.VISIBLE, a.findViewById(R.id.item_view_device_initial).getVisibility());
        tap(a.findViewById(R.id.item_view_device_initial));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // the lock leaves the screen's opening switch queries unanswered: they time out first
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);

        assertEquals(a.getString(R.string.toast_factory_reset_success), ShadowToast.getTextOfLatestToast());
        // Reset empties the stored passwords and sets the admin password back to 123456.
        assertTrue(lock.pwds.isEmpty());
        assertEquals("123456", lock.adminPwd);
    }

    @Test
    public void removedDeviceLeavesTheAccount() throws Exception {
        // The switch starts with password 123456, and removal must leave it at 000000.
        sw.password = "123456";
        AboutBleDeviceActivity a = about(bean());
        tap(a.findViewById(R.id.item_view_remove_device));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The first confirmation is remembered so the wait can tell it apart from the second
        // dialog, which must have its own OK button.
        Dialog asked = ShadowDialog.getLatestDialog();
        until(() -> ShadowDialog.getLatestDialog() != asked && ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();

        // Once removed, BS1 must be gone from the server's records.
        assertNull(record("BS1"));
        assertEquals("000000", sw.password);
        assertTrue(a.isFinishing());
    }

    /** a click past ButterKnife's one-click-per-frame guard */
    static void tap(View v) {
        // Idling before lets the guard's frame pass; idling after runs what the click posted.
        ShadowLooper.idleMainLooper();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the activity so a tap can be chained into shadowOf(...).
     */
    static <T extends Activity> T tapped(T a, int id) {
        tap(a.findViewById(id));
        return a;
    }

    /** drags the picker up by one row and waits until it settles on the next item */
    static void swipe(PickerView p) throws Exception {
        // All events share one timestamp; an 80-pixel drag from y 200 to 120 counts as one row up.
        long t = SystemClock.uptimeMillis();
        p.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 200, 0));
        p.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 120, 0));
        p.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 120, 0));
        // 40 × 10 ms of real time with idles lets the picker's settling animation finish.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
