/*
 * Tests IviewsModule, the bridge through which the uni-app host opens native screens. The first
 * test calls each goto method in turn with an Activity as host. The helper next pops the intent
 * that was started, checks its target class and returns it for the extra checks. The second test
 * uses the Application as host and expects no screen to start and no user to be saved.
 */
package com.renvovio.iviewssample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renvovio.iviewssample.bleconfig.BleConfigFirstActivity;
import com.renvovio.iviewssample.lockset.LockSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.dcloud.feature.uniapp.UniSDKInstance;

@RunWith(RobolectricTestRunner.class)
public class IviewsModuleTest {

    /**
     * getNextStartedActivity removes the intent it returns, so checks must follow the order in
     * which the screens were opened. If nothing was started it gives null, and the test fails on
     * getComponent.
     */
    private static Intent next(Activity page, Class<?> screen) {
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachMethodOpensItsScreenWithItsExtras() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        IviewsModule module = new IviewsModule();
        // The host activity is wrapped in a UniSDKInstance and set directly on the module, giving
        // the goto methods the context they start from.
        module.mUniSDKInstance = new UniSDKInstance(page);

        module.gotoLoginPage();
        next(page, LoginActivity.class);
        module.gotoLivePage("UID1", "tok", 2, "iot.example", "en", "Door");
        Intent live = next(page, LiveActivity.class);
        assertEquals("UID1", live.getStringExtra("uid"));
        assertEquals(2, live.getIntExtra("orientation", 0));
        assertEquals("iot.example", live.getStringExtra("iot"));
        assertEquals("en", live.getStringExtra("locale"));
        assertEquals("Door", live.getStringExtra("deviceName"));
        // The token is checked through App.getUserToken after the call, not as an intent extra.
        assertEquals("tok", App.getUserToken());
        module.gotoLockSetPage(5L, "UID2", "tok2", "rk", 9L);
        Intent lock = next(page, LockSetActivity.class);
        assertEquals(5L, lock.getLongExtra("ID", -1));
        assertEquals("UID2", lock.getStringExtra("UID"));
        // gotoLockSetPage's first argument becomes both the ID extra and the saved user's id: 5 in
        // both places.
        assertEquals(5L, App.getLocalUserVo().getId());
        module.gotoUpdatePage("UID3", "tok3");
        Intent update = next(page, UpdateActivity.class);
        assertEquals("UID3", update.getStringExtra("uid"));
        assertEquals("tok3", update.getStringExtra("token"));
        module.gotoLocalMediaPage();
        next(page, LocalActivity.class);
        module.gotoBle("tok4");
        assertEquals("tok4", next(page, BleConfigFirstActivity.class).getStringExtra("token"));
    }

    @Test
    public void aHostThatIsNoActivityOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        IviewsModule module = new IviewsModule();
        module.mUniSDKInstance = new UniSDKInstance(app);
        module.gotoLoginPage();
        module.gotoLivePage("UID1", "tok", 0, "iot.example", "en", "Door");
        module.gotoLockSetPage(5L, "UID2", "tok2", "rk", 9L);
        module.gotoUpdatePage("UID3", "tok3");
        module.gotoLocalMediaPage();
        module.gotoBle("tok4");
        // Every method was called, gotoLockSetPage included, yet nothing was started and no user
        // was saved.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(App.getLocalUserVo());
    }
}
