/*
 * Robolectric tests of the timers of switch 1 on a seeded device whose times array each test
 * supplies. The list is opened from host, and the add screen is built from the list's started
 * intent and saved with tv_ok. Its RESULT_OK is then handed back to the list, after which the list
 * and the server record's times are checked.
 */
package com.dallarex.modulecommon.control;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.dallarex.modulecommon.view.ItemSettingView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.control.view.activity.AddTimeActivity;
import com.dallarex.modulecommon.control.view.activity.TimeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Timers of switch 1 of an online socket: listed from and saved to the device through the cloud relay. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest extends CloudCase {

    private TimeListActivity list(Object... times) throws Exception {
        // The varargs are serialised into a JSON array under "times"; with no arguments the device
        // has an empty array.
        TimeListActivity.start(host, device("TM1", 49, "DALLAREX001", "times", JSONArray.parseArray(JSONArray.toJSONString(times))), 1);
        TimeListActivity a = started(TimeListActivity.class);
        // Returns when view_stub is gone, is not VISIBLE (0), or rows exist; otherwise it polls
        // until until() times out.
        until(() -> a.findViewById(R.id.view_stub) == null || a.findViewById(R.id.view_stub).getVisibility() != 0 || rows(a) > 0);
        return a;
    }

    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private AddTimeActivity saved(TimeListActivity list) throws Exception {
        // The add screen is built from the list's plain start queue, and the result is delivered
        // against the intent in its for-result queue.
        AddTimeActivity add = Robolectric.buildActivity(AddTimeActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.tv_ok).performClick();
        until(add::isFinishing);
        // RESULT_OK is handed back by hand, and only after the add screen has finished saving.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        return add;
    }

    @Test
    public void addedTimerIsSavedOnTheDeviceAndListed() throws Exception {
        TimeListActivity a = list();
        assertEquals(0, rows(a));
        a.findViewById(R.id.img_right).performClick();
        saved(a);
        until(() -> rows(a) == 1);

        assertEquals(1, rows(a));
        JSONObject t = record("TM1").getJSONArray("times").getJSONObject(0);
        // A new timer gets timeIndex 0 and timeType 2 on the device.
        assertEquals(0, t.getIntValue("timeIndex"));
        assertEquals(2, t.getIntValue("timeType"));
    }

    @Test
    public void editedTimerKeepsItsWeekMask() throws Exception {
        // repeat 0x45 sets bits 0, 2 and 6, which the add screen is expected to show as
        // Mon、Wed、Sun.
        TimeListActivity a = list(new JSONObject().fluentPut("switchIndex", 1).fluentPut("timeIndex", 3).fluentPut("repeat", 0x45)
                .fluentPut("hour", 7).fluentPut("min", 30).fluentPut("timeType", 1).fluentPut("activate", 1));
        until(() -> rows(a) == 1);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 800);
        ((View) rv.getChildAt(0).findViewById(R.id.tv_time).getParent()).performClick();
        AddTimeActivity add = saved(a);

        assertEquals("Mon、Wed、Sun", ((ItemSettingView) add.findViewById(R.id.item_view_repeat)).getContent());
        // Saving without changes keeps timeIndex 3, hour 7, repeat 0x45 and timeType 1 in the
        // first stored timer.
        JSONObject t = record("TM1").getJSONArray("times").getJSONObject(0);
        assertEquals(0x45, t.getIntValue("repeat"));
        assertEquals(3, t.getIntValue("timeIndex"));
        assertEquals(7, t.getIntValue("hour"));
        assertEquals(1, t.getIntValue("timeType"));
    }
}
