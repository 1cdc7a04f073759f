/*
 * Robolectric tests of app-wide state: the saved server region and the stored login. The first
 * test checks that client_cn is current at the start and that saving region 2 switches
 * IVIEWSAVAPIs's host at once, survives NetApi.init, and lands in the "config" preferences under
 * server_id. The second test shows that a login with an empty token is not kept, and that saving
 * null clears both the user and the token.
 */
package com.renvovio.iviewssample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.renvovio.api.IVIEWSAVAPIs;
import com.renvovio.network.NetApi;
import com.renvovio.network.pojo.UserLoginResponseVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void netApiFollowsTheSavedRegion() {
        assertEquals(R.string.client_cn, NetApi.getCurrentNetApiInfo().nameId);
        assertEquals("chniot.iotcloud.example", IVIEWSAVAPIs.getHost());
        NetApi.saveCurrentNetApi(new NetApi.NetApiInfo(2));
        assertEquals("usaiot.iotcloud.example", IVIEWSAVAPIs.getHost());
        // Region 2 must still be current after init, which the next assertions check together with
        // the stored server_id.
        NetApi.init();
        assertEquals(R.string.client_usa, NetApi.getCurrentNetApiInfo().nameId);
        assertEquals(2, RuntimeEnvironment.getApplication()
                .getSharedPreferences("config", Context.MODE_PRIVATE).getInt("server_id", 0));
    }

    @Test
    public void localUserIsKeptAndCleared() {
        App.saveLocalUserVo(new UserLoginResponseVo(7, "tok", "rk", 99));
        assertEquals("tok", App.getUserToken());
        assertEquals(7, App.getLocalUserVo().getId());
        // The same id with an empty token: the save leaves no user at all, not a user with a blank
        // token.
        App.saveLocalUserVo(new UserLoginResponseVo(7, "", "rk", 99));
        assertNull(App.getLocalUserVo());
        App.saveLocalUserVo(new UserLoginResponseVo(7, "tok", "rk", 99));
        // A null save clears a user that was stored just before, and the token then reads as an
        // empty string.
        App.saveLocalUserVo(null);
        assertNull(App.getLocalUserVo());
        assertEquals("", App.getUserToken());
    }
}
