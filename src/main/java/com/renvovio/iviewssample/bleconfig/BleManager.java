/*
 * Runs the Bluetooth LE side of Wi-Fi setup as one shared instance. It scans for devices whose
 * names contain a key, opens a GATT connection to the one the caller picks, and turns on
 * notifications from the control service. Outgoing commands go through a FIFO queue that a worker
 * thread drains with at least 20 ms between requests. Incoming notifications are joined back into
 * framed packets and handed to listeners on the main thread. A main-looper handler drives the
 * timeouts for scanning, packet reassembly and connecting, and the single reconnect. The usual
 * order is getInstance, addBleListener, scan, connect with a ScanBle from onScanBle, then sending
 * commands once isConnected is true.
 */
package com.renvovio.iviewssample.bleconfig;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.renvovio.util.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile BleManager sInstance;

    private final String TAG = "BleManager>>";

    private Context context = null;

    /**
     * Public link states kept in mBleStatus. These are separate from the raw BluetoothProfile
     * states kept in mConnectStatus.
     */
    public static final int STATUS_DISCONNECTED = -1;
    public static final int STATUS_CONNECTING = 0;
    public static final int STATUS_CONNECTED = 1;

    /**
     * Levels returned by getBleRssiLevel, where 4 is the strongest signal.
     */
    public static final int RSSI_LEVEL_1 = 1;
    public static final int RSSI_LEVEL_2 = 2;
    public static final int RSSI_LEVEL_3 = 3;
    public static final int RSSI_LEVEL_4 = 4;

    /**
     * The control service holds the notify and write characteristics. The 2902 descriptor is the
     * standard client configuration descriptor that must be written to switch notifications on.
     */
    private final String CONTROL_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private final String CONTROL_NOTIFY_UUID = "0000fff4-0000-1000-8000-00805f9b34fb";
    private final String CONTROL_WRITE_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    private final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mBLEScanner;
    private BluetoothGatt mBluetoothGatt;

    /**
     * Raw state from the latest callback of the current GATT client. The request worker keeps
     * looping only while this is STATE_CONNECTED.
     */
    private int mConnectStatus = BluetoothProfile.STATE_DISCONNECTED;
    private boolean isScanning = false;

    /**
     * Copy-on-write so the scan, GATT and main threads can loop over listeners while listeners are
     * added or removed.
     */
    private List<BleListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Stays 0 until the device answers the version command, and connect resets it to 0. Any other
     * value selects the 32-byte password limit and the V2 config command.
     */
    private int version = 0;

    private int mBleStatus = STATUS_DISCONNECTED;

    private final String[] mRenvovioBle = {"CAM"};
    /**
     * Devices found in the current scan, one per address, cleared by each scan. mScanNum caps how
     * many are reported, and 0 means no cap.
     */
    private final List<ScanBle> mScanBleList = new ArrayList<>();
    private int mScanNum = 0;

    /**
     * Minimum gap in milliseconds, enforced both when write queues a command and when the worker
     * sends a request.
     */
    private final int minSpaceWriteTime = 20;

    /**
     * What values for the main-looper handler below.
     */
    private final int BLE_SCAN_OVER = 1;
    private final int BLE_GROUP_TIMEOUT = 2;
    private final int BLE_CONNECT_TIMEOUT = 3;
    private final int BLE_RECONNECT = 4;

    private ScanBle mConnectBle;
    private final long mScanTime = 10000L;
    private final long mConnectTimeout = 10000L;

    /**
     * True while the current attempt is the automatic retry, so a failure on the retry is not
     * retried again.
     */
    private boolean mReconnect = false;

    public static final String EXTRA_DEVICE = "EXTRA_DEVICE";

    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The scan timeout stops scanning with isTimeout true, so listeners get
                // onStopScan.
                case BLE_SCAN_OVER: {
                    stopScan(true);
                    break;
                }
                // Five seconds passed without a multi-part packet completing, so the partial
                // packet is dropped.
                case BLE_GROUP_TIMEOUT: {
                    initGroup();
                    break;
                }
                case BLE_CONNECT_TIMEOUT: {
                    // Ends the attempt that did not reach service discovery within 10 s.
                    disconnect();
                    mBleStatus = STATUS_DISCONNECTED;
                    for (BleListener listener : listeners) {
                        listener.onConnectTimeout();
                    }
                    break;
                }
                case BLE_RECONNECT: {
                    // Retries the device remembered by the public connect, with mReconnect set so
                    // a second failure is final.
                    connect(mConnectBle, true);
                    break;
                }
            }
            return false;
        }
    });

    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result == null || result.getDevice() == null) {
                return;
            }

            // Here this is the ScanCallback itself, so the lock only keeps scan results from being
            // handled at the same time.
            synchronized (this) {
                BluetoothDevice device = result.getDevice();
                for (int i = 0; i < mRenvovioBle.length; i++) {
                    String nameKey = mRenvovioBle[i];
                    // A device is kept only if its advertised name contains one of the mRenvovioBle
                    // keys. startScan gets no filters, so all matching happens here.
                    if (!TextUtils.isEmpty(device.getName()) && device.getName().contains(nameKey)) {
                        // A device already listed in this scan ends handling, so listeners hear
                        // about each address once per scan.
                        for (int k = 0; k < mScanBleList.size(); k++) {
                            if (mScanBleList.get(k).getAddress().equals(device.getAddress())) {
                                return;
                            }
                        }

                        ScanBle scanBle = new ScanBle(device.getName(), device.getAddress(), result.getRssi());
                        mScanBleList.add(scanBle);
                        // With mScanNum 3, the fourth new device is still added to the list, but
                        // size 4 > 3 means listeners are not told. Scanning carries on until the
                        // timeout.
                        if (mScanNum > 0 && mScanBleList.size() > mScanNum) {
                            return;
                        } else {
                            for (BleListener listener : listeners) {
                                listener.onScanBle(scanBle);
                            }
                            // Stops checking the other keys, so a name matching several keys is
                            // reported once.
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
        }

        @Override
        public void onScanFailed(int errorCode) {
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // A late callback of an earlier connection only closes that connection's own client.
            if (gatt != mBluetoothGatt) {
                gatt.close();
                return;
            }
            // Stored before the branches below, so a worker thread waiting on the lock sees the
            // new state when disconnect() wakes it.
            mConnectStatus = newState;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        if (mBluetoothGatt != null) {
                            // Discovery continues in onServicesDiscovered, which opens
                            // notifications and reports the connection.
                            mBluetoothGatt.discoverServices();
                        }
                        mBleStatus = STATUS_CONNECTED;
                        // A new worker is started on each connect. It runs until mConnectStatus
                        // leaves STATE_CONNECTED.
                        new Thread(requestThread).start();


                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        mBleStatus = STATUS_CONNECTING;
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        // A normal disconnect closes the client, and disconnect() then wakes the
                        // worker so it sees the link is down and exits.
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.close();
                        }
                        mBleStatus = STATUS_DISCONNECTED;

                        disconnect();
                        break;
                }
            } else {
                // Failed status with a disconnect. On a first attempt whose connect timeout is
                // still pending, the timeout is replaced by one retry after 2 s. Any other failure,
                // a failed retry (mReconnect true) or a dropped link, disconnects and notifies
                // listeners.
                if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (mBluetoothGatt != null) {
                        mBluetoothGatt.close();
                    }
                    if (!mReconnect) {
                        mBleStatus = STATUS_DISCONNECTED;
                        // A pending timeout means this first attempt has not yet timed out, so it
                        // is still worth one retry.
                        if (handler.hasMessages(BLE_CONNECT_TIMEOUT)) {
                            handler.removeMessages(BLE_CONNECT_TIMEOUT);
                            handler.sendEmptyMessageDelayed(BLE_RECONNECT, 2000);
                            return;
                        }
                    }
                }
                // Reached by every failure not routed to the retry above.
                mBleStatus = STATUS_DISCONNECTED;
                disconnect();
            }

            // Connected state is reported once the services have been discovered
            if (mBleStatus != STATUS_CONNECTED) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onConnectStatusChange();
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            // Queues the notification enable regardless of the discovery status.
            openNotification();

            gatt.getServices();

            // Only a link still marked connected clears the connect timeout and reports success.
            // Listeners then find isConnected true.
            if (mBleStatus == STATUS_CONNECTED) {
                handler.removeMessages(BLE_CONNECT_TIMEOUT);
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onConnectStatusChange();
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // Read results and notifications both go through the same reassembly.
            handlerCharacteristicChanged(characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            handlerCharacteristicChanged(characteristic.getValue());
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            // The descriptor write queued by openNotification completes here, and the link then
            // asks for high connection priority.
            requestConnectionPriority();
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            super.onReliableWriteCompleted(gatt, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);

        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            Log.d(TAG, "onMtuChanged: " + mtu + "    " + status);
        }
    };

    /**
     * buffer collects the parts of a packet being joined, isGroup is true while one is open, and
     * length is the total size that packet must reach.
     */
    private final ByteBuffer buffer = new ByteBuffer(500);
    private boolean isGroup = false;
    private int length = 0;

    private void initGroup() {
        buffer.clear();
        length = 0;
        isGroup = false;
    }

    private void handlerCharacteristicChanged(final byte[] data) {
        // Locks the manager, the same lock as getOrAddRequest, requestCharacteristic, connect,
        // disconnect and the scan methods, so parts are joined in order.
        synchronized (this) {
            if (data == null) {
                return;
            }

            // A packet starts with 0xab 0xcd and ends with 0x0a 0x0d; longer packets arrive in several parts
            if (data.length > 4 && data[0] == (byte) 0xab && data[1] == (byte) 0xcd && data[data.length - 2] == 0x0a && data[data.length - 1] == 0x0d) {
                // A whole framed packet is handed over directly. If a group is open, its state is
                // left as it was.
                handlerGroupData(data);
            } else {
                if (!isGroup) {
                    // A first part must be at least 10 bytes and start with the 0xab 0xcd header.
                    // Anything else while no group is open clears the state.
                    if (data.length >= 10) {
                        if (data[0] == (byte) 0xab && data[1] == (byte) 0xcd) {
                            buffer.clear();
                            isGroup = true;
                            // Total size is byte 3 plus byte 4 times 256, plus 7. For example,
                            // byte 3 = 0x2a and byte 4 = 0x00 give 42 + 7 = 49 bytes.
                            length = (data[3] & 0xff) + (data[4] & 0xff) * 256 + 7;
                            buffer.add(data);

                            handler.sendEmptyMessageDelayed(BLE_GROUP_TIMEOUT, 5000);
                        } else {
                            initGroup();
                        }
                    } else {
                        initGroup();
                    }
                } else {
                    // A part that would go past the expected size drops the whole packet. For
                    // example, with length 49, 40 bytes buffered and a 20-byte part, 60 > 49
                    // discards it.
                    if (length < buffer.length() + data.length) {
                        handler.removeMessages(BLE_GROUP_TIMEOUT);
                        initGroup();
                        return;
                    } else {
                        buffer.add(data);
                        // Completes only at the exact size with the 0x0a 0x0d trailer. Reaching
                        // the size without the trailer keeps the group open until the next part
                        // overflows it or the 5 s timeout clears it.
                        if (length == buffer.length() && data[data.length - 1] == 0x0d && data[data.length - 2] == 0x0a) {
                            isGroup = false;
                            handler.removeMessages(BLE_GROUP_TIMEOUT);
                            handlerGroupData(buffer.data());
                        }
                    }
                }
            }
        }
    }

    private void handlerGroupData(final byte[] data) {
        // Parsing and listener calls are posted to the main thread. Byte 5 is the command that
        // selects the parser.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (data == null || data.length < 10) {
                    return;
                }

                switch (data[5]) {
                    case BleCommand.CMD_CONFIG_WIFI_V2:
                    case BleCommand.CMD_CONFIG_WIFI: {
                        // Any config reply that is not 31 bytes gets a bare configResp(). A
                        // 31-byte reply carries a 20-byte uid and a status byte.
                        if (data.length != 31) {
                            for (BleListener listener : listeners) {
                                if (listener instanceof BleDataListener) {
                                    ((BleDataListener) listener).configResp();
                                }
                            }
                        } else {
                            byte[] uidData;
                            byte status;
                            // In V2 the status is byte 6 and the uid is bytes 7 to 26. In V1 the
                            // uid is bytes 6 to 25 and the status is byte 26.
                            if (data[5] == BleCommand.CMD_CONFIG_WIFI_V2) {
                                uidData = Arrays.copyOfRange(data, 7, 27);
                                status = data[6];
                            } else {
                                uidData = Arrays.copyOfRange(data, 6, 26);
                                status = data[26];
                            }

                            for (BleListener listener : listeners) {
                                if (listener instanceof BleDataListener) {
                                    ((BleDataListener) listener).onUid(new ConfigRespVo(uidData, status));
                                }
                            }
                        }
                        break;
                    }
                    case BleCommand.CMD_CONFIG_WIFI_VERSION: {
                        if (data.length < 14) {
                            return;
                        }
                        // Bytes 6 up to the last four are passed to Utils.bytesToIntBigEndian,
                        // which is bytes 6 to 9 for a 14-byte packet. The stored value then drives
                        // getPasswordLength and sendWifiCmd.
                        version = Utils.bytesToIntBigEndian(Arrays.copyOfRange(data, 6, data.length - 4));

                        for (BleListener listener : listeners) {
                            if (listener instanceof BleDataListener) {
                                ((BleDataListener) listener).onVersion(version, getPasswordLength());
                            }
                        }
                        break;
                    }
                    case BleCommand.CMD_REQUEST_WIFI_LIST: {
                        if (data.length != WiFiVo.GROUP_LENGTH) {
                            return;
                        }
                        // This reply is exactly 56 bytes. data[6] is passed as max and data[7] as
                        // index, and bytes 8 to 51 (44 bytes, the last four left out) are parsed
                        // as one network entry.
                        int max = data[6] & 0xff;
                        int index = data[7] & 0xff;
                        WiFiVo wifi = WiFiVo.parseWiFi(Arrays.copyOfRange(data, 8, data.length - 4));


                        for (BleListener listener : listeners) {
                            if (listener instanceof BleDataListener) {
                                ((BleDataListener) listener).onWifiListItem(index, max, wifi);
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Returns null when there is no GATT client, or when the control service is not among the
     * discovered services. Before discovery finishes, that makes write return -1 and
     * openNotification do nothing.
     */
    private BluetoothGattCharacteristic controlCharacteristic(String uuid) {
        if (mBluetoothGatt != null) {
            BluetoothGattService service = mBluetoothGatt.getService(UUID.fromString(CONTROL_SERVICE_UUID));
            if (service != null) {
                return service.getCharacteristic(UUID.fromString(uuid));
            }
        }
        return null;
    }

    private boolean requestConnectionPriority() {
        if (mBluetoothGatt != null) {
            return mBluetoothGatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH);
        }
        return false;
    }

    private void openNotification() {
        BluetoothGattCharacteristic controlCharacteristic = controlCharacteristic(CONTROL_NOTIFY_UUID);
        if (controlCharacteristic == null) {
            return;
        }
        // Sent through the queue so the descriptor write is spaced like any other request.
        getOrAddRequest(new BleRequest(controlCharacteristic, true, BleRequest.TYPE_NOTIFY));
    }

    public static final int PSD_MAXLENGTH_V1 = 16;
    public static final int PSD_MAXLENGTH_V2 = 32;

    /**
     * For example, version 0 gives 16, and any reported version such as 1 gives 32.
     */
    public int getPasswordLength() {
        if (version == 0) {
            return PSD_MAXLENGTH_V1;
        } else {
            return PSD_MAXLENGTH_V2;
        }
    }

    public boolean isNewVersionConfig() {
        return version != 0;
    }

    /**
     * FIFO of pending requests. It is changed only inside getOrAddRequest under the manager lock.
     */
    private final LinkedList<BleRequest> requestQueue = new LinkedList<>();

    /**
     * Serves two purposes. A non-null request is appended, the worker is woken, and the same
     * request is returned. A null argument removes and returns the head, or returns null when the
     * queue is empty.
     */
    public BleRequest getOrAddRequest(BleRequest request) {
        synchronized (this) {
            if (request != null) {
                requestQueue.add(request);
                // The lock order is manager then requestThread. The worker takes requestThread
                // alone to wait.
                synchronized (requestThread) {
                    requestThread.notifyAll();
                }
            } else if (requestQueue.size() > 0) {
                request = requestQueue.removeFirst();
            }

            return request;
        }
    }

    /**
     * A Runnable, not a thread. Its monitor is the wait/notify object shared by getOrAddRequest
     * and disconnect.
     */
    private final Runnable requestThread = new Runnable() {
        @Override
        public void run() {
            while (mConnectStatus == BluetoothProfile.STATE_CONNECTED) {
                if (requestQueue.size() > 0) {
                    BleRequest request = getOrAddRequest(null);
                    if (request != null) {
                        requestCharacteristic(request);
                    }
                } else {
                    synchronized (requestThread) {
                        try {
                            // Checked again under the lock that new requests and disconnect()
                            // notify on, so a wake-up between the check above and here is not lost.
                            if (requestQueue.size() == 0 && mConnectStatus == BluetoothProfile.STATE_CONNECTED) {
                                requestThread.wait();
                            }
                        } catch (InterruptedException exception) {
                            exception.printStackTrace();
                        }
                    }
                }
            }
            // Requests still queued when the link leaves connected state are dropped, not sent
            // later.
            requestQueue.clear();
        }
    };

    /**
     * Time the last request was sent, used for the 20 ms spacing.
     */
    private long requestTime = 0;

    private int requestCharacteristic(BleRequest request) {
        synchronized (this) {
            long tempTime = System.currentTimeMillis();
            // For example, a request sent at 1000 ms followed by one at 1007 ms sleeps 13 ms. The
            // sleep holds the manager lock, so other synchronized calls wait too.
            if (tempTime - requestTime < minSpaceWriteTime) {
                try {
                    Thread.sleep(minSpaceWriteTime - (tempTime - requestTime));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            requestTime = System.currentTimeMillis();
            BluetoothGattCharacteristic characteristic = request.characteristic;
            if (characteristic == null) {
                return BleRequest.REQUEST_STATUS_NULL;
            }

            // A notify request leaves the result at REQUEST_STATUS_NULL. Read and write give
            // SUCCESS or FAILED from whether the call was accepted.
            int r = BleRequest.REQUEST_STATUS_NULL;
            switch (request.type) {
                case BleRequest.TYPE_READ: {
                    synchronized (this) {
                        if (mBluetoothGatt != null) {
                            r = mBluetoothGatt.readCharacteristic(characteristic) ? BleRequest.REQUEST_STATUS_SUCCESS : BleRequest.REQUEST_STATUS_FAILED;
                        }
                    }
                    break;
                }
                case BleRequest.TYPE_WRITE: {
                    synchronized (this) {
                        if (mBluetoothGatt != null) {
                            r = mBluetoothGatt.writeCharacteristic(characteristic) ? BleRequest.REQUEST_STATUS_SUCCESS : BleRequest.REQUEST_STATUS_FAILED;
                        }
                    }
                    break;
                }
                case BleRequest.TYPE_NOTIFY: {
                    setCharacteristicNotification(characteristic, request.notifyEnable);
                    break;
                }
            }
            return r;
        }
    }

    private void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }

        try {
            // Routes notifications locally, then writes the configuration descriptor so the device
            // starts sending them. Both steps are needed.
            mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

            UUID notifyUuid = UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(notifyUuid);
            if (descriptor != null) {
                if (enabled) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                } else {
                    descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        } catch (Exception e) {
            // Any exception while configuring is only printed, so the connection goes on without
            // notifications.
            System.out.println("BluetoothLeService >>>setCharacteristicNotification() characteristic.getDescriptor Exception ");
        }
    }

    public void sendGetWifiListCmd() {
        // The command bytes come from BleCommand and are queued by write.
        byte[] result = BleCommand.requestWiFiList();
        write(result);
    }

    public void sendStopConfigCmd() {
        byte[] result = BleCommand.requestStopConfig();
        write(result);
    }

    public void sendWifiCmd(String wifiName, String wifiPassword, boolean version) {
        int method;
        // Either the caller's flag or a version reported by the device selects the V2 config
        // command.
        if (version || this.version != 0) {
            method = BleCommand.CMD_CONFIG_WIFI_V2;
        } else {
            // 0xa2 is used only when the caller does not ask for 0x02 and the device has
            // reported no version.
            method = BleCommand.CMD_CONFIG_WIFI;
        }
        WiFiRequest wifi = new WiFiRequest(wifiName, wifiPassword);
        byte[] result = BleCommand.configWiFi(wifi, (byte) method);

        write(result);
    }

    public boolean hasOpenBle() {
        if (mBluetoothAdapter != null) {
            return mBluetoothAdapter.isEnabled();
        }
        return false;
    }

    /**
     * The user's answer comes back to the activity's onActivityResult with requestCode.
     */
    public void openBle(Activity activity, int requestCode) {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Defaults to a 10 s scan with no reporting cap.
     */
    public synchronized void scan() {
        scan(mScanTime);
    }

    public synchronized void scan(long timeout) {
        scan(timeout, 0);
    }

    public synchronized void scan(int scanNum) {
        scan(mScanTime, scanNum);
    }

    private boolean isBluetoothAvailable() {
        if (mBLEScanner == null || mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        }
        // Needs a scanner, an enabled adapter and STATE_ON. Scan and stop both return early
        // without these.
        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            return true;
        }
        return false;
    }

    public synchronized void scan(long timeout, int scanNum) {
        // The scanner is fetched again in case the earlier fetch returned none, which
        // getBluetoothLeScanner does while the adapter is off.
        if (mBLEScanner == null) {
            mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }
        if (!isBluetoothAvailable()) {
            return;
        }
        // A second call during a scan is ignored and does not change its timeout or cap.
        if (isScanning) {
            return;
        }
        isScanning = true;

        ScanSettings.Builder builder = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
        // From API 23 on, every advertisement is delivered and matching is strict.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder.setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
            builder.setMatchMode(ScanSettings.MATCH_MODE_STICKY);
        }
        if (mBluetoothAdapter.isOffloadedScanBatchingSupported()) {
            // A zero delay makes results arrive one at a time through onScanResult, not in
            // batches.
            builder.setReportDelay(0L);
        }

        mScanNum = scanNum;
        mScanBleList.clear();

        ScanSettings settings = builder.build();
        // No filters are given, so every advertisement reaches the name check in mScanCallback.
        mBLEScanner.startScan(null, settings, mScanCallback);
        handler.sendEmptyMessageDelayed(BLE_SCAN_OVER, timeout);

        for (BleListener listener : listeners) {
            listener.onStartScan();
        }
    }

    public synchronized void stopScan() {
        stopScan(false);
    }

    /**
     * Only the timeout path calls onStopScan. A manual stopScan() is silent.
     */
    private synchronized void stopScan(boolean isTimeout) {
        if (mBLEScanner == null) {
            mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }
        // Cleared before the availability check, so a later scan can start even if the adapter
        // went off during this one.
        isScanning = false;
        if (!isBluetoothAvailable()) {
            return;
        }
        if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            mBLEScanner.stopScan(mScanCallback);
        }
        handler.removeMessages(BLE_SCAN_OVER);

        if (isTimeout) {
            for (BleListener listener : listeners) {
                listener.onStopScan();
            }
        }
    }

    private long lastWriteTime;

    /**
     * Sleeps on the caller's thread to keep 20 ms from the previous queued write. Returns 1 once
     * the value is set and queued, or -1 when the control characteristic is missing.
     */
    public int write(byte[] data) {
        long writeTime = System.currentTimeMillis();
        if (writeTime - lastWriteTime < minSpaceWriteTime) {
            try {
                Thread.sleep(minSpaceWriteTime - (writeTime - lastWriteTime));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        BluetoothGattCharacteristic controlCharacteristic = controlCharacteristic(CONTROL_WRITE_UUID);
        if (controlCharacteristic != null) {
            controlCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            controlCharacteristic.setValue(data);
            // Set only when a write is actually queued, so a failed write does not delay the next
            // one.
            lastWriteTime = System.currentTimeMillis();
            getOrAddRequest(new BleRequest(controlCharacteristic, true, BleRequest.TYPE_WRITE));
            return 1;
        } else {
            return -1;
        }
    }

    public int getBleStatus() {
        return mBleStatus;
    }

    public boolean isConnected() {
        return mBleStatus == STATUS_CONNECTED;
    }

    public synchronized boolean connect(ScanBle scanBle) {
        // Remembers the device so BLE_RECONNECT can retry it.
        mConnectBle = scanBle;
        return connect(scanBle, false);
    }

    /**
     * Starts an attempt only from STATUS_DISCONNECTED, otherwise it returns false. It returns true
     * even when a null adapter or scanBle leaves no client, and that attempt then ends through the
     * 10 s timeout.
     */
    public boolean connect(ScanBle scanBle, boolean isReconnect) {

        synchronized (this) {
            if (mBleStatus != STATUS_DISCONNECTED) {
                return false;
            }
            // Cleared so the new device's version replaces the last device's.
            version = 0;

            mReconnect = isReconnect;
            mBleStatus = STATUS_CONNECTING;
            // Unless service discovery or a failed disconnect removes it first, this timeout
            // disconnects after 10 s and calls onConnectTimeout. It replaces one an earlier
            // attempt left pending.
            handler.removeMessages(BLE_CONNECT_TIMEOUT);
            handler.sendEmptyMessageDelayed(BLE_CONNECT_TIMEOUT, mConnectTimeout);

            if (mBluetoothAdapter != null && scanBle != null) {
                BluetoothDevice remoteDevice = mBluetoothAdapter.getRemoteDevice(scanBle.getAddress());
                if (remoteDevice != null) {
                    // Direct connection, not background auto-connect. The client is closed later
                    // in onConnectionStateChange.
                    mBluetoothGatt = remoteDevice.connectGatt(context, false, mGattCallback);
                }
            }
            return true;
        }
    }

    /**
     * Asks the client to disconnect and wakes the worker. The status is marked disconnected at
     * once, before the callback arrives.
     */
    public synchronized void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }

        synchronized (requestThread) {
            requestThread.notifyAll();
        }

        mBleStatus = STATUS_DISCONNECTED;
    }

    private BleManager(Context context) {
        this.context = context;

        // Expects the Bluetooth system service and its adapter to exist, and uses both without
        // null checks.
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        mBLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public static BleManager getInstance(Context context) {
        // Only the first context is kept. Later calls return the same instance whatever context
        // they pass.
        if (sInstance == null) {
            synchronized (BleManager.class) {
                if (sInstance == null) {
                    sInstance = new BleManager(context);
                }
            }
        }
        return sInstance;
    }

    private Handler uiHandler;

    public void addBleListener(BleListener listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeBleListener(BleListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stops scanning, disconnects, clears listeners and pending handler messages, and clears the
     * shared instance so the next getInstance builds a fresh manager.
     */
    public void release() {
        stopScan();
        disconnect();
        mScanBleList.clear();
        listeners.clear();
        handler.removeCallbacksAndMessages(null);
        context = null;
        sInstance = null;
    }

    /**
     * onConnectStatusChange and onConnectTimeout come from the GATT callback and the handler.
     * onScanBle comes from the scan callback.
     */
    public interface BleListener {

        void onStartScan();

        void onStopScan();

        void onScanBle(ScanBle scanBle);

        void onConnectStatusChange();

        void onConnectTimeout();
    }

    /**
     * These data callbacks are always posted to the main thread by handlerGroupData.
     */
    public interface BleDataListener extends BleListener {

        void onUid(ConfigRespVo configRespVo);

        void configResp();

        void onWifiListItem(int index, int max, WiFiVo wifiVo);

        void onVersion(int version, int passwordLength);
    }

    /**
     * 获取信号等级
     */
    public static int getBleRssiLevel(int rssi) {
        // The boundaries fall into the weaker level. For example, -55 gives 4, -70 gives 2 because
        // it is not above -70, and -80 gives 1.
        if (rssi > -60) {
            return RSSI_LEVEL_4;
        } else if (rssi > -70) {
            return RSSI_LEVEL_3;
        } else if (rssi > -80) {
            return RSSI_LEVEL_2;
        } else {
            return RSSI_LEVEL_1;
        }
    }

    /**
     * Only BleManager can build one, because the constructor is private. A request pairs a
     * characteristic with an operation type, and notifyEnable is used only for TYPE_NOTIFY.
     */
    public static class BleRequest {
        public static final int TYPE_READ = 0;
        public static final int TYPE_WRITE = 1;
        public static final int TYPE_NOTIFY = 2;

        public static final int REQUEST_STATUS_NULL = -1;
        public static final int REQUEST_STATUS_FAILED = 0;
        public static final int REQUEST_STATUS_SUCCESS = 1;
        public static final int REQUEST_STATUS_TIMEOUT = -2;
        public static final int REQUEST_STATUS_WRITING = -3;

        private BluetoothGattCharacteristic characteristic;
        private boolean notifyEnable;
        private int type;

        private BleRequest(BluetoothGattCharacteristic characteristic, boolean notifyEnable, int type) {
            this.characteristic = characteristic;
            this.notifyEnable = notifyEnable;
            this.type = type;
        }
    }

}
