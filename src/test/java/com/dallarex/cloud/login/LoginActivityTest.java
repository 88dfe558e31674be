/*
 * Drives LoginActivity under Robolectric against a fresh CloudServer for each test, started in
 * @Before and stopped in @After. One test logs in with an account seeded into the server state; it
 * checks that the token the app keeps maps back to that account and that MainActivity opens.
 * Another picks a server from the login screen's popup and checks that the area list then loads
 * from that server. A third checks that a user name of only spaces leaves the login button
 * disabled. Asynchronous results are awaited by polling while the main looper is idled between
 * polls.
 */
package com.dallarex.cloud.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallarex.cloud.R;
import com.dallarex.cloud.login.view.activity.LoginActivity;
import com.dallarex.cloud.login.view.activity.SelectionAreaActivity;
import com.dallarex.cloud.main.view.activity.MainActivity;
import com.dallarex.modulecommon.application.BaseApplication;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private CloudServer server;
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        server = new CloudServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Polls done up to 1000 times at 20 ms each, about twenty seconds, idling the main looper
     * between polls. It then asserts done once more, so a timeout fails the test instead of
     * passing silently.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.call());
    }

    @Test
    public void loginStoresTheServersTokenAndOpensMain() throws Exception {
        State.Account account = new State.Account();
        // The account is stored under country code, hyphen and number, the form in which the login
        // from area +86 and the typed number has to reach the server for this account to be found.
        account.name = "+86-13800000000";
        account.password = "secret1";
        server.state.accounts.put(account.name, account);
        // the last login's country code (shown after "logged in on another device") differs from this device's
        app.getSharedPreferences("Message", 0).edit().putString("server_url", server.url())
                .putString("user_msg_new", "{\"user\":{\"countryCode\":\"+86\"}}").commit();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The area label starts from the countryCode held in the saved user_msg_new JSON.
        assertEquals("+86", ((TextView) activity.findViewById(R.id.tv_select_area)).getText().toString());
        ((EditText) activity.findViewById(R.id.edit_user_name)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.edit_pass)).setText("secret1");
        activity.findViewById(R.id.btn_login).performClick();
        // The login screen finishing marks the end of the round trip to the server.
        await(activity::isFinishing);

        // app.getToken() holds the token the server issued, and the server's token table maps it
        // back to this same account object.
        assertEquals(account, server.state.tokens.get(app.getToken()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aServerChosenOnTheLoginScreenTakesTheLaterRequests() throws Exception {
        // A CloudServer that is started and stopped at once yields a URL nothing answers, so any
        // request still sent to the first server fails.
        CloudServer first = new CloudServer(0);
        first.stop();
        app.getSharedPreferences("Message", 0).edit().putString("server_url", first.url())
                .putString("cloud_url", server.url()).commit();
        // Pointing Retrofit at the stopped server as well means the later area request succeeds
        // only if picking a server really changes the base URL.
        RetrofitHelper.getInstance(app).changeBaseUrl(app, first.url());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_select_server).performClick();
        await(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        RecyclerView servers = popup.getContentView().findViewById(R.id.recyclerView);
        // The popup's list is not laid out by itself here, so it is measured and laid out at 1080
        // by 1920 px by hand; without children, getChildAt(0) would return null.
        servers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        servers.layout(0, 0, 1080, 1920);
        // Taps the first server in the list, which was fetched from cloud_url, here the running
        // CloudServer.
        servers.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        // the area list is asked of the chosen server
        activity.findViewById(R.id.rl_select_area).performClick();
        // Builds the area screen from the intent the login screen started, since Robolectric does
        // not launch it on its own.
        SelectionAreaActivity area = Robolectric.buildActivity(SelectionAreaActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView countries = area.findViewById(R.id.listView);
        // A non-empty adapter means the country list arrived from the chosen server.
        await(() -> countries.getAdapter().getCount() > 0);
    }

    @Test
    public void spacesAloneInTheUserNameKeepLoginDisabled() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_pass)).setText("secret1");
        ((EditText) activity.findViewById(R.id.edit_user_name)).setText("   ");
        // The password is filled in, so only the user name can keep the button disabled; the test
        // therefore shows that a name made only of spaces counts as empty.
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
    }
}
