/*
 * Acts as the uni-app host for IviewsModule: a plain Activity is built as the page, wrapped in a
 * UniSDKInstance and set on the module. Before any call, it signs in through SignInTest.signIn,
 * because the token and user id passed to the module come from App. Each goto call starts a screen
 * from the page, and open then takes that intent, builds the activity and prints it. Every call
 * must start exactly one screen, or the next open picks up the wrong intent or none.
 */
package com.renvovio.iviewssample;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renvovio.cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.feature.uniapp.UniSDKInstance;

/**
 * Example (README): plays the uni-app host for IviewsModule under Robolectric. An Activity is the
 * host page; the module gets the page instance and its methods are called as JavaScript would,
 * with the stand-in server and devices running. Each screen a call starts is opened and named.
 * Run it with: mvn -q test -Dtest=UniHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {

    @Test
    public void callModuleAsJavaScriptWould() {
        CloudServer.start();
        try {
            Activity page = Robolectric.buildActivity(Activity.class).setup().get();
            IviewsModule module = new IviewsModule();
            module.mUniSDKInstance = new UniSDKInstance(page);
            SignInTest.signIn("demo@example.com", "demo1234");
            String token = App.getUserToken();
            // The signed-in user's id, passed to gotoLockSetPage.
            long id = App.getLocalUserVo().getId();

            module.gotoLoginPage();
            open(page);
            module.gotoLivePage("RVDB-000001-XKTPZ7QM", token, 0, "chniot.iotcloud.example", "en", "Front door");
            open(page);
            module.gotoLockSetPage(id, "RVDB-000001-XKTPZ7QM", token, "refresh", 0L);
            open(page);
            module.gotoUpdatePage("RVDB-000001-XKTPZ7QM", token);
            open(page);
            module.gotoLocalMediaPage();
            open(page);
            module.gotoBle(token);
            open(page);
        } finally {
            CloudServer.stop();
        }
    }

    /** The host's part: start the screen the module asked for. */
    private static void open(Activity page) {
        // Takes the oldest intent the page has started and not yet handed out, which here is the
        // one from the call just made. A call that starts nothing gives null and fails in classOf.
        Intent intent = shadowOf(page).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(classOf(intent), intent).setup().get();
        // Each idle runs only the tasks due now, without moving the clock. Repeating it also runs
        // tasks those tasks post.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("opened " + screen.getLocalClassName() + " " + intent.getExtras());
    }

    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // asSubclass throws if the named class is not an Activity.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
