/*
 * Sends JPush custom-message broadcasts to the app and collects everything posted on RxBus,
 * checking which event the receiver makes of each message. An offline command becomes a
 * DeviceOnlineChangeEvent. A control command becomes a SocketState unless its __datetime is older
 * than the state SocketStateManager already holds for that device.
 */
package com.dallarex.cloud.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.dallarex.modulecommon.event.DeviceOnlineChangeEvent;
import com.dallarex.modulecommon.utils.SocketStateManager;
import com.dallarex.modulecommon.utils.entity.SocketState;
import com.dallarex.rxhttp.rx.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.disposables.Disposable;

/** JPush custom messages reach the bus as the app's events; a switch state older than the known one is dropped, a first one kept. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final List<Object> events = new ArrayList<>();

    private void push(String message) {
        Context app = RuntimeEnvironment.getApplication();
        // The action, category and package address the app's own JPush message receiver; idling
        // the looper delivers the broadcast before push returns.
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.MESSAGE", message);
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void customMessagesBecomeBusEventsAndStaleSwitchStatesAreDropped() {
        // Subscribing to Object puts events of every type into one ordered list.
        Disposable d = RxBus.getInstance().toObservable(Object.class).subscribe(events::add);
        push("{\"__cmd\":\"offline\",\"devno\":\"AA01\"}");
        assertEquals("AA01", ((DeviceOnlineChangeEvent) events.get(0)).getDevno());
        assertFalse(((DeviceOnlineChangeEvent) events.get(0)).getOnline());

        String control = "{\"__cmd\":\"cmd\",\"__success\":true,\"action\":\"ControlBle\",\"devno\":\"AA01\",\"__datetime\":%d,\"data\":{\"bleCmd\":[\"010101\"]}}";
        push(String.format(control, 1000)); // no state known for AA01 since it went offline
        assertEquals(2, events.size());
        // AA01 now has a known state stamped 3000: the push at 2000 is older and dropped, while
        // the one at 4000 is newer and kept as event 2.
        SocketStateManager.setSocketStates("AA01", new ArrayList<>(Collections.singletonList(new SocketState("AA01", false, 1, 3000))));
        push(String.format(control, 2000));
        assertEquals(2, events.size());
        push(String.format(control, 4000));
        SocketState state = (SocketState) events.get(2);
        assertTrue(state.isState());
        assertEquals(1, state.getSwitchId());
        // Disposing stops this subscriber from collecting events during later tests.
        d.dispose();
    }
}
