/*
 * Robolectric tests of ControlSocketActivity against the CloudCase server. Each test starts the
 * screen from host with a seeded device, polls until the views reflect server data, then checks
 * both the views and the server record.
 */
package com.dallarex.modulecommon.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import com.dallarex.modulecommon.R;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean.CategoryBean.DatalistBean;
import com.dallarex.modulecommon.control.view.activity.ControlSocketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The socket screen of an online socket: state, switch and delay go through the cloud relay. */
@RunWith(RobolectricTestRunner.class)
public class ControlSocketTest extends CloudCase {

    private ControlSocketActivity open(DatalistBean bean) {
        ControlSocketActivity.start(host, bean);
        return started(ControlSocketActivity.class);
    }

    @Test
    public void tapSwitchesTheSocketOnInTheCloud() throws Exception {
        // The record starts with no switchStatus, and the screen first shows tv_close as its
        // state.
        ControlSocketActivity a = open(device("SK1", 49, "DALLAREX001"));
        TextView state = a.findViewById(R.id.tv_control);
        until(() -> a.getString(R.string.tv_close).equals(state.getText().toString()));
        assertEquals(a.getString(R.string.tv_close), state.getText().toString());

        // After the tap, the screen must show tv_open and the record's switchStatus[0] must be 1.
        a.findViewById(R.id.image_control).performClick();
        until(() -> a.getString(R.string.tv_open).equals(state.getText().toString()));

        assertEquals(a.getString(R.string.tv_open), state.getText().toString());
        assertEquals(1, record("SK1").getJSONArray("switchStatus").getIntValue(0));
    }

    @Test
    public void pendingDelayCountsDownToZero() throws Exception {
        // A 2 s Open delay on switch 1 starting now, so the counter reads 00:00:0x followed by
        // tv_delay_open.
        ControlSocketActivity a = open(device("SK2", 49, "DALLAREX001", "delays", JSONArray.parseArray(
                "[{\"switchIndex\":1,\"action\":\"Open\",\"sec\":2,\"at\":" + System.currentTimeMillis() + "}]")));
        TextView counter = a.findViewById(R.id.tv_delay_counter);
        until(() -> counter.getText().toString().startsWith("00:00:0"));
        assertTrue(counter.getText().toString().endsWith(a.getString(R.string.tv_delay_open)));
        assertEquals(View.VISIBLE, counter.getVisibility());

        // Once the 2 s run out, well within until()'s roughly 5 s, the counter hides and the
        // set-delay label goes back to tv_delay_time.
        until(() -> counter.getVisibility() == View.GONE);
        assertEquals(View.GONE, counter.getVisibility());
        assertEquals(a.getString(R.string.tv_delay_time), ((TextView) a.findViewById(R.id.tv_set_delay_time)).getText().toString());
    }
}
