/*
 * Exercises LockSetActivity as the device settings page opens it. It covers the admin password
 * prompt, the paged key list with its pull-to-refresh, adding, editing and deleting keys, and the
 * lock settings with their retries and rollbacks. Each test reaches the screen through open or
 * enter, acts through clicks, touches and drawing, and then compares three records: the lock JSON
 * that CloudServer holds, the server's member entries, and the Room cache behind LockServerDB. The
 * server lives for the whole class, so tests read current values and flip or pick relative to
 * them. A few tests feed bytes to LockSetViewModel or LockSetCmd with no screen.
 */
package com.renvovio.iviewssample.lockset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.slider.Slider;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvovio.cloud.CloudServer;
import com.renvovio.iviewssample.SignInTest;
import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.SettingActivity;
import com.renvovio.iviewssample.lockset.adapter.LockSetAdapter;
import com.renvovio.iviewssample.lockset.dialog.KeySetDialog;
import com.renvovio.iviewssample.lockset.fragment.AddKeySetFragment;
import com.renvovio.iviewssample.lockset.fragment.LockKeyFragment;
import com.renvovio.iviewssample.lockset.fragment.LockSetFragment;
import com.renvovio.iviewssample.lockset.pojo.LockKey;
import com.renvovio.iviewssample.lockset.pojo.LockSetCmd;
import com.renvovio.iviewssample.lockset.pojo.LockSetting;
import com.renvovio.iviewssample.lockset.room.LockMemberList;
import com.renvovio.iviewssample.lockset.room.LockServerDB;
import com.renvovio.iviewssample.lockset.viewmodel.LockSetViewModel;
import com.renvovio.network.NetApi;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;


