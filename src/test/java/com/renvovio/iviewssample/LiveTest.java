/*
 * End-to-end Robolectric tests of the device screens, run against a CloudServer resource that is
 * started once per class, with a fresh sign-in before each test. Helpers drive the real
 * navigation: MainActivity's device list opens LiveActivity, the uni-app module opens it from
 * outside, and start checks a captured intent before building its target. Frames are read back
 * through JNIInterface.getBitmapBufferP, and saved photos and recordings are found by listing the
 * device's folder under the external files dir. Native graphics mode makes BitmapFactory really
 * decode those bytes, so sizes can be asserted.
 */
package com.renvovio.iviewssample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvovio.Lancensapp.JNIInterface;
import com.renvovio.api.audio.DingDingAudioManager;
import com.renvovio.cloud.CloudServer;
import com.renvovio.network.WXDoorbellAPI;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import io.dcloud.feature.uniapp.UniSDKInstance;

/** Live view, unlock, photo, recording, local media and firmware update on the stand-in device. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTest {
    /**
     * The uid of the first device row; its photos and recordings land in a folder with this name.
     */
    private static final String DOORBELL = "RVDB-000001-XKTPZ7QM";

    /**
     * A ClassRule rather than a Rule: the server starts once before the first test of the class
     * and stops after the last.
     */
    @ClassRule
    public static final ExternalResource SERVER = SignInTest.cloudServer();

    @Before
    public void signIn() {
        SignInTest.signIn("demo@example.com", "demo1234");
    }

    @Test
    public void liveViewFromADeviceRowPlaysTheDevicesFrames() {
        LiveActivity live = openLive();
        // renderer and playing are private fields, so they are read by reflection; renaming them
        // in LiveActivity breaks this test without any compile error.
        assertTrue((Boolean) ReflectionHelpers.getField(ReflectionHelpers.getField(live, "renderer"), "playing"));
        // The buffer is sized for 1920x1080 at 4 bytes per pixel. getBitmapBufferP fills it and
        // returns how many bytes are valid, and those bytes decode to a 320x240 image.
        byte[] buf = new byte[1920 * 1080 * 4];
        Bitmap frame = BitmapFactory.decodeByteArray(buf, 0, JNIInterface.getBitmapBufferP(buf, 0));
        assertEquals(320, frame.getWidth());
        assertEquals(240, frame.getHeight());
        assertEquals("Front door", ((TextView) live.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void unlockFromTheUniAppStartShowsTheDevicesAnswer() {
        LiveActivity live = openLiveFromUniApp(DOORBELL);
        // Unlocking waits until frames arrive, which shows the connection is up.
        SignInTest.idleUntil(() -> frameLength() > 0);
        live.findViewById(R.id.btn_unlock).performClick();
        // The looper runs until a toast starts with "unlock"; earlier toasts do not match.
        SignInTest.idleUntil(() -> toast().startsWith("unlock"));
        assertEquals("unlock success!", toast());
    }

    @Test
    public void voiceChangerAndIntercomAreKeptByTheAudioManager() {
        LiveActivity live = openLive();
        DingDingAudioManager player = ReflectionHelpers.getField(live, "mPlayer");
        Button tone = live.findViewById(R.id.btn_tone);
        // Two clicks step the voice mode through VOICE_UNCLE to VOICE_LOLITA, and the button label
        // follows the current mode.
        tone.performClick();
        assertEquals(DingDingAudioManager.VOICE_UNCLE, player.getVoiceMode());
        tone.performClick();
        assertEquals(DingDingAudioManager.VOICE_LOLITA, player.getVoiceMode());
        assertEquals("萝莉", tone.getText().toString());
        ((CheckBox) live.findViewById(R.id.cb_speak)).setChecked(true);
        // The check box alone drives the intercom: checked turns it on, unchecked turns it off.
        assertTrue(player.isIntercomOn());
        ((CheckBox) live.findViewById(R.id.cb_speak)).setChecked(false);
        assertFalse(player.isIntercomOn());
    }

    @Test
    public void aPhotoLandsUnderTheDevicesFolder() throws Exception {
        LiveActivity live = openLive();
        // takePhoto fails unless exactly one .png is in the device folder after the click.
        File photo = takePhoto(live);
        assertEquals(new File(live.getExternalFilesDir(null), DOORBELL), photo.getParentFile());
        // The toast reports the full path of the saved file.
        assertEquals("图片地址:" + photo.getAbsolutePath(), toast());
        byte[] png = Files.readAllBytes(photo.toPath());
        // Decoding the saved file gives the frame's 320 px width, so the photo is stored at full
        // frame size.
        assertEquals(320, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());

        // Garden's orientation is 1, a quarter turn: the 320x240 frame comes out 240x320.
        png = Files.readAllBytes(takePhoto(openLiveController(1).get(), "RVCM-000002-HWJN4D8S").toPath());
        // With the second uid, takePhoto looks in that device's own folder and not in DOORBELL's.
        Bitmap turned = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals("240x320", turned.getWidth() + "x" + turned.getHeight());
    }

    @Test
    public void aRecordingHoldsTheFramesReceivedMeanwhile() throws Exception {
        LiveActivity live = openLive();
        // record clicks twice, half a second of looper time apart, and returns the only .mp4 file.
        File video = record(live);
        try (DataInputStream in = new DataInputStream(new FileInputStream(video))) {
            // The file starts with a 4-byte big-endian length, read by readInt, followed by that
            // many JPEG bytes holding the first frame.
            byte[] jpeg = new byte[in.readInt()];
            in.readFully(jpeg);
            assertEquals(240, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getHeight());
            // Bytes remaining after the first frame show that more than one frame was written
            // during the half second.
            assertTrue(in.available() > 0);
        }
        // After the second click the button shows its idle label again.
        assertEquals("开始录像", ((Button) live.findViewById(R.id.btn_record)).getText().toString());
    }

    @Test
    public void localMediaListsWhatWasSaved() {
        LiveActivity live = openLive();
        File photo = takePhoto(live);
        File video = record(live);
        // Live view is closed before MainActivity's local entry is used.
        live.findViewById(R.id.btn_finish).performClick();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_local).performClick();
        LocalActivity local = start(LocalActivity.class, shadowOf(main.get()).getNextStartedActivity());
        GridView grid = local.findViewById(R.id.gv);
        // Exactly the photo and the recording, nothing else. Their order depends on modification
        // times, so both positions are checked together.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1)).containsAll(Arrays.asList(photo, video)));
    }

    @Test
    public void firmwareUpdateFromSettingsShowsBothVersionsAndReaches100() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = main.get().findViewById(R.id.lv_device);
        SignInTest.idleUntil(() -> list.getAdapter().getCount() > 0);
        // getView builds a fresh row view whose iv_setting listener opens SettingActivity, so the
        // click can be made on it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_setting).performClick();
        SettingActivity setting = start(SettingActivity.class, shadowOf(main.get()).getNextStartedActivity());
        setting.findViewById(R.id.bt_update).performClick();
        UpdateActivity update = start(UpdateActivity.class, shadowOf(setting).getNextStartedActivity());
        TextView current = update.findViewById(R.id.tv_current_version), tip = update.findViewById(R.id.tv_tip);
        // The current version arrives from the device asynchronously; waiting for any text keeps
        // the assertion from reading the field before the reply.
        SignInTest.idleUntil(() -> current.getText().length() > 0);
        assertEquals("V1.2.0", current.getText().toString());
        assertEquals("V1.3.0", ((TextView) update.findViewById(R.id.tv_new_version)).getText().toString());
        Button button = update.findViewById(R.id.bt_update);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Waits for the tip beginning with "设备固件"; after it, both the screen and the server's
        // device record show the new version.
        SignInTest.idleUntil(() -> tip.getText().toString().startsWith("设备固件"));
        assertEquals("V1.3.0", current.getText().toString());
        assertEquals("V1.3.0", CloudServer.device(DOORBELL).version);
    }

    @Test
    public void pausingStopsTheFramesAndResumingStartsThemAgain() {
        ActivityController<LiveActivity> live = openLiveController();
        // After pause, the frame bytes must stay unchanged through a second of looper time.
        live.pause();
        // frame() returns a fresh array on every call, so last keeps this moment's bytes.
        byte[] last = frame();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Arrays.equals(last, frame()));
        live.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Checks both that frames exist again and that they differ from the paused one.
        assertTrue(frameLength() > 0 && !Arrays.equals(last, frame()));
    }

    @Test
    public void leavingBeforeTheTokenReplyOpensNoConnection() {
        Intent intent = new Intent().putExtra("uid", DOORBELL).putExtra("token", App.getUserToken());
        // Created and destroyed at once, so the token request is still in flight while the
        // activity is already gone.
        ActivityController<UpdateActivity> update = Robolectric.buildActivity(UpdateActivity.class, intent).create().destroy();
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class,
                new Intent(intent).putExtra("iot", "chniot.iotcloud.example").putExtra("locale", "en")).create().destroy();
        openLive(); // meanwhile both screens' token replies come back
        // Neither destroyed screen may create a client from its late reply; both fields are read
        // by reflection.
        assertNull(ReflectionHelpers.getField(update.get(), "mAvClient"));
        assertNull(ReflectionHelpers.getField(live.get(), "client"));
    }

    @Test
    public void anUnknownUidIsRefusedAndNoClientIsMade() {
        LiveActivity live = openLiveFromUniApp("RVDB-999999-NOSUCHID");
        // Waits for any toast, then checks that it is the connection failure.
        SignInTest.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("connect failed", toast());
        // The frame buffer stays empty for the unknown uid.
        assertEquals(0, frameLength());
        assertNull(ReflectionHelpers.getField(live, "client"));

        // The same intent, uid included, is reused for UpdateActivity, which must also give up.
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, live.getIntent()).setup().get();
        // The wait dialog closing marks the end of the connection attempt.
        SignInTest.idleUntil(() -> !update.waitDialog.isShowing());
        assertEquals("无法连接设备", toast());
    }

    @Test
    public void isUpdateAbleComparesTheFirstTwoNumberPairs() {
        // Equal first numbers, then 2 against 3 in the second, so the new version is an update.
        assertTrue(UpdateActivity.isUpdateAble("V1.2.0", "V1.3.0"));
        assertFalse(UpdateActivity.isUpdateAble("V2.0.1", "V2.0.1"));
        // A lower first number is never an update, even with a higher second one.
        assertFalse(UpdateActivity.isUpdateAble("V2.0", "V1.9"));
        // An underscore separates two number pairs. The first pairs are both 1.2, so the second
        // pair decides: 3.4 is below 3.5.
        assertTrue(UpdateActivity.isUpdateAble("V1.2_3.4", "V1.2_3.5"));
        // V1.2 with no second pair, compared to V1.2_3.5, also counts as an update.
        assertTrue(UpdateActivity.isUpdateAble("V1.2", "V1.2_3.5"));
        // The first pair decides before the second: 2.0 above 1.9 means no update, even though 1.0
        // is below 1.5.
        assertFalse(UpdateActivity.isUpdateAble("V2.0_1.0", "V1.9_1.5"));
        // The parts compare as numbers, not as text, so 10 is above 9.
        assertTrue(UpdateActivity.isUpdateAble("V1.9.0", "V1.10.0"));
    }

    private static LiveActivity openLive() {
        return openLiveController().get();
    }

    private static ActivityController<LiveActivity> openLiveController() {
        return openLiveController(0);
    }

    /** MainActivity's device row (0 is the doorbell) opens live view; returns once frames play. */
    private static ActivityController<LiveActivity> openLiveController(int row) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ListView list = main.get().findViewById(R.id.lv_device);
        SignInTest.idleUntil(() -> list.getAdapter().getCount() > 0);
        // The click goes to the list's item listener with position and id both set to row; no row
        // view is needed.
        list.performItemClick(null, row, row);
        // Robolectric only records the started intent, so the live activity is built from it by
        // hand.
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        // Its own token reply too: frames may still come from a live view opened before it.
        SignInTest.idleUntil(() -> ReflectionHelpers.getField(live.get(), "client") != null && frameLength() > 0);
        return live;
    }

    private static LiveActivity openLiveFromUniApp(String uid) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IviewsModule module = new IviewsModule();
        module.mUniSDKInstance = new UniSDKInstance(host);
        // Passes the signed-in token, orientation 0 and locale en.
        module.gotoLivePage(uid, App.getUserToken(), 0, "chniot.iotcloud.example", "en", "Front door");
        return start(LiveActivity.class, shadowOf(host).getNextStartedActivity());
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails early with a clear message when the intent targets a different screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static File takePhoto(LiveActivity live) {
        return takePhoto(live, DOORBELL);
    }

    private static File takePhoto(LiveActivity live, String uid) {
        live.findViewById(R.id.btn_take_photo).performClick();
        // Only .png files count, so recordings in the same folder do not disturb the count.
        File[] files = new File(live.getExternalFilesDir(null), uid).listFiles((d, n) -> n.endsWith(".png"));
        assertEquals(1, files.length);
        return files[0];
    }

    private static File record(LiveActivity live) {
        Button button = live.findViewById(R.id.btn_record);
        button.performClick();
        // The label switches right after the first click, which shows that recording has started.
        assertEquals("结束录像", button.getText().toString());
        // Half a second of looper time lets frames be written into the recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        button.performClick();
        File[] files = new File(live.getExternalFilesDir(null), DOORBELL).listFiles((d, n) -> n.endsWith(".mp4"));
        assertEquals(1, files.length);
        return files[0];
    }

    private static byte[] frame() {
        byte[] buf = new byte[1920 * 1080 * 4];
        // Only the first n bytes are kept, n being what getBitmapBufferP returns; an n of 0 gives
        // the empty array that frameLength checks for.
        return Arrays.copyOf(buf, JNIInterface.getBitmapBufferP(buf, 0));
    }

    private static int frameLength() {
        return frame().length;
    }

    private static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        // When there is no toast yet the result is "", so startsWith and equals need no null
        // guard.
        return text == null ? "" : text;
    }
}
