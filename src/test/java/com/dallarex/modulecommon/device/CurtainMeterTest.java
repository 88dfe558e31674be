/*
 * Drives the curtain control, timer and repeat screens and the meter reading, history, detail,
 * trend and check screens, then asserts both what each screen shows and what ends up in the
 * device's server record. Screens that one activity starts from another are not launched
 * automatically. Each test takes the recorded start intent and builds the next activity from it,
 * and hands results back with receiveResult. Each asynchronous change is awaited with an until
 * condition before its assertion, which repeats that condition so a failure reports the value. The
 * delay test reuses the picker gesture from SensorSocketTest.next.
 */
package com.dallarex.modulecommon.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.control.CloudCase;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean.CategoryBean.DatalistBean;
import com.dallarex.modulecommon.device.curtain.view.activity.AddCurtainTimeActivity;
import com.dallarex.modulecommon.device.curtain.view.activity.ControlCurtainActivity;
import com.dallarex.modulecommon.device.curtain.view.activity.CurtainTimeListActivity;
import com.dallarex.modulecommon.device.curtain.view.activity.TimeRepeatActivity;
import com.dallarex.modulecommon.device.meter.view.activity.CheckElectricActivity;
import com.dallarex.modulecommon.device.meter.view.activity.CheckWaterActivity;
import com.dallarex.modulecommon.device.meter.view.activity.DataDetailsActivity;
import com.dallarex.modulecommon.device.meter.view.activity.HistoryDataActivity;
import com.dallarex.modulecommon.device.meter.view.activity.TrendAnalysisActivity;
import com.dallarex.modulecommon.device.meter.view.activity.UltrasonicWaterActivity;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Curtain settings and timers, and the meter screens, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CurtainMeterTest extends CloudCase {

    /**
     * Opens the curtain screen for a device whose record starts at percent 0 and returns the
     * activity that was started.
     */
    private ControlCurtainActivity curtain(String devno) {
        ControlCurtainActivity.start(host, device(devno, 0, "CURTAIN002", "percent", 0));
        return started(ControlCurtainActivity.class);
    }

    @Test
    public void curtainDirectionIsSetToReverse() throws Exception {
        ControlCurtainActivity a = curtain("CU2");
        // Choosing the reverse direction is expected to store the mode "rollback", not "reverse",
        // in the record.
        a.findViewById(R.id.rbtn_reverse).performClick();
        until(() -> "rollback".equals(record("CU2").getString("mode")));
        assertEquals("rollback", record("CU2").getString("mode"));
    }

    @Test
    public void curtainDelayPickedInTheDialogIsSentAndCountsDown() throws Exception {
        ControlCurtainActivity a = curtain("CU3");
        a.findViewById(R.id.item_view_delay).performClick();
        android.app.Dialog d = null;
        // Several dialogs may be shown. The one that holds the minute picker is the delay dialog,
        // and a later match overwrites an earlier one, so the last such dialog wins.
        for (android.app.Dialog x : ShadowDialog.getShownDialogs()) if (x.findViewById(R.id.pv_minute) != null) d = x;
        // Moving the minute wheel one row from 0 picks 1 minute, which is why 60 seconds are
        // expected below.
        SensorSocketTest.next(d.findViewById(R.id.pv_minute));
        d.findViewById(R.id.btn_ok).performClick();
        until(() -> record("CU3").containsKey("cdelay"));
        assertEquals(60, record("CU3").getJSONObject("cdelay").getIntValue("sec"));
        assertEquals("Close", record("CU3").getJSONObject("cdelay").getString("action"));
        ItemSettingView row = a.findViewById(R.id.item_view_delay);
        // The row counts down from the 60 seconds sent. Once it shows 00:00:5x, the timer has
        // started ticking.
        until(() -> row.getContent().startsWith("00:00:5"));
        assertTrue(row.getContent(), row.getContent().endsWith(a.getString(R.string.tv_delay_close)));
    }

    @Test
    public void curtainTimerIsAddedWithItsRepeatDays() throws Exception {
        CurtainTimeListActivity.start(host, device("CU4", 0, "CURTAIN002"));
        CurtainTimeListActivity list = started(CurtainTimeListActivity.class);
        // Waits until no view with id view_stub remains in the hierarchy, which the test takes as
        // the list having loaded.
        until(() -> list.findViewById(R.id.view_stub) == null);
        list.findViewById(R.id.img_right).performClick();
        // Robolectric only records the intent of a started activity, so each next screen is built
        // from that intent by hand.
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        AddCurtainTimeActivity add = Robolectric.buildActivity(AddCurtainTimeActivity.class, addIntent).setup().get();
        add.findViewById(R.id.item_view_repeat).performClick();
        Intent repeatIntent = shadowOf(add).getNextStartedActivity();
        TimeRepeatActivity repeat = Robolectric.buildActivity(TimeRepeatActivity.class, repeatIntent).setup().get();
        ((CheckBox) repeat.findViewById(R.id.checkbox_mon)).setChecked(true);
        ((CheckBox) repeat.findViewById(R.id.checkbox_wed)).setChecked(true);
        repeat.findViewById(R.id.tv_ok).performClick();
        // Passes the repeat screen's result code and intent back to the add screen as if it had
        // returned. Without this the chosen days would never reach it.
        shadowOf(add).receiveResult(repeatIntent, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        // The repeat row joins the chosen day names, each followed by a space, so a trailing space
        // is expected.
        assertEquals(add.getString(R.string.tv_mon) + " " + add.getString(R.string.tv_wed) + " ",
                ((ItemSettingView) add.findViewById(R.id.item_view_repeat)).getContent());

        // Runs pending main-looper work before saving, so the add screen has settled after
        // receiving the result.
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.tv_ok).performClick();
        until(add::isFinishing);
        JSONObject timer = record("CU4").getJSONArray("ctimes").getJSONObject(0);
        // The app encodes Monday plus Wednesday as 5 in the stored timer. timeType 1 is the value
        // this add flow stores.
        assertEquals(5, timer.getIntValue("repeat"));
        assertEquals(1, timer.getIntValue("timeType"));
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // The list only refreshes when it gets the add screen's result, so that result is handed
        // back before counting rows.
        shadowOf(list).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        until(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void ultrasonicMeterShowsItsReadingAndFetchesALiveOne() throws Exception {
        UltrasonicWaterActivity.start(host, device("UW1", 0, "EXTERNAL004"));
        UltrasonicWaterActivity a = started(UltrasonicWaterActivity.class);
        TextView positive = a.findViewById(R.id.tv_positive_flow);
        // The positive flow label fills in asynchronously. Its unit suffix shows the reading has
        // been displayed.
        until(() -> positive.getText().toString().endsWith("m³"));
        assertEquals(a.getString(R.string.tv_instant_flow) + "\n7200m³", ((TextView) a.findViewById(R.id.tv_instant_flow)).getText().toString());
        assertTrue(positive.getText().toString().startsWith(a.getString(R.string.tv_positive_flow) + "\n"));

        // Points the live-reading request at the test server's URL before the fetch button is
        // pressed.
        PreferenceUtils.putValue(app, "meter_url", server.url());
        a.findViewById(R.id.tv_get_data).performClick();
        until(() -> a.getString(R.string.toast_request_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(a.getString(R.string.toast_request_success), ShadowToast.getTextOfLatestToast());
        // After a successful fetch, the record holds two readings.
        assertEquals(2, record("UW1").getJSONArray("readings").size());
    }

    @Test
    public void historyRowOpensItsDetails() throws Exception {
        JSONArray readings = JSONArray.parseArray("[{\"pflowAccumulator\":12,\"flowRate\":3,\"batteryVol\":3600,\"recordat\":\"2024-05-01 10:00:00\"}]");
        HistoryDataActivity.start(host, device("UW2", 0, "EXTERNAL004", "readings", readings));
        HistoryDataActivity h = started(HistoryDataActivity.class);
        RecyclerView rv = h.findViewById(R.id.recyclerView);
        until(() -> rv.getAdapter().getItemCount() == 1);
        // Measuring and laying out by hand makes the RecyclerView attach its row views, so
        // getChildAt(0) is not null.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        rv.getChildAt(0).performClick();
        DataDetailsActivity d = Robolectric.buildActivity(DataDetailsActivity.class, shadowOf(h).getNextStartedActivity()).setup().get();
        assertEquals("UW2", ((ItemSettingView) d.findViewById(R.id.item_view_id)).getContent());
        assertEquals("2024-05-01 10:00:00", ((ItemSettingView) d.findViewById(R.id.item_view_time)).getContent());
        // The positive amount comes from pflowAccumulator 12 with the m³ unit appended.
        assertEquals("12m³", ((ItemSettingView) d.findViewById(R.id.item_view_positive)).getContent());
    }

    @Test
    public void trendLabelsHoursAndMarksTheStartOfADay() throws Exception {
        // The first reading is at 23:00 on 5 March. The second, 3,600,000 ms later, falls at 00:00
        // on 6 March.
        long t = new java.text.SimpleDateFormat("yyyy-MM-dd HH").parse("2024-03-05 23").getTime();
        JSONArray readings = new JSONArray();
        readings.add(new JSONObject().fluentPut("time", t).fluentPut("flowRate", 4).fluentPut("pflowAccumulator", 10));
        readings.add(new JSONObject().fluentPut("time", t + 3600000).fluentPut("flowRate", 6).fluentPut("pflowAccumulator", 15));
        TrendAnalysisActivity.start(host, device("UW3", 0, "EXTERNAL004", "readings", readings));
        TrendAnalysisActivity a = started(TrendAnalysisActivity.class);
        BarChart bar = a.findViewById(R.id.column_chart);
        LineChart line = a.findViewById(R.id.broken_line_chart);
        until(() -> bar.getXAxis().valueFormatter != null && line.getXAxis().valueFormatter != null);
        String hour = a.getString(R.string.tv_hour);
        // An hour within the same day is labelled with only the hour and the hour unit.
        assertEquals("23" + hour, bar.getXAxis().label(0));
        // The reading that crosses midnight gets the day of month as well, so it reads "06", day
        // unit, "00", hour unit.
        assertEquals("06" + a.getString(R.string.btn_day) + "00" + hour, bar.getXAxis().label(1));
        assertEquals("23" + hour, line.getXAxis().label(0));
    }

    @Test
    public void waterMeterCheckShowsTheReadingAndVoltage() throws Exception {
        checkMeter(CheckWaterActivity.class, "WM2", "EXTERNAL003");
    }

    @Test
    public void electricityMeterCheckShowsTheReadingAndVoltage() throws Exception {
        checkMeter(CheckElectricActivity.class, "EM1", "EXTERNAL004");
    }

    /**
     * CheckElectricActivity is passed as a subclass of CheckWaterActivity, so one start call and
     * one set of view ids cover both meters.
     */
    private void checkMeter(Class<? extends CheckWaterActivity> type, String devno, String code) throws Exception {
        DatalistBean bean = device(devno, 0, code);
        CheckWaterActivity.start(host, type, bean);
        CheckWaterActivity a = started(type);
        TextView count = a.findViewById(R.id.tv_count), volts = a.findViewById(R.id.tv_voltage);
        // The voltage text is awaited until it ends with its unit. It is expected as "3.50V", with
        // two decimals.
        until(() -> volts.getText().toString().endsWith("V"));
        assertEquals("3.50V", volts.getText().toString());
        // The reading is only checked for shape: digits, a dot, then exactly one digit.
        assertTrue(count.getText().toString(), count.getText().toString().matches("\\d+\\.\\d"));
    }
}