/**
 * The smart lock's admin password, keys and settings, through LockSetActivity as the device
 * settings page opens it, on the stand-in lock (com.renvovio.api.DeviceLock) and cloud. The lock keeps
 * its state for the whole class, so each test reads what it expects from the lock and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class LockSetTest {
    /**
     * The lock device, found among the account's devices by lockScreen and in CloudServer by lock
     * and serverMember.
     */
    private static final String UID = "RVDB-000001-XKTPZ7QM";
    private static final int PAGE = 10; // keys per answer of the lock

    /**
     * Set by open. close destroys the screen only if the test has not already done so.
     */
    private ActivityController<LockSetActivity> controller;
    private LockSetActivity activity;
    /**
     * Every MediaPlayer created during the test, in creation order, so that
     * addingAPasswordKeyCountsDownSharesThePasswordAndSavesTheMember can check which sounds
     * played.
     */
    private final List<ShadowMediaPlayer> sounds = new ArrayList<>();

    /**
     * A ClassRule, so the server starts once for the class rather than once per test.
     */
    @ClassRule
    public static final ExternalResource SERVER = SignInTest.cloudServer();

    /** Signed in as the device's owner, on a phone that plays any sound. */
    @Before
    public void signIn() {
        // Every source reports 500 ms, so players can prepare and play whatever resource the
        // screen asks for.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // Records each player's shadow as it is created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        SignInTest.signIn("demo@example.com", "demo1234");
    }

    @After
    public void close() {
        // leavingTakesTheLockOutOfItsSettingsModeAndClosesTheClient and
        // leavingBeforeTheDeviceTokenComesOpensNoClient destroy the screen themselves.
        if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
        LockServerDB.closeDatabase(); // the tests without the screen
    }

    @Test
    public void openingAsksTheAdminPasswordAndShowsWhatTheLockOffers() {
        open();
        // 654321 is refused: a failure toast, and a fresh prompt that is a different Dialog from
        // the first.
        Dialog auth = popup(R.id.et_input);
        confirm(auth, "654321");
        SignInTest.idleUntil(() -> popup(R.id.et_input) != null && popup(R.id.et_input) != auth);
        assertTrue(ShadowToast.showedToast(string(R.string.tv_verification_failed)));

        Dialog again = popup(R.id.et_input);
        // 123456 is accepted: the success toast appears, the prompt closes, and both sections
        // show.
        confirm(again, "123456");
        SignInTest.idleUntil(() -> ShadowToast.showedToast(string(R.string.NewUILanguage111)));
        assertFalse(again.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_key_manager).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_lock_set).getVisibility());
    }

    @Test
    public void theKeyListShowsTheLocksKeysWithTheServersNamesPagesAndRefreshes() {
        enter();
        RecyclerView rv = openKeys();
        // The lock's keys in its own order, which the list follows by adapter position.
        JsonArray keys = lock().getAsJsonArray("keys");
        assertEquals(PAGE + 1, rv.getAdapter().getItemCount()); // a page and the footer
        for (int i = 0; i < rv.getChildCount(); i++) { // the rows on screen
            View row = rv.getChildAt(i);
            // Each visible row is checked against the lock entry at its adapter position.
            JsonObject key = keys.get(rv.getChildAdapterPosition(row)).getAsJsonObject();
            byte type = key.get("type").getAsByte();
            // The label is the type name, a dash, and the id zero-padded to three digits, so id 7
            // reads name-007.
            assertEquals(String.format("%s-%03d", LockRes.getKeyName(type), key.get("id").getAsInt()), text(row, R.id.tv_type));
            // perm 0 picks one string; any other value picks the other.
            assertEquals(string(key.get("perm").getAsInt() == 0 ? R.string.NewUILanguage148 : R.string.NewUILanguage149), text(row, R.id.tv_info));
            assertEquals(LockRes.getKeyImage(type), shadowOf(((ImageView) row.findViewById(R.id.iv_pic)).getDrawable()).getCreatedFromResId());
        }
        // Row 0's nickname comes from the server member of key 1, which the cache also holds.
        assertEquals("Dad", text(row(rv, 0), R.id.tv_nick_name));
        assertEquals("Dad", member(roomMembers(), "1").getRemarks());

        // Scrolling to the footer asks the lock for the next page; the test waits until every key
        // is listed, plus the footer.
        rv.scrollToPosition(PAGE);
        SignInTest.idleUntil(() -> rv.getAdapter().getItemCount() == keys.size() + 1);
        rv.scrollToPosition(keys.size());
        SignInTest.idleUntil(() -> rv.findViewHolderForAdapterPosition(keys.size()) != null);
        // At the end, the footer shows the no-more text.
        assertEquals(string(R.string.NewUILanguage151), text(row(rv, keys.size()), R.id.tv_load_tip));

        rv.scrollToPosition(0);
        SwipeRefreshLayout srl = activity.findViewById(R.id.srl_refresh);
        SignInTest.idleUntil(() -> !rv.canScrollVertically(-1));
        // A 600-pixel pull from a quarter of the way down, enough to start a refresh.
        drag(srl, srl.getWidth() / 2f, srl.getHeight() / 4f, srl.getHeight() / 4f + 600);
        // The spinner view is private, so it is read by reflection.
        View spinner = ReflectionHelpers.getField(srl, "mCircleView");
        SignInTest.idleUntil(() -> srl.isRefreshing() && spinner.getAnimation() == null);
        // Robolectric runs a view's animation but never calls the view's onAnimationEnd, where the spinner
        // hands the pull on to the page; the platform calls it at the end of the animation.
        ReflectionHelpers.callInstanceMethod(spinner, "onAnimationEnd");
        // The refresh asks again from offset 0, which replaces the list with a single page.
        SignInTest.idleUntil(() -> rv.getAdapter().getItemCount() == PAGE + 1 && !srl.isRefreshing());
    }

    @Test
    public void addingAPasswordKeyCountsDownSharesThePasswordAndSavesTheMember() {
        enter();
        openKeys();
        // Opens the add-key form, whose fragment hosts the two selection sheets that pick uses.
        activity.findViewById(R.id.bt_add_key).performClick();
        idle();
        Fragment set = fragment();
        ((TextView) activity.findViewById(R.id.et_nick_name)).setText("Guest");
        activity.findViewById(R.id.ll_lock_type).performClick();
        pick(set, 1); // fingerprint, password, card: the types the lock offers
        activity.findViewById(R.id.ll_user_type).performClick();
        pick(set, 1); // normal user
        assertEquals(LockRes.getKeyName((byte) 1), text(R.id.tv_lock_type));
        // bt_ok moves from the type choices on to the password step.
        activity.findViewById(R.id.bt_ok).performClick();
        idle();

        ((TextView) activity.findViewById(R.id.et_password)).setText("246810");
        activity.findViewById(R.id.bt_add_key).performClick();
        idle();
        // While the lock waits for the new key, the screen shows 60 seconds and the waiting tip.
        assertEquals("60s", text(R.id.tv_count_down));
        assertEquals(string(R.string.NewUILanguage176), text(R.id.tv_tip));
        // Once the lock accepts, a popup shares the password and the tip changes.
        SignInTest.idleUntil(() -> popup(R.id.tv_psd) != null);
        assertEquals("246810", text(popup(R.id.tv_psd).getWindow().getDecorView(), R.id.tv_psd));
        assertEquals(string(R.string.FriendManagerViewLanguage26), text(R.id.tv_tip));
        List<Integer> played = new ArrayList<>();
        for (ShadowMediaPlayer sound : sounds) played.add(sound.getSourceResId());
        // The prompt sound played first, then the success sound, and no others.
        assertEquals(Arrays.asList(R.raw.lock_add_tip, R.raw.lock_add_success), played);

        JsonObject key = null;
        // The new key is found in the lock by its password, since the lock assigns its id.
        for (JsonElement e : lock().getAsJsonArray("keys")) {
            if (e.getAsJsonObject().has("password") && e.getAsJsonObject().get("password").getAsString().equals("246810")) key = e.getAsJsonObject();
        }
        String id = key.get("id").getAsString();
        JsonObject member = serverMember(id);
        assertEquals("Guest", member.get("remarks").getAsString());
        assertEquals(1, member.get("lock_type").getAsInt());
        assertEquals(1, member.get("member_type").getAsInt());
        SignInTest.idleUntil(() -> member(roomMembers(), id) != null); // the list the page fetched again is cached
    }

    @Test
    public void editingAKeyRenamesItAndUploadsTheAvatarPicked() throws Exception {
        enter();
        RecyclerView rv = openKeys();
        // Key 3, located by id in the view model's list.
        openKey(rv, 3);
        ((TextView) activity.findViewById(R.id.et_nick_name)).setText("Gran");
        activity.findViewById(R.id.iv_head).performClick();
        // Item 1 of the photo source list is the gallery, which starts ACTION_PICK for a result.
        shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(1); // the gallery
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File image = new File(activity.getCacheDir(), "picked.png");
        // A blank 400x300 PNG in the cache directory is what the gallery returns.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", image);
        // Delivered as the pick's result, with a file Uri.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        File heads = activity.getExternalFilesDir("head");
        // The screen writes a file into the external head directory for the picked image; the test
        // waits for that file before saving.
        SignInTest.idleUntil(() -> heads.list().length > 0);
        activity.findViewById(R.id.bt_ok).performClick();
        SignInTest.idleUntil(() -> ShadowToast.showedToast(string(R.string.ShareManagerLanguage10)));

        JsonObject member = serverMember("3");
        assertEquals("Gran", member.get("remarks").getAsString());
        // The server holds an https URL for the avatar, and the view model's key carries the same
        // URL.
        assertTrue(member.get("avatar").getAsString().startsWith("https://"));
        LockKey key = viewModelKey(3);
        assertEquals("Gran", key.getNickName());
        assertEquals(member.get("avatar").getAsString(), key.getHeadUrl());
        SignInTest.idleUntil(() -> member(roomMembers(), "3") != null && "Gran".equals(member(roomMembers(), "3").getRemarks())); // the list the page fetched again is cached
    }

    @Test
    public void deletingAKeyRemovesItFromTheLockTheServerAndTheCache() {
        enter();
        RecyclerView rv = openKeys();
        // Checked first, so that the null at the end shows the delete removed it.
        assertEquals("Mum", member(roomMembers(), "2").getRemarks());
        openKey(rv, 2);
        activity.findViewById(R.id.tv_delete).performClick();
        // The confirm dialog is the showing popup that holds tv_content.
        popup(R.id.tv_content).findViewById(R.id.tv_confirm).performClick();
        // After the delete, the screen goes back to the key list.
        SignInTest.idleUntil(() -> fragment() instanceof LockKeyFragment);

        assertTrue(ShadowToast.showedToast(string(R.string.NewLanguage91)));
        // The key is gone from the lock, the server, the cache and the view model.
        for (JsonElement e : lock().getAsJsonArray("keys")) assertTrue(e.getAsJsonObject().get("id").getAsInt() != 2);
        assertNull(serverMember("2"));
        assertNull(member(roomMembers(), "2"));
        assertNull(viewModelKey(2));
    }

    @Test
    public void lockSettingsKeepWhatTheLockAcceptsAndRollBackWhatItRefuses() {
        enter();
        RecyclerView rv = openSettings();
        // The adapter's own rows, read after each change for the value the screen holds.
        List<LockSetting> rows = ((LockSetAdapter) rv.getAdapter()).getListData();

        // Flips the current dwell value: 0 becomes 1, and 1 becomes 0.
        int dwell = 1 - setting(1); // the switch of the first row
        View sw = row(rv, 0).findViewById(R.id.sv_check);
        // A tap at the switch's centre toggles it; drawnUntil draws the screen so the switch's
        // motion completes.
        tap(sw, sw.getWidth() / 2f);
        drawnUntil(() -> setting(1) == dwell && viewModelSetting(1) == dwell);
        assertEquals(dwell, rows.get(0).curValue);

        Slider slider = row(rv, 1).findViewById(R.id.sl_progress); // delay lock, 1..30 s
        // 90% of the width lands near the top of 1..30, roughly 1 + 0.9 × 29 ≈ 27, so the lock
        // must end above 20.
        tap(slider, slider.getWidth() * 0.9f);
        SignInTest.idleUntil(() -> setting(4) == (int) slider.getValue() && viewModelSetting(4) == setting(4));
        assertTrue(setting(4) > 20);
        // Counts the send log lines, so the next tap can be shown to send exactly one command.
        int sent = ShadowLog.getLogsForTag("发送数据").size();
        tap(slider, slider.getWidth() * 0.1f); // the row was bound again for the change; one touch sends one command
        SignInTest.idleUntil(() -> setting(4) == (int) slider.getValue() && viewModelSetting(4) == setting(4));
        assertTrue(setting(4) < 10);
        assertEquals(sent + 1, ShadowLog.getLogsForTag("发送数据").size());

        row(rv, 2).performClick(); // key beep volume: off, low, medium, high; this lock goes up to medium
        // Item 3, high, is above what this lock allows. After the message, the lock, the row and
        // its text all read medium, 2.
        shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(3);
        SignInTest.idleUntil(() -> ShadowToast.showedToast(string(R.string.RecordSettingLanguage6)));
        idle();
        assertEquals(2, setting(8));
        assertEquals(2, rows.get(2).curValue);
        assertEquals(string(R.string.AlarmSettingViewLanguage4), text(row(rv, 2), R.id.tv_desc));
    }

    @Test
    public void leavingTakesTheLockOutOfItsSettingsModeAndClosesTheClient() {
        enter();
        // Entering put the lock into its settings mode.
        assertTrue(lock().get("setting").getAsBoolean());
        // Counts the receive log lines before leaving.
        int received = ShadowLog.getLogsForTag("收到数据").size();
        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        // By the end of destroy, the lock has left its settings mode.
        controller.pause().stop().destroy();
        assertFalse(lock().get("setting").getAsBoolean());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(received, ShadowLog.getLogsForTag("收到数据").size()); // the lock's answer finds no client
    }

    /** Left while the device token was on its way: the late token opens no client. */
    @Test
    public void leavingBeforeTheDeviceTokenComesOpensNoClient() {
        Intent intent = lockScreen();
        // Tasks for the io scheduler are collected here instead of being run.
        List<Runnable> io = new ArrayList<>();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io::add)); // holds the token request
        controller = Robolectric.buildActivity(LockSetActivity.class, intent).setup();
        activity = controller.get();
        // The handler is reset once setup has queued the request, so later io work runs as usual.
        RxJavaPlugins.setIoSchedulerHandler(null);
        controller.pause().stop().destroy();
        int received = ShadowLog.getLogsForTag("收到数据").size();
        // The held request runs only now, after the screen is gone.
        io.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(received, ShadowLog.getLogsForTag("收到数据").size());
    }

    @Test
    public void aFrameLockSetCmdBuildsParsesBackAndABadEndOrChecksumIsRefused() {
        // Builds the frame for command 3 with three data bytes.
        byte[] frame = LockSetCmd.createLockCmd(new LockSetCmd((short) 3, new byte[]{4, 1, 20}));
        // AB CD 01, then length = frame length - 7, then 00, then 0x1D.
        assertArrayEquals(new byte[]{(byte) 0xAB, (byte) 0xCD, 1, (byte) (frame.length - 7), 0, 0x1D}, Arrays.copyOf(frame, 6));
        assertTrue(LockSetCmd.cmdValidity(frame));
        // The command sits between the 6-byte header and the 4-byte tail, and parsing it gives
        // back cmd 3, len 3 and the data.
        LockSetCmd back = new LockSetCmd(Arrays.copyOfRange(frame, 6, frame.length - 4));
        assertEquals(3, back.cmd);
        assertEquals(3, back.len);
        assertArrayEquals(new byte[]{4, 1, 20}, back.data);

        byte[] badEnd = frame.clone();
        // Changing the last byte to 0x0A breaks the end marker.
        badEnd[badEnd.length - 1] = 0x0A;
        assertFalse(LockSetCmd.cmdValidity(badEnd));
        byte[] badSum = frame.clone();
        // Raising one byte of the body makes the stored checksum disagree with it.
        badSum[10]++;
        assertFalse(LockSetCmd.cmdValidity(badSum));
    }

    /** A page at offset 0 replaces the list, a later one merges by id, type and perm; names come from the cache. */
    @Test
    public void keyPagesMergeAndTakeTheCachedMembers() {
        // A cached member for key 5 of this device, filed under the current server and user.
        LockMemberList.LockMember ann = new LockMemberList.LockMember();
        ann.setServerId(NetApi.getCurrentNetApiInfo().serverId);
        ann.setUserId(App.getLocalUserVo().getId());
        ann.setDeviceUuid(UID);
        ann.setEventUserId("5");
        ann.setRemarks("Ann");
        LockServerDB.getDao().insert(ann);
        // A view model with no screen; setRecvData receives command 5 answers directly.
        LockSetViewModel model = new LockSetViewModel();

        model.setRecvData(new LockSetCmd((short) 5, new byte[]{3, 0, 0, 0, 5, 0, 1, 0, 6, 0, 0, 1}), UID);
        // The second page repeats a key from the first, yet the list holds three keys, 5, 6 and 7,
        // so the repeat is merged rather than added.
        model.setRecvData(new LockSetCmd((short) 5, new byte[]{3, 0, 2, 0, 6, 0, 0, 1, 7, 0, 2, 1}), UID);
        List<LockKey> keys = model.getLiveLockKeyList().getValue();
        assertEquals(3, keys.size());
        assertEquals(Arrays.asList(5, 6, 7), Arrays.asList((int) keys.get(0).id, (int) keys.get(1).id, (int) keys.get(2).id));
        // Key 5 takes its name from the cached member; key 6 has no cached member and no server
        // data.
        assertEquals("Ann", keys.get(0).getNickName());
        assertNull(keys.get(1).serverData);

        // A new answer from offset 0 with one entry leaves exactly one key.
        model.setRecvData(new LockSetCmd((short) 5, new byte[]{3, 0, 0, 0, 7, 0, 2, 1}), UID);
        assertEquals(1, model.getLiveLockKeyList().getValue().size());
    }

    /**
     * An entry of 128 bytes or more, in the settings the lock sends or in its answer to a change, is
     * skipped by its length, read unsigned, to the entry after it.
     */
    @Test
    public void aLongEntryIsSkippedToTheNextOne() {
        // 130 bytes for the unknown entry, 2 of header and 128 of body, followed by a 5-byte dwell
        // entry.
        byte[] frame = new byte[2 + 0x80 + 5];
        frame[0] = 0x7F; // a setting this app does not know, 128 bytes long
        // 0x80 is -128 as a signed byte; only an unsigned read, 128, reaches offset 130 where the
        // dwell entry begins.
        frame[1] = (byte) 0x80;
        System.arraycopy(new byte[]{1, 3, 1, 0, 1}, 0, frame, 2 + 0x80, 5); // dwell detection 1, 0..1
        LockSetViewModel model = new LockSetViewModel();
        model.setRecvData(new LockSetCmd((short) 1, new byte[]{0x02, 0, 0, 0}), UID); // dwell detection only
        model.setRecvData(new LockSetCmd((short) 2, frame), UID);
        // curValue is 1 only if the skip landed on the dwell entry.
        assertEquals(1, model.getLiveLockSetList().getValue().get(0).curValue);

        open();
        // No assertion follows, so this part holds as long as parsing the frame throws nothing.
        activity.onRecvCommand(new LockSetCmd((short) 3, frame)); // read to its end
    }

    /** With no answer, the change is sent once more and then rolled back, with the timeout message only. */
    @Test
    public void aSettingTheLockNeverAnswersRollsBackAfterTheRetry() {
        enter();
        RecyclerView rv = openSettings();
        // With the client closed the change goes nowhere, so neither attempt gets an answer.
        activity.closeClient();
        int before = setting(1);
        View sw = row(rv, 0).findViewById(R.id.sv_check);
        tap(sw, sw.getWidth() / 2f);
        // The row shows the new value at once, before any answer.
        drawnUntil(() -> ((LockSetAdapter) rv.getAdapter()).getListData().get(0).curValue != before);
        // Eleven seconds of looper time cover the first wait, the resend and the second wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(ShadowToast.showedToast(string(R.string.NewUILanguage104)));
        // Only the timeout toast is shown, not the other result message.
        assertFalse(ShadowToast.showedToast(string(R.string.RecordSettingLanguage6)));
        assertEquals(before, ((LockSetAdapter) rv.getAdapter()).getListData().get(0).curValue);
    }

    /** From the device's settings page to the lock screen, as far as its admin password popup. */
    private void open() {
        // open stops at the admin prompt; enter goes on to type the password.
        controller = Robolectric.buildActivity(LockSetActivity.class, lockScreen()).setup();
        activity = controller.get();
        SignInTest.idleUntil(() -> popup(R.id.et_input) != null);
    }

    /** The intent the device's settings page opens the lock screen with. */
    private static Intent lockScreen() {
        // Loads the account's devices into App.devices, so the lock's index can be found.
        SignInTest.loadDevices();
        int index = 0;
        while (!App.devices.get(index).getUid().equals(UID)) index++;
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, new Intent().putExtra("index", index)).setup().get();
        setting.findViewById(R.id.bt_lock_manager).performClick();
        // The intent is taken but not started; the caller builds LockSetActivity from it.
        return shadowOf(setting).getNextStartedActivity();
    }

    /** Opened and let in with the admin password. */
    private void enter() {
        open();
        confirm(popup(R.id.et_input), "123456");
        SignInTest.idleUntil(() -> ShadowToast.showedToast(string(R.string.NewUILanguage111)));
    }

    private RecyclerView openKeys() {
        activity.findViewById(R.id.ll_key_manager).performClick();
        // More than one item means at least one key besides the footer.
        SignInTest.idleUntil(() -> fragment() instanceof LockKeyFragment && ((RecyclerView) activity.findViewById(R.id.rv_keys)).getAdapter().getItemCount() > 1);
        idle();
        return activity.findViewById(R.id.rv_keys);
    }

    private void openKey(RecyclerView rv, int id) {
        // Rows follow the view model's list, so the id's index in that list is its row.
        List<LockKey> keys = new ViewModelProvider(activity).get(LockSetViewModel.class).getLiveLockKeyList().getValue();
        int position = 0;
        while (keys.get(position).id != id) position++;
        row(rv, position).performClick();
        SignInTest.idleUntil(() -> fragment() instanceof AddKeySetFragment);
        idle();
    }

    private RecyclerView openSettings() {
        activity.findViewById(R.id.ll_lock_set).performClick();
        // Four rows are on screen once the settings have arrived.
        SignInTest.idleUntil(() -> fragment() instanceof LockSetFragment && ((RecyclerView) activity.findViewById(R.id.rv)).getChildCount() == 4);
        drawnUntil(() -> true); // the switches settle where the lock's values put them
        return activity.findViewById(R.id.rv);
    }

    /** As idleUntil, with the screen drawn each step (Robolectric draws nothing): the switches move as they are drawn. */
    private void drawnUntil(BooleanSupplier done) {
        View screen = activity.getWindow().getDecorView();
        // A bitmap the size of the screen, for the draws to land in.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty rounds of idle and draw let the switches' animations run out before the condition
        // is polled.
        for (int i = 0; i < 20; i++) {
            idle();
            screen.draw(canvas);
        }
        // Draws before each poll, so a switch moving to a new value gets there.
        SignInTest.idleUntil(() -> {
            screen.draw(canvas);
            return done.getAsBoolean();
        });
    }

    /** Taps the entry at position in the selection sheet the fragment shows. */
    private void pick(Fragment fragment, int position) {
        idle();
        // The sheet is found by its tag on the fragment's child manager.
        KeySetDialog sheet = (KeySetDialog) fragment.getChildFragmentManager().findFragmentByTag("KeySetDialog");
        RecyclerView rv = sheet.requireView().findViewById(R.id.rv);
        row(rv, position).performClick();
        idle();
    }

    private Fragment fragment() {
        // The screen's current fragment, which changes as the user moves between the list, the
        // form and the settings.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_view);
    }

    private LockKey viewModelKey(int id) {
        for (LockKey key : new ViewModelProvider(activity).get(LockSetViewModel.class).getLiveLockKeyList().getValue()) {
            if (key.id == id) return key;
        }
        // null once the key is gone, as after a delete.
        return null;
    }

    private int viewModelSetting(int type) {
        for (LockSetting s : new ViewModelProvider(activity).get(LockSetViewModel.class).getLiveLockSetList().getValue()) {
            if (s.type == type) return s.curValue;
        }
        // A missing setting fails the test at once, rather than returning a value.
        throw new AssertionError(type);
    }

    private static JsonObject lock() {
        // The lock's JSON as the server holds it now, read afresh on each call.
        return CloudServer.device(UID).lock;
    }

    /** The current value the lock holds for a setting. */
    private static int setting(int key) {
        for (JsonElement e : lock().getAsJsonArray("settings")) {
            // The settings are entries of key and cur; the entry with the matching key gives its
            // current value.
            if (e.getAsJsonObject().get("key").getAsInt() == key) return e.getAsJsonObject().get("cur").getAsInt();
        }
        throw new AssertionError(key);
    }

    private static JsonObject serverMember(String keyId) {
        // Members are matched by event_user_id, which holds the key id as a string.
        for (JsonObject m : CloudServer.device(UID).members) if (m.get("event_user_id").getAsString().equals(keyId)) return m;
        return null;
    }

    private static List<LockMemberList.LockMember> roomMembers() {
        // The cache rows for this server, user and device.
        return LockServerDB.getDao().getMyLockMemberList(NetApi.getCurrentNetApiInfo().serverId, App.getLocalUserVo().getId(), UID);
    }

    private static LockMemberList.LockMember member(List<LockMemberList.LockMember> members, String keyId) {
        for (LockMemberList.LockMember m : members) if (m.getEventUserId().equals(keyId)) return m;
        return null;
    }

    /** The latest dialog if it is showing and holds the view id, else null. */
    private static Dialog popup(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing dialog that holds the view counts, so a dismissed prompt reads as null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
    }

    private static void confirm(Dialog auth, String password) {
        ((TextView) auth.findViewById(R.id.et_input)).setText(password);
        auth.findViewById(R.id.tv_confirm).performClick();
    }

    private static View row(RecyclerView rv, int position) {
        // Throws if the row is not laid out, so callers scroll or idle first.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // Depth first: returns the first match in pre-order, the root included.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // Down and up at the same x, centred vertically and 50 ms apart, which the views take as a
        // tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
    }

    /** A finger pulled down from y0 to y1. */
    private static void drag(View view, float x, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        // Ten moves, 16 ms apart, each covering a tenth of the distance, with the finger lifted at
        // 200 ms.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y1, 0));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
