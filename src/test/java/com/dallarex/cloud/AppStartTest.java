/*
 * Starts SplashActivity under Robolectric against a local CloudServer and checks where it leads.
 * With nobody logged in, the splash saves the server's URL as server_url and opens LoginActivity.
 * It still opens LoginActivity when the server-list request fails. Each test creates its own
 * server before calling runSplash, which writes that server's URL to cloud_url first, and tearDown
 * stops the server afterwards.
 */
package com.dallarex.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dallarex.cloud.application.HomeApplication;
import com.dallarex.cloud.login.view.activity.LoginActivity;
import com.dallarex.cloud.login.view.activity.SplashActivity;
import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.moduleme.view.activity.UserUnderDeviceActivity;
import com.dallarex.stub.cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The start: the application comes up whole and the splash asks the cloud where to go. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private CloudServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashTakesTheServerFromTheCloudAndOpensLoginWhenLoggedOut() throws Exception {
        server = new CloudServer(0);
        HomeApplication app = (HomeApplication) RuntimeEnvironment.getApplication();
        SplashActivity splash = runSplash();

        assertTrue(splash.isFinishing());
        // The splash fetched the server list from cloud_url and saved the address it chose under
        // server_url, and this assertion expects the CloudServer's own URL back.
        assertEquals(server.url(), PreferenceUtils.getValue(app, "server_url", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Resolving a route that belongs to another module shows that the route scan found that
        // module's generated ARouter classes; completion fills in the destination class from the
        // route table.
        Postcard route = ARouter.getInstance().build("/module_me/UserUnderDeviceActivity");
        LogisticsCenter.completion(route);
        assertEquals(UserUnderDeviceActivity.class, route.getDestination());
    }

    @Test
    public void splashOpensLoginWhenTheServerListFails() throws Exception {
        server = new CloudServer(0);
        // Replacing the handler for the server-list path makes every call to it fail with code 1,
        // so the splash has to take its failure branch.
        server.on("dallarex-cloud/server/v2/queryServerMachinInfo", r -> {
            throw new CloudServer.Fail(1, "no servers");
        });
        SplashActivity splash = runSplash();

        assertTrue(splash.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Points the app at the stand-in, starts the splash and waits until it finishes. */
    private SplashActivity runSplash() throws InterruptedException {
        PreferenceUtils.putValue(RuntimeEnvironment.getApplication(), "cloud_url", server.url());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Polls up to 250 times at 20 ms each, about five seconds in all, and idles the main
        // looper between sleeps so callbacks posted from network threads can run. The loop stops
        // early once the splash finishes, and the callers' assertions catch a timeout.
        for (int i = 0; i < 250 && !splash.isFinishing(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return splash;
    }
}
