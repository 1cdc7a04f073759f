/*
 * Drives the sample app's sign-in, region, device-list and settings screens under Robolectric, and
 * calls WXDoorbellAPI directly, against a cloud server that runs for the whole class. Answers
 * arrive on other threads. Each test therefore waits with idleUntil until an AtomicReference
 * filled by a callback is set, a toast appears, or an activity is finishing. signIn stores the
 * user in App, and every later call reads the token back through App.getUserToken. Tests that
 * change the stored user or the saved region clear or restore it before they return.
 */
package com.renvovio.iviewssample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovio.cloud.CloudServer;
import com.renvovio.iviewssample.lockset.LockSetActivity;
import com.renvovio.iviewssample.password.PasswordListActivity;
import com.renvovio.network.NetApi;
import com.renvovio.network.RetrofitServiceManager;
import com.renvovio.network.WXDoorbellAPI;
import com.renvovio.network.pojo.MainDeviceInfo;
import com.renvovio.network.pojo.UserLoginResponseVo;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.reactivex.Observable;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String DOORBELL = "RVDB-000001-XKTPZ7QM";
    private static final String NEW_CAMERA = "RVCM-000003-BLE7NEW5";

    /**
     * A class rule runs before() once before the first test and after() once after the last. All
     * tests therefore share one server and whatever data earlier tests left on it.
     */
    @ClassRule
    public static final ExternalResource SERVER = cloudServer();

    /** The stand-in cloud server, running for one test class. */
    public static ExternalResource cloudServer() {
        // Public and static so other test classes can use the same server as their own rule.
        return new ExternalResource() {
            @Override
            protected void before() {
                CloudServer.start();
            }

            @Override
            protected void after() {
                CloudServer.stop();
            }
        };
    }

    /**
     * Runs the main looper on, 100 ms at a time, until the condition holds: the server, the
     * devices and the Bluetooth stand-in answer on other threads, in real time.
     */
    public static void idleUntil(BooleanSupplier done) {
        // The condition is checked before each round, so a condition that already holds returns at
        // once. At most 500 rounds run: about 10 s of real sleeping and 50 s of looper clock
        // before the final assert fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Runs every main-looper task due within the next 100 ms of the paused clock,
            // including callbacks posted from network threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Gives the server and device threads real time to answer, since idleFor only
                // moves the looper's clock.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than a silent early exit.
                throw new AssertionError(e);
            }
        }
        // Fails with "timed out" so callers never go on to read a null result.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Binds the call to Observable.never(), whose lifecycle never emits, so the request is never
     * cut off by a lifecycle event; this lets API calls run with no activity to bind to.
     */
    public static <T> LifecycleTransformer<T> forever() {
        return RxLifecycle.bind(Observable.never());
    }

    /** Signs in through WXDoorbellAPI and stores the user as LoginActivity does. */
    public static void signIn(String user, String password) {
        // The callback fills this and idleUntil polls it; non-null means the server has answered.
        AtomicReference<UserLoginResponseVo> vo = new AtomicReference<>();
        WXDoorbellAPI.getAPIInstance().userNameLogin(user, password, forever(), new WXDoorbellAPI.NetWorkCallBack<UserLoginResponseVo, String>() {
            public void onSuccess(UserLoginResponseVo result) {
                vo.set(result);
            }

            public void onFailed(String error) {
                // For this helper any sign-in failure is a test error.
                throw new AssertionError(error);
            }
        });
        idleUntil(() -> vo.get() != null);
        // Stores the response where App.getUserToken and the activities read it, so later calls in
        // the test are made as this user.
        App.saveLocalUserVo(vo.get());
    }

    /** Fetches the signed-in user's device list into App.devices, as MainActivity does. */
    public static void loadDevices() {
        AtomicReference<List<MainDeviceInfo>> devices = new AtomicReference<>();
        // Uses the token stored by signIn, so signIn must come first.
        WXDoorbellAPI.getAPIInstance().getDeviceList(App.getUserToken(), forever(),
                new WXDoorbellAPI.NetWorkCallBack<List<MainDeviceInfo>, String>() {
                    public void onSuccess(List<MainDeviceInfo> result) {
                        devices.set(result);
                    }

                    // A failed fetch leaves devices null, so idleUntil below times out after its
                    // 500 rounds.
                    public void onFailed(String error) {
                    }
                });
        idleUntil(() -> devices.get() != null);
        App.devices = devices.get();
    }

    /** Keeps the failure's message; a success fails the test. */
    private static <S> WXDoorbellAPI.NetWorkCallBack<S, String> failure(AtomicReference<String> failed) {
        return new WXDoorbellAPI.NetWorkCallBack<S, String>() {
            public void onSuccess(S result) {
                // Thrown without a message; only failures are expected from callers of this
                // helper.
                throw new AssertionError();
            }

            public void onFailed(String error) {
                failed.set(error);
            }
        };
    }

    /**
     * Fills both fields and clicks, without waiting; callers idle for the toast or for the
     * activity to finish.
     */
    private static void login(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.et_count)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    private static ListView deviceList() {
        // Each call builds a new MainActivity; setup takes it through create, start and resume,
        // after which its list fills from the server.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.lv_device);
        // Waits for at least one row, so an account with no devices times out here. The empty-list
        // case in deviceCallsChangeTheList waits on a toast instead.
        idleUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Joins names in adapter order, for example "Front door,Garden"; an empty adapter gives "".
     */
    private static String names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Assumes every adapter item is a MainDeviceInfo.
            names.add(((MainDeviceInfo) list.getAdapter().getItem(i)).getName());
        }
        return String.join(",", names);
    }

    @Test
    public void regionIsChosenSavedAndShown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView area = login.findViewById(R.id.tv_area);
        // The region shown before any choice is "中国".
        assertEquals("中国", area.getText().toString());
        area.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Picks the second region; the label turns to "欧洲" and NetApi's saved host to the Europe
        // server.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("欧洲", area.getText().toString());
        assertEquals("https://euriot.iotcloud.example:6448/", NetApi.getCurrentNetApiInfo().netHost);
        // Saves region 0 again, the one whose label was checked first.
        NetApi.saveCurrentNetApi(new NetApi.NetApiInfo(0));
    }

    @Test
    public void registerThenSignIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        // The register button starts EmailRegisterActivity for a result; the intent is kept so the
        // result can be handed back under it.
        Intent open = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity register = Robolectric.buildActivity(EmailRegisterActivity.class, open).setup().get();
        ((EditText) register.findViewById(R.id.et_email)).setText("new@example.com");
        register.findViewById(R.id.btn_captcha).performClick();
        // Waits until the server has issued a code for the address; the same code is then typed
        // into the captcha field.
        idleUntil(() -> CloudServer.emailCode("new@example.com") != null);
        ((EditText) register.findViewById(R.id.et_password)).setText("secret99");
        ((EditText) register.findViewById(R.id.et_captcha)).setText(CloudServer.emailCode("new@example.com"));
        register.findViewById(R.id.btn_register).performClick();
        // Registration success is seen as the activity finishing with RESULT_OK.
        idleUntil(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        // Robolectric does not route results between separately built activities, so the result
        // intent is delivered to the login screen by hand. The email field check shows the login
        // screen reads the address from it.
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals("new@example.com", ((EditText) login.findViewById(R.id.et_count)).getText().toString());

        ((EditText) login.findViewById(R.id.et_password)).setText("secret99");
        login.findViewById(R.id.btn_login).performClick();
        // A successful sign-in finishes LoginActivity after starting MainActivity.
        idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.getUserToken().isEmpty());
        // with the stored token, the login screen is skipped
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a stored token, LoginActivity finishes during setup without waiting for input.
        assertTrue(again.isFinishing());
        App.saveLocalUserVo(null);
    }

    @Test
    public void wrongPasswordIsRefusedAndMayBeRetried() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login(login, "demo@example.com", "wrong");
        // A wrong password shows MESSAGE_USER_PWD_ERROR as a toast. The same activity then accepts
        // a correct retry.
        idleUntil(() -> WXDoorbellAPI.MESSAGE_USER_PWD_ERROR.equals(ShadowToast.getTextOfLatestToast()));
        login(login, "demo@example.com", "demo1234");
        idleUntil(login::isFinishing);
        App.saveLocalUserVo(null);
    }

    @Test
    public void deviceListShowsTheAccountsDevicesAndExitSignsOut() {
        signIn("demo@example.com", "demo1234");
        ListView list = deviceList();
        // The demo account holds two devices in this order.
        assertEquals("Front door,Garden", names(list));
        TextView uid = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_uid);
        assertEquals(DOORBELL, uid.getText().toString());

        // The list's context is the MainActivity built inside deviceList.
        MainActivity main = (MainActivity) list.getContext();
        assertEquals("版本：1.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        // Exit clears the stored user at once; the check follows with no idling.
        main.findViewById(R.id.btn_exit).performClick();
        assertNull(App.getLocalUserVo());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownTokenSignsOut() {
        // A stored user whose token the server does not know. MainActivity's list fetch is
        // refused, and it clears the user and returns to LoginActivity.
        App.saveLocalUserVo(new UserLoginResponseVo(1, "not-a-token", "", 0));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(main::isFinishing);
        assertNull(App.getLocalUserVo());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOpenOnlyWhatTheDeviceOffers() {
        signIn("demo@example.com", "demo1234");
        ListView list = deviceList();
        MainActivity main = (MainActivity) list.getContext();
        // Row 0 is DOORBELL. Its settings icon starts SettingActivity, and that intent is replayed
        // into a built SettingActivity.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_setting).performClick();
        SettingActivity doorbell = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        doorbell.findViewById(R.id.bt_update).performClick();
        Intent update = shadowOf(doorbell).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals(DOORBELL, update.getStringExtra("uid"));
        // The update screen gets the device uid and the current token as extras.
        assertEquals(App.getUserToken(), update.getStringExtra("token"));
        doorbell.findViewById(R.id.bt_lock_manager).performClick();
        assertEquals(LockSetActivity.class.getName(), shadowOf(doorbell).getNextStartedActivity().getComponent().getClassName());
        doorbell.findViewById(R.id.bt_password).performClick();
        assertEquals(PasswordListActivity.class.getName(), shadowOf(doorbell).getNextStartedActivity().getComponent().getClassName());

        // Row 1 is a device that offers neither lock management nor temporary passwords. Both
        // buttons show a toast instead of opening a screen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_setting).performClick();
        SettingActivity camera = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        camera.findViewById(R.id.bt_lock_manager).performClick();
        assertEquals("该设备暂不支持门锁管理", ShadowToast.getTextOfLatestToast());
        camera.findViewById(R.id.bt_password).performClick();
        assertEquals("该设备暂不支持临时密码", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity consumes intents, so null means neither button on the camera's
        // screen started anything.
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void deviceCallsChangeTheList() {
        signIn("other@example.com", "other1234");
        String token = App.getUserToken();
        WXDoorbellAPI api = WXDoorbellAPI.getAPIInstance();
        AtomicReference<String> answer = new AtomicReference<>();
        // Success and failure both land in answer, so a test can check the message whichever way
        // the server reports it.
        WXDoorbellAPI.NetWorkCallBack<String, String> both = new WXDoorbellAPI.NetWorkCallBack<String, String>() {
            public void onSuccess(String result) {
                answer.set(result);
            }

            public void onFailed(String error) {
                answer.set(error);
            }
        };
        // DOORBELL is already bound to the demo account, so the answer is "added to others".
        api.addDevice(token, DOORBELL, "Mine", 1, forever(), both);
        idleUntil(() -> answer.get() != null);
        // getAndSet(null) reads the answer and clears it, so the next wait sees only the next
        // call's answer.
        assertEquals("added to others", answer.getAndSet(null));
        api.addDevice(token, NEW_CAMERA, "Porch", 1, forever(), both);
        idleUntil(() -> answer.get() != null);
        assertEquals(WXDoorbellAPI.MESSAGE_SUCCESS, answer.getAndSet(null));
        ListView list = deviceList();
        assertEquals("Porch", names(list));
        // The list's id keys updateDevice, getDeviceById and deleteDevice; setTimezone is keyed by
        // uid instead.
        long id = ((MainDeviceInfo) list.getAdapter().getItem(0)).getId();

        api.updateDevice(token, id, "Back door", 1, 1, forever(), both);
        idleUntil(() -> answer.get() != null);
        answer.set(null); // else updateDevice's "success" would end the wait before setTimezone's answer
        api.setTimezone(token, NEW_CAMERA, 1, 8, forever(), answer::set);
        // Waits for success specifically, not for any answer.
        idleUntil(() -> WXDoorbellAPI.MESSAGE_SUCCESS.equals(answer.get()));
        AtomicReference<List<MainDeviceInfo>> one = new AtomicReference<>();
        api.getDeviceById(token, id, forever(), new WXDoorbellAPI.NetWorkCallBack<List<MainDeviceInfo>, String>() {
            public void onSuccess(List<MainDeviceInfo> result) {
                one.set(result);
            }

            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        });
        idleUntil(() -> one.get() != null);
        assertEquals("Back door", one.get().get(0).getName());
        // Reads the server's own record to confirm the timezone value 8 was stored.
        assertEquals(8, CloudServer.device(NEW_CAMERA).time_zone);

        answer.set(null);
        // Deleting leaves the account with no devices again.
        api.deleteDevice(token, id, forever(), answer::set);
        idleUntil(() -> answer.get() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView empty = main.findViewById(R.id.lv_device);
        // deviceList would wait for a row forever here. The success toast marks the fetch as done
        // instead.
        idleUntil(() -> "获取设备列表成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, empty.getAdapter().getCount());
    }

    @Test
    public void failedMessageComesFromTheBodyOrIsError() {
        AtomicReference<String> failed = new AtomicReference<>();
        // An unknown user gets the same message as a wrong password, taken from the server's
        // reply.
        WXDoorbellAPI.getAPIInstance().userNameLogin("nobody@example.com", "x", forever(), failure(failed));
        idleUntil(() -> failed.get() != null);
        assertEquals(WXDoorbellAPI.MESSAGE_USER_PWD_ERROR, failed.getAndSet(null));
        signIn("demo@example.com", "demo1234");
        // A path that does not exist gives the failure message "no avatar".
        WXDoorbellAPI.getAPIInstance().uploadLockAvatar("/no/such/avatar.png", forever(), failure(failed));
        idleUntil(() -> failed.get() != null);
        assertEquals("no avatar", failed.getAndSet(null));
        // With the server down there is no reply body, so both calls fail with the generic
        // MESSAGE_ERROR. The finally block restarts it for the rest of the class and for the
        // rule's after().
        CloudServer.stop();
        try {
            WXDoorbellAPI.getAPIInstance().userNameLogin("demo@example.com", "demo1234", forever(), failure(failed));
            idleUntil(() -> failed.get() != null);
            assertEquals(WXDoorbellAPI.MESSAGE_ERROR, failed.getAndSet(null));
            // Uses the token stored by the earlier signIn; the call fails before the token
            // matters.
            WXDoorbellAPI.getAPIInstance().addDevice(App.getUserToken(), NEW_CAMERA, "Porch", 1, forever(), failure(failed));
            idleUntil(() -> failed.get() != null);
            assertEquals(WXDoorbellAPI.MESSAGE_ERROR, failed.get());
        } finally {
            CloudServer.start();
        }
    }

    @Test
    public void baseUrlFollowsTheRegion() throws Exception {
        List<String> sent = new ArrayList<>();
        // BaseUrlInterceptor runs first. The second interceptor records the URL and the baseUrl
        // header as the first one left them, and answers an empty 200 without touching the
        // network.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(RetrofitServiceManager.getInstance().new BaseUrlInterceptor())
                .addInterceptor(chain -> {
                    sent.add(chain.request().url() + " " + chain.request().header("baseUrl"));
                    return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("")
                            .body(ResponseBody.create(null, "")).build();
                }).build();
        // Marked with the header baseUrl: formal; the request built below carries no such header.
        Request marked = new Request.Builder().url("https://chniot.iotcloud.example:6448/v1/api/user/device").header("baseUrl", "formal").build();
        // With region 2 the marked request's host becomes usaiot, its path is kept and the header
        // is removed. Region 0 keeps chniot, and an unmarked request passes unchanged.
        NetApi.saveCurrentNetApi(new NetApi.NetApiInfo(2));
        client.newCall(marked).execute();
        // Also leaves region 0 saved for the rest of the class.
        NetApi.saveCurrentNetApi(new NetApi.NetApiInfo(0));
        client.newCall(marked).execute();
        client.newCall(new Request.Builder().url("https://other.example/x").build()).execute();
        assertEquals("https://usaiot.iotcloud.example:6448/v1/api/user/device null", sent.get(0));
        assertEquals("https://chniot.iotcloud.example:6448/v1/api/user/device null", sent.get(1));
        assertEquals("https://other.example/x null", sent.get(2));
    }
}
