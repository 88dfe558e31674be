package com.dallarex.moduleme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallarex.cloud.R;
import com.dallarex.cloud.login.view.activity.SetPasswordActivity;
import com.dallarex.cloud.login.view.activity.VerifyCodeActivity;
import com.dallarex.cloud.wxapi.WXEntryActivity;
import com.dallarex.modulecommon.common.view.activity.WebActivity;
import com.dallarex.modulecommon.entity.ServerAddress;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.moduleme.model.entity.DeviceUnderShareUser;
import com.dallarex.moduleme.model.entity.FeedBackDeviceBean;
import com.dallarex.moduleme.model.entity.UserUnderDevice;
import com.dallarex.moduleme.view.activity.FeedBackActivity;
import com.dallarex.moduleme.view.activity.FeedBackTypeActivity;
import com.dallarex.moduleme.view.activity.MeToOtherAllDeviceActivity;
import com.dallarex.moduleme.view.activity.MessageContentActivity;
import com.dallarex.moduleme.view.activity.MsgNotiActivity;
import com.dallarex.moduleme.view.activity.PersonInfoActivity;
import com.dallarex.moduleme.view.activity.SelectServerActivity;
import com.dallarex.moduleme.view.activity.ShareAndReceiveDeviceActivity;
import com.dallarex.moduleme.view.activity.SystemSettingActivity;
import com.dallarex.moduleme.view.activity.ThirdAccessActivity;
import com.dallarex.moduleme.view.activity.UpgradeHelperActivity;
import com.dallarex.moduleme.view.fragment.ReceiveDeviceFragment;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The Me tab's profile extras, shares, messages, help pages and system settings against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest extends MeCase {
    private static View withText(View root, String text) {
        // Searches the tree depth first and returns the first TextView whose text equals the given
        // text, or null if none matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        View found = null;
        for (int i = 0; found == null && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++)
            found = withText(((ViewGroup) root).getChildAt(i), text);
        return found;
    }

    /** the row showing this text, as the tap reaches it */
    private static View row(RecyclerView list, String text) {
        // Climbs from the matching text to the nearest ancestor with a click listener. If the text
        // is not on screen, v is null and this throws.
        View v = withText(list, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }

    private static void tapInDialog(String text) {
        // Searches only the most recently shown dialog.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    private Intent next() {
        // Each call consumes one started intent, so calls must follow the order in which the
        // activities were started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static boolean near(int rgb, int pixel) {
        // Compares the blue, green and red bytes and ignores alpha. Each channel may differ by at
        // most 8: for example, 0x3366cc against 0x3468cb passes because the channel differences
        // are 1, 2 and 1.
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs((rgb >> shift & 0xff) - (pixel >> shift & 0xff)) > 8) return false;
        return true;
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploadedSavedAndShownFromTheCloud() throws Exception {
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        activity.findViewById(R.id.ll_modify_head).performClick();
        tapInDialog(activity.getString(R.string.pick_photo_from_gallery));
        // The gallery pick is captured as a for-result start, and no gallery actually opens.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The picture is a solid colour, so any pixel, such as the one checked at (0, 0),
            // shows the colour after upload and download.
            Bitmap picked = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            picked.eraseColor(0xff3366cc);
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the pick with a file Uri stands in for the gallery's reply.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        await(() -> {
            String img = ((LoginData) PreferenceUtils.getObject(app, "user_msg_new", LoginData.class)).getUser().getImg();
            return img != null && img.startsWith(server.url() + "files/user/");
        });
        // the screen then shows the picture the cloud serves at that address: the picked colour, through compression
        ImageView head = activity.findViewById(R.id.image_head_portrait);
        await(() -> head.getDrawable() instanceof BitmapDrawable && near(0x3366cc, ((BitmapDrawable) head.getDrawable()).getBitmap().getPixel(0, 0)));
    }

    @Test
    public void weChatIsBoundWithTheCodeWeChatAnswersAndUnbound() throws Exception {
        server.state.wxCodes.put("wx-code-1", "openid-1");
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        ItemSettingView row = activity.findViewById(R.id.item_view_bind_wechat);
        await(() -> activity.getString(R.string.not_bind).equals(row.getContent()));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The WeChat package is installed in the shadow package manager, so the tap starts WeChat
        // instead of taking another path.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        row.performClick();
        assertEquals("com.tencent.mm", next().getComponent().getPackageName());

        // Builds the authorization answer that WeChat would send back: the code goes into a bundle
        // together with the token key, and the bundle is addressed to the app's WXEntryActivity.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = answer;
        MMessageActV2.send(app, args);
        // WXEntryActivity must finish as soon as it has handled the answer.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, next()).setup().get().isFinishing());
        await(() -> server.state.accounts.get("wx-openid-1") == ann && activity.getString(R.string.already_bind).equals(row.getContent()));

        row.performClick();
        // Unbinding asks for confirmation before it sends the request.
        tapInDialog(activity.getString(R.string.tv_confirm));
        await(() -> !server.state.accounts.containsKey("wx-openid-1") && activity.getString(R.string.not_bind).equals(row.getContent()));
    }

    @Test
    public void anAccountMadeByWeChatLogInShowsBoundAndCannotUnbind() throws Exception {
        // Ann's login name is the WeChat key itself, so the account counts as one created by
        // WeChat login.
        server.state.accounts.put("wx-openid-2", ann);
        ann.name = "wx-openid-2";
        PersonInfoActivity activity = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        ItemSettingView row = activity.findViewById(R.id.item_view_bind_wechat);
        await(() -> activity.getString(R.string.already_bind).equals(row.getContent()));
        row.performClick();
        tapInDialog(activity.getString(R.string.tv_confirm));
        await(() -> activity.getString(R.string.tv_direct_authorization).equals(ShadowToast.getTextOfLatestToast()));
        // The refusal toast appears and the server still maps the WeChat key to Ann, so nothing
        // was unbound.
        assertEquals(ann, server.state.accounts.get("wx-openid-2"));
    }

    @Test
    public void passwordChangeRoutesToTheCodeCheck() throws Exception {
        logIn(bob);
        // The stored user name is the phone number without its country code.
        PreferenceUtils.putValue(app, "user_name", "13800000001");
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        person.findViewById(R.id.tv_modify_pass).performClick();
        Intent route = next();
        assertEquals(VerifyCodeActivity.class.getName(), route.getComponent().getClassName());
        Activity verify = Robolectric.buildActivity(VerifyCodeActivity.class, route).setup().get();
        await(() -> server.state.codes.containsKey(bob.name));
        EditText code = verify.findViewById(R.id.pass_view);
        // Enters whichever of 000000 and 111111 differs from the issued code, so this attempt is
        // always wrong.
        code.setText("000000".equals(server.state.codes.get(bob.name)) ? "111111" : "000000");
        verify.findViewById(R.id.btn_next_step).performClick();
        TextView error = verify.findViewById(R.id.tv_err_tip);
        await(() -> verify.getString(R.string.toast_verify_code_fail).contentEquals(error.getText()));

        code.setText(server.state.codes.get(bob.name));
        verify.findViewById(R.id.btn_next_step).performClick();
        // Polls for a started activity without consuming it, so next() below still returns it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(server.state.verified.contains(bob.name));
        Intent set = next();
        assertEquals(SetPasswordActivity.class.getName(), set.getComponent().getClassName());
        // The password screen gets type 3 from the code check.
        assertEquals(3, set.getIntExtra("type", 0));
    }

    @Test
    public void devicesSharedToAUserAreListedAndTheRemarkRenamed() throws Exception {
        server.state.add(server.state.shares, "devno", "D1", "ownerId", ann.id, "userId", bob.id, "remark", "Brother");
        UserUnderDevice user = new UserUnderDevice();
        user.setUserId(bob.id);
        user.setRemark("Brother");
        // The screen is started through its static start helper from a throwaway activity, and
        // next() picks up the intent that helper built.
        MeToOtherAllDeviceActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), user);
        Activity activity = Robolectric.buildActivity(MeToOtherAllDeviceActivity.class, next()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        TextView remark = activity.findViewById(R.id.tv_user_name);
        remark.performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_input_content)).setText("Bro");
        input.findViewById(R.id.btn_ok).performClick();
        // There is only one share, so the first value in the map is the renamed one.
        await(() -> "Bro".equals(server.state.shares.values().iterator().next().getString("remark")) && "Bro".contentEquals(remark.getText()));
    }

    @Test
    public void twoDevicesUnsharedBeforeEitherReplyLeaveTheThirdListed() throws Exception {
        for (String devno : new String[]{"D2", "D3"})
            server.state.add(server.state.devices, "devno", devno, "devname", devno, "user_id", ann.id, "houseId", ann.houseId);
        for (String devno : new String[]{"D1", "D2", "D3"})
            server.state.add(server.state.shares, "devno", devno, "ownerId", ann.id, "userId", bob.id, "remark", "Brother");
        UserUnderDevice user = new UserUnderDevice();
        user.setUserId(bob.id);
        MeToOtherAllDeviceActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), user);
        Activity activity = Robolectric.buildActivity(MeToOtherAllDeviceActivity.class, next()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 3);
        // the second row is deleted while the first row's reply still waits on the main thread
        swipeDelete(list, 0);
        // The wait does not run the main looper: the first delete reaches the server and the share
        // count drops to 2, but its reply stays queued.
        for (int i = 0; i < 250 && server.state.shares.size() > 2; i++) Thread.sleep(20);
        Thread.sleep(200);
        // The list still shows three rows, so row 1 is D2.
        swipeDelete(list, 1);
        // The swipe list wraps the adapter, so the data holder is taken from getOriginAdapter.
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((SwipeMenuRecyclerView) list).getOriginAdapter();
        // Both deletions must land on the server and in the adapter, leaving exactly one of each.
        await(() -> server.state.shares.size() == 1 && adapter.getData().size() == 1);
        assertEquals("D3", server.state.shares.values().iterator().next().getString("devno"));
        assertEquals("D3", ((DeviceUnderShareUser) adapter.getData().get(0)).getDevno());
    }

    @Test
    public void aReceivedDeviceIsDeleted() throws Exception {
        server.state.add(server.state.shares, "devno", "D1", "ownerId", ann.id, "userId", bob.id, "remark", "Brother");
        // Bob is the receiver of the share, so he must be logged in for it to appear under
        // received devices.
        logIn(bob);
        ShareAndReceiveDeviceActivity host = Robolectric.buildActivity(ShareAndReceiveDeviceActivity.class).setup().get();
        ((ViewPager) host.findViewById(R.id.viewpager)).setCurrentItem(1);
        ReceiveDeviceFragment received = null;
        for (Fragment f : host.getSupportFragmentManager().getFragments())
            if (f instanceof ReceiveDeviceFragment) received = (ReceiveDeviceFragment) f;
        RecyclerView list = received.getView().findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 1);
        swipeDelete(list, 0);
        BaseQuickAdapter<?, ?> adapter = received.adapter;
        await(() -> server.state.shares.isEmpty() && adapter.getData().isEmpty());
    }

    @Test
    public void aMessageOpensAsTextOrAsItsWebPageAndIsMarkedRead() throws Exception {
        // Both messages start unread with status 0. One carries a web address as its action, the
        // other an empty action.
        server.state.add(server.state.messages, "userId", ann.id, "type", 1, "status", 0, "title", "Page", "content", "see page", "action", "http://news.example/1", "pushTime", 1L);
        server.state.add(server.state.messages, "userId", ann.id, "type", 1, "status", 0, "title", "Text", "content", "Hello Ann", "action", "", "pushTime", 2L);
        Activity activity = Robolectric.buildActivity(MsgNotiActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 2);
        row(list, "Text").performClick();
        Intent text = next();
        // A message with an empty action opens a text screen that shows its content.
        Activity content = Robolectric.buildActivity(MessageContentActivity.class, text).setup().get();
        assertTrue(((TextView) content.findViewById(R.id.tv_message_content)).getText().toString().contains("Hello Ann"));
        row(list, "Page").performClick();
        // A message with an address opens WebActivity, with the address passed in the "url" extra.
        Intent page = next();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://news.example/1", page.getStringExtra("url"));
        // Both messages end with status 1 after being opened.
        await(() -> server.state.messages.values().stream().allMatch(m -> m.getIntValue("status") == 1));
    }

    @Test
    public void thirdPartyAccessOpensTheGuideAndTheUpgradeHelperListsDevices() throws Exception {
        Activity access = Robolectric.buildActivity(ThirdAccessActivity.class).setup().get();
        access.findViewById(R.id.iv_amzon_echo).performClick();
        // Tapping the Echo icon starts a page whose address arrives in the intent's "url" extra.
        assertEquals("http://www.vendor.example/etmars/echo_en.html", next().getStringExtra("url"));
        Activity upgrade = Robolectric.buildActivity(UpgradeHelperActivity.class).setup().get();
        // The upgrade helper shows 5 entries without any server data being set up.
        assertEquals(5, ((RecyclerView) upgrade.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void feedbackTypesListTheHouseProductsAndOpenFeedbackForOne() throws Exception {
        // D1 is the only device, so the first value in the map is the one given a product id and
        // product name.
        server.state.devices.values().iterator().next().fluentPut("proId", 53).put("proName", "Smart plug");
        Activity activity = Robolectric.buildActivity(FeedBackTypeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 4);
        row(list, "Smart plug").performClick();
        Intent feedback = next();
        assertEquals(FeedBackActivity.class.getName(), feedback.getComponent().getClassName());
        // The chosen product travels as a Parcelable inside the "bundle" extra.
        FeedBackDeviceBean bean = feedback.getBundleExtra("bundle").getParcelable("feedBackDeviceBean");
        assertEquals("Smart plug", bean.getProName());
        // The type list finishes itself once it has opened the feedback screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingChineseSavesItAndRecreatesTheSettings() throws Exception {
        ActivityController<SystemSettingActivity> controller = Robolectric.buildActivity(SystemSettingActivity.class).setup();
        SystemSettingActivity activity = controller.get();
        activity.findViewById(R.id.item_view_select_language).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals("zh", PreferenceUtils.getValue(app, "display_language", ""));
        // The choice is saved and also applied to the app's resource configuration at once.
        assertEquals("zh", app.getResources().getConfiguration().locale.getLanguage());
        ShadowLooper.idleMainLooper();
        // Recreation is posted to the main looper, so the old instance is only destroyed, and the
        // controller only holds a new one, after the looper has been idled.
        assertTrue(activity.isDestroyed() && controller.get() != activity);
    }

    @Test
    public void serverChoiceListsTheCloudsServersWithTheStoredOneChecked() throws Exception {
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.item_view_select_server).performClick();
        // Server selection opens for a result, and the same intent is reused below to build the
        // screen a second time.
        Intent choose = shadowOf(settings).getNextStartedActivityForResult().intent;
        SelectServerActivity activity = Robolectric.buildActivity(SelectServerActivity.class, choose).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getChildCount() == 1);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        ServerAddress only = (ServerAddress) adapter.getData().get(0);
        assertEquals(server.url(), only.getDeviceUrl());
        assertFalse(only.isCheck());

        // Storing the entry under "server_host" is what makes the reopened list mark it as
        // checked.
        PreferenceUtils.putValue(app, "server_host", only);
        SelectServerActivity again = Robolectric.buildActivity(SelectServerActivity.class, choose).setup().get();
        BaseQuickAdapter<?, ?> checked = (BaseQuickAdapter<?, ?>) ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter();
        await(() -> checked.getData().size() == 1 && ((ServerAddress) checked.getData().get(0)).isCheck());
        SystemSettingActivity reopened = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // The settings row shows the stored server's name followed by the recommended-server
        // label.
        assertEquals("This machine" + app.getString(R.string.tv_server_recommend),
                ((ItemSettingView) reopened.findViewById(R.id.item_view_select_server)).getContent());
    }

    @Test
    public void clearCacheEmptiesTheAppFolder() throws Exception {
        // The app folder sits on external storage, and one 4096-byte file is written into it.
        File folder = new File(Environment.getExternalStorageDirectory(), "ETMars");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "app.log"))) {
            out.write(new byte[4096]);
        }
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        ItemSettingView cache = activity.findViewById(R.id.item_view_clear_cache);
        // 4096 bytes divided by 1024 shows as 4.00KB, with two decimals.
        await(() -> "4.00KB".equals(cache.getContent()));
        cache.performClick();
        await(() -> "0.00KB".equals(cache.getContent()));
        // Clearing the cache deletes the files themselves, not just the size that is shown.
        assertFalse(new File(folder, "app.log").exists());
    }
}
