/*
 * Drives the main screens under Robolectric against the local cloud server the base class holds.
 * Each test builds an activity, acts on its views, then checks both the screen and the server's
 * houses and devices in server.state. The app's work runs asynchronously, so the tests poll with
 * waitFor and idle the main looper after clicks to run posted work and fragment transactions. The
 * wifi test also starts a local device and points provisioning at it through system properties,
 * which it clears again in finally. deleteRow is the shared helper that swipes a row's menu open
 * and confirms the delete.
 */
package com.dallarex.cloud.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dallarex.cloud.R;
import com.dallarex.cloud.main.model.entity.AddDeviceBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallarex.cloud.main.model.entity.AddDeviceSection;
import com.dallarex.cloud.main.view.activity.AddDeviceActivity;
import com.dallarex.cloud.main.view.activity.AddDeviceTipActivity;
import com.dallarex.cloud.main.view.activity.AddSuccessActivity;
import com.dallarex.cloud.main.view.activity.HouseAddOrEditActivity;
import com.dallarex.cloud.main.view.activity.HouseManageActivity;
import com.dallarex.cloud.main.view.activity.MainActivity;
import com.dallarex.cloud.main.view.activity.ScanQrCodeActivity;
import com.dallarex.cloud.main.view.activity.WifiConfigActivity;
import com.dallarex.cloud.main.view.fragment.HomeFragment;
import com.dallarex.modulecommon.control.model.entity.HomeDataBean;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.moduleme.view.fragment.MeFragment;
import com.dallarex.stub.wifi.WifiDevice;
import com.iflytek.cloud.SpeechRecognizer;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/** Home screen, houses and adding devices, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainAreaTest extends LoggedInTest {
    @Test
    public void homeListsTheHousesDevicesForThePlaceListAndTabsSwitchFragments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView qty = main.findViewById(R.id.tv_device_qty);
        // The label ends in ": 1" once the house's single device has loaded; waiting for it also
        // gives the home screen time to save the device list read below.
        waitFor(() -> qty.getText().toString().endsWith(": 1"), 5000);
        // read back the way PlaceDeviceListActivity reads it
        String json = (String) PreferenceUtils.getObject(app, "home_device_list", String.class);
        // The stored value is a JSON string of datalist beans, so fastjson needs the TypeReference
        // to keep the element type; entry 0 is the house's one device.
        List<HomeDataBean.CategoryBean.DatalistBean> saved = JSON.parseObject(json,
                new TypeReference<List<HomeDataBean.CategoryBean.DatalistBean>>() {});
        assertEquals("AA0001", saved.get(0).getDevno());

        // Switching tabs commits a fragment transaction on the main looper, and idling runs it
        // before the hidden flags are read.
        main.findViewById(R.id.rBtnMe).performClick();
        ShadowLooper.idleMainLooper();
        // Both fragments stay added under their class names as tags; a tab switch only hides one
        // and shows the other.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isHidden());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag(MeFragment.class.getName()).isHidden());
    }

    @Test
    public void voiceCommandSwitchesTheNamedDevice() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.iv_voice) != null, 5000);
        main.findViewById(R.id.iv_voice).performClick();
        ShadowLooper.idleMainLooper();
        // The recognizer hands the phrase to the app as heard speech; the test takes the first
        // device in the server's map as the lamp it names.
        SpeechRecognizer.getRecognizer().hear("open Lamp");
        JSONObject lamp = server.state.devices.values().iterator().next();
        waitFor(() -> lamp.getJSONObject("status") != null, 5000);
        // The spoken "open" must have reached the server as a control command that set status1 to
        // true.
        assertTrue(lamp.getJSONObject("status").getBooleanValue("status1"));
    }

    @Test
    public void addedHouseIsListedAndOnlyTheCurrentHouseCannotBeDeleted() throws Exception {
        // An empty houseId with type 1 opens the editor for a new house.
        Intent add = new Intent(app, HouseAddOrEditActivity.class);
        android.os.Bundle b = new android.os.Bundle();
        b.putString("houseId", "");
        b.putInt("type", 1);
        add.putExtra("bundle", b);
        HouseAddOrEditActivity edit = Robolectric.buildActivity(HouseAddOrEditActivity.class, add).setup().get();
        RecyclerView categories = edit.findViewById(R.id.rv_category);
        // Four category entries show that the editor's data from the server has arrived.
        waitFor(() -> categories.getAdapter().getItemCount() == 4, 5000);
        edit.findViewById(R.id.tv_ok).performClick();
        // With no name entered, OK only shows the empty-name toast.
        assertEquals(edit.getString(R.string.toast_house_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        // Idling lets the first click's pending work run before the second click.
        ShadowLooper.idleMainLooper();
        ((ItemSettingView) edit.findViewById(R.id.item_title)).setContent("Cottage");
        edit.findViewById(R.id.tv_ok).performClick();
        // The editor finishes once the save has gone through; the house must then be on the server
        // under its name.
        waitFor(edit::isFinishing, 5000);
        find(server.state.houses, "name", "Cottage");

        HouseManageActivity manage = Robolectric.buildActivity(HouseManageActivity.class).setup().get();
        RecyclerView list = manage.findViewById(R.id.recyclerView);
        // Two rows: the account's current house and Cottage.
        waitFor(() -> list.getAdapter().getItemCount() == 2, 5000);
        // Row 0 holds the current house: its delete is confirmed, yet the dialog closes with both
        // houses still on the server.
        deleteRow(list, 0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 3000);
        assertEquals(2, server.state.houses.size());
        // Deleting row 1 removes Cottage, which leaves only account.houseId.
        deleteRow(list, 1);
        waitFor(() -> server.state.houses.size() == 1, 5000);
        assertNotNull(server.state.houses.get(account.houseId));
    }

    @Test
    public void wifiSetupHandsTheNetworkToTheDeviceBindsItAndNamesItsRoom() throws Exception {
        InetAddress ip = InetAddress.getByName("127.0.0." + (2 + new Random().nextInt(250)));
        WifiDevice device = new WifiDevice("A4:CF:12:00:00:31", 49, "Wi-Fi socket", ip, 8000, 0);
        try {
            // These properties direct the esptouch exchange to the device's address and UDP port.
            System.setProperty("esptouch.host", ip.getHostAddress());
            System.setProperty("esptouch.port", "" + device.udpPort());
            // The device_list URL sends the binding call to the local server.
            PreferenceUtils.putValue(app, "server_host", JSON.parseObject("{\"device_list\":\"" + server.url() + "device/\"}"));
            Intent intent = new Intent(app, WifiConfigActivity.class);
            android.os.Bundle b = new android.os.Bundle();
            // The product arrives as a Parcelable inside the "bundle" extra; its id 49 matches the
            // device created above.
            b.putParcelable("productTypeBean", JSON.parseObject("{\"id\":49,\"proName\":\"Wi-Fi socket\",\"protocolCode\":\"DALLAREX001\"}", AddDeviceBean.ProductBean.class));
            b.putString("apSsid", "HomeNet");
            b.putString("apBssid", "aa:bb:cc:dd:ee:ff");
            b.putString("password", "secret99");
            intent.putExtra("bundle", b);
            WifiConfigActivity config = Robolectric.buildActivity(WifiConfigActivity.class, intent).setup().get();
            // 12 s covers provisioning and binding; the started activity is only peeked, so
            // getNextStartedActivity can still return it below.
            waitFor(() -> shadowOf(config).peekNextStartedActivity() != null, 12000);
            // The device must have received the password from the bundle and the host name it
            // should contact.
            assertEquals("secret99", device.wifi[2]);
            assertEquals("127.0.0.1", device.config.getString("hostName"));
            JSONObject bound = find(server.state.devices, "devno", device.devno);
            // Binding ties the new device record to the logged-in account.
            assertEquals(account.id, bound.getIntValue("user_id"));

            Intent next = shadowOf(config).getNextStartedActivity();
            assertEquals(AddSuccessActivity.class.getName(), next.getComponent().getClassName());
            // The room name typed on the success screen must be saved on the bound device record.
            AddSuccessActivity success = Robolectric.buildActivity(AddSuccessActivity.class, next).setup().get();
            ((TextView) success.findViewById(R.id.et_place_name)).setText("Living room");
            success.findViewById(R.id.btn_to_control).performClick();
            waitFor(success::isFinishing, 5000);
            assertEquals("Living room", bound.getString("placeName"));
        } finally {
            System.clearProperty("esptouch.host");
            System.clearProperty("esptouch.port");
            device.stop();
        }
    }

    @Test
    public void productGridSendsQrLocksToTheScannerAndOthersToTheTips() throws Exception {
        // Camera permission is granted so that choosing the QR product reaches the scanner.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
        RecyclerView grid = add.findViewById(R.id.recyclerView);
        // More than six items show that the product sections have loaded.
        waitFor(() -> grid.getAdapter().getItemCount() > 6, 5000);
        // the nearby-devices header and each section title take a whole row; products one cell
        GridLayoutManager.SpanSizeLookup cells = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(3, cells.getSpanSize(0));
        List<AddDeviceSection> sections = ((BaseQuickAdapter) grid.getAdapter()).getData();
        // Adapter data index i sits at position i + 1, after the nearby-devices header at position
        // 0.
        for (int i = 0; i < sections.size(); i++) assertEquals(sections.get(i).isHeader ? 3 : 1, cells.getSpanSize(i + 1));
        String[] opens = {AddDeviceTipActivity.class.getName(), ScanQrCodeActivity.class.getName()};
        String[] codes = {"DALLAREX001", "DALLAREX1019"};
        // Pass 0 looks for codes[0] and expects the tip screen; pass 1 looks for codes[1] and
        // expects the scanner.
        for (int k = 0; k < 2; k++) {
            List<AddDeviceSection> items = ((BaseQuickAdapter) grid.getAdapter()).getData();
            int row = 0;
            while (items.get(row).getData() == null || !codes[k].equals(items.get(row).getData().getProtocolCode())) row++;
            // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
            // grid is scrolled and idled first.
            grid.scrollToPosition(row + 1);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            grid.findViewHolderForAdapterPosition(row + 1).itemView.performClick();
            // getNextStartedActivity consumes the intent, so the second pass sees only its own.
            assertEquals(opens[k], shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void scannedLockIsBoundOnlyForAFifteenCharacterCode() throws Exception {
        Intent intent = new Intent(app, ScanQrCodeActivity.class);
        android.os.Bundle b = new android.os.Bundle();
        b.putParcelable("productTypeBean", JSON.parseObject("{\"id\":65,\"protocolCode\":\"DALLAREX1019\"}", AddDeviceBean.ProductBean.class));
        intent.putExtra("bundle", b);
        ScanQrCodeActivity scan = Robolectric.buildActivity(ScanQrCodeActivity.class, intent).setup().get();
        // The 14-character code is ignored and only the 15-character one is bound.
        scan.onScanQRCodeSuccess("86000000000001");
        scan.onScanQRCodeSuccess("860000000000015");
        waitFor(scan::isFinishing, 5000);
        // Two devices: the account's existing one plus the newly bound lock.
        assertEquals(2, server.state.devices.size());
        JSONObject lock = find(server.state.devices, "devno", "860000000000015");
        // proId comes from the product bean's id 65.
        assertEquals(65, lock.getIntValue("proId"));
        // After binding the scanner returns the user to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
    }

    /** swipe the row's menu open, tap Delete, confirm */
    private static void deleteRow(RecyclerView list, int row) {
        // Measuring and laying out at 1080×1920 creates the row views, so a view holder exists for
        // the row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        SwipeMenuLayout item = (SwipeMenuLayout) list.findViewHolderForAdapterPosition(row).itemView;
        // A zero-length smooth open completes when computeScroll runs, so the right menu is open
        // without waiting for an animation.
        item.smoothOpenRightMenu(0);
        item.computeScroll();
        ViewGroup menu = item.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
        menu.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // Idling runs what the confirmed delete posted to the main thread.
        ShadowLooper.idleMainLooper();
    }
}
