/*
 * Drives the Bluetooth set-up of a new camera from end to end under Robolectric. scan walks from
 * MainActivity to the first and second set-up screens. wifiSetUp connects to the camera that
 * BleCamera announces and opens the third screen. The tests then type a network and read the
 * dialog that ends the set-up. The cloud is restarted before each test, and the BleManager
 * singleton is disconnected and released after it, so no link or scan carries over. Further tests
 * check BleCommand's frames, BleManager's reassembly of split notifications, its retry and
 * release, and the byte parsers of WiFiVo and ConfigRespVo.
 */
package com.renvovio.iviewssample.bleconfig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvovio.ble.BleCamera;
import com.renvovio.cloud.CloudServer;
import com.renvovio.iviewssample.SignInTest;
import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.MainActivity;
import com.renvovio.iviewssample.R;
import com.renvovio.network.WXDoorbellAPI;
import com.renvovio.network.pojo.MainDeviceInfo;
import com.trello.rxlifecycle3.RxLifecycle;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

/** Bluetooth Wi-Fi set-up of a new camera, with the stand-in camera and cloud. */
@RunWith(RobolectricTestRunner.class)
public class BleConfigTest {
    /**
     * The UID that BleCamera is switched on with. Configuring binds it, and both the bound device
     * and the reassembled frames must read it back unchanged.
     */
    private static final String UID = "RVCM-000003-BLE7NEW5";
    /**
     * The two networks the camera reports, in this order. HOME_KEY is 19 characters, which is over
     * the 16-byte password field of the first config frame; OFFICE_KEY's 8 characters fit it.
     */
    private static final String HOME = "HomeNet", HOME_KEY = "blue-garden-gate-42", OFFICE = "Office-2G", OFFICE_KEY = "desk1234";

    /**
     * Kept so that configuringJoinsTheCameraAndBindsItToTheAccount can pause and resume
     * MainActivity and then read its device list.
     */
    private ActivityController<MainActivity> main;
    /**
     * Set by wifiSetUp, so that aResponseThatComesAfterTheUserLeftIsDropped can take the third
     * screen through its whole destruction.
     */
    private ActivityController<BleConfigThirdActivity> wifi;

    @AfterClass
    public static void stopServer() {
        // Stops the cloud that the last setUp started, so it does not outlive this class.
        CloudServer.stop();
    }

    /**
     * Each test starts the cloud afresh from its data file (the tests bind the one new camera in
     * different ways), signed in as an account with no devices, location and Bluetooth on.
     */
    @Before
    public void setUp() {
        CloudServer.stop();
        CloudServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front, so that no permission request interrupts the flow the tests click
        // through.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        // Location is switched on at every level the shadow reports: the master switch and both
        // providers.
        ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Bluetooth is on; aScanCutShortByBluetoothOffStartsAgain turns it off and on again within
        // its own test.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // An account with no devices, so after configuring, its list holds exactly the camera.
        SignInTest.signIn("other@example.com", "other1234");
    }

    @After
    public void tearDown() {
        // BleManager is a singleton shared by every test, so each test's link and scan are ended
        // here.
        BleManager manager = BleManager.getInstance(RuntimeEnvironment.getApplication());
        manager.disconnect();
        // A second of looper time lets the callbacks queued by the disconnect run before release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        manager.release();
    }

    @Test
    public void scanFindsTheCameraAndOpensTheDeviceList() {
        // Version 0 is the first protocol; the intent returned is the one that starts the second
        // screen.
        Intent second = scan(0);
        assertEquals(BleConfigSecondActivity.class.getName(), second.getComponent().getClassName());
        // The camera's advertised name reaches the second screen inside the serialized ScanBle.
        assertEquals("CAM-NEW5", ((ScanBle) second.getSerializableExtra(BleManager.EXTRA_DEVICE)).getName());
    }

