/*
 * Covers the sensor record, settings, alarm and defense screens and the wall socket control and
 * statistics screens, each seeded through a device record and checked against that record after an
 * action. The alarm test enters through an incoming command parsed by HandleImDataUtil, which
 * makes the app start the alarm screen. The static next helper is the scripted drag of a picker
 * wheel. CurtainMeterTest uses it too.
 */
package com.dallarex.modulecommon.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.control.CloudCase;
import com.dallarex.modulecommon.device.sensor.view.activity.AboutSensorActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.BaseSensorActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.GateHistoryRecordActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.OpenDefenseActivity;
import com.dallarex.modulecommon.device.sensor.view.activity.SensorAlarmActivity;
import com.dallarex.modulecommon.device.wallsocket.view.activity.ControlWallSocketActivity;
import com.dallarex.modulecommon.device.wallsocket.view.activity.ElectricityCountActivity;
import com.dallarex.modulecommon.protocol.result.HandleImDataUtil;
import com.github.mikephil.charting.charts.BarChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Sensor records, settings and alarms, and the wall socket screens, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SensorSocketTest extends CloudCase {

    @Test
    public void faultRecordsListNewestFirstWithTheirKind() throws Exception {
        // Two alarms: one at 1000 ms with status1 and one at 90000000 ms with status2.
        GateHistoryRecordActivity.start(host, 2, device("GS1", 0x42, "DALLAREX1013", "alarms", JSONArray.parseArray(
                "[{\"devno\":\"GS1\",\"datetime\":1000,\"status1\":true},{\"devno\":\"GS1\",\"datetime\":90000000,\"status2\":true}]")));
        GateHistoryRecordActivity a = started(GateHistoryRecordActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        until(() -> rv.getAdapter().getItemCount() == 2);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        // Newest first: the status2 alarm is the top row and is titled as a device fault, and the
        // status1 alarm below it as a gas sensor alarm.
        assertEquals(a.getString(R.string.device_fault), ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(a.getString(R.string.gass_sensor_alarm), ((TextView) rv.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // Times are formatted to the minute in the default time zone, the same way the expected
        // value is built here.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(90000000)),
                ((TextView) rv.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void sensorSettingsShowTheFirmwareAndOpenDefense() throws Exception {
        BaseSensorActivity.start(host, AboutSensorActivity.class, device("SN3", 0x43, "DALLAREX1014"));
        AboutSensorActivity a = started(AboutSensorActivity.class);
        TextView version = a.findViewById(R.id.tv_version);
        until(() -> version.getText().length() > 0);
        // The version string is the firmware text formatted into tv_current_firm_version.
        assertEquals(a.getString(R.string.tv_current_firm_version, "V1.67"), version.getText().toString());
        a.findViewById(R.id.tv_defense).performClick();
        assertEquals(OpenDefenseActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void alarmPushOpensTheAlarmScreenWhichClosesDefense() throws Exception {
        device("SN4", 0x43, "DALLAREX1014", "defense", 1);
        // Registers the device number with its product code before the command arrives.
        app.getPendingStrings().put("SN4", "DALLAREX1014");
        // A successful ControlBle command for SN4 is expected to start SensorAlarmActivity from
        // the application context.
        HandleImDataUtil.parseImData(app, "{\"__cmd\":\"cmd\",\"__success\":true,\"__datetime\":0,\"action\":\"ControlBle\",\"devno\":\"SN4\",\"data\":{\"bleCmd\":[\"C001\"]}}");
        SensorAlarmActivity a = Robolectric.buildActivity(SensorAlarmActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals(a.getString(R.string.smoke_sensor), ((TextView) a.findViewById(R.id.tv_device_name)).getText().toString());
        // The alarm time comes from __datetime 0, formatted to the second.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(0)), ((TextView) a.findViewById(R.id.tv_alarm_time)).getText().toString());

        a.findViewById(R.id.btn_close_defense).performClick();
        until(a::isFinishing);
        // Closing defense from the alarm screen stores defense 0 and finishes the screen.
        assertEquals(0, record("SN4").getIntValue("defense"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void defenseSettingsShowTheStoredChoicesAndSaveAChange() throws Exception {
        BaseSensorActivity.start(host, OpenDefenseActivity.class, device("SN5", 0x43, "DALLAREX1014", "defense", 1));
        OpenDefenseActivity a = started(OpenDefenseActivity.class);
        SwitchCompat sms = a.findViewById(R.id.iv_sms_inform);
        // With defense 1 and no stored choices, SMS shows off and push shows on.
        until(() -> !sms.isChecked());
        assertTrue(((SwitchCompat) a.findViewById(R.id.iv_msg_push)).isChecked());

        sms.performClick();
        until(() -> record("SN5").getJSONObject("sensorConfig").getBooleanValue("isSms"));
        assertTrue(record("SN5").getJSONObject("sensorConfig").getBooleanValue("isSms"));
        // Saving the SMS change also writes isDefense true, taken from the stored defense 1.
        assertTrue(record("SN5").getJSONObject("sensorConfig").getBooleanValue("isDefense"));
    }

    private ControlWallSocketActivity socket(String devno) {
        // Every socket starts with one switch, off.
        ControlWallSocketActivity.start(host, device(devno, 0, "EXTERNAL001", "switchStatus", JSONArray.parseArray("[0]")));
        return started(ControlWallSocketActivity.class);
    }

    @Test
    public void wallSocketSwitchesOnAndShowsItsLiveEnergy() throws Exception {
        ControlWallSocketActivity a = socket("WS1");
        TextView state = a.findViewById(R.id.tv_control), power = a.findViewById(R.id.tv_current_power);
        // While the socket is off, current power reads 0.0.
        until(() -> power.getText().toString().endsWith("0.0"));
        assertEquals(a.getString(R.string.tv_current_power) + "\n0.0", power.getText().toString());

        a.findViewById(R.id.tv_control).performClick();
        until(() -> a.getString(R.string.tv_open).equals(state.getText().toString()));
        // Turning the socket on stores 1 for the first switch.
        assertEquals(1, record("WS1").getJSONArray("switchStatus").getIntValue(0));
        // Once on, the live readings show 60.0 power and 220.0 voltage.
        until(() -> power.getText().toString().endsWith("60.0"));
        assertEquals(a.getString(R.string.tv_current_power) + "\n60.0", power.getText().toString());
        assertEquals(a.getString(R.string.tv_current_voltage) + "\n220.0", ((TextView) a.findViewById(R.id.tv_current_voltage)).getText().toString());
    }

    @Test
    public void wallSocketDelayIsSentAndCountsDown() throws Exception {
        ControlWallSocketActivity a = socket("WS2");
        a.findViewById(R.id.tv_set_delay_time).performClick();
        Dialog d = null;
        for (Dialog x : ShadowDialog.getShownDialogs()) if (x.findViewById(R.id.pv_minute) != null) d = x;
        // One row on the minute wheel selects 1 minute, so 60 seconds are sent.
        next(d.findViewById(R.id.pv_minute));
        d.findViewById(R.id.btn_ok).performClick();
        TextView delay = a.findViewById(R.id.tv_set_delay_time);
        until(() -> delay.getText().toString().startsWith("00:00:5"));
        assertEquals(60, record("WS2").getJSONArray("delays").getJSONObject(0).getIntValue("sec"));
        // The delay button shows the countdown on its first line and the close action after a line
        // break.
        assertTrue(delay.getText().toString().endsWith("\n" + a.getString(R.string.tv_delay_close)));
    }

    @Test
    public void electricityStatisticsChartTheUseOfToday() throws Exception {
        ElectricityCountActivity.start(host, device("WS3", 0, "EXTERNAL001", "energy", 1.5));
        ElectricityCountActivity a = started(ElectricityCountActivity.class);
        BarChart bar = a.findViewById(R.id.bar_chart);
        until(() -> bar.getXAxis().valueFormatter != null);
        // The first bar of the daily chart is labelled with today's day of month and the current
        // hour, each followed by its unit.
        assertEquals(new SimpleDateFormat("dd").format(new Date()) + a.getString(R.string.btn_day)
                + new SimpleDateFormat("HH").format(new Date()) + a.getString(R.string.tv_hour), bar.getXAxis().label(0));

        a.findViewById(R.id.rBtn_week).performClick();
        // Calendar numbers Sunday as 1 through Saturday as 7, so (n + 5) % 7 gives Monday 0
        // through Sunday 6 as the index into tv_week.
        String day = new SimpleDateFormat("MM-dd").format(new Date()) + " "
                + a.getResources().getStringArray(R.array.tv_week)[(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7];
        until(() -> day.equals(bar.getXAxis().label(0)));
        assertEquals(day, bar.getXAxis().label(0));
    }

    /** a finger moving the picker up by one row, then the wheel settling */
    static void next(View v) throws Exception {
        // The drag is two row heights, taking a row as one eighth of the view height. With a
        // 400-pixel view, dy is -100. When the view has no height yet, dy falls back to -80.
        float dy = -2 * (v.getHeight() > 0 ? v.getHeight() / 8f : 40);
        long t = SystemClock.uptimeMillis();
        // The down, move and up events share one down time and are 10 ms apart, so they form a
        // single drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
        // Sleeps and idles the main looper 40 times, about 800 ms of real time, so the wheel's
        // settle animation finishes on the selected row.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
