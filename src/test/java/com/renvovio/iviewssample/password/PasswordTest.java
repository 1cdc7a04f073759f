/*
 * Drives a doorbell's temporary-password screens under Robolectric against the CloudServer started
 * once by the class rule, with a fresh sign-in and an emptied password store before each test.
 * Robolectric does not launch activities itself, so the helpers chain screens by hand: a click
 * records a started intent, open builds the target activity from it, and deliver passes a finished
 * screen's result back to its caller. Passwords are seeded straight through WXDoorbellAPI and
 * checked through list rows, shown texts, toasts and the JSON the server stored. Asynchronous work
 * is awaited with SignInTest.idleUntil on a condition.
 */
package com.renvovio.iviewssample.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.renvovio.cloud.CloudServer;
import com.renvovio.iviewssample.SignInTest;
import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;
import com.renvovio.iviewssample.SettingActivity;
import com.renvovio.network.WXDoorbellAPI;
import com.trello.rxlifecycle3.RxLifecycle;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/** A device's temporary passwords through the screens, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * UID is the doorbell whose passwords every test works on; NO_PASSWORDS is used only to check
     * the refusal toast from the settings screen.
     */
    private static final String UID = "RVDB-000001-XKTPZ7QM", NO_PASSWORDS = "RVCM-000002-HWJN4D8S";

    /**
     * A class rule keeps one server for the whole class, so state the server holds carries over
     * between tests unless setUp clears it.
     */
    @ClassRule
    public static final ExternalResource SERVER = SignInTest.cloudServer();

    /** Signed in as the owner of both devices, whose list App keeps; the doorbell starts with no passwords. */
    @Before
    public void setUp() {
        // Signing in must come before loading devices, and setting() later looks up indices in the
        // list that loadDevices leaves in App.devices.
        SignInTest.signIn("demo@example.com", "demo1234");
        SignInTest.loadDevices();
        // Clearing after the device load makes every test start with an empty password store,
        // which the counts and first-row lookups below rely on.
        CloudServer.device(UID).auths.clear();
    }

    @Test
    public void theListShowsEachNameAndStatus() {
        // A total of -1 is how these tests ask for unlimited uses.
        seed(model("Nanny", "314159", -1));
        seed(model("Plumber", "271828", 5));
        seed(model("Courier", "161803", 3));
        // Nanny (unlimited) and Plumber (5 uses) are each used once, giving the unlimited text and
        // 1/5, while Courier is never used and keeps the pending status; rows keep the seeding
        // order.
        CloudServer.useTempPassword(UID, "314159");
        CloudServer.useTempPassword(UID, "271828");
        assertRows(openList(UID), "Nanny 无限次", "Plumber 1/5", "Courier 待生效");
    }

    @Test
    public void aPasswordAddedThroughTheFormIsSavedAndListed() {
        PasswordListActivity list = openList(UID);
        list.findViewById(R.id.tv_add).performClick();
        AddPasswordActivity add = open(list, AddPasswordActivity.class);
        ((EditText) add.findViewById(R.id.et_name_info)).setText("Cleaner");
        ((EditText) add.findViewById(R.id.et_password)).setText("246810");
        // Begin is three days on and end thirty days on; the stored end is day(31) - 1, the last
        // second of the chosen day, while begin is its midnight.
        pickDate(picker(add, R.id.ll_begin_time), 3);
        pickDate(picker(add, R.id.ll_end_time), 30);
        pickTime(add, R.id.ll_start_time, 8, 30);
        pickTime(add, R.id.ll_stop_time, 18, 0);
        // A typed 5 lies inside 1..9999, so it comes back unchanged.
        assertEquals(5, usage(add, "5"));

        add.findViewById(R.id.ll_repeat_time).performClick();
        RepeatTimeActivity repeat = open(add, RepeatTimeActivity.class);
        // Every day starts checked, so clicking Tuesday, Thursday, Saturday and Sunday unchecks
        // them and leaves Monday, Wednesday and Friday.
        for (int row : new int[]{R.id.ll_tue, R.id.ll_thur, R.id.ll_sat, R.id.ll_sun}) repeat.findViewById(row).performClick();
        repeat.findViewById(R.id.tv_ok).performClick();
        // Without delivering the result, the form would never receive the chosen days.
        deliver(add, repeat);
        assertEquals("周一  周三  周五", text(add, R.id.tv_repeat_time_info));
        assertEquals(date(day(3)), text(add, R.id.tv_begin_time_info));
        assertEquals(date(day(31) - 1), text(add, R.id.tv_end_time_info));
        assertEquals("08:30", text(add, R.id.tv_start_time_info));
        assertEquals("18:00", text(add, R.id.tv_stop_time_info));

        // A success toast and a finishing form must both happen before the list is handed the
        // form's result and reloads.
        assertEquals("保存成功", save(add, "Cleaner", "246810"));
        assertTrue(add.isFinishing());
        deliver(list, add);
        assertRows(list, "Cleaner 待生效");
        JsonObject stored = CloudServer.device(UID).auths.get(0);
        assertEquals(day(3), stored.get("begin_time").getAsLong());
        assertEquals(day(31) - 1, stored.get("end_time").getAsLong());
        // Daily times are stored as seconds after midnight: 08:30 is 30600 and 18:00 is 64800.
        assertEquals(8 * 3600 + 30 * 60, stored.get("start_time").getAsInt());
        assertEquals(18 * 3600, stored.get("stop_time").getAsInt());
        assertEquals(5, stored.get("total_times").getAsInt());
        // The week is a bit mask starting at Monday: Monday 1, Wednesday 4 and Friday 16 make 21.
        assertEquals(1 | 4 | 16, stored.get("week").getAsInt());
    }

    @Test
    public void theServerRefusesARepeatedPasswordAndOnePastTheLimit() {
        // Ten unlimited passwords, 200000 through 200009, fill the device to its limit.
        for (int i = 0; i < 10; i++) seed(model("Guest" + i, "20000" + i, -1));
        AddPasswordActivity add = openAdd();
        // With the store already full, a repeated password still gets the exists message, so the
        // duplicate check is met before the limit check.
        assertEquals("密码已存在", save(add, "Again", "200003"));
        assertEquals("临时密码添加已达上限", save(add, "Eleventh", "999999"));
        // Neither refused save adds anything to the store.
        assertEquals(10, CloudServer.device(UID).auths.size());
    }

    @Test
    public void aPasswordShowsEveryFieldAndItsDecodedValue() {
        TemporaryPasswordModel m = model("Nurse", "583920", 3);
        m.setWeek(RepeatTimeActivity.Week.SAT | RepeatTimeActivity.Week.SUN);
        // A stop time earlier than the start time is shown with the next-day suffix.
        m.setStartTime(20 * 3600);
        m.setStopTime(7 * 3600 + 30 * 60);
        seed(m);
        // Begin and end stay at whatever initValue set, so they are checked by formatting the
        // model's own values.
        CloudServer.useTempPassword(UID, "583920");
        ShowPasswordActivity show = openRow(openList(UID));
        assertEquals("Nurse", text(show, R.id.tv_name_info));
        assertEquals("583920", text(show, R.id.tv_password));
        assertEquals(date(m.getBeginTime()), text(show, R.id.tv_begin_time_info));
        assertEquals(date(m.getEndTime()), text(show, R.id.tv_end_time_info));
        assertEquals("20:00", text(show, R.id.tv_start_time_info));
        assertEquals("07:30 (第二天)", text(show, R.id.tv_stop_time_info));
        assertEquals("1/3", text(show, R.id.tv_usage_count_info));
        assertEquals("周六  周日", text(show, R.id.tv_repeat_time_info));
    }

    @Test
    public void aPasswordIsRenamedThenDeletedAndTheListFollows() {
        seed(model("Painter", "123123", -1));
        PasswordListActivity list = openList(UID);
        ShowPasswordActivity show = openRow(list);
        // Edit opens an AlertDialog whose whole view is the name EditText; its positive button
        // sends the rename and the screen finishes once the server answers.
        show.findViewById(R.id.bt_edit).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Decorator");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SignInTest.idleUntil(show::isFinishing);
        deliver(list, show);
        assertRows(list, "Decorator 待生效");

        show = openRow(list);
        // Delete needs no dialog; the screen finishes once the server answers, and the list then
        // reloads with no rows.
        show.findViewById(R.id.bt_delete).performClick();
        SignInTest.idleUntil(show::isFinishing);
        deliver(list, show);
        assertRows(list);
    }

    @Test
    public void aDeviceWithoutTheFeatureIsRefused() {
        SettingActivity setting = setting(NO_PASSWORDS);
        setting.findViewById(R.id.bt_password).performClick();
        // The refusal is a toast alone: no activity is started.
        assertEquals("该设备暂不支持临时密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void theFormChecksTheNameAndThePassword() {
        AddPasswordActivity add = openAdd();
        assertEquals("请输入临时密码名称", save(add, "", "123456"));
        // Eleven of this character are refused under the 32 limit, so the length is not a plain
        // character count.
        assertEquals("临时密码名称不能超过32个字符", save(add, "门".repeat(11), "123456"));
        // The period or the space is enough to count as a special character.
        assertEquals("临时密码名称不能有特殊字符", save(add, "Mr. Fix", "123456"));
        // A five-digit password gets the same message as an empty one.
        assertEquals("请输入临时密码", save(add, "Fixer", "12345"));
        assertTrue(CloudServer.device(UID).auths.isEmpty());
    }

    @Test
    public void theDatesKeepTheEndAfterTheBeginAndAStopBeforeTheStartIsTheNextDay() {
        AddPasswordActivity add = openAdd();
        TimePickerDialog begin = picker(add, R.id.ll_begin_time);
        // DatePicker min dates are in milliseconds, hence day() times 1000; the begin picker
        // cannot go before today.
        assertEquals(day(0) * 1000, datePicker(begin).getMinDate());
        pickDate(begin, 10);
        assertEquals(date(day(10)), text(add, R.id.tv_begin_time_info));
        // Picking begin ten days on pushes end to the last second of the following day.
        assertEquals(date(day(12) - 1), text(add, R.id.tv_end_time_info));

        TimePickerDialog end = picker(add, R.id.ll_end_time);
        // The end picker's minimum stays at tomorrow even though begin is now ten days on.
        assertEquals(day(1) * 1000, datePicker(end).getMinDate());
        pickDate(end, 5);
        // An end picked before begin is ignored, and the earlier end stays.
        assertEquals(date(day(12) - 1), text(add, R.id.tv_end_time_info));

        pickTime(add, R.id.ll_start_time, 22, 0);
        pickTime(add, R.id.ll_stop_time, 6, 0);
        assertEquals("06:00 (第二天)", text(add, R.id.tv_stop_time_info));
    }

    @Test
    public void noRepeatDayChosenMeansEveryDay() {
        AddPasswordActivity add = openAdd();
        add.findViewById(R.id.ll_repeat_time).performClick();
        RepeatTimeActivity repeat = open(add, RepeatTimeActivity.class);
        int[] rows = {R.id.ll_mon, R.id.ll_tue, R.id.ll_wed, R.id.ll_thur, R.id.ll_fri, R.id.ll_sat, R.id.ll_sun};
        int[] boxes = {R.id.cb_mon, R.id.cb_tue, R.id.cb_wed, R.id.cb_thur, R.id.cb_fri, R.id.cb_sat, R.id.cb_sun};
        for (int i = 0; i < 7; i++) {
            assertTrue(((CheckBox) repeat.findViewById(boxes[i])).isChecked());
            repeat.findViewById(rows[i]).performClick();
        }
        repeat.findViewById(R.id.tv_ok).performClick();
        // Unchecking all seven days comes back as 127, every bit set, so an empty choice means
        // every day.
        assertEquals(127, shadowOf(repeat).getResultIntent().getIntExtra(RepeatTimeActivity.KEY, 0));
    }

    @Test
    public void usageCountStaysWithinOneTo9999() {
        AddPasswordActivity add = openAdd();
        // 0 is raised to 1 and 99999 lowered to 9999, and the form shows the lowered value.
        assertEquals(1, usage(add, "0"));
        assertEquals(9999, usage(add, "99999"));
        assertEquals("9999", text(add, R.id.tv_usage_count_info));
    }

    private static SettingActivity setting(String uid) {
        Intent intent = new Intent();
        // The index extra is left out when the uid is not in App.devices; if it appears twice, the
        // last match wins.
        for (int i = 0; i < App.devices.size(); i++) if (App.devices.get(i).getUid().equals(uid)) intent.putExtra("index", i);
        return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    /** SettingActivity's bt_password, and the list it opens. */
    private static PasswordListActivity openList(String uid) {
        SettingActivity setting = setting(uid);
        setting.findViewById(R.id.bt_password).performClick();
        // The list is started with a plain startActivity, unlike the screens that open() reads as
        // started for a result.
        return Robolectric.buildActivity(PasswordListActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
    }

    private static AddPasswordActivity openAdd() {
        PasswordListActivity list = openList(UID);
        list.findViewById(R.id.tv_add).performClick();
        return open(list, AddPasswordActivity.class);
    }

    private static ShowPasswordActivity openRow(PasswordListActivity list) {
        RecyclerView rv = list.findViewById(R.id.rv);
        // Rows load asynchronously, so the first child is clicked only once one exists.
        SignInTest.idleUntil(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        return open(list, ShowPasswordActivity.class);
    }

    /** The activity the screen started for a result. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // This takes the oldest unread started-for-result intent, so each call must follow the
        // click that started the screen, in the same order.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished screen's result back to the one that started it. */
    private static void deliver(Activity to, Activity finished) {
        // The finished screen's own intent identifies which pending request the result answers.
        shadowOf(to).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void assertRows(PasswordListActivity list, String... expected) {
        List<String> want = List.of(expected);
        // Waiting for an exact match lets the list finish its reload; the assert afterwards
        // reports both lists side by side.
        SignInTest.idleUntil(() -> rows(list).equals(want));
        assertEquals(want, rows(list));
    }

    private static List<String> rows(PasswordListActivity list) {
        RecyclerView rv = list.findViewById(R.id.rv);
        List<String> rows = new ArrayList<>();
        // Only the row views the RecyclerView has laid out are counted, each read as name, a
        // space, and status.
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(text(rv.getChildAt(i), R.id.tv_name) + " " + text(rv.getChildAt(i), R.id.tv_status));
        }
        return rows;
    }

    /** Fills name and password, taps save and returns the toast it ends with. */
    private static String save(AddPasswordActivity add, String name, String password) {
        ((EditText) add.findViewById(R.id.et_name_info)).setText(name);
        ((EditText) add.findViewById(R.id.et_password)).setText(password);
        // Counting toasts first means a new toast with the same text as the last one is still seen
        // as new.
        int shown = ShadowToast.shownToastCount();
        add.findViewById(R.id.tv_add).performClick();
        SignInTest.idleUntil(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Sets the usage count on UsageCountActivity and returns what it gave back to the form. */
    private static int usage(AddPasswordActivity add, String times) {
        add.findViewById(R.id.ll_usage_count).performClick();
        UsageCountActivity usage = open(add, UsageCountActivity.class);
        ((CheckBox) usage.findViewById(R.id.cv_unlimited)).setChecked(false);
        ((EditText) usage.findViewById(R.id.et_times)).setText(times);
        usage.findViewById(R.id.tv_ok).performClick();
        deliver(add, usage);
        // The result extra defaults to 0 when missing, which no valid count can be.
        return shadowOf(usage).getResultIntent().getIntExtra(UsageCountActivity.KEY, 0);
    }

    private static TimePickerDialog picker(AddPasswordActivity add, int row) {
        add.findViewById(row).performClick();
        // The dialog is a fragment added on click, so the main looper is idled to commit the
        // transaction before looking it up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (TimePickerDialog) add.getSupportFragmentManager().findFragmentByTag("TimePickerDialog");
    }

    private static DatePicker datePicker(TimePickerDialog picker) {
        return picker.requireView().findViewById(R.id.dp_timing);
    }

    private static void pickDate(TimePickerDialog picker, int daysOn) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysOn);
        // The date is today plus daysOn; Calendar.add rolls over months and years.
        datePicker(picker).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        picker.requireView().findViewById(R.id.btn_confirm).performClick();
        // Idling lets the confirm click's updates reach the form's text views before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(AddPasswordActivity add, int row, int hour, int minute) {
        TimePickerDialog picker = picker(add, row);
        TimePicker time = picker.requireView().findViewById(R.id.tp_timing);
        time.setHour(hour);
        time.setMinute(minute);
        picker.requireView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TemporaryPasswordModel model(String name, String password, int totalTimes) {
        TemporaryPasswordModel m = new TemporaryPasswordModel();
        // initValue fills every field the tests don't set, including begin and end.
        m.initValue(UID);
        m.setName(name);
        m.setPassword(password);
        m.setTotalTimes(totalTimes);
        return m;
    }

    private static void seed(TemporaryPasswordModel m) {
        AtomicReference<String> reply = new AtomicReference<>();
        // A lifecycle bound to Observable.never() never ends, so the request is never cut short;
        // the reply arrives through the callback.
        WXDoorbellAPI.getAPIInstance().addTempPassword(m, RxLifecycle.bind(Observable.never()), reply::set);
        SignInTest.idleUntil(() -> reply.get() != null);
        // Any reply other than success fails the test at once instead of leaving a silently
        // missing row.
        assertEquals("success", reply.get());
    }

    /** Epoch seconds of 00:00 today plus the given days. */
    private static long day(int daysOn) {
        // For example, day(31) - 1 is 23:59:59 local time thirty days on, which matches the stored
        // end of a date picked thirty days out.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, daysOn);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private static String date(long seconds) {
        // The default locale and time zone match what the screens display, so texts can be
        // compared directly.
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault()).format(new Date(seconds * 1000));
    }

    /**
     * Reads a view's text by id from a whole screen; the overload below does the same inside one
     * list row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