    @Test
    public void tappingTheCameraConnectsDiscoversAndOpensWiFiSetUp() {
        Intent intent = scan(0);
        BleConfigSecondActivity second = Robolectric.buildActivity(BleConfigSecondActivity.class, intent).setup().get();
        // Lets the list lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = second.findViewById(R.id.rv);
        assertEquals("CAM-NEW5", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // The signal icon is chosen from the scanned RSSI; this camera's strength maps to
        // ic_rssi_4.
        assertEquals(R.mipmap.ic_rssi_4, shadowOf(((ImageView) rv.getChildAt(0).findViewById(R.id.iv_rssi)).getDrawable()).getCreatedFromResId());

        // Tapping starts the connection; next waits for the intent of the third screen.
        rv.getChildAt(0).performClick();
        Intent wifiSetUp = next(second);
        assertEquals(BleConfigThirdActivity.class.getName(), wifiSetUp.getComponent().getClassName());
        String address = ((ScanBle) intent.getSerializableExtra(BleManager.EXTRA_DEVICE)).getAddress();
        // Every connection to that address adds a BluetoothGatt, so index 0 is the first link and
        // index 1 is the link made by the second tap.
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)).getBluetoothGatts();
        BluetoothGatt gatt = gatts.get(0);
        // 2902 is the standard Client Characteristic Configuration descriptor.
        // ENABLE_NOTIFICATION_VALUE written to it subscribes to fff4, where the camera's answers
        // arrive.
        BluetoothGattDescriptor cccd = gatt.getService(uuid("fff0")).getCharacteristic(uuid("fff4")).getDescriptor(uuid("2902"));
        SignInTest.idleUntil(() -> Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, cccd.getValue()));
        assertTrue(BleManager.getInstance(second).isConnected());

        // back, and the camera tapped again at once: the old link's late disconnect leaves the new one open
        Robolectric.buildActivity(BleConfigThirdActivity.class, wifiSetUp).setup().get().findViewById(R.id.btn_back).performClick();
        rv.getChildAt(0).performClick();
        BleConfigThirdActivity third = Robolectric.buildActivity(BleConfigThirdActivity.class, next(second)).setup().get();
        assertFalse(shadowOf(gatts.get(1)).isClosed());
        // the new link drops with an error (8, link timeout): the set-up, with no camera to bind yet, closes
        shadowOf(gatts.get(1)).getGattCallback().onConnectionStateChange(gatts.get(1), 8, BluetoothProfile.STATE_DISCONNECTED);
        SignInTest.idleUntil(third::isFinishing);
    }

    @Test
    public void theNetworksTheCameraSeesFillTheNameAndTheList() {
        BleConfigThirdActivity third = wifiSetUp(0);
        EditText name = third.findViewById(R.id.et_wifi_name);
        assertEquals(HOME, name.getText().toString());

        third.findViewById(R.id.iv_more_wifi).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lv_wifi);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(OFFICE, ((WiFiVo) list.getAdapter().getItem(1)).getName());
        shadowOf(list).performItemClick(1);
        assertEquals(OFFICE, name.getText().toString());
    }

    @Test
    public void configuringJoinsTheCameraAndBindsItToTheAccount() {
        // Version 2 uses the keyed config. The counter reads (32) although the field already holds
        // HOME, so it shows the limit.
        BleConfigThirdActivity third = wifiSetUp(2);
        assertEquals("(32)", ((TextView) third.findViewById(R.id.tv_input_length)).getText().toString());
        EditText name = third.findViewById(R.id.et_wifi_name), password = third.findViewById(R.id.et_wifi_pwd);
        ((EditText) third.findViewById(R.id.et_device_name)).setText("Porch");

        // At 33 characters, one over the limit, the name is refused with a toast before anything
        // is sent. The password is checked the same way once the name passes.
        name.setText("n".repeat(33));
        third.findViewById(R.id.btn_next).performClick();
        assertEquals("WiFi名称不能超过32位", ShadowToast.getTextOfLatestToast());
        name.setText(HOME);
        password.setText("p".repeat(33));
        third.findViewById(R.id.btn_next).performClick();
        assertEquals("WiFi密码不能超过32位", ShadowToast.getTextOfLatestToast());

        // 19 bytes: more than the first protocol takes, so the keyed (02) config carries it
        password.setText(HOME_KEY);
        third.findViewById(R.id.btn_next).performClick();
        // result waits past the progress dialog for the dialog that has a message.
        AlertDialog result = result();
        assertEquals("设备绑定成功！", shadowOf(result).getMessage().toString());
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(third.isFinishing());

        // After MainActivity is paused and resumed, idleUntil waits for its list to hold the
        // single new device.
        main.pause().resume();
        ListView devices = main.get().findViewById(R.id.lv_device);
        SignInTest.idleUntil(() -> devices.getAdapter().getCount() == 1);
        MainDeviceInfo bound = (MainDeviceInfo) devices.getAdapter().getItem(0);
        // The bound device carries the camera's UID and the name typed into et_device_name.
        assertEquals(UID, bound.getUid());
        assertEquals("Porch", bound.getName());
    }

    @Test
    public void aCameraBoundByOthersIsRefused() {
        // Holds whichever message the call ends with, success or failure, so a failure shows in
        // the assertion instead of as a hang.
        AtomicReference<String> claimed = new AtomicReference<>();
        // The first account binds the camera straight through the API. The lifecycle is
        // Observable.never(), which never emits, so nothing cuts the request short.
        WXDoorbellAPI.getAPIInstance().addDevice(App.getUserToken(), UID, "Garage", 1, RxLifecycle.bind(Observable.never()),
                new WXDoorbellAPI.NetWorkCallBack<String, String>() {
                    public void onSuccess(String message) {
                        claimed.set(message);
                    }

                    public void onFailed(String message) {
                        claimed.set(message);
                    }
                });
        SignInTest.idleUntil(() -> claimed.get() != null);
        assertEquals("success", claimed.get());
        // Then, signed in as the demo account, the test configures the same camera over Bluetooth.
        SignInTest.signIn("demo@example.com", "demo1234");

        assertEquals("设备已被其他用户绑定！", configure(OFFICE, OFFICE_KEY));
    }

    @Test
    public void aFullAccountIsRefused() {
        SignInTest.signIn("demo@example.com", "demo1234");
        // With no bind attempted earlier in this test, the server refuses the demo account for its
        // device count alone.
        assertEquals("添加设备超出最大数量限制！", configure(OFFICE, OFFICE_KEY));
    }

    @Test
    public void aResponseThatComesAfterTheUserLeftIsDropped() {
        BleConfigThirdActivity third = wifiSetUp(0);
        ((EditText) third.findViewById(R.id.et_wifi_name)).setText(OFFICE);
        ((EditText) third.findViewById(R.id.et_wifi_pwd)).setText(OFFICE_KEY);
        third.findViewById(R.id.btn_next).performClick();
        // The progress dialog's text follows the stages. The test waits for the network-joined
        // stage and leaves there.
        TextView progress = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_content);
        SignInTest.idleUntil(() -> progress.getText().toString().startsWith("设备连接网络成功"));
        // the user leaves while the bind request is in flight: its answer, 2 s on, shows no dialog
        third.findViewById(R.id.btn_back).performClick();
        wifi.pause().stop().destroy();
        // Measured in wall-clock time, not looper time: idleUntil is given a real deadline two
        // seconds away.
        long end = System.currentTimeMillis() + 2000;
        SignInTest.idleUntil(() -> System.currentTimeMillis() > end);
        // The latest dialog is still the progress dialog, with no message, so the late answer
        // raised no result dialog.
        assertTrue(TextUtils.isEmpty(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void noUidWithinAMinuteFails() {
        BleConfigThirdActivity third = wifiSetUp(0);
        ((EditText) third.findViewById(R.id.et_wifi_pwd)).setText("wrong-key");
        third.findViewById(R.id.btn_next).performClick();
        // At 59 s there is no result yet; one more second reaches the minute and brings the
        // failure dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(TextUtils.isEmpty(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("配网失败，请检查密码是否正确后再次进行连接！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void bleCommandFramesTheWiFiListRequestAndBothConfigs() {
        // The list request equals frame(0xAA, empty): AB CD 01, then length 3 (10 - 7), then 00
        // and AA. The checksum is 01+03+00+AA = 0xAE, low byte first, followed by the end 0A 0D.
        assertArrayEquals(bytes(0xAB, 0xCD, 0x01, 0x03, 0x00, 0xAA, 0xAE, 0x00, 0x0A, 0x0D), BleCommand.requestWiFiList());

        byte[] v1 = BleCommand.configWiFi(new WiFiRequest("HomeNet", "desk1234"), BleCommand.CMD_CONFIG_WIFI);
        // First protocol: 6 header bytes, 32 of SSID, 1 security byte, 16 of password, 2 of
        // checksum and 2 of end make 59 in all, so the length byte reads 52.
        assertEquals(59, v1.length);
        assertArrayEquals(bytes(0xAB, 0xCD, 0x01, 52, 0x00, 0xA2), Arrays.copyOfRange(v1, 0, 6));
        assertArrayEquals(Arrays.copyOf("HomeNet".getBytes(StandardCharsets.UTF_8), 32), Arrays.copyOfRange(v1, 6, 38));
        assertEquals(WiFiRequest.SEC_TYPE_WPA2, v1[38]);
        assertArrayEquals(Arrays.copyOf("desk1234".getBytes(StandardCharsets.UTF_8), 16), Arrays.copyOfRange(v1, 39, 55));
        assertArrayEquals(bytes(0xFC, 0x05, 0x0A, 0x0D), Arrays.copyOfRange(v1, 55, 59));
        // Empty and null passwords both put SEC_TYPE_NONE into the security byte.
        assertEquals(WiFiRequest.SEC_TYPE_NONE, BleCommand.configWiFi(new WiFiRequest("HomeNet", ""), BleCommand.CMD_CONFIG_WIFI)[38]);
        assertEquals(WiFiRequest.SEC_TYPE_NONE, BleCommand.configWiFi(new WiFiRequest("HomeNet", null), BleCommand.CMD_CONFIG_WIFI)[38]);

        // Keyed config: entries of length, type and value, where the length counts the type byte.
        // 'ab' is 3,1,a,b, '1234' is 5,2,1,2,3,4, and the last entry is 2,3,4. The sum from byte 2
        // through the last entry is 436 = 0x1B4, sent as B4 01.
        assertArrayEquals(bytes(0xAB, 0xCD, 0x01, 16, 0x00, 0x02, 3, 1, 'a', 'b', 5, 2, '1', '2', '3', '4', 2, 3, 4, 0xB4, 0x01, 0x0A, 0x0D),
                BleCommand.configWiFi(new WiFiRequest("ab", "1234"), BleCommand.CMD_CONFIG_WIFI_V2));
        // With an empty password the second entry shrinks to 1,2 with no value, and the last
        // entry's value becomes 0. The sum falls to 222 = 0xDE, so the high byte is 00, and the
        // 19-byte frame has length byte 12.
        assertArrayEquals(bytes(0xAB, 0xCD, 0x01, 12, 0x00, 0x02, 3, 1, 'a', 'b', 1, 2, 2, 3, 0, 0xDE, 0x00, 0x0A, 0x0D),
                BleCommand.configWiFi(new WiFiRequest("ab", ""), BleCommand.CMD_CONFIG_WIFI_V2));
    }

    @Test
    public void bleManagerReassemblesFramesSplitOverNotifications() {
        // The same singleton that tearDown releases after this test.
        BleManager manager = BleManager.getInstance(RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        manager.addBleListener(new BleManager.BleDataListener() {
            public void onUid(ConfigRespVo resp) {
                heard.add(resp.getUidString());
            }

            public void configResp() {
                heard.add("ack");
            }

            public void onWifiListItem(int index, int max, WiFiVo wifiVo) {
            }

            public void onVersion(int version, int passwordLength) {
            }

            public void onStartScan() {
            }

            public void onStopScan() {
            }

            public void onScanBle(ScanBle scanBle) {
            }

            public void onConnectStatusChange() {
            }

            public void onConnectTimeout() {
            }
        });
        // Connecting creates the BluetoothGatt whose callback the test then calls directly, as a
        // notifying camera would.
        manager.connect(new ScanBle("CAM-T", "00:11:22:33:44:55", -40));
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")).getBluetoothGatts().get(0);
        BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();
        // A fresh fff4 characteristic, used only to carry the values handed to the callback.
        BluetoothGattCharacteristic fff4 = new BluetoothGattCharacteristic(uuid("fff4"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // 21 payload bytes are the 20-character UID and a zero after it, so the frame is 31 bytes.
        // It is cut into a 20-byte head, the most one notification holds at the default MTU, and
        // an 11-byte tail.
        byte[] payload = Arrays.copyOf(UID.getBytes(StandardCharsets.US_ASCII), 21);
        byte[] uidFrame = frame(0xA2, payload), head = Arrays.copyOfRange(uidFrame, 0, 20), tail = Arrays.copyOfRange(uidFrame, 20, 31);

        // In order: a whole empty 0xA2 frame, a head with its tail, two heads and a tail, then a
        // head with its tail.
        for (byte[] piece : new byte[][]{frame(0xA2, new byte[0]), head, tail, head, head, tail, head, tail}) {
            fff4.setValue(piece);
            callback.onCharacteristicChanged(gatt, fff4);
        }
        // Runs whatever the manager posted to the main looper before heard is read.
        shadowOf(Looper.getMainLooper()).idle();
        // whole: the ack; split: the UID; overflow: the second head is dropped with the first, the stray tail too
        assertEquals(List.of("ack", UID, UID), heard);
    }

    @Test
    public void aFailedRetryLeavesTheManagerFreeToConnect() {
        BleManager manager = BleManager.getInstance(RuntimeEnvironment.getApplication());
        // No camera answers at this address; every outcome is driven by hand.
        ScanBle none = new ScanBle("CAM-T", "00:11:22:33:44:55", -40);
        manager.connect(none);
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(none.getAddress())).getBluetoothGatts();
        // the connection fails with GATT_ERROR (133), and so does its automatic retry 2 s later
        shadowOf(gatts.get(0)).getGattCallback().onConnectionStateChange(gatts.get(0), 133, BluetoothProfile.STATE_DISCONNECTED);
        // Two seconds of looper time bring the retry, which opens the BluetoothGatt at index 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(gatts.get(1)).getGattCallback().onConnectionStateChange(gatts.get(1), 133, BluetoothProfile.STATE_DISCONNECTED);
        // connect succeeds again, so after the failed retry no attempt is left holding the
        // manager.
        assertTrue(manager.connect(none));
    }

    @Test
    public void aScanCutShortByBluetoothOffStartsAgain() {
        BleConfigFirstActivity first = Robolectric.buildActivity(BleConfigFirstActivity.class).setup().get();
        first.findViewById(R.id.bt_scan).performClick();
        // Bluetooth goes off during the scan, then ten seconds pass for the scan to end.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Counts the toasts so the check below sees exactly one from the second tap, and that it
        // is the searching message.
        int toasts = ShadowToast.shownToastCount();
        first.findViewById(R.id.bt_scan).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("正在搜索", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void releaseEndsTheScanAndTheLink() {
        // The camera as scanned, so connect reaches the address that BleCamera answers on.
        ScanBle camera = (ScanBle) scan(0).getSerializableExtra(BleManager.EXTRA_DEVICE);
        BleManager manager = BleManager.getInstance(RuntimeEnvironment.getApplication());
        manager.connect(camera);
        SignInTest.idleUntil(manager::isConnected);
        // A scan started while connected, so release has both a scan and a link to end.
        manager.scan();
        manager.release();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // No scan callback is left registered, and the first link is closed.
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertTrue(shadowOf(shadowOf(adapter.getRemoteDevice(camera.getAddress())).getBluetoothGatts().get(0)).isClosed());
    }

    @Test
    public void wifiVoAndConfigRespVoParseTheirBytes() {
        // A 44-byte entry: name in 0..31, name length at 32, security at 33, BSSID in 34..39, and
        // a signed RSSI at 40.
        byte[] entry = new byte[44];
        System.arraycopy("HomeNet".getBytes(StandardCharsets.UTF_8), 0, entry, 0, 7);
        entry[32] = 7;
        entry[33] = WiFiRequest.SEC_TYPE_WPA2;
        System.arraycopy(bytes(2, 0xAA, 1, 2, 3, 4), 0, entry, 34, 6);
        // -52 read back as -52 shows the RSSI byte is kept signed.
        entry[40] = -52;
        WiFiVo wifi = WiFiVo.parseWiFi(entry);
        assertEquals("HomeNet", wifi.getName());
        assertEquals(7, wifi.getSsid_len());
        assertEquals(WiFiRequest.SEC_TYPE_WPA2, wifi.getSec_type());
        assertArrayEquals(bytes(2, 0xAA, 1, 2, 3, 4), wifi.getBssid());
        assertEquals(-52, wifi.getRssi());
        // One byte short, or null, gives null.
        assertNull(WiFiVo.parseWiFi(new byte[43]));
        assertNull(WiFiVo.parseWiFi(null));

        assertEquals(UID, new ConfigRespVo(UID.getBytes(StandardCharsets.US_ASCII), (byte) 0).getUidString());
        // Twenty zero bytes and null both give an empty UID string.
        assertEquals("", new ConfigRespVo(new byte[20], (byte) 0).getUidString());
        assertEquals("", new ConfigRespVo(null, (byte) 0).getUidString());
    }

    /** MainActivity's add button, its Bluetooth option, bt_scan on the first screen: the intent that opens the second. */
    private Intent scan(int version) {
        // Insertion order fixes the order the camera reports its networks: HOME first, OFFICE
        // second.
        Map<String, String> networks = new LinkedHashMap<>();
        networks.put(HOME, HOME_KEY);
        networks.put(OFFICE, OFFICE_KEY);
        // Once connected, BleCamera answers with this UID, protocol version and network list.
        BleCamera.switchOn(UID, version, networks);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.btn_add).performClick();
        // The add dialog's Bluetooth option starts the first set-up screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ble).performClick();
        BleConfigFirstActivity first = Robolectric.buildActivity(BleConfigFirstActivity.class, next(main.get())).setup().get();
        first.findViewById(R.id.bt_scan).performClick();
        // The intent for the second screen, started once the scan finds the camera.
        return next(first);
    }

    /** On to the third screen, once it has the whole list of networks; its controller is kept in wifi. */
    private BleConfigThirdActivity wifiSetUp(int version) {
        BleConfigSecondActivity second = Robolectric.buildActivity(BleConfigSecondActivity.class, scan(version)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) second.findViewById(R.id.rv)).getChildAt(0).performClick();
        wifi = Robolectric.buildActivity(BleConfigThirdActivity.class, next(second)).setup();
        BleConfigThirdActivity third = wifi.get();
        // The name fills when the first network arrives; the further half second lets the rest of
        // the list come in.
        SignInTest.idleUntil(() -> !((EditText) third.findViewById(R.id.et_wifi_name)).getText().toString().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return third;
    }

    /** Configures the given network on the first protocol and returns the message the set-up ends with. */
    private String configure(String ssid, String key) {
        BleConfigThirdActivity third = wifiSetUp(0);
        ((EditText) third.findViewById(R.id.et_wifi_name)).setText(ssid);
        ((EditText) third.findViewById(R.id.et_wifi_pwd)).setText(key);
        third.findViewById(R.id.btn_next).performClick();
        return shadowOf(result()).getMessage().toString();
    }

    /** The dialog the set-up ends with (the progress dialog has no message). */
    private static AlertDialog result() {
        // The progress dialog is an AlertDialog too but has no message, so waiting for a message
        // skips it.
        SignInTest.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !TextUtils.isEmpty(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static Intent next(Activity from) {
        // peek leaves the intent in place and get then takes it, so the next call on the same
        // activity waits for a later one.
        SignInTest.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static UUID uuid(String shortId) {
        // The Bluetooth base UUID around a 16-bit id; for example, 2902 gives
        // 00002902-0000-1000-8000-00805f9b34fb.
        return UUID.fromString("0000" + shortId + "-0000-1000-8000-00805f9b34fb");
    }

    private static byte[] frame(int cmd, byte[] payload) {
        // Same layout as BleCommand: AB CD 01, length = total - 7, 00, command, payload, two
        // checksum bytes, then 0A 0D. An empty payload gives 10 bytes and length 3.
        byte[] f = new byte[payload.length + 10];
        System.arraycopy(bytes(0xAB, 0xCD, 0x01, f.length - 7, 0, cmd), 0, f, 0, 6);
        System.arraycopy(payload, 0, f, 6, payload.length);
        int sum = 0;
        // Sums the bytes from index 2 to the payload's end, each read unsigned; frame(0xA2, empty)
        // sums 01+03+00+A2 = 0xA6.
        for (int i = 2; i < f.length - 4; i++) sum += f[i] & 0xff;
        // Low byte first. bytes keeps the low 8 bits of each value, so a sum of 436 is written as
        // B4 01.
        System.arraycopy(bytes(sum, sum >> 8, 0x0A, 0x0D), 0, f, f.length - 4, 4);
        return f;
    }

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        // The cast keeps the low 8 bits: 0xAB becomes -85, and 436 becomes 0xB4.
        for (int i = 0; i < values.length; i++) b[i] = (byte) values[i];
        return b;
    }
}
