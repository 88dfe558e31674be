/*
 * Runs the Place tab's screens under Robolectric against a CloudServer built fresh for each test
 * and stopped after it. setUp points the Retrofit client and the saved server URLs at it and logs
 * in account ann with token "t-ann". It seeds one place, Bedroom, and two devices: Lamp in Bedroom
 * and Fan in no place. The tests act on the screens, then read the seeded JSONObjects that the
 * server edits in place, so lamp, fan and bedroom show server-side changes without a new request.
 * The h2000dp qualifier makes the screen tall enough for every list row to be laid out.
 */
package com.dallarex.moduleplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dallarex.cloud.R;
import com.dallarex.modulecommon.application.BaseApplication;
import com.dallarex.modulecommon.common.model.entity.PlaceDeviceBean;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.moduleplace.model.entity.PlaceBean;
import com.dallarex.moduleplace.view.activity.AddPlaceActivity;
import com.dallarex.moduleplace.view.activity.PlaceDetailActivity;
import com.dallarex.moduleplace.view.activity.PlaceDeviceListActivity;
import com.dallarex.moduleplace.view.activity.SetPlaceNameActivity;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.stub.cloud.CloudServer;
import com.dallarex.stub.cloud.State;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** The Place tab against the cloud stand-in: list and delete, add, rename, devices of a place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PlaceTabTest {
    /**
     * A new server per test keeps one test's places and devices out of the next.
     */
    private CloudServer server;
    private BaseApplication app;
    /**
     * These are the records held inside server state, not copies, so assertions read what the
     * server changed.
     */
    private JSONObject bedroom, lamp, fan;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer(0);
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        // The Retrofit base URL and both saved URL preferences must all point at this server, or
        // requests would go elsewhere.
        RetrofitHelper.getInstance(app).changeBaseUrl(app, server.url());
        PreferenceUtils.putValue(app, "server_url", server.url());
        PreferenceUtils.putValue(app, "cloud_url", server.url());
        State st = server.state;
        State.Account ann = new State.Account();
        ann.id = st.nextId();
        ann.name = "ann@example.com";
        // Creates Ann's house and reads back the id the server assigned to it.
        ann.houseId = st.add(st.houses, "userId", ann.id).getIntValue("id");
        st.accounts.put(ann.name, ann);
        // Registers the token on the server side; the app is given the same token on the next
        // line.
        st.tokens.put("t-ann", ann);
        app.setToken("t-ann");
        // Stores the login as JSON holding the token, the user id and the house id.
        PreferenceUtils.putValue(app, "user_msg_new", "{\"token\":\"t-ann\",\"user\":{\"id\":" + ann.id + "},\"house\":{\"id\":" + ann.houseId + "}}");
        // imgUrl points under the server, so place icons load from it.
        bedroom = st.add(st.places, "houseId", ann.houseId, "name", "Bedroom", "icon", "bedroom", "imgUrl", server.url() + "icons/");
        // Lamp carries placeName "Bedroom", which puts it in that place; Fan on the next line has
        // no placeName.
        lamp = st.add(st.devices, "devno", "D1", "devname", "Lamp", "user_id", ann.id, "houseId", ann.houseId, "placeName", "Bedroom");
        fan = st.add(st.devices, "devno", "D2", "devname", "Fan", "user_id", ann.id, "houseId", ann.houseId);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Runs up to 250 rounds of a 20 ms sleep plus a main-looper idle, about 5 s, then asserts once
     * more, so a timeout fails the test. Idling is what lets replies posted to the main thread be
     * handled.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    /**
     * Builds a PlaceBean with the same imgUrl as the seeded place, as the list screen would pass
     * it.
     */
    private PlaceBean place(int id, String name, String icon) {
        PlaceBean bean = new PlaceBean();
        bean.setId(id);
        bean.setName(name);
        bean.setIcon(icon);
        bean.setImgUrl(server.url() + "icons/");
        return bean;
    }

    /**
     * Wraps the bean and the from_page value in the "bundle" extra that PlaceDetailActivity reads.
     */
    private Intent detail(PlaceBean bean, int fromPage) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("placeBean", bean);
        bundle.putInt("from_page", fromPage);
        return new Intent(app, PlaceDetailActivity.class).putExtra("bundle", bundle);
    }

    @Test
    public void placeListDeletesAPlaceButNotTheDefaultOne() throws Exception {
        // The package's MainActivity hosts the place list.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        SwipeMenuRecyclerView list = host.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getOriginAdapter();
        // Two rows: the seeded Bedroom and a default place, whose id is -1 as checked below.
        await(() -> adapter.getData().size() == 2 && list.getChildCount() == 2);
        // For each row, opens the swipe_right menu by scrolling the row by the menu's width, then
        // clicks the menu's first button, which deletes.
        for (int row : new int[]{0, 1}) {
            ViewGroup menu = list.getChildAt(row).findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
            list.getChildAt(row).scrollTo(menu.getWidth(), 0);
            menu.getChildAt(0).performClick();
        }
        // Bedroom is gone from the server. The default row stays in the adapter, and its delete
        // never removes it from the list.
        await(() -> server.state.places.isEmpty() && adapter.getData().size() == 1);
        assertEquals(-1, ((PlaceBean) adapter.getData().get(0)).getId());
        // Deleting Bedroom also cleared Lamp's place.
        assertFalse(lamp.containsKey("placeName"));
    }

    /** the first pixel of the row's loaded icon; 0 while the placeholder shows */
    private static int colour(View row) {
        // Returns 0 unless the icon's drawable is a BitmapDrawable; otherwise it returns the
        // colour of pixel (0, 0).
        Drawable d = ((ImageView) row.findViewById(R.id.image_icon)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void addingAPlaceFromAnIconMovesTheTickedDevicesIntoIt() throws Exception {
        Activity add = Robolectric.buildActivity(AddPlaceActivity.class).setup().get();
        RecyclerView icons = add.findViewById(R.id.recyclerView);
        // The icon chooser shows eight choices.
        await(() -> icons.getChildCount() == 8);
        // each choice shows its own picture from the cloud: two icons, two colours
        await(() -> colour(icons.getChildAt(0)) != 0 && colour(icons.getChildAt(1)) != 0 && colour(icons.getChildAt(0)) != colour(icons.getChildAt(1)));
        // Picking the third icon starts PlaceDetailActivity; the started intent is captured and
        // built by hand.
        icons.getChildAt(2).performClick();
        Intent started = shadowOf(add).getNextStartedActivity();
        PlaceDetailActivity detail = Robolectric.buildActivity(PlaceDetailActivity.class, started).setup().get();
        RecyclerView devices = detail.findViewById(R.id.recyclerView);
        // Both of the house's devices are listed for ticking.
        await(() -> devices.getChildCount() == 2);
        // Ticks the second row, which is Fan as the assertions below show.
        devices.getChildAt(1).performClick();
        detail.findViewById(R.id.tv_ok).performClick();
        // Saving closes both the detail screen and the icon chooser.
        await(() -> detail.isFinishing() && add.isFinishing());
        // The new place is named "Kitchen", taken from the chosen icon; only the ticked Fan moves
        // into it, and Lamp stays in Bedroom.
        assertEquals("Kitchen", fan.getString("placeName"));
        assertEquals("Bedroom", lamp.getString("placeName"));
        // Two places now exist: Bedroom and Kitchen.
        assertEquals(2, server.state.places.size());
    }

    @Test
    public void renamingAPlaceKeepsItsDevices() throws Exception {
        PlaceDetailActivity detail = Robolectric.buildActivity(PlaceDetailActivity.class,
                detail(place(bedroom.getIntValue("id"), "Bedroom", "bedroom"), 16)).setup().get();
        // Waits until both house devices are in the detail list.
        await(() -> ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        detail.findViewById(R.id.item_view_scene_name).performClick();
        // The name row starts SetPlaceNameActivity; its intent is kept to pair the result with it.
        Intent asked = shadowOf(detail).getNextStartedActivity();
        SetPlaceNameActivity setName = Robolectric.buildActivity(SetPlaceNameActivity.class, asked).setup().get();
        ((EditText) setName.findViewById(R.id.et_place_name)).setText(" Guest room ");
        // Idles the looper before OK, so work queued by the text change is handled first.
        ShadowLooper.idleMainLooper();
        setName.findViewById(R.id.tv_ok).performClick();
        // Robolectric does not carry a result between separately built activities, so setName's
        // result intent is handed to detail by hand.
        shadowOf(detail).receiveResult(asked, Activity.RESULT_OK, shadowOf(setName).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Saves the place, now carrying the new name.
        detail.findViewById(R.id.tv_ok).performClick();
        await(detail::isFinishing);
        // The stored name is trimmed to "Guest room".
        assertEquals("Guest room", bedroom.getString("name"));
        // Lamp's placeName follows the rename, and Fan still has no place.
        assertEquals("Guest room", lamp.getString("placeName"));
        assertFalse(fan.containsKey("placeName"));
    }

    /** opens the Bedroom's device list and waits for its one device */
    private PlaceDeviceBean bedroomsOnlyDevice() throws Exception {
        // The bean is built with Bedroom's real server id.
        Bundle bundle = new Bundle();
        bundle.putParcelable("placeBean", place(bedroom.getIntValue("id"), "Bedroom", "bedroom"));
        Activity activity = Robolectric.buildActivity(PlaceDeviceListActivity.class,
                new Intent(app, PlaceDeviceListActivity.class).putExtra("bundle", bundle)).setup().get();
        RecyclerView devices = activity.findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) devices.getAdapter();
        // Waits until exactly one device is listed for Bedroom.
        await(() -> adapter.getData().size() == 1);
        return (PlaceDeviceBean) adapter.getData().get(0);
    }

    @Test
    public void aPlaceListsOnlyItsOwnDevices() throws Exception {
        assertEquals("D1", bedroomsOnlyDevice().getDevno());
    }

    @Test
    public void aDeviceWithAnEmptyMacIsListed() throws Exception {
        // The empty MAC is set after setUp but before the list is fetched, so the server returns
        // it.
        lamp.put("mac", "");
        // The empty string comes back unchanged rather than dropping the device.
        assertEquals("", bedroomsOnlyDevice().getMac());
    }
}
