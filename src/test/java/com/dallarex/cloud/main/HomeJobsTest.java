/*
 * Tests screens of the home area on top of LoggedInTest's seeded user, house and lamp. They cover
 * adding a BLE device found by a simulated scan, uploading a picked photo as a house background,
 * switching houses from the home header, and opening a device screen by protocol code. They also
 * cover updating a home row from pushed messages, forced re-login after the token is used
 * elsewhere, the upgrade dialog, and finding a Wi-Fi device over UDP. Helpers tap views by their
 * visible text, lay out RecyclerViews by hand and send push messages as broadcasts for the app's
 * receiver. Each test waits through waitFor, which advances the main looper between polls.
 */
package com.dallarex.cloud.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.clj.fastble.BleManager;
import com.dallarex.cloud.R;
import com.dallarex.cloud.login.view.activity.LoginActivity;
import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.dallarex.cloud.main.model.entity.HouseDetailBean;
import com.dallarex.cloud.main.view.activity.AddBleDeviceActivity;
import com.dallarex.cloud.main.view.activity.AddSuccessActivity;
import com.dallarex.cloud.main.view.activity.AddWifiDeviceActivity;
import com.dallarex.cloud.main.view.activity.HouseAddOrEditActivity;
import com.dallarex.cloud.main.view.activity.MainActivity;
import com.dallarex.cloud.main.view.activity.WifiConfigActivity;
import com.dallarex.cloud.main.view.fragment.HomeFragment;
import com.dallarex.modulecommon.common.model.entity.AppVersion;
import com.dallarex.modulecommon.device.sensor.view.activity.GateMagnetismActivity;
import com.dallarex.modulecommon.event.WifiConnectStateEvent;
import com.dallarex.rxhttp.rx.RxBus;
import com.dallarex.stub.ble.BleAir;
import com.dallarex.stub.ble.BlePeripheral;
import com.dallarex.stub.wifi.WifiDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** The home area's BLE add, house picture and switch, app dialogs and the Wi-Fi UDP fallback. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends LoggedInTest {
    /**
     * Granted up front by tests whose screens ask for storage, phone-state or location
     * permissions.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * The screens built with this helper read their arguments from a Bundle stored under the extra
     * named 'bundle'.
     */
    private static Intent withBundle(Class<?> screen, Bundle b) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra("bundle", b);
    }

    /** taps the first clickable view showing label, laying lists out first */
    private static boolean tap(View v, String label) {
        // A RecyclerView only has child views after layout, so each one met on the way is laid out
        // at 1080 by 1920 px before its children are searched.
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 1920);
        }
        // The first clickable view, depth first in child order, whose subtree holds a TextView
        // with exactly the label is the one clicked. performClick's result is returned, and it is
        // true only if a click listener ran.
        if (v.isClickable() && hasText(v, label)) return v.performClick();
        // A view that does not match, clickable or not, passes the search on to its children.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    private static boolean hasText(View v, String label) {
        // A TextView ends the search at itself and matches only on its whole text; a match
        // anywhere among a ViewGroup's descendants makes the group count as showing the label.
        if (v instanceof TextView) return label.equals(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (hasText(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }

    @Test
    public void bleScanListsTheDeviceAndTappingItSetsItsPasswordBindsItAndOpensSuccess() throws Exception {
        // The MAC is also the row label tapped below, and 53 is the product id the bound record
        // has to carry.
        BlePeripheral device = new BlePeripheral("C8:FD:19:00:00:05", 53, 1, false);
        device.password = "123456"; // the factory password the app checks before binding
        // BleAir serves the peripheral through the same BluetoothAdapter that BleManager uses. The
        // finally block stops it and drops connections so later tests start without them.
        BleAir air = new BleAir(BleManager.getInstance().getBluetoothAdapter(), device);
        try {
            Bundle b = new Bundle();
            // The product list handed to the screen carries id 53, which is matched later by the
            // proId the server stores.
            b.putParcelableArrayList("productBeanList", new ArrayList<>(Collections.singletonList(
                    JSON.parseObject("{\"id\":53,\"proName\":\"BLE switch\",\"protocolCode\":\"DALLAREX007\"}", AddDeviceBean.ProductBean.class))));
            AddBleDeviceActivity add = Robolectric.buildActivity(AddBleDeviceActivity.class, withBundle(AddBleDeviceActivity.class, b)).setup().get();
            RecyclerView list = add.findViewById(R.id.rv_device_list);
            // One adapter entry means the scan found the peripheral.
            waitFor(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() == 1, 3000);
            assertTrue(tap(list, device.mac));
            waitFor(add::isFinishing, 10000);
            assertEquals(AddSuccessActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
            // The bound record is looked up by the device's serial in the server's device table.
            // It is then checked for the password, the product id and the MAC without colons.
            com.alibaba.fastjson.JSONObject bound = find(server.state.devices, "devno", device.serial);
            assertEquals(device.password, bound.getString("bpwd"));
            assertEquals(53, bound.getIntValue("proId"));
            assertEquals(device.mac.replace(":", ""), bound.getString("mac"));
        } finally {
            air.stop();
            BleManager.getInstance().disconnectAllDevice();
        }
    }

    @Test
    public void editedHouseUploadsThePickedPictureAndSavesItAsBackground() throws Exception {
        Bundle b = new Bundle();
        b.putString("houseId", "" + account.houseId);
        b.putInt("type", 2);
        HouseAddOrEditActivity edit = Robolectric.buildActivity(HouseAddOrEditActivity.class, withBundle(HouseAddOrEditActivity.class, b)).setup().get();
        RecyclerView pics = edit.findViewById(R.id.rv_bgPic);
        // Five entries have to be listed before item_diy_bg is tapped; the upload later replaces
        // the first entry instead of adding a sixth, as the size check shows.
        waitFor(() -> pics.getAdapter().getItemCount() == 5, 5000);
        edit.findViewById(R.id.item_diy_bg).performClick();
        // The dialog's gallery option starts an activity for result, which the test answers below.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.pick_photo_from_gallery)));
        File pic = File.createTempFile("house", ".jpg");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // A real 90 by 160 JPEG is written, so the app gets a file it can decode and upload.
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns the picked file's Uri with RESULT_OK to the request that the gallery option
        // started.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        List<HouseDetailBean.ImgListBean> shown = ((BaseQuickAdapter) pics.getAdapter()).getData();
        // The first entry's value becomes a URL under the server's files/house/ path once the
        // upload returns.
        waitFor(() -> String.valueOf(shown.get(0).getValue()).startsWith(server.url() + "files/house/"), 5000);
        assertEquals(5, shown.size());
        edit.findViewById(R.id.tv_ok).performClick();
        waitFor(edit::isFinishing, 5000);
        // Saving stores that uploaded URL as the image of the server's house record, which is the
        // same JSONObject that LoggedInTest keeps as house.
        assertEquals(shown.get(0).getValue(), house.getString("image"));
    }

    @Test
    public void housePickedInTheHomeHeaderBecomesTheShownHouse() throws Exception {
        // Adds a second house for the user with two online devices in its Bedroom, so the device
        // count goes from 1 to 2 once this house is shown.
        com.alibaba.fastjson.JSONObject cottage = server.state.add(server.state.houses, "name", "Cottage", "userId", account.id,
                "category", new JSONArray(Collections.<Object>singletonList("Bedroom")));
        for (String no : new String[]{"BB0001", "BB0002"})
            server.state.add(server.state.devices, "devno", no, "devname", no, "user_id", account.id,
                    "houseId", cottage.getIntValue("id"), "placeName", "Bedroom", "protocolCode", "DALLAREX001", "online", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView qty = main.findViewById(R.id.tv_device_qty);
        // The count first shows 1, the lamp of the default house.
        waitFor(() -> qty.getText().toString().endsWith(": 1"), 5000);
        main.findViewById(R.id.ll_select_house).performClick();
        waitFor(() -> shadowOf(app).getLatestPopupWindow() != null, 5000);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        // Tapping the house row picks that house and is expected to close the popup, which is
        // checked at the end.
        assertTrue(tap(popup.getContentView(), "Cottage"));
        waitFor(() -> qty.getText().toString().endsWith(": 2"), 5000);
        assertEquals("Cottage", ((TextView) main.findViewById(R.id.tv_house)).getText().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void tappingAHomeDeviceOpensTheScreenOfItsProtocolCode() throws Exception {
        // A second device in the default house, whose protocol code is expected to lead to
        // GateMagnetismActivity.
        server.state.add(server.state.devices, "devno", "AA0002", "devname", "Door", "user_id", account.id,
                "houseId", account.houseId, "placeName", "Living room", "protocolCode", "DALLAREX1012", "online", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView qty = main.findViewById(R.id.tv_device_qty);
        // A count of 2 means both devices are loaded and their rows can be tapped.
        waitFor(() -> qty.getText().toString().endsWith(": 2"), 5000);
        // homeList lays the list out first, so the row labelled Door has a view to tap.
        assertTrue(tap(homeList(main).findViewById(R.id.rv_device_list), "Door"));
        assertEquals(GateMagnetismActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushedSwitchAndOnlineStatesChangeTheHomeRow() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView qty = main.findViewById(R.id.tv_device_qty);
        waitFor(() -> qty.getText().toString().endsWith(": 1"), 5000);
        // An upload push with switchStatus [0] for AA0001 is expected to show the row as closed.
        push("{\"__cmd\":\"upload\",\"devno\":\"AA0001\",\"data\":{\"switchStatus\":[0]}}");
        waitFor(() -> app.getString(R.string.tv_already_close).equals(rowState(main)), 5000);
        // A successful ControlBle command result is expected to turn the row back to open.
        push("{\"__cmd\":\"cmd\",\"__success\":true,\"action\":\"ControlBle\",\"devno\":\"AA0001\",\"__datetime\":1000,\"data\":{\"bleCmd\":[\"010101\"]}}");
        waitFor(() -> app.getString(R.string.tv_already_open).equals(rowState(main)), 5000);
        // Marking the device offline in the server's table as well keeps any reload from the
        // server in line with the push.
        find(server.state.devices, "devno", "AA0001").put("online", false); // the cloud pushes what it knows
        push("{\"__cmd\":\"offline\",\"devno\":\"AA0001\"}");
        waitFor(() -> app.getString(R.string.tv_already_offline).equals(rowState(main)), 5000);
    }

    /**
     * Sends the broadcast in which a JPush custom message arrives: that action, the app's package
     * as both category and target package, and the JSON under cn.jpush.android.MESSAGE. The app's
     * receiver therefore handles it as a real push.
     */
    private void push(String message) {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.MESSAGE", message));
    }

    /** the home list, laid out again */
    private static RecyclerView homeList(MainActivity main) {
        // The fragment is found by HomeFragment's class name as its tag. The list is laid out
        // again on every call, so rows changed by later updates have views.
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).getView().findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** the (only) device row's state text */
    private static String rowState(MainActivity main) {
        // With a single row, findViewById returns that row's state label, or null before any row
        // is bound, which waitFor's equals check treats as not done yet.
        TextView state = homeList(main).findViewById(R.id.tv_device_state);
        return state == null ? null : state.getText().toString();
    }

    @Test
    public void tokenTakenElsewhereAsksToLogInAgainAndOkOpensLogin() throws Exception {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A password and a login key are added to the account so a plain HTTP login can reach it.
        account.password = "pw1";
        server.state.accounts.put("ann@example.com", account);
        // the same account logs in on another phone
        java.net.HttpURLConnection other = (java.net.HttpURLConnection) new java.net.URL(server.url() + "example-scene/newAppLogin/appLoginIn").openConnection();
        other.setDoOutput(true);
        other.getOutputStream().write("account=ann%40example.com&password=pw1".getBytes());
        // code 0 in the reply marks that outside login as accepted.
        assertTrue(new java.util.Scanner(other.getInputStream()).useDelimiter("\\A").next().contains("\"code\":0"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity's first request with the old token is expected to bring up the re-login
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Pressing OK both opens LoginActivity and finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionFromTheCheckOffersItsDownload() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A large upgrade_num makes this AppVersion newer than the running app, and its download
        // URL points at the server.
        AppVersion newer = JSON.parseObject("{\"upgrade_num\":9999,\"downloadUrl\":\"" + server.url() + "app.apk\"}", AppVersion.class);
        // A bare Activity serves as the caller of MainActivity.start; the intent it starts then
        // builds MainActivity with the version attached.
        Activity splash = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.start(splash, newer);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Confirming the upgrade dialog is expected to open the download URL through an
        // ACTION_VIEW intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "app.apk", view.getDataString());
    }

    @Test
    public void deviceWithoutTcpIsFoundOverUdpAndToldToUpdate() throws Exception {
        InetAddress ip = InetAddress.getByName("127.0.0." + (2 + new Random().nextInt(250)));
        WifiDevice device = new WifiDevice("A4:CF:12:00:00:32", 49, "Wi-Fi socket", ip, 0, 10003);
        try {
            // These properties point the app's esptouch step at this device's address and port
            // 10003. They are cleared in finally so later tests do not see them.
            System.setProperty("esptouch.host", ip.getHostAddress());
            System.setProperty("esptouch.port", "10003");
            shadowOf(app).grantPermissions(PERMISSIONS);
            Bundle b = new Bundle();
            b.putParcelable("productTypeBean", JSON.parseObject("{\"id\":49,\"proName\":\"Wi-Fi socket\",\"protocolCode\":\"DALLAREX001\"}", AddDeviceBean.ProductBean.class));
            AddWifiDeviceActivity add = Robolectric.buildActivity(AddWifiDeviceActivity.class, withBundle(AddWifiDeviceActivity.class, b)).setup().get();
            // Posting a connected-Wi-Fi event fills in the network name the form shows, as if the
            // phone had joined HomeNet.
            RxBus.getInstance().post(new WifiConnectStateEvent(true, "aa:bb:cc:dd:ee:ff", "HomeNet"));
            waitFor(() -> "HomeNet".equals(add.tvWifiName.getText().toString()), 3000);
            ((EditText) add.findViewById(R.id.edit_pass)).setText("secret99");
            add.findViewById(R.id.btn_next_step).performClick();
            // Builds the configuration screen from the started intent. Its work then runs without
            // further input, so only the resulting toast is awaited.
            Robolectric.buildActivity(WifiConfigActivity.class, shadowOf(add).getNextStartedActivity()).setup();
            String updated = app.getString(R.string.toast_old_device_ota_success);
            // Allows up to 12 seconds for the toast that reports the old device's update
            // succeeded.
            waitFor(() -> updated.equals(ShadowToast.getTextOfLatestToast()), 12000);
            // The device kept the Wi-Fi password it was sent in wifi[2].
            assertEquals("secret99", device.wifi[2]);
        } finally {
            System.clearProperty("esptouch.host");
            System.clearProperty("esptouch.port");
            device.stop();
        }
    }
}
