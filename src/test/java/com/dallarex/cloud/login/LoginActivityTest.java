package com.dallarex.cloud.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.dallarex.cloud.R;
import com.dallarex.cloud.login.view.activity.LoginActivity;
import com.dallarex.cloud.main.view.activity.MainActivity;
import com.dallarex.modulecommon.application.BaseApplication;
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

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private CloudServer server;

    @Before
    public void startServer() throws Exception {
        server = new CloudServer(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void loginStoresTheServersTokenAndOpensMain() throws Exception {
        State.Account account = new State.Account();
        account.name = "ann@example.com";
        account.password = "secret1";
        server.state.accounts.put(account.name, account);
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        app.getSharedPreferences("Message", 0).edit().putString("server_url", server.url()).commit();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_user_name)).setText("ann@example.com");
        ((EditText) activity.findViewById(R.id.edit_pass)).setText("secret1");
        activity.findViewById(R.id.btn_login).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.isFinishing());
        assertEquals(account, server.state.tokens.get(app.getToken()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
