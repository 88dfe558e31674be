/*
 * Robolectric tests of ControlBleSwitchActivity for a device record with three switches, devname
 * Hall/Porch and switchStatus [0,1,0]. Each test opens the list from host, waits for three adapter
 * items, acts on one row, then polls the server record for the change.
 */
package com.dallarex.modulecommon.control;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.control.view.activity.ControlBleSwitchActivity;
import com.dallarex.modulecommon.view.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The switch list of an online three-switch device: states, toggle, rename and delay go through the cloud. */
@RunWith(RobolectricTestRunner.class)
public class SwitchListTest extends CloudCase {

    private ControlBleSwitchActivity open() throws Exception {
        // Switch names are split from devname by "/": row 1 reads Porch, and row 2, which has no
        // name, falls back to tv_item_switch plus its number, 3.
        ControlBleSwitchActivity.start(host, ControlBleSwitchActivity.class, device("MS1", 50, "DALLAREX1003", "devname", "Hall/Porch",
                "switchStatus", com.alibaba.fastjson.JSONArray.parseArray("[0,1,0]")));
        ControlBleSwitchActivity a = started(ControlBleSwitchActivity.class);
        // Waits on the adapter's count rather than on child views, since children only exist once
        // rows() lays the list out.
        until(() -> rows(a).getAdapter().getItemCount() == 3);
        return a;
    }

    private static RecyclerView rows(ControlBleSwitchActivity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Measures and lays out the list in a 480x1600 box so the three rows exist as child views.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 1600);
        return rv;
    }

    /** a view of row i, past the adapter's 500 ms double-tap guard */
    private static View row(ControlBleSwitchActivity a, int i, int id) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return rows(a).getChildAt(i).findViewById(id);
    }

    @Test
    public void switchesAreListedAndSecondIsTurnedOff() throws Exception {
        ControlBleSwitchActivity a = open();
        assertEquals("Porch", ((TextView) row(a, 1, R.id.tv_switch_name)).getText().toString());
        assertEquals(a.getString(R.string.tv_item_switch) + "3", ((TextView) row(a, 2, R.id.tv_switch_name)).getText().toString());
        // Switch 2 is on in [0,1,0]; tapping its icon turns it off, leaving [0,0,0].
        row(a, 1, R.id.image_switch).performClick();
        until(() -> record("MS1").getJSONArray("switchStatus").getIntValue(1) == 0);
        assertEquals("[0,0,0]", record("MS1").getJSONArray("switchStatus").toJSONString());
    }

    @Test
    public void renamedSwitchIsSavedInTheDeviceName() throws Exception {
        ControlBleSwitchActivity a = open();
        TextView name = (TextView) row(a, 2, R.id.tv_switch_name);
        // the layout lacks the name's edit icon (drawableRight) that a tap on its right end renames by
        name.setCompoundDrawablesWithIntrinsicBounds(null, null, new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return 40;
            }
        }, null);
        // An ACTION_UP at x = width - 1, y = 1 lands on the 40 px right drawable, which opens the
        // name dialog.
        name.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, name.getWidth() - 1, 1, 0));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_input_content)).setText("Yard");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // The new name fills the third slot of devname, giving Hall/Porch/Yard, and row 2 then
        // shows Yard.
        until(() -> record("MS1").getString("devname").endsWith("Yard"));
        assertEquals("Hall/Porch/Yard", record("MS1").getString("devname"));
        until(() -> "Yard".equals(((TextView) row(a, 2, R.id.tv_switch_name)).getText().toString()));
        assertEquals("Yard", ((TextView) row(a, 2, R.id.tv_switch_name)).getText().toString());
    }

    @Test
    public void delayPickedInTheDialogIsSetOnTheDevice() throws Exception {
        ControlBleSwitchActivity a = open();
        // Row 0's delay area opens the picker dialog; one swipe each of the minute and action
        // pickers must yield 60 s and Open in the record's single delays entry.
        row(a, 0, R.id.ll_delay).performClick();
        BleDeviceTest.swipe((PickerView) ShadowDialog.getLatestDialog().findViewById(R.id.pv_minute));
        BleDeviceTest.swipe((PickerView) ShadowDialog.getLatestDialog().findViewById(R.id.pv_action));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        until(() -> record("MS1").getJSONArray("delays").size() == 1);
        assertEquals(60, record("MS1").getJSONArray("delays").getJSONObject(0).getIntValue("sec"));
        assertEquals("Open", record("MS1").getJSONArray("delays").getJSONObject(0).getString("action"));
    }
}
