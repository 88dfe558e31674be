/*
 * Exercises the Smart tab's fragments, scene editor and pickers under Robolectric against a
 * CloudServer built per test. It is seeded with one account using token "tok", a house with the
 * category "Hall", and an online Lamp device. scene() inserts scenes straight into server state.
 * listed() reads them back through SceneApi to get the SmartSceneBean the editor takes, and saves
 * are checked in the same server-held JSONObjects. Pickers are opened as separate activities while
 * an editor is alive, and their choices end up in the saved scene without the test passing a
 * result back. click() idles the looper after every click because ButterKnife's click debounce is
 * static.
 */
package com.dallarex.modulesmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallarex.cloud.R;
import com.dallarex.modulecommon.application.BaseApplication;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.modulecommon.utils.entity.LoginData;
import com.dallarex.modulecommon.view.ItemSettingView;
import com.dallarex.modulesmart.model.SceneApi;
import com.dallarex.modulesmart.model.entity.SmartSceneIcon;
import com.dallarex.modulesmart.model.entity.smart.SmartSceneBean;
import com.dallarex.modulesmart.view.activity.AddConditionListActivity;
import com.dallarex.modulesmart.view.activity.AddOrEditSceneActivity;
import com.dallarex.modulesmart.view.activity.AddTaskListActivity;
import com.dallarex.modulesmart.view.activity.EditNotificationActivity;
import com.dallarex.modulesmart.view.activity.EffectTimeActivity;
import com.dallarex.modulesmart.view.activity.ExecutableEventActivity;
import com.dallarex.modulesmart.view.activity.ExecutableSmartSceneActivity;
import com.dallarex.modulesmart.view.activity.SmartSceneIconActivity;
import com.dallarex.modulesmart.view.activity.TimeConditionActivity;
import com.dallarex.modulesmart.view.fragment.AutoFragment;
import com.dallarex.modulesmart.view.fragment.JournalFragment;
import com.dallarex.modulesmart.view.fragment.SceneFragment;
import com.dallarex.rxhttp.retrofit.RetrofitHelper;
import com.dallarex.stub.cloud.CloudServer;
import com.dallarex.stub.cloud.State;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The Smart tab against the cloud stand-in: scene lists, the scene editor and its pickers, the journal. */
@RunWith(RobolectricTestRunner.class)
public class SmartTest {
    private CloudServer server;
    private BaseApplication app;
    /**
     * me is the account id; houseId is the one house every scene and device belongs to.
     */
    private int me, houseId;
    private JSONObject lamp;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer(0);
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        PreferenceUtils.putValue(app, "server_url", server.url());
        PreferenceUtils.putValue(app, "cloud_url", server.url());
        RetrofitHelper.getInstance(app).changeBaseUrl(app, server.url());
        State.Account a = new State.Account();
        // The same new id becomes both the account's id and the me field.
        a.id = me = server.state.nextId();
        a.name = "ann@example.com";
        server.state.accounts.put(a.name, a);
        server.state.tokens.put("tok", a);
        // The house's category list holds "Hall", the name used as Lamp's placeName.
        houseId = a.houseId = server.state.add(server.state.houses, "userId", me, "category", new JSONArray(Collections.singletonList("Hall"))).getIntValue("id");
        // The lamp record is held by the server, so status changes made by running scenes show in
        // it.
        lamp = server.state.add(server.state.devices, "houseId", houseId, "proId", 49, "devno", "D1", "devname", "Lamp", "placeName", "Hall", "online", true);
        LoginData login = new LoginData();
        login.setToken("tok");
        LoginData.HouseBean house = new LoginData.HouseBean();
        house.setHouseId(houseId);
        login.setHouse(house);
        // The login is saved as a LoginData object holding the token and the house id.
        PreferenceUtils.putValue(app, "user_msg_new", login);
        app.setToken("tok");
        // ButterKnife's click debounce is static; a test that ended before it re-armed would swallow the next click
        java.lang.reflect.Field armed = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // The field is not public, so setAccessible is needed; the null target works because the
        // field is static.
        armed.setAccessible(true);
        armed.set(null, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The seeded scene has status 1 and uptime 0. Type 1 gets repeat 0 and any other type gets
     * 127. ifWhere and thenWhere are parsed from fastjson's lenient text, so keys need no quotes.
     */
    private JSONObject scene(String name, int type, String ifWhere, String thenWhere) {
        return server.state.add(server.state.scenes, "houseId", houseId, "userId", me, "status", 1, "name", name, "icon", "1.png",
                "type", type, "repeat", type == 1 ? 0 : 127, "startTime", "00:00", "endTime", "00:00",
                "ifWhere", JSON.parseArray(ifWhere), "thenWhere", JSON.parseArray(thenWhere), "uptime", 0);
    }

    /**
     * A device task that turns status1 on. %<d reuses the previous format argument, so one id
     * fills both devId and deviceID.
     */
    private static final String LAMP_ON = "{type:5,sorting:1,devId:%d,run:{type:'device',key:'status1=true',deviceID:%<d,devno:'D1'}}";

    /**
     * Polls up to 250 × 20 ms, about 5 s, idling the main looper each round, then asserts once
     * more so a timeout fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** lays the list out and gives the row view at an adapter position */
    private static View row(Activity a, int pos) {
        // Measures and lays out the list at an exact 1080 × 5000 px, so the rows are bound.
        // findViewHolderForAdapterPosition returns null for a position with no bound row.
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** the first pixel of the row's loaded icon; 0 while the placeholder shows */
    private static int colour(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.image_scene_icon)).getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
    }

