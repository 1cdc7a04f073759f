// Stand-in for a camera in Bluetooth set-up mode, the far side of the app's Bluetooth Wi-Fi set-up
// (bleconfig), which can't be had here. It works through Robolectric's Bluetooth shadows: it
// advertises to the phone's running LE scans, serves service FFF0 (FFF1 write, FFF4 notify with
// CCCD 0x2902) on each GATT connection, answers the app's frames with notifications of at most 20
// bytes, and once given the name and password of a network it sees, joins it and reports itself
// online to the stand-in cloud. Every event reaches the app a moment later on the main looper.
package com.renvovio.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.renvovio.cloud.CloudServer;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class BleCamera {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte CMD_VERSION = 0x0A, CMD_CONFIG_V2 = 0x02, CMD_CONFIG = (byte) 0xA2, CMD_WIFI_LIST = (byte) 0xAA;
    /** The signal the phone receives it with. */
    private static final int RSSI = -50;
    /** What the cloud's online report calls a device that came online after Wi-Fi set-up. */
    private static final int ONLINE_TYPE = 21;
    private static final long JOIN_MS = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String uid;
    private final int version;
    private final Map<String, String> networks;
    private final BluetoothDevice device;
    private Link link;
    private long airTime;

    /**
     * Switches on, near the phone, the camera uid of stubs/devices.json; it advertises as "CAM-" and
     * the uid's last four characters. version 0 reports no protocol version, so the app
     * keeps to the first one (A2); any other version is reported with the Wi-Fi list. networks:
     * the Wi-Fi networks it sees, strongest first, name to password ("" for an open one).
     */
    public static void switchOn(String uid, int version, Map<String, String> networks) {
        new BleCamera(uid, version, networks);
    }

    private BleCamera(String uid, int version, Map<String, String> networks) {
        this.uid = uid;
        this.version = version;
        this.networks = networks;
        int h = uid.hashCode();
        device = BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(String.format("C0:FF:EE:%02X:%02X:%02X", (h >> 16) & 0xff, (h >> 8) & 0xff, h & 0xff));
        shadowOf(device).setName("CAM-" + uid.substring(uid.length() - 4));
        shadowOf(device).setGattConnectionInterceptor(this::connected);
        handler.post(advertise);
    }

    /** Advertises every 100 ms to the scans running on the phone, until a phone connects. */
    private final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (link != null) return;
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (scanner != null) {
                for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
                    callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                            new ScanResult(device, null, RSSI, SystemClock.elapsedRealtimeNanos()));
                }
            }
            handler.postDelayed(this, 100);
        }
    };

    /** The phone called connectGatt: the link comes up a moment later. */
    private void connected(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        link = new Link(gatt, shadow.getGattCallback());
        shadow.setGattCallback(link);
        shadow.addDiscoverableService(link.service);
        handler.postDelayed(() -> shadow.notifyConnection(device.getAddress()), 50);
    }

    /** One GATT connection: the service the phone sees there, and the app's callback behind it. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        boolean subscribed;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(notify);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            handler.postDelayed(() -> {
                if (newState == BluetoothProfile.STATE_DISCONNECTED && link == this) {
                    link = null;
                    handler.removeCallbacks(advertise);
                    handler.post(advertise);
                }
                app.onConnectionStateChange(g, status, newState);
            }, 20);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.postDelayed(() -> app.onServicesDiscovered(g, status), 20);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            boolean on = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            handler.postDelayed(() -> {
                subscribed = on;
                app.onDescriptorWrite(g, d, status);
            }, 20);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] data = c.getValue().clone();
            handler.postDelayed(() -> {
                app.onCharacteristicWrite(g, c, status);
                receive(data);
            }, 20);
        }
    }

    /** A frame the app wrote to FFF1: AB CD 01, length (total - 7, LE), command, payload, sum (LE), 0A 0D. */
    private void receive(byte[] f) {
        int n = f.length;
        if (n < 10 || f[0] != (byte) 0xAB || f[1] != (byte) 0xCD || f[2] != 1 || (f[3] & 0xff) + (f[4] & 0xff) * 256 != n - 7
                || sum(f) != (f[n - 4] & 0xff) + (f[n - 3] & 0xff) * 256 || f[n - 2] != '\n' || f[n - 1] != '\r') {
            return;
        }
        byte[] p = Arrays.copyOfRange(f, 6, n - 4);
        if (f[5] == CMD_WIFI_LIST) {
            // a camera of a later protocol states its version before its first answer
            if (version != 0) send(frame(CMD_VERSION, ByteBuffer.allocate(4).putInt(version).array()));
            listNetworks();
        } else if (f[5] == CMD_CONFIG) {
            // ssid in 32 bytes, security type, password in 16 bytes, zero padded
            configure(CMD_CONFIG, text(Arrays.copyOfRange(p, 0, 32)), text(Arrays.copyOfRange(p, 33, 49)));
        } else if (f[5] == CMD_CONFIG_V2) {
            // records: length (of key and data), key (1 ssid, 2 password, 3 security), data
            Map<Integer, byte[]> records = new HashMap<>();
            for (int i = 0; i < p.length; i += 1 + (p[i] & 0xff)) {
                records.put((int) p[i + 1], Arrays.copyOfRange(p, i + 2, i + 1 + (p[i] & 0xff)));
            }
            configure(CMD_CONFIG_V2, text(records.get(1)), text(records.get(2)));
        }
    }

    /** One AA frame per network: count, number (from 1), then ssid[32], ssid length, security, bssid[6], rssi, reserved[3]. */
    private void listNetworks() {
        int number = 0;
        for (Map.Entry<String, String> network : networks.entrySet()) {
            byte[] ssid = network.getKey().getBytes(StandardCharsets.UTF_8);
            byte[] p = new byte[2 + 44];
            p[0] = (byte) networks.size();
            p[1] = (byte) ++number;
            System.arraycopy(ssid, 0, p, 2, Math.min(32, ssid.length));
            p[34] = (byte) ssid.length;
            p[35] = (byte) (network.getValue().isEmpty() ? 0 : 4);
            System.arraycopy(ByteBuffer.allocate(6).putShort((short) 0x02AA).putInt(network.getKey().hashCode()).array(), 0, p, 36, 6);
            p[42] = (byte) (-40 - 12 * number);
            send(frame(CMD_WIFI_LIST, p));
        }
    }

    /**
     * Acks the config with an empty frame of the same command; then, if the network is in sight and
     * the password is right, joins it, reports itself online and sends its UID (status 0, joined).
     * Otherwise it never joins and stays silent. Joining takes wall-clock time, as the cloud's clock
     * is the wall clock (the app binds only a device that came online after it sent the config).
     */
    private void configure(byte cmd, String ssid, String password) {
        send(frame(cmd, new byte[0]));
        if (!password.equals(networks.get(ssid))) return;
        byte[] p = new byte[21];
        System.arraycopy(Arrays.copyOf(uid.getBytes(StandardCharsets.US_ASCII), 20), 0, p, cmd == CMD_CONFIG ? 0 : 1, 20);
        new Thread(() -> {
            try {
                Thread.sleep(JOIN_MS);
            } catch (InterruptedException e) {
                return;
            }
            CloudServer.reportOnline(uid, ONLINE_TYPE);
            handler.post(() -> send(frame(cmd, p)));
        }).start();
    }

    /** Notifies the frame on FFF4 in pieces of at most 20 bytes, one after another. */
    private void send(byte[] frame) {
        for (int i = 0; i < frame.length; i += 20) {
            byte[] piece = Arrays.copyOfRange(frame, i, Math.min(i + 20, frame.length));
            airTime = Math.max(airTime, SystemClock.uptimeMillis()) + 15;
            handler.postAtTime(() -> {
                Link l = link;
                if (l == null || !l.subscribed) return;
                l.notify.setValue(piece);
                l.app.onCharacteristicChanged(l.gatt, l.notify, piece);
            }, airTime);
        }
    }

    private static byte[] frame(byte cmd, byte[] payload) {
        int n = payload.length + 10;
        byte[] f = new byte[n];
        f[0] = (byte) 0xAB;
        f[1] = (byte) 0xCD;
        f[2] = 1;
        f[3] = (byte) (n - 7);
        f[4] = (byte) ((n - 7) >> 8);
        f[5] = cmd;
        System.arraycopy(payload, 0, f, 6, payload.length);
        int sum = sum(f);
        f[n - 4] = (byte) sum;
        f[n - 3] = (byte) (sum >> 8);
        f[n - 2] = '\n';
        f[n - 1] = '\r';
        return f;
    }

    /** The unsigned bytes from index 2 up to the checksum, as 16 bits. */
    private static int sum(byte[] f) {
        int sum = 0;
        for (int i = 2; i < f.length - 4; i++) sum += f[i] & 0xff;
        return sum & 0xffff;
    }

    /** The bytes up to the first zero. */
    private static String text(byte[] b) {
        int end = 0;
        while (end < b.length && b[end] != 0) end++;
        return new String(b, 0, end, StandardCharsets.UTF_8);
    }
}
