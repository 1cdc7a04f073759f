package com.renvovio.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvovio.api.vo.JavaToC;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the smart lock behind a device, which can't be had. It reads the lock settings
 * frames of the app (AB CD 01 len(2) 1D, records of cmd u16 LE + len u16 LE + data, sum(2) 0A 0D)
 * and answers each record in a frame of the same form, from the "lock" object of the device in the
 * stand-in cloud server's data, which it changes in place.
 */
class DeviceLock {
    static final int PAGE = 10;          // keys per cmd-5 answer
    static final int ADD_DELAY_MS = 1000; // time the user takes at the lock when adding a key

    private final AvClient client;
    private final JsonObject lock;
    private Runnable pendingAdd;
    private int pendingType;

    DeviceLock(AvClient client, JsonObject lock) {
        this.client = client;
        this.lock = lock;
    }

    /** One request frame: its records are answered in one frame; an invalid frame is dropped. */
    void handle(byte[] f) {
        if (f.length < 10 || (f[0] & 0xFF) != 0xAB || (f[1] & 0xFF) != 0xCD
                || f[f.length - 2] != 0x0A || f[f.length - 1] != 0x0D) return;
        int sum = 0;
        for (int i = 2; i < f.length - 4; i++) sum += f[i] & 0xFF;
        if (u16(f, f.length - 4) != (sum & 0xFFFF)) return;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 6;
        while (i + 4 <= f.length - 4) {
            int cmd = u16(f, i), len = u16(f, i + 2);
            byte[] d = Arrays.copyOfRange(f, i + 4, Math.min(i + 4 + len, f.length - 4));
            i += 4 + len;
            byte[] answer = answer(cmd, d);
            if (answer != null) record(out, cmd, answer);
        }
        if (out.size() > 0) client.reply(JavaToC.DEVICE_LOCK_SET_RESP, frame(out.toByteArray()), 0);
    }

