/*
 * Drives the Me tab's screens under Robolectric against a local CloudServer. The server, the
 * accounts ann and bob, logIn, await and swipeDelete come from MeCase. Each test seeds or reads
 * the server's state maps (shares, messages, devices, tokens) directly, builds one activity, and
 * clicks its views or its latest dialog. It then waits on a condition that checks the server
 * record and the screen together. Every click that sends a request is followed by a wait, not an
 * immediate assertion, because both sides change only after the request returns.
 */
package com.dallarex.moduleme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallarex.cloud.R;
import com.dallarex.cloud.login.view.activity.LoginActivity;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.control.view.activity.AboutDeviceActivity;
import com.dallarex.modulecommon.control.model.entity.ShareDevice;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.moduleme.model.entity.FeedBackDeviceBean;
import com.dallarex.moduleme.model.entity.MessageData;
import com.dallarex.moduleme.model.entity.ReceiveOtherDevice;
import com.dallarex.moduleme.view.activity.AboutUsActivity;
import com.dallarex.moduleme.view.activity.FeedBackActivity;
import com.dallarex.moduleme.view.activity.MsgNotiActivity;
import com.dallarex.moduleme.view.activity.PersonInfoActivity;
import com.dallarex.moduleme.view.activity.ShareAndReceiveDeviceActivity;
import com.dallarex.moduleme.view.activity.ShareDeviceActivity;
import com.dallarex.moduleme.view.activity.SystemSettingActivity;
import com.dallarex.moduleme.view.activity.UserUnderDeviceActivity;
import com.dallarex.moduleme.view.fragment.ReceiveDeviceFragment;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The Me tab against the cloud stand-in: profile, sharing, messages, feedback, about us, log out. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest extends MeCase {
    @Test
    public void nicknameChangeIsSavedOnTheServerAndShown() throws Exception {
        // setup() takes the activity through create, start and resume, so its view tree exists
        // before any findViewById below.
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        ItemSettingView nick = activity.findViewById(R.id.item_view_nick_name);
        // Clicking the nickname row opens an input dialog, which the next line fetches as the most
        // recent dialog.
        nick.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_input_content)).setText(" Annie ");
        input.findViewById(R.id.btn_ok).performClick();
        // The name was typed as " Annie " with spaces, and both the server account and the row
        // must read "Annie". So the value has to be trimmed before it is sent and before it is
        // shown.
        await(() -> "Annie".equals(ann.nick) && "Annie".equals(nick.getContent()));
    }

    @Test
    public void sharingToAPhoneNumberReachesTheReceiversList() throws Exception {
        // The device list reaches the activity as a parcelable list under "shareDevices", inside a
        // Bundle passed as the "bundle" extra.
        ArrayList<ShareDevice> devices = new ArrayList<>();
        devices.add(new ShareDevice("D1", "Lamp", 1, "AABBCCDDEEFF", ""));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("shareDevices", devices);
        Activity share = Robolectric.buildActivity(ShareDeviceActivity.class,
                new Intent(app, ShareDeviceActivity.class).putExtra("bundle", bundle)).setup().get();
        ((EditText) share.findViewById(R.id.edit_user_name)).setText("13800000001");
        ((EditText) share.findViewById(R.id.edit_user_relation)).setText("Brother");
        // Shares the one device with the phone number typed above, using the relation "Brother" as
        // its note.
        share.findViewById(R.id.btn_ok).performClick();
        // Waits until exactly one share record exists on the server.
        await(() -> server.state.shares.size() == 1);
        // The record's userId must be Bob's id, so the server has to resolve the typed phone
        // number to Bob's seeded account.
        assertEquals(bob.id, server.state.shares.values().iterator().next().getIntValue("userId"));

        // Switches the session to Bob before the host activity is built, so the received list is
        // fetched as Bob.
        logIn(bob);
        ShareAndReceiveDeviceActivity host = Robolectric.buildActivity(ShareAndReceiveDeviceActivity.class).setup().get();
        ((ViewPager) host.findViewById(R.id.viewpager)).setCurrentItem(1);
        // After the pager moves to page 1, the received-devices fragment is found by scanning the
        // fragments the manager holds.
        ReceiveDeviceFragment received = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments())
            if (f instanceof ReceiveDeviceFragment) received = (ReceiveDeviceFragment) f;
        // Reads the fragment's adapter field directly, so the wait below can check its data rather
        // than laid-out rows.
        BaseQuickAdapter<?, ?> adapter = received.adapter;
        await(() -> adapter.getData().size() == 1);
        // The single received entry names its sharer, "Ann".
        assertEquals("Ann", ((ReceiveOtherDevice.DataBean) adapter.getData().get(0)).getUser());
        // select all ticks the received device
        host.findViewById(R.id.img_right).performClick();
        // Runs the select-all click's queued work on the main looper before the confirm button is
        // pressed.
        ShadowLooper.idleMainLooper();
        // tv_ok confirms the selection.
        host.findViewById(R.id.tv_ok).performClick();
        android.view.ViewGroup list = received.getView().findViewById(R.id.recyclerView);
        // Passes only once the one row is laid out and its checkbox is ticked.
        await(() -> list.getChildCount() == 1 && ((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void ownerSeesTheUsersOfADeviceAndUnsharesOne() throws Exception {
        // Seeds the share straight into server state: Ann owns D1, and it is shared with Bob under
        // the note "Brother".
        server.state.add(server.state.shares, "devno", "D1", "ownerId", ann.id, "userId", bob.id, "remark", "Brother");
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareDevice", new ShareDevice("D1", "Lamp", 1, "AABBCCDDEEFF", ""));
        Activity activity = Robolectric.buildActivity(UserUnderDeviceActivity.class,
                new Intent(app, UserUnderDeviceActivity.class).putExtra("bundle", bundle)).setup().get();
        SwipeMenuRecyclerView users = activity.findViewById(R.id.recyclerView);
        // One row, for Bob, the only user of D1.
        await(() -> users.getChildCount() == 1);
        swipeDelete(users, 0);
        // Both the server's share record and the adapter's items must drop to zero.
        await(() -> server.state.shares.isEmpty() && users.getAdapter().getItemCount() == 0);
    }

    @Test
    public void receiverRemovesADeviceSharedWithHim() throws Exception {
        // Seeds the same share as in the previous test, this time seen from the receiver's side.
        server.state.add(server.state.shares, "devno", "D1", "ownerId", ann.id, "userId", bob.id, "remark", "Brother");
        logIn(bob);
        // D1 as Bob's home page lists it: Ann's device, not bound to Bob
        Bundle bundle = new Bundle();
        // The JSON is parsed into the same bean type the home page passes.
        bundle.putParcelable("deviceBean", JSON.parseObject("{\"devno\":\"D1\",\"devname\":\"Lamp\",\"protocolCode\":\"DALLAREX001\",\"bind\":0,\"user_id\":"
                + ann.id + "}", HomeDataBean.CategoryBean.DatalistBean.class));
        Activity about = Robolectric.buildActivity(AboutDeviceActivity.class,
                new Intent(app, AboutDeviceActivity.class).putExtra("bundle", bundle)).setup().get();
        // Lets tasks posted during setup run before the remove row is clicked.
        ShadowLooper.idleMainLooper();
        about.findViewById(R.id.item_view_remove_device).performClick();
        // Confirms the removal in the dialog that the remove row opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // For a device that is not bound to Bob, removal deletes only the share record.
        await(() -> server.state.shares.isEmpty());
        // The device record itself stays in server state.
        assertEquals(1, server.state.devices.size());
    }

    @Test
    public void systemMessagesAreListedAndOneIsDeleted() throws Exception {
        // Two messages for Ann, added in the order Old then New. Both have type 1, status 0 and
        // the same pushTime of 1.
        for (String title : new String[]{"Old", "New"})
            server.state.add(server.state.messages, "userId", ann.id, "type", 1, "status", 0, "title", title, "content", title, "action", "", "pushTime", 1L);
        MsgNotiActivity activity = Robolectric.buildActivity(MsgNotiActivity.class).setup().get();
        SwipeMenuRecyclerView list = activity.findViewById(R.id.recyclerView);
        // getOriginAdapter returns the BaseQuickAdapter wrapped by the swipe list; its data holds
        // the message beans.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getOriginAdapter();
        await(() -> adapter.getData().size() == 2);
        // Deletes the top row.
        swipeDelete(list, 0);
        await(() -> server.state.messages.size() == 1 && adapter.getData().size() == 1);
        // Old is the one left, so the top row held New: the list shows these messages in the
        // reverse of their insertion order.
        assertEquals("Old", server.state.messages.values().iterator().next().getString("title"));
    }

    @Test
    public void twoSystemMessagesDeletedBeforeEitherReplyLeaveTheThirdListed() throws Exception {
        for (String title : new String[]{"Old", "Mid", "New"})
            server.state.add(server.state.messages, "userId", ann.id, "type", 1, "status", 0, "title", title, "content", title, "action", "", "pushTime", 1L);
        MsgNotiActivity activity = Robolectric.buildActivity(MsgNotiActivity.class).setup().get();
        SwipeMenuRecyclerView list = activity.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getOriginAdapter();
        // Waits for all three rows to be laid out. Top to bottom they are New, Mid, Old, as in the
        // test above.
        await(() -> list.getChildCount() == 3);
        // the second row is deleted while the first row's reply still waits on the main thread
        swipeDelete(list, 0);
        // Polls up to 250 × 20 ms, about 5 s, until the server holds two messages, meaning the
        // first delete has reached it. The loop never idles the looper, so the reply stays queued
        // on the main thread.
        for (int i = 0; i < 250 && server.state.messages.size() > 2; i++) Thread.sleep(20);
        // The extra 200 ms lets that reply arrive while it is still unhandled.
        Thread.sleep(200);
        // Deletes row 1 of the unchanged list, which is Mid.
        swipeDelete(list, 1);
        await(() -> server.state.messages.size() == 1 && adapter.getData().size() == 1);
        // Old must survive on the server and in the adapter. So the second delete must hit Mid
        // even though the first reply is handled after it was issued.
        assertEquals("Old", server.state.messages.values().iterator().next().getString("title"));
        assertEquals("Old", ((MessageData.MessageBean) adapter.getData().get(0)).getTitle());
    }

    @Test
    public void feedbackIsSentOnlyWithAValidContact() throws Exception {
        Bundle bundle = new Bundle();
        // The feedback subject is passed as a parcelable under "feedBackDeviceBean" inside the
        // "bundle" extra.
        bundle.putParcelable("feedBackDeviceBean", new FeedBackDeviceBean("", -1, "Other"));
        Activity activity = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(app, FeedBackActivity.class).putExtra("bundle", bundle)).setup().get();
        ((EditText) activity.findViewById(R.id.editText_content)).setText("The lamp flickers");
        ((EditText) activity.findViewById(R.id.editText_contact)).setText("not a contact");
        // The first commit uses a contact that is neither a phone number nor an e-mail address.
        activity.findViewById(R.id.btn_commit).performClick();
        // Sleeps and then idles the looper, giving a wrongly sent request time to land before the
        // checks below.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        // No feedback reached the server, and the activity stays open.
        assertTrue(server.state.messages.isEmpty());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.editText_contact)).setText("ann@example.com");
        // With an e-mail contact the commit goes through and the activity finishes.
        activity.findViewById(R.id.btn_commit).performClick();
        await(activity::isFinishing);
        // The server files the feedback among its messages, keeping the typed text as "content".
        assertEquals("The lamp flickers", server.state.messages.values().iterator().next().getString("content"));
    }

    @Test
    public void aboutUsShowsTheCompanyFromTheServer() throws Exception {
        Activity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // contentEquals is used because getText returns a CharSequence, not a String.
        await(() -> "Dallarex".contentEquals(((TextView) activity.findViewById(R.id.tv_company)).getText()));
        // The phone row also shows the value the server returned.
        assertEquals("400-000-0000", ((ItemSettingView) activity.findViewById(R.id.item_view_phone)).getContent());
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() throws Exception {
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // Logging out asks for confirmation first; the next line confirms it.
        activity.findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        await(activity::isFinishing);
        // The server drops the session token stored under "token-" plus Ann's id.
        assertNull(server.state.tokens.get("token-" + ann.id));
        // The login data saved locally under "user_msg_new" is cleared too.
        assertNull(PreferenceUtils.getObject(app, "user_msg_new", Object.class));
        // The only screen started afterwards is LoginActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
