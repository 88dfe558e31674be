/*
 * Exercises the lock screens against a BLE peripheral that each test connects before it runs and
 * that is disconnected and stopped afterwards. Password screens are driven by accepting every
 * offered picker time and confirming the generated password. The tests then read what the
 * peripheral stored and compare it with the list row. The online case expects the password to land
 * on the peripheral the server keeps for that record and never on the BLE lock. Fingerprint and
 * admin password tests walk through the enrol and verify screens, each built from the previous
 * screen's start intent.
 */
package com.dallarex.modulecommon.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.clj.fastble.BleManager;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.control.CloudCase;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean.CategoryBean.DatalistBean;
import com.dallarex.modulecommon.device.newlock.view.activity.AgingPwdActivity2;
import com.dallarex.modulecommon.device.newlock.view.activity.ChangeAdminPwdActivity2;
import com.dallarex.modulecommon.device.newlock.view.activity.ChangeAdminPwdOneActivity2;
import com.dallarex.modulecommon.device.newlock.view.activity.FingerPrintManageActivity;
import com.dallarex.modulecommon.device.newlock.view.activity.FinishAddFingerprintActivity;
import com.dallarex.modulecommon.device.newlock.view.activity.NewAgingPwdActivity2;
import com.dallarex.modulecommon.device.newlock.view.activity.NewFingerprintActivity;
import com.dallarex.modulecommon.device.newlock.view.activity.NewTemPwdActivity2;
import com.dallarex.modulecommon.device.newlock.view.activity.TemPwdActivity2;
import com.dallarex.modulecommon.device.newlock.view.adapter.OpenLockHistoryRvAdapter;
import com.dallarex.stub.ble.BleAir;
import com.dallarex.stub.ble.BlePeripheral;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Passwords, fingerprints and the admin password of an offline lock, over BLE to the lock stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LockManageTest extends CloudCase {
    /**
     * Each test creates a fresh peripheral, so stored passwords and fingerprints start empty.
     */
    private final BlePeripheral lock = new BlePeripheral("C8:FD:19:00:00:3A", 0x46, 0, true);
    private BleAir air;
    private DatalistBean bean;

    @Before
    public void connect() {
        // The record is marked offline so the screens talk to the lock over BLE rather than
        // through the server.
        bean = device("LK2", 0x46, "DALLAREX1020", "online", false);
        air = BleAir.connected(lock);
    }

    @After
    public void disconnect() {
        // Disconnects every BLE device before stopping the connection, so no connection carries
        // over into the next test.
        BleManager.getInstance().disconnectAllDevice();
        air.stop();
    }

    @Test
    public void agingPasswordIsAddedAndListed() throws Exception {
        AgingPwdActivity2.start(host, bean);
        AgingPwdActivity2 list = started(AgingPwdActivity2.class);
        ShadowLooper.idleMainLooper();
        // Before any password is added, the empty-list view is visible.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_empty).getVisibility());
        list.findViewById(R.id.img_right).performClick();
        addPassword(Robolectric.buildActivity(NewAgingPwdActivity2.class, shadowOf(list).getNextStartedActivity()).setup().get(), 2);
        // The aging flow fills two time pickers. Byte 16 of the stored entry is 2 here, against 3
        // for a temporary password.
        assertEquals(2, lock.pwds.get(1)[16]);
        assertListed(list, R.string.tv_aging_pwd, lock);
    }

    @Test
    public void temporaryPasswordIsAddedAndListed() throws Exception {
        TemPwdActivity2.start(host, bean);
        TemPwdActivity2 list = started(TemPwdActivity2.class);
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.img_right).performClick();
        addPassword(Robolectric.buildActivity(NewTemPwdActivity2.class, shadowOf(list).getNextStartedActivity()).setup().get(), 1);
        assertEquals(3, lock.pwds.get(1)[16]);
        assertListed(list, R.string.tv_temporary_pwd, lock);
    }

    @Test
    public void onlineTemporaryPasswordIsAddedThenListedThroughTheCloud() throws Exception {
        DatalistBean online = device("LK3", 0x46, "DALLAREX1020");
        NewTemPwdActivity2.start(host, online);
        addPassword(started(NewTemPwdActivity2.class), 1);
        TemPwdActivity2.start(host, online);
        // The expected password is read from the peripheral the server keeps under the record's
        // id, not from the BLE lock.
        assertListed(started(TemPwdActivity2.class), R.string.tv_temporary_pwd, server.state.peripherals.get(record("LK3").getInteger("id")));
        // The BLE lock stays untouched when the device is online.
        assertTrue(lock.pwds.isEmpty());
    }

    /** the list's only row shows the password the lock stored */
    private void assertListed(Activity list, int label, BlePeripheral lock) throws Exception {
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits for the first row, then idles two more seconds so that any duplicate row would
        // also arrive before counting exactly one.
        until(() -> rv.getAdapter().getItemCount() > 0);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, rv.getAdapter().getItemCount());
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        // The row shows the label followed by the first six bytes of the stored entry, decoded as
        // text.
        assertEquals(list.getString(label) + new String(lock.pwds.get(1), 0, 6),
                ((TextView) rv.getChildAt(0).findViewById(R.id.tv_pwd)).getText().toString());
    }

    /** the times taken as offered by each picker, then the offered password confirmed */
    private void addPassword(Activity a, int pickers) throws Exception {
        // Accepts each picker's offered time by pressing the last button whose text is the
        // platform OK string.
        for (int i = 0; i < pickers; i++) press(a, a.getString(android.R.string.ok));
        // The final dialog offers the generated password, and its OK confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        until(a::isFinishing);
        assertTrue(a.isFinishing());
    }

    @Test
    public void fingerprintIsEnrolledNamedAndListed() throws Exception {
        FingerPrintManageActivity.start(host, bean);
        FingerPrintManageActivity manage = started(FingerPrintManageActivity.class);
        // Idles three seconds so the management screen finishes loading before the add button is
        // pressed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        manage.findViewById(R.id.img_right).performClick();
        NewFingerprintActivity enrol = Robolectric.buildActivity(NewFingerprintActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        enrol.findViewById(R.id.btn_next_step).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Enrolment stores fingerprint 1 on the lock.
        assertEquals("[1]", lock.fingerprints.toString());
        FinishAddFingerprintActivity finish = Robolectric.buildActivity(FinishAddFingerprintActivity.class, shadowOf(enrol).getNextStartedActivity()).setup().get();
        ((EditText) finish.findViewById(R.id.et_role_name)).setText("Thumb");
        finish.findViewById(R.id.btn_finish_add).performClick();
        until(finish::isFinishing);
        // The name entered on the finish screen is saved in the record's fps list.
        assertEquals("Thumb", record("LK2").getJSONArray("fps").getJSONObject(0).getString("nickName"));

        RecyclerView rv = manage.findViewById(R.id.recyclerView);
        // Polls at most 250 times, sleeping 20 ms and idling one second each time, and stops as
        // soon as the list has a row.
        for (int i = 0; i < 250 && rv.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void adminPasswordIsVerifiedThenChanged() throws Exception {
        ChangeAdminPwdActivity2 change = changeScreenAfterVerifying();
        ((EditText) change.findViewById(R.id.et_pwd)).setText("975310");
        change.findViewById(R.id.btn_confirm_modify).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After confirming, the lock holds the new admin password.
        assertEquals("975310", lock.adminPwd);
    }

    @Test
    public void adminPasswordOfFiveCharactersAfterASpaceCannotBeConfirmed() throws Exception {
        ChangeAdminPwdActivity2 change = changeScreenAfterVerifying();
        ((EditText) change.findViewById(R.id.et_pwd)).setText(" 12345");
        assertFalse(change.findViewById(R.id.btn_confirm_modify).isClickable());
    }

    @Test
    public void openLockHistoryRowShowsItsRecord() {
        // The empty braces create an anonymous subclass of the adapter.
        OpenLockHistoryRvAdapter adapter = new OpenLockHistoryRvAdapter() { };
        adapter.setNewData(Collections.singletonList("08:30 Tom"));
        // The row is inflated under a throwaway FrameLayout parent with view type 0.
        BaseViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("08:30 Tom", ((TextView) row.itemView.findViewById(R.id.tv_lock_operation)).getText().toString());
    }

    /** verifies the current admin password "123456" and opens the change screen it leads to */
    private ChangeAdminPwdActivity2 changeScreenAfterVerifying() {
        ChangeAdminPwdOneActivity2.start(host, bean);
        ChangeAdminPwdOneActivity2 verify = started(ChangeAdminPwdOneActivity2.class);
        ((EditText) verify.findViewById(R.id.et_pwd)).setText("123456");
        verify.findViewById(R.id.btn_next_step).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Verifying "123456" starts the change screen, which is built from the recorded intent.
        ChangeAdminPwdActivity2 change = Robolectric.buildActivity(ChangeAdminPwdActivity2.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        return change;
    }

    /** clicks the last shown button with this text */
    private static void press(Activity a, String text) {
        // If no button has this text, last stays null and the click throws a NullPointerException.
        Button last = find(a.getWindow().getDecorView(), text, null);
        last.performClick();
    }

    /**
     * Walks the view tree depth-first and carries the latest match along, so a match deeper in the
     * tree or in a later child replaces an earlier one.
     */
    private static Button find(View v, String text, Button last) {
        if (v instanceof Button && text.equals(((TextView) v).getText().toString())) last = (Button) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) last = find(((ViewGroup) v).getChildAt(i), text, last);
        return last;
    }
}