    private byte[] answer(int cmd, byte[] d) {
        switch (cmd) {
            case 1:
                return le32(lock.get("funcs").getAsInt());
            case 4:
                return le32(lock.get("key_types").getAsInt());
            case 2: { // [type] (0 = all): type, 3, cur, min, max per setting
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (JsonElement e : lock.getAsJsonArray("settings")) {
                    JsonObject s = e.getAsJsonObject();
                    int key = s.get("key").getAsInt();
                    if (d.length > 0 && d[0] != 0 && d[0] != key) continue;
                    out.write(key);
                    out.write(3);
                    out.write(s.get("cur").getAsInt());
                    out.write(s.get("min").getAsInt());
                    out.write(s.get("max").getAsInt());
                }
                return out.toByteArray();
            }
            case 3: { // (type, 1, value)*: type, 1, 0 accepted / FF refused
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int i = 0; i + 2 < d.length; i += 3) {
                    JsonObject s = setting(d[i]);
                    int v = d[i + 2] & 0xFF;
                    boolean ok = s != null && accepts(d[i], v, s.get("min").getAsInt(), s.get("max").getAsInt());
                    if (ok) s.addProperty("cur", v);
                    out.write(d[i]);
                    out.write(1);
                    out.write(ok ? 0x00 : 0xFF);
                }
                return out.toByteArray();
            }
            case 5: { // [type (FF all), offset u16]: total u16, offset u16, (id u16, type, perm)*
                if (d.length < 3) return null;
                List<JsonObject> keys = new ArrayList<>();
                for (JsonElement e : lock.getAsJsonArray("keys")) {
                    int t = e.getAsJsonObject().get("type").getAsInt();
                    if ((d[0] & 0xFF) == 0xFF || t == d[0]) keys.add(e.getAsJsonObject());
                }
                int offset = u16(d, 1);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                write16(out, keys.size());
                write16(out, offset);
                for (int i = offset; i < Math.min(offset + PAGE, keys.size()); i++) {
                    write16(out, keys.get(i).get("id").getAsInt());
                    out.write(keys.get(i).get("type").getAsInt());
                    out.write(keys.get(i).get("perm").getAsInt());
                }
                return out.toByteArray();
            }
            case 6:
                return addKey(d);
            case 7: { // id u16, type, perm: id u16, perm, 0 deleted / 1 no such key
                int id = u16(d, 0);
                JsonObject k = key(id);
                if (k != null) lock.getAsJsonArray("keys").remove(k);
                return new byte[]{d[0], d[1], d[3], (byte) (k != null ? 0 : 1)};
            }
            case 8: // [0] enter: 1 when the admin password is asked, else 0; [1] leave: 0
                lock.addProperty("setting", d[0] == 0); // in its settings mode until the app leaves
                return new byte[]{(byte) (d[0] == 0 && !adminPassword().isEmpty() ? 1 : 0)};
            case 9: { // 0, len, password (hex digits): 0 right, FF wrong
                byte[] p = Arrays.copyOfRange(d, 2, Math.min(2 + (d[1] & 0xFF), d.length));
                return new byte[]{(byte) (Arrays.equals(p, pwdBytes(adminPassword())) ? 0 : 0xFF)};
            }
        }
        return null;
    }

    /**
     * [method, type, perm, pwdLen, pwd...]; method 2 ends a pending add. Answers id u16, type,
     * code: 5 (operate on the lock) at once, then 0 with the new id; 4 type not offered, 8 password
     * exists, 6 cancelled.
     */
    private byte[] addKey(byte[] d) {
        if (d[0] == 2) {
            if (pendingAdd == null) return new byte[]{0, 0, 0, 6};
            client.cancel(pendingAdd);
            pendingAdd = null;
            return new byte[]{0, 0, (byte) pendingType, 6};
        }
        int type = d[1];
        if ((lock.get("key_types").getAsInt() & typeBit(type)) == 0) return new byte[]{0, 0, d[1], 4};
        String pwd = null;
        if (type == 1) {
            StringBuilder sb = new StringBuilder();
            for (int i = 4; i < 4 + (d[3] & 0xFF) && i < d.length; i++) sb.append(String.format("%02X", d[i] & 0xFF));
            pwd = sb.toString();
            if (pwd.endsWith("F")) pwd = pwd.substring(0, pwd.length() - 1);
            for (JsonElement e : lock.getAsJsonArray("keys")) {
                JsonObject k = e.getAsJsonObject();
                if (k.has("password") && pwd.equals(k.get("password").getAsString())) return new byte[]{0, 0, d[1], 8};
            }
        }
        int id = 1;
        while (key(id) != null) id++;
        JsonObject k = new JsonObject();
        k.addProperty("id", id);
        k.addProperty("type", type);
        k.addProperty("perm", d[2]);
        if (pwd != null) k.addProperty("password", pwd);
        byte[] done = {(byte) id, (byte) (id >> 8), d[1], 0};
        pendingType = type;
        pendingAdd = () -> {
            pendingAdd = null;
            lock.getAsJsonArray("keys").add(k);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            record(out, 6, done);
            client.reply(JavaToC.DEVICE_LOCK_SET_RESP, frame(out.toByteArray()), 0);
        };
        client.later(pendingAdd, ADD_DELAY_MS);
        return new byte[]{0, 0, d[1], 5};
    }

    /** 6 (language): a single bit of the language mask held in min; others: min..max, or 0 (off) except 9. */
    private static boolean accepts(int type, int v, int min, int max) {
        if (type == 6) return Integer.bitCount(v) == 1 && (v & min) == v;
        return (v >= min && v <= max) || (v == 0 && type != 9);
    }

    /** The key-capability bit of a key type (the lock's key_types mask). */
    private static int typeBit(int type) {
        if (type >= 0 && type <= 3) return 1 << type;
        if (type >= 5 && type <= 8) return 1 << (type - 1);
        return type == 0x0E ? 0x100 : 0;
    }

    private JsonObject setting(int key) {
        for (JsonElement e : lock.getAsJsonArray("settings")) {
            if (e.getAsJsonObject().get("key").getAsInt() == key) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject key(int id) {
        for (JsonElement e : lock.getAsJsonArray("keys")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    private String adminPassword() {
        return lock.has("admin_password") ? lock.get("admin_password").getAsString() : "";
    }

    /** Decimal digits two to a byte, an odd one padded with F: "12345" gives 12 34 5F. */
    private static byte[] pwdBytes(String p) {
        if (p.length() % 2 != 0) p += "F";
        byte[] b = new byte[p.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(p.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    static byte[] frame(byte[] records) {
        byte[] f = new byte[records.length + 10];
        f[0] = (byte) 0xAB;
        f[1] = (byte) 0xCD;
        f[2] = 0x01;
        f[3] = (byte) (f.length - 7);
        f[4] = (byte) ((f.length - 7) >> 8);
        f[5] = 0x1D;
        System.arraycopy(records, 0, f, 6, records.length);
        int sum = 0;
        for (int i = 2; i < f.length - 4; i++) sum += f[i] & 0xFF;
        f[f.length - 4] = (byte) sum;
        f[f.length - 3] = (byte) (sum >> 8);
        f[f.length - 2] = 0x0A;
        f[f.length - 1] = 0x0D;
        return f;
    }

    private static void record(ByteArrayOutputStream out, int cmd, byte[] data) {
        write16(out, cmd);
        write16(out, data.length);
        out.write(data, 0, data.length);
    }

    private static void write16(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    private static byte[] le32(int v) {
        return new byte[]{(byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24)};
    }

    private static int u16(byte[] b, int i) {
        return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
    }
}
