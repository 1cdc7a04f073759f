package com.renvovio.api;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.JsonObject;
import com.renvovio.Lancensapp.JNIInterface;
import com.renvovio.api.vo.Command;
import com.renvovio.api.vo.JavaToC;
import com.renvovio.cloud.CloudServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Stand-in for the maker's P2P client, which can't be had. It plays the device itself, from the
 * device data of the stand-in cloud server (CloudServer.device: token, versions, lock), and answers
 * on the main thread as the screens expect:
 * 20/21 start/stop frames (a solid-colour JPEG every 100 ms, handed to JNIInterface and
 * GLFrameRenderer); 100 -> 101 [1 unlocked, FE still open, 0 no lock]; 110 -> 111 (current and
 * newest version, 32 bytes each, NUL padded); 112 -> 113 [progress] in steps up to 100, when the
 * device takes the new version; 1000 carrying Command(262, lock frame) -> 263 (see DeviceLock).
 * startLocalRecord/stopLocalRecord write the frames in between as (length u32 BE, JPEG) records.
 */
public class AvClient {

    public interface AvClientCallback {
        void commandCallback(String uid, int cmd, byte[] data, Object extra);

        void clientResultCallBack(String uid, int result);
    }

    static final int WIDTH = 320, HEIGHT = 240, FRAME_MS = 100, STEP_MS = 300, RELOCK_MS = 5000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String uid;
    private final AvClientCallback callback;
    private CloudServer.Device device; // set once connected
    private DeviceLock lock;
    private boolean streaming;
    private int frames;
    private DataOutputStream record;

    public AvClient(String uid, String deviceToken, AvClientCallback callback) {
        this.uid = uid;
        this.callback = callback;
        main.post(() -> {
            if (CloudServer.checkDeviceToken(uid, deviceToken)) device = CloudServer.device(uid);
            callback.clientResultCallBack(uid, device != null ? 0 : -1);
        });
    }

    public void send(int cmd, byte[] data, int len) {
        if (device == null) return;
        switch (cmd) {
            case JavaToC.APP_CTRL_AV_START_REQ:
                if (!streaming) {
                    streaming = true;
                    main.post(frameTask);
                }
                break;
            case JavaToC.APP_CTRL_AV_STOP_REQ:
                streaming = false;
                main.removeCallbacks(frameTask);
                break;
            case JavaToC.APP_CTRL_UNLOCK_REQ:
                reply(JavaToC.APP_CTRL_UNLOCK_RESP, new byte[]{unlock()}, 0);
                break;
            case JavaToC.APP_CTRL_GET_FIRMWARE_VERSION_REQ:
                byte[] v = new byte[64];
                byte[] cur = device.version.getBytes(), next = device.new_version.getBytes();
                System.arraycopy(cur, 0, v, 0, Math.min(32, cur.length));
                System.arraycopy(next, 0, v, 32, Math.min(32, next.length));
                reply(JavaToC.APP_CTRL_GET_FIRMWARE_VERSION_RESP, v, 0);
                break;
            case JavaToC.APP_CTRL_UPDATE_FIRMWARE_REQ:
                for (int p = 0; p <= 100; p += 20) {
                    final int progress = p;
                    later(() -> {
                        if (progress == 100) device.version = device.new_version;
                        callback.commandCallback(uid, JavaToC.APP_CTRL_UPDATE_FIRMWARE_RESP, new byte[]{(byte) progress}, null);
                    }, p / 20 * STEP_MS);
                }
                break;
            case JavaToC.DEVICE_SETTING_COMB_CMD:
                Command c = new Command(data);
                if (c.cmd == JavaToC.DEVICE_LOCK_SET_REQ && c.data != null && c.data.length > 2 && device.lock != null) {
                    if (lock == null) lock = new DeviceLock(this, device.lock);
                    lock.handle(Arrays.copyOfRange(c.data, 2, c.data.length));
                }
                break;
        }
    }

    /** A lock that is shut opens (1) and shuts again after RELOCK_MS; while open FE; no lock 0. */
    private byte unlock() {
        if (device.lock == null) return 0;
        if (!device.lock.get("locked").getAsBoolean()) return (byte) 0xFE;
        device.lock.addProperty("locked", false);
        JsonObject lockState = device.lock; // re-latches even when this client has closed meanwhile
        new Handler(Looper.getMainLooper()).postDelayed(() -> lockState.addProperty("locked", true), RELOCK_MS);
        return 1;
    }

    public void closeClient() {
        streaming = false;
        main.removeCallbacksAndMessages(null);
        closeRecord();
        device = null;
    }

    public void startLocalRecord(String dir, String name) {
        closeRecord();
        try {
            new File(dir).mkdirs();
            record = new DataOutputStream(new FileOutputStream(new File(dir, name)));
        } catch (IOException e) {
            Log.e("AvClient", "startLocalRecord", e);
        }
    }

    public void stopLocalRecord(int orientation) {
        closeRecord();
    }

    private void closeRecord() {
        if (record == null) return;
        try {
            record.close();
        } catch (IOException e) {
            Log.e("AvClient", "stopLocalRecord", e);
        }
        record = null;
    }

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            int n = frames++;
            int color = 0xFF000000 | (40 + n * 8 % 200) << 16 | 120 << 8 | (240 - n * 8 % 200);
            Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bitmap.recycle();
            byte[] jpeg = out.toByteArray();
            JNIInterface.setFrame(jpeg);
            GLFrameRenderer.frame(WIDTH, HEIGHT, color);
            if (record != null) {
                try {
                    record.writeInt(jpeg.length);
                    record.write(jpeg);
                } catch (IOException e) {
                    Log.e("AvClient", "record", e);
                }
            }
            main.postDelayed(this, FRAME_MS);
        }
    };

    void reply(int cmd, byte[] data, long delayMs) {
        later(() -> callback.commandCallback(uid, cmd, data, null), delayMs);
    }

    void later(Runnable r, long delayMs) {
        main.postDelayed(r, delayMs);
    }

    void cancel(Runnable r) {
        main.removeCallbacks(r);
    }
}