    private static int rows(Activity a) {
        // Counts the adapter's items, not the laid-out child views.
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private FragmentActivity host(Fragment f) {
        // A blank FragmentActivity hosts the fragment; commitNow attaches it at once, so its views
        // exist on return.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    private <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private <A extends Activity> A next(Activity from, Class<A> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails at once if the last started activity is not of the expected class.
        assertEquals(type.getName(), i.getComponent().getClassName());
        return open(type, i);
    }

    private AddOrEditSceneActivity editor(int flag, SmartSceneBean bean) {
        // Flag 1 opens a manual scene and flag 2 an automation, as the saved types in the tests
        // show. A null bean means a new scene.
        return open(AddOrEditSceneActivity.class, new Intent(app, AddOrEditSceneActivity.class).putExtra("flag", flag).putExtra("smartSceneBean", bean));
    }

    private SmartSceneBean listed(String type, int index) {
        // Fetches the house's scenes of the given kind ("man" or "auto") and blocks for the first
        // reply. It gives the bean at that index in the form the editor expects.
        return RetrofitHelper.getInstance(app).create(SceneApi.class).getMyScenes("tok", type, "0", houseId + "").blockingFirst().getData().get(index);
    }

    private void save(AddOrEditSceneActivity editor, String name) {
        ShadowLooper.idleMainLooper();
        // Lays out the editor's list so its first row, which holds items such as the effect-time
        // setting, is bound before saving.
        row(editor, 0);
        // With a null name the scene keeps its current name.
        if (name != null) ((EditText) editor.findViewById(R.id.et_scene_name)).setText(name);
        click(editor.findViewById(R.id.tv_ok));
    }

    /** a click, then the main looper runs so ButterKnife's debounce re-arms */
    private static void click(View v) {
        // performClick returns true only when a click listener ran, so a view with no listener
        // fails here.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static void clickDialog(int id) {
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    @Test
    public void manualListShowsManualScenesAndRunsOne() throws Exception {
        // One manual and one automation scene are seeded; the scene fragment lists only the manual
        // one.
        scene("Lights on", 1, "[]", "[" + String.format(LAMP_ON, lamp.getIntValue("id")) + "]");
        scene("Evening", 3, "[{type:1,sorting:1,where:{time:'18:00',repeat:127}}]", "[{type:3,sorting:1,run:{content:'hi'}}]");
        FragmentActivity a = host(new SceneFragment());
        waitFor(() -> rows(a) == 1 && ((TextView) row(a, 0).findViewById(R.id.tv_mode_name)).getText().toString().equals("Lights on"));

        // Running the scene makes the server apply its lamp task.
        click(row(a, 0).findViewById(R.id.btn_execute));
        // Waits until the lamp's status1 becomes true.
        waitFor(() -> lamp.getJSONObject("status") != null && lamp.getJSONObject("status").getBooleanValue("status1"));
    }

    @Test
    public void automationSwitchDisablesTheScene() throws Exception {
        JSONObject auto = scene("Evening", 3, "[{type:1,sorting:1,where:{time:'18:00',repeat:127}}]", "[{type:3,sorting:1,run:{content:'hi'}}]");
        FragmentActivity a = host(new AutoFragment());
        waitFor(() -> rows(a) == 1);

        // Toggling the switch sets the scene's server status from 1 to 2.
        click(row(a, 0).findViewById(R.id.sw_auto));
        waitFor(() -> auto.getIntValue("status") == 2);
    }

    @Test
    public void newManualSceneSavesTheTasksItsPickersGive() throws Exception {
        AddOrEditSceneActivity editor = editor(1, null);
        // The notification picker is opened while the editor is alive, and its text becomes the
        // first task.
        EditNotificationActivity note = open(EditNotificationActivity.class, new Intent(app, EditNotificationActivity.class));
        ((EditText) note.findViewById(R.id.editText_content)).setText("Hello");
        click(note.findViewById(R.id.tv_ok));
        AddTaskListActivity tasks = open(AddTaskListActivity.class, new Intent(app, AddTaskListActivity.class));
        // The task list offers the one device in the house, Lamp.
        waitFor(() -> rows(tasks) == 1);
        click(row(tasks, 0));
        ExecutableEventActivity actions = next(tasks, ExecutableEventActivity.class);
        // Row 0 of the device's actions is status1=true, as checked below.
        click(row(actions, 0));
        // The delay row opens a dialog; confirming it adds a timing task.
        click(tasks.findViewById(R.id.item_view_delay));
        clickDialog(R.id.btn_ok);
        ShadowLooper.idleMainLooper();

        save(editor, "Good night");
        waitFor(editor::isFinishing);
        JSONObject saved = server.state.scenes.values().iterator().next();
        assertEquals("Good night", saved.getString("name"));
        assertEquals(1, saved.getIntValue("type"));
        JSONArray then = saved.getJSONArray("thenWhere");
        // Three tasks, in the order they were added: notification, then the device task with
        // sorting 2, then timing.
        assertEquals(3, then.size());
        assertEquals("Hello", then.getJSONObject(0).getJSONObject("run").getString("content"));
        JSONObject device = then.getJSONObject(1);
        assertEquals(5, device.getIntValue("type"));
        assertEquals(2, device.getIntValue("sorting"));
        assertEquals(lamp.getIntValue("id"), device.getIntValue("devId"));
        assertEquals("status1=true", device.getJSONObject("run").getString("key"));
        // The device task is saved without its display name.
        assertFalse(device.getJSONObject("run").containsKey("deviceName"));
        assertEquals("timing", then.getJSONObject(2).getJSONObject("run").getString("type"));
    }

    @Test
    public void editedAutomationSavesEffectTimeConditionsAndRunSceneTask() throws Exception {
        JSONObject other = scene("Lights on", 1, "[]", "[" + String.format(LAMP_ON, lamp.getIntValue("id")) + "]");
        JSONObject auto = scene("Evening", 3, "[{type:1,sorting:1,where:{time:'18:00',repeat:127}}]", "[{type:3,sorting:1,run:{content:'hi'}}]");
        // Index 0 of the "auto" list is Evening, the only automation.
        SmartSceneBean bean = listed("auto", 0);
        AddOrEditSceneActivity editor = editor(2, bean);

        // The effect-time row starts EffectTimeActivity for a result; that intent is kept so the
        // result can be routed back.
        click(row(editor, 0).findViewById(R.id.item_view_effect_time));
        Intent effectIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        EffectTimeActivity effect = open(EffectTimeActivity.class, effectIntent);
        click(effect.findViewById(R.id.tv_repeat));
        // Stands in for the repeat picker by returning 31, which is 0b11111: five bits, shown
        // below as Monday to Friday.
        shadowOf(effect).receiveResult(shadowOf(effect).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("repeat", (byte) 31));
        click(effect.findViewById(R.id.tv_ok));
        // Hands the effect screen's result back to the editor by hand.
        shadowOf(editor).receiveResult(effectIntent, Activity.RESULT_OK, shadowOf(effect).getResultIntent());
        String shown = ((ItemSettingView) row(editor, 0).findViewById(R.id.item_view_effect_time)).getContent();
        assertTrue(shown, shown.startsWith("Monday Tuesday Wednesday Thursday Friday"));

        AddConditionListActivity conditions = open(AddConditionListActivity.class, new Intent(app, AddConditionListActivity.class));
        // The condition list offers the one device, Lamp.
        waitFor(() -> rows(conditions) == 1);
        click(row(conditions, 0));
        // Row 1 of the device's events is the status1=false condition, as checked below.
        click(row(next(conditions, ExecutableEventActivity.class), 1));
        ExecutableSmartSceneActivity runs = open(ExecutableSmartSceneActivity.class,
                new Intent(app, ExecutableSmartSceneActivity.class).putExtra("smartSceneBean", bean));
        // Given the scene being edited, the run-scene list shows one row: the other scene.
        waitFor(() -> rows(runs) == 1);
        click(row(runs, 0));

        save(editor, null);
        waitFor(editor::isFinishing);
        // The new repeat is saved, and the original time condition stays first.
        assertEquals(31, auto.getIntValue("repeat"));
        JSONArray ifs = auto.getJSONArray("ifWhere"), then = auto.getJSONArray("thenWhere");
        assertEquals("18:00", ifs.getJSONObject(0).getJSONObject("where").getString("time"));
        // The added condition is second: the lamp condition with type 2.
        assertEquals(2, ifs.getJSONObject(1).getIntValue("type"));
        assertEquals(lamp.getIntValue("id"), ifs.getJSONObject(1).getIntValue("devId"));
        assertEquals("status1=false", ifs.getJSONObject(1).getJSONObject("where").getString("key"));
        // The second task runs the other scene, with type 1.
        assertEquals(other.getIntValue("id"), then.getJSONObject(1).getJSONObject("run").getIntValue("sce_id"));
        assertEquals(1, then.getJSONObject(1).getIntValue("type"));
    }

    @Test
    public void allDaySwitchReturnsTheAllDayRange() throws Exception {
        SmartSceneBean bean = new SmartSceneBean();
        bean.setScStartTime("18:00");
        bean.setScEndTime("20:00");
        Bundle bundle = new Bundle();
        bundle.putSerializable("smartSceneBean", bean);
        // The range 18:00–20:00 goes in as a Serializable inside the "bundle" extra.
        EffectTimeActivity effect = open(EffectTimeActivity.class, new Intent(app, EffectTimeActivity.class).putExtra("bundle", bundle));
        ((android.widget.CompoundButton) effect.findViewById(R.id.sw_all_day)).setChecked(true);
        click(effect.findViewById(R.id.tv_ok));
        Intent result = shadowOf(effect).getResultIntent();
        // With all day on, both ends come back as "00:00", whatever range came in.
        assertEquals("00:00", result.getStringExtra("startTime"));
        assertEquals("00:00", result.getStringExtra("endTime"));
    }

    @Test
    public void timeConditionPickerAddsATimeCondition() throws Exception {
        // A new automation, with no bean.
        AddOrEditSceneActivity editor = editor(2, null);
        TimeConditionActivity time = open(TimeConditionActivity.class, new Intent(app, TimeConditionActivity.class));
        click(time.findViewById(R.id.tv_repeat));
        // Returns repeat 96, which is 0b1100000: the two bits above the five weekday bits from the
        // earlier test.
        shadowOf(time).receiveResult(shadowOf(time).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("repeat", (byte) 96));
        // Confirms with the picker's default time, saved as "00:00".
        click(time.findViewById(R.id.tv_ok));
        EditNotificationActivity note = open(EditNotificationActivity.class, new Intent(app, EditNotificationActivity.class));
        ((EditText) note.findViewById(R.id.editText_content)).setText("Wake");
        click(note.findViewById(R.id.tv_ok));

        save(editor, "Weekend");
        waitFor(editor::isFinishing);
        JSONObject saved = server.state.scenes.values().iterator().next();
        // The new automation is saved with type 3.
        assertEquals(3, saved.getIntValue("type"));
        JSONObject where = saved.getJSONArray("ifWhere").getJSONObject(0);
        assertEquals(1, where.getIntValue("type"));
        // The condition's where is compared as exact JSON text: repeat 96 and time 00:00.
        assertEquals("{\"repeat\":96,\"time\":\"00:00\"}", where.getString("where"));
    }

    @Test
    public void removingASceneDeletesItOnTheServer() throws Exception {
        scene("Lights on", 1, "[]", "[{type:3,sorting:1,run:{content:'hi'}}]");
        // Opens the one manual scene for editing.
        AddOrEditSceneActivity editor = editor(1, listed("man", 0));
        // Remove asks for confirmation; the next line confirms it.
        click(editor.findViewById(R.id.btn_remove_scene));
        clickDialog(R.id.btn_ok);
        waitFor(editor::isFinishing);
        // The scene is deleted on the server and the editor closes.
        assertTrue(server.state.scenes.isEmpty());
    }

    @Test
    public void iconPickerReturnsTheFullIconAddress() throws Exception {
        SmartSceneIconActivity icons = open(SmartSceneIconActivity.class, new Intent(app, SmartSceneIconActivity.class));
        // The icon picker lists twelve icons.
        waitFor(() -> rows(icons) == 12);
        // each choice shows its own picture from the cloud: two icons, two colours
        waitFor(() -> colour(row(icons, 0)) != 0 && colour(row(icons, 1)) != 0 && colour(row(icons, 0)) != colour(row(icons, 1)));
        // Picking the third row returns the icon as a parcelable "iconBean" inside the "bundle"
        // result extra.
        click(row(icons, 2));
        SmartSceneIcon.IconBean icon = shadowOf(icons).getResultIntent().getBundleExtra("bundle").getParcelable("iconBean");
        // The returned value is a full server address, and position 2 maps to 3.png.
        assertEquals(server.url() + "static/image/scene/v2/noopsyche/android/drawable-xxhdpi/3.png", icon.getValue());
    }

    @Test
    public void journalListsARunAndClearsAll() throws Exception {
        JSONObject sc = scene("Lights on", 1, "[]", "[" + String.format(LAMP_ON, lamp.getIntValue("id")) + "]");
        // Runs the scene through the API and blocks, so a journal entry exists before the fragment
        // loads.
        RetrofitHelper.getInstance(app).create(SceneApi.class).runScene("tok", sc.getString("id"), 0).blockingFirst();
        FragmentActivity a = host(new JournalFragment());
        waitFor(() -> rows(a) == 1);
        View delete = a.findViewById(R.id.btn_delete);
        // The delete button shows only while the journal has entries.
        assertEquals(View.VISIBLE, delete.getVisibility());

        click(delete);
        clickDialog(R.id.btn_ok);
        // Clearing all hides the button.
        waitFor(() -> delete.getVisibility() == View.GONE);
        // The server's log count for the house is zero afterwards.
        assertEquals(0, JSON.parseObject(RetrofitHelper.getInstance(app).create(SceneApi.class)
                .getSceneLogs("tok", houseId, 1, 20).blockingFirst().getData()).getIntValue("totalCount"));
    }

    @Test
    public void unchangedEditKeepsTheSceneJson() throws Exception {
        JSONObject other = scene("Lights on", 1, "[]", "[{type:3,sorting:1,run:{content:'hi'}}]");
        // A second device, Fan, used only as a condition.
        Object fan = server.state.add(server.state.devices, "houseId", houseId, "proId", 50, "devno", "D2", "devname", "Fan", "online", true).get("id");
        // An automation of type 2 using every condition and task kind. Conditions: a timer and a
        // Fan status. Tasks: the lamp, a 90 s delay, running the other scene, and disabling it.
        JSONObject auto = scene("Evening", 2, "[{type:1,sorting:1,devId:0,where:{time:'18:00',repeat:127}},"
                        + "{type:2,sorting:2,devId:" + fan + ",where:{type:'device',key:'status1=false',deviceID:" + fan + ",devno:'D2'}}]",
                "[" + String.format(LAMP_ON, lamp.getIntValue("id")) + ",{type:4,sorting:2,devId:0,run:{type:'timing',second:90}},"
                        + "{type:1,sorting:3,devId:0,run:{type:'scenes',sce_id:" + other.get("id") + ",sce_name:'Lights on'}},"
                        + "{type:2,sorting:4,devId:0,run:{type:'enscenes',enable:false,sce_id:" + other.get("id") + ",sce_name:'Lights on'}}]");
        String ifs = auto.getString("ifWhere"), then = auto.getString("thenWhere");
        AddOrEditSceneActivity editor = editor(2, listed("auto", 0));
        // Saves without any change.
        save(editor, null);
        waitFor(editor::isFinishing);
        assertEquals(2, auto.getIntValue("type"));
        // The arrays are compared after parsing, so differences in key order or spacing in the
        // text do not matter.
        assertEquals(JSON.parse(ifs), JSON.parse(auto.getString("ifWhere")));
        assertEquals(JSON.parse(then), JSON.parse(auto.getString("thenWhere")));
    }

    @Test
    public void saveRefusesAutomationWithoutConditionOrWithTwoTimersWhenAllMustHold() throws Exception {
        AddOrEditSceneActivity editor = editor(2, null);
        // A new automation with no condition is refused with a toast.
        save(editor, "Empty");
        assertEquals(app.getString(R.string.toast_add_condition), ShadowToast.getTextOfLatestToast());

        // Two timers in a type-2 automation, where all conditions must hold.
        JSONObject auto = scene("Twice", 2, "[{type:1,sorting:1,where:{time:'08:00',repeat:0}},{type:1,sorting:2,where:{time:'09:00',repeat:0}}]",
                "[{type:3,sorting:1,run:{content:'hi'}}]");
        editor = editor(2, listed("auto", 0));
        save(editor, null);
        assertEquals(app.getString(R.string.toast_no_set_multi_timing), ShadowToast.getTextOfLatestToast());
        // The save is refused: the editor stays open and the record keeps uptime 0, as seeded.
        assertFalse(editor.isFinishing());
        assertEquals(0, auto.getIntValue("uptime"));
    }

    @Test
    public void deviceBothConditionAndTaskIsRefusedByTheServer() throws Exception {
        // Lamp is used here as a condition.
        JSONObject auto = scene("Loop", 3, "[{type:2,sorting:1,devId:" + lamp.get("id") + ",where:{type:'device',key:'status1=false',deviceID:"
                + lamp.get("id") + "}}]", "[{type:3,sorting:1,run:{content:'hi'}}]");
        AddOrEditSceneActivity editor = editor(2, listed("auto", 0));
        AddTaskListActivity tasks = open(AddTaskListActivity.class, new Intent(app, AddTaskListActivity.class));
        waitFor(() -> rows(tasks) == 1);
        click(row(tasks, 0));
        // Adds Lamp's first action as a task, so the same device is both condition and task.
        click(row(next(tasks, ExecutableEventActivity.class), 0));
        save(editor, null);
        // The server refuses the save, and the app shows its toast for this case.
        waitFor(() -> app.getString(R.string.toast_device_no_same_time).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(editor.isFinishing());
        // The editor stays open, and the server keeps the single original task.
        assertEquals(1, auto.getJSONArray("thenWhere").size());
    }
}
