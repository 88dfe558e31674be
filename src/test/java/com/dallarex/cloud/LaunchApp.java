/*
 * Runs the Launch test class through JUnitCore from a plain main method, prints each failure's
 * trace and exits with 0 on success or 1 otherwise. The test asks the package manager for the
 * launcher activity and builds it against a local CloudServer. It then polls for the activity that
 * the launcher starts and builds that one as well. Finally it dumps the resulting decor view tree
 * to standard output and renders it into a PNG file.
 */
package com.dallarex.cloud;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallarex.modulecommon.utils.PreferenceUtils;
import com.dallarex.stub.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * The host's part for the start command: opens the manifest's launcher activity under
 * Robolectric against the cloud stand-in on a free loopback port (setting cloud_url), then the
 * activity that it starts (the splash goes on to LoginActivity when logged out), prints that
 * screen's view tree and writes a PNG of it (path: -Dscreen.png, default target/screen.png;
 * pixels need -Drobolectric.graphicsMode=NATIVE).
 */
public class LaunchApp {

    /**
     * The exit status lets a calling script tell success from failure, and System.exit ends the
     * JVM even if threads are still running.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Launch.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The qualifiers fix the screen at 411 by 731 dp at xxhdpi, which sets the size the decor view
     * is laid out to and so the size of the PNG.
     */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w411dp-h731dp-xxhdpi")
    public static class Launch {
        @Test
        public void start() throws Exception {
            CloudServer server = new CloudServer(0);
            PreferenceUtils.putValue(RuntimeEnvironment.getApplication(), "cloud_url", server.url());
            // An ACTION_MAIN intent with CATEGORY_LAUNCHER, limited to this package, resolves to
            // whichever activity the manifest marks as launcher, so no class is named here.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            // asSubclass throws ClassCastException if the resolved class is not an Activity.
            Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, main).setup().get();
            ShadowLooper.idleMainLooper();
            System.out.println("Launcher activity: " + cls.getName());
            Intent next = null;
            // Polls up to 250 times at 20 ms each. The assignment inside the condition keeps the
            // first started intent in next. If the launcher starts nothing in that time, next
            // stays null and the launcher's own screen is the one dumped.
            for (int i = 0; i < 250 && (next = Shadows.shadowOf(activity).getNextStartedActivity()) == null; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            if (next != null) {
                // The started intent is passed on, so the next activity sees the same extras.
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
                ShadowLooper.idleMainLooper();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen of " + cls.getName() + ":");
            print(root, "");
            // Math.max keeps both sides at least 1, because createBitmap rejects a zero width or
            // height, which is what a view that was never laid out reports.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String out = System.getProperty("screen.png", "target/screen.png");
            // try-with-resources closes the file even if compress throws; FileOutputStream fails
            // when the target directory does not exist.
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("PNG written to " + out);
            server.stop();
        }

        /**
         * Prints one line per view, depth first, adding two spaces of indent per level. Each line
         * holds the simple class name, then '#' and the id name when the id is positive, then
         * quoted text for a TextView, then the hit rectangle in parent coordinates, then
         * '(hidden)' unless the view is VISIBLE. Example: a Button with id btn_ok, text OK and
         * bounds 0,0 to 200,96 prints as: Button #btn_ok "OK" [0,0][200,96].
         */
        private static void print(View view, String indent) {
            Rect r = new Rect();
            view.getHitRect(r);
            // Ids of 0 or below, View.NO_ID (-1) included, print without a '#' part.
            String id = view.getId() > 0 ? safeName(view) : "";
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text + " " + r.toShortString()
                    + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), indent + "  ");
                }
            }
        }

        /**
         * Falls back to the id in hex when the id has no resource entry, which
         * getResourceEntryName signals with Resources.NotFoundException, a RuntimeException.
         */
        private static String safeName(View view) {
            try {
                return view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return Integer.toHexString(view.getId());
            }
        }
    }
}
