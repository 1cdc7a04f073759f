// Stand-in for the maker's cloud server (HTTPS on port 6448), which can't be had. Serves the paths the
// app's Retrofit and Volley calls use, from in-memory state loaded from stubs/devices.json.
package com.renvovio.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renvovio.api.IVIEWSPassword;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CloudServer {
    private static final String AVATAR = "v1/api/users/device/member/avatar";
    private static final Gson gson = new Gson();
    private static final Random random = new Random();
    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final Map<String, Device> devices = new LinkedHashMap<>();
    private static final List<byte[]> avatars = new ArrayList<>();
    private static HttpsServer server;
    private static int deviceLimit, passwordLimit, nextId;

    /** A device of the data file, with what the server and the device stand-ins keep of it. */
    public static class Device {
        public long id;
        public String uid, name, device, owner, img, version, new_version;
        public int iviews_func, orientation, online_type, battery, rssi, standby_mode, push = 1, time_zone, synchro;
        public JsonObject lock;
        public List<JsonObject> members = new ArrayList<>();
        public List<JsonObject> auths = new ArrayList<>();
        transient String token;
        transient long onlineTime;
    }

    private static class Account {
        long id;
        String email, password;
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static synchronized void start() {
        if (server != null) return;
        try {
            load();
            char[] pass = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream("target/tls/stub.p12")) {
                keyStore.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 6448), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", CloudServer::handle);
            server.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    /** The last registration code made for this email (the stand-in sends no mail). */
    public static String emailCode(String email) {
        synchronized (devices) {
            return codes.get(email);
        }
    }

    public static Device device(String uid) {
        synchronized (devices) {
            return devices.get(uid);
        }
    }

    public static String deviceToken(String uid) {
        Device d = device(uid);
        return d == null ? null : d.token;
    }

    public static boolean checkDeviceToken(String uid, String token) {
        Device d = device(uid);
        return d != null && d.token.equals(token);
    }

    /** The device joined the network: GET v1/api/device/online answers for it from now on. */
    public static void reportOnline(String uid, int onlineType) {
        synchronized (devices) {
            Device d = devices.get(uid);
            d.online_type = onlineType;
            d.onlineTime = now();
        }
    }

    /** The password was typed at the device: counts a use of a matching temporary password. */
    public static boolean useTempPassword(String uid, String password) {
        synchronized (devices) {
            for (JsonObject a : devices.get(uid).auths) {
                int total = a.get("total_times").getAsInt(), used = a.get("used_times").getAsInt();
                if (password.equals(plain(a)) && (total == -1 || used < total)) {
                    a.addProperty("used_times", used + 1);
                    a.addProperty("status", 1);
                    return true;
                }
            }
            return false;
        }
    }

    private static void load() throws IOException {
        JsonObject file;
        try (Reader r = new InputStreamReader(new FileInputStream("stubs/devices.json"), StandardCharsets.UTF_8)) {
            file = gson.fromJson(r, JsonObject.class);
        }
        synchronized (devices) {
            deviceLimit = file.get("device_limit").getAsInt();
            passwordLimit = file.get("temp_password_limit").getAsInt();
            nextId = 100;
            accounts.clear();
            tokens.clear();
            codes.clear();
            devices.clear();
            avatars.clear();
            for (JsonElement e : file.getAsJsonArray("accounts")) {
                Account a = gson.fromJson(e, Account.class);
                a.id = accounts.size() + 1;
                accounts.put(a.email, a);
            }
            for (JsonElement e : file.getAsJsonArray("devices")) {
                Device d = gson.fromJson(e, Device.class);
                d.token = newToken();
                d.onlineTime = d.online_type > 0 ? now() : 0;
                for (JsonObject m : d.members) m.addProperty("uuid", d.uid);
                devices.put(d.uid, d);
            }
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json";
        byte[] out;
        try {
            Object result;
            synchronized (devices) {
                result = route(ex.getRequestMethod(), ex.getRequestURI().getPath().substring(1), ex);
            }
            if (result instanceof byte[]) {
                out = (byte[]) result;
                type = "image/jpeg";
            } else {
                out = gson.toJson(result instanceof String ? message((String) result) : (JsonElement) result)
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = e instanceof Fail ? ((Fail) e).code : 400;
            out = gson.toJson(message(e instanceof Fail ? e.getMessage() : "error")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** Answers a String as {"message": …}, a JsonElement as is, bytes as an image; errors throw Fail. */
    private static Object route(String method, String path, HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        byte[] raw = ex.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8).trim();
        JsonObject b = text.startsWith("{") ? gson.fromJson(text, JsonObject.class) : new JsonObject();
        String key = method + " " + path;

        if (key.equals("GET v1/api/email/register")) {
            String email = q.get("email");
            if (email == null || !email.contains("@")) throw new Fail(400, "email error");
            if (accounts.containsKey(email)) throw new Fail(400, "email exist");
            codes.put(email, String.format("%06d", random.nextInt(1000000)));
            return "success";
        }
        if (key.equals("POST v1/api/email/register")) {
            String email = str(b, "email"), password = str(b, "password");
            if (accounts.containsKey(email)) throw new Fail(400, "email exist");
            if (codes.get(email) == null || !codes.get(email).equals(str(b, "code"))) throw new Fail(400, "code error");
            if (password.length() < 6) throw new Fail(400, "password length error");
            Account a = new Account();
            a.id = accounts.size() + 1;
            a.email = email;
            a.password = password;
            accounts.put(email, a);
            codes.remove(email);
            return "success";
        }
        if (key.equals("POST v1/api/user/login")) {
            Account a = accounts.get(str(b, "username"));
            if (a == null || !a.password.equals(str(b, "password"))) throw new Fail(400, "username or password error");
            String token = newToken();
            tokens.put(token, a.email);
            JsonObject o = new JsonObject();
            o.addProperty("id", a.id);
            o.addProperty("token", token);
            o.addProperty("refresh_key", newToken());
            o.addProperty("time", now());
            return o;
        }
        if (key.equals("GET v1/api/device/online")) {
            Device d = devices.get(q.get("uid"));
            if (d == null || d.onlineTime == 0) throw new Fail(404, "device offline");
            JsonObject o = new JsonObject();
            o.addProperty("online_id", d.id);
            o.addProperty("uuid", d.uid);
            o.addProperty("online_time", d.onlineTime);
            o.addProperty("online_type", String.valueOf(d.online_type));
            o.addProperty("server_time", now());
            JsonArray list = new JsonArray();
            list.add(o);
            return list;
        }
        if (method.equals("GET") && path.startsWith(AVATAR + "/")) {
            int n = Integer.parseInt(path.substring(AVATAR.length() + 1));
            if (n >= avatars.size()) throw new Fail(404, "avatar not exist");
            return avatars.get(n);
        }

        String token = ex.getRequestHeaders().getFirst("Token");
        if (token == null || token.isEmpty()) throw new Fail(400, "no token");
        Account user = accounts.get(tokens.get(token));
        if (user == null) throw new Fail(400, "invalid token");
        String[] s = path.split("/");

        if (key.equals("POST v1/api/user/logout")) {
            tokens.remove(token);
            return "success";
        }
        if (key.equals("GET v1/api/user/device")) {
            JsonArray list = new JsonArray();
            for (Device d : devices.values()) if (user.email.equals(d.owner)) list.add(info(d));
            return list;
        }
        if (key.equals("POST v1/api/user/device")) {
            Device d = devices.get(str(b, "uid"));
            if (d == null) throw new Fail(400, "undefined uid");
            if (user.email.equals(d.owner)) return "added to myself";
            if (d.owner != null) throw new Fail(400, "added to others");
            int count = 0;
            for (Device o : devices.values()) if (user.email.equals(o.owner)) count++;
            if (count >= deviceLimit) throw new Fail(400, "add limited");
            d.owner = user.email;
            d.name = str(b, "name");
            d.push = b.get("push").getAsInt();
            return "success";
        }
        if (key.equals("PUT v1/api/user/time/zone")) {
            Device d = owned(user, str(b, "uid"));
            d.time_zone = b.get("time_zone").getAsInt();
            d.synchro = b.get("synchro").getAsInt();
            return "success";
        }
        if (path.startsWith("v1/api/user/device/") && s[s.length - 1].equals("token") && method.equals("GET")) {
            Device d = s.length == 7 ? owned(user, s[5]) : ownedById(user, s[4]);
            JsonObject o = new JsonObject();
            o.addProperty("token", d.token);
            o.addProperty("per", "self");
            o.addProperty("device", d.uid);
            return o;
        }
        if (path.startsWith("v1/api/user/device/") && s.length == 5) {
            Device d = ownedById(user, s[4]);
            if (method.equals("GET")) {
                JsonArray list = new JsonArray();
                list.add(info(d));
                return list;
            }
            if (method.equals("PUT")) {
                d.name = str(b, "name");
                d.push = b.get("push").getAsInt();
                return "success";
            }
            if (method.equals("DELETE")) {
                d.owner = null;
                return "success";
            }
        }
        if (key.equals("POST v1/api/users/device/member/list")) {
            JsonArray list = new JsonArray();
            for (JsonObject m : owned(user, str(b, "uuid")).members) list.add(m);
            JsonObject data = new JsonObject();
            data.add("memberList", list);
            return netModel(data);
        }
        if (key.equals("POST v1/api/users/device/member/update")) {
            Device d = owned(user, str(b, "uuid"));
            String id = str(b, "event_user_id");
            JsonObject m = find(d.members, "event_user_id", id);
            if (b.get("model").getAsInt() == 2) {
                d.members.remove(m);
                return "success";
            }
            if (m == null) {
                m = new JsonObject();
                m.addProperty("memberId", nextId++);
                m.addProperty("uuid", d.uid);
                m.addProperty("event_user_id", id);
                d.members.add(m);
            }
            m.addProperty("users_object_sequence", user.id);
            m.addProperty("remarks", str(b, "remarks"));
            m.addProperty("avatar", str(b, "avatar"));
            m.addProperty("lock_type", b.get("lock_type").getAsInt());
            m.addProperty("member_type", b.get("member_type").getAsInt());
            m.addProperty("status", 1);
            m.addProperty("time", time());
            return "success";
        }
        if (key.equals("POST " + AVATAR)) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = type.substring(type.indexOf("boundary=") + 9);
            for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                int h = part.indexOf("\r\n\r\n");
                if (h < 0 || !part.substring(0, h).contains("name=\"avatar\"")) continue;
                avatars.add(part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
                JsonObject data = new JsonObject();
                data.addProperty("avatar", "https://" + ex.getRequestHeaders().getFirst("Host") + "/" + AVATAR + "/" + (avatars.size() - 1));
                return netModel(data);
            }
            throw new Fail(400, "no avatar");
        }
        if (key.equals("GET v1/api/device/iviews/auth/list")) {
            JsonArray list = new JsonArray();
            for (JsonObject a : owned(user, q.get("uuid")).auths) list.add(a);
            JsonObject data = new JsonObject();
            data.add("authList", list);
            return netModel(data);
        }
        if (key.equals("POST v1/api/device/iviews/auth/add")) {
            Device d = owned(user, str(b, "uuid"));
            String password = plain(b);
            for (JsonObject a : d.auths) if (password.equals(plain(a))) throw new Fail(400, "data repeat");
            if (d.auths.size() >= passwordLimit) throw new Fail(400, "add limited");
            JsonObject a = new JsonObject();
            a.addProperty("iviews_auth_id", nextId++);
            a.addProperty("uuid", d.uid);
            a.addProperty("user_id", user.id);
            for (String k : new String[]{"name", "begin_time", "end_time", "start_time", "stop_time", "total_times", "week", "data", "rand_key"}) {
                a.add(k, b.get(k));
            }
            a.addProperty("used_times", 0);
            a.addProperty("status", 0);
            a.addProperty("time", time());
            d.auths.add(a);
            return "success";
        }
        if (key.equals("POST v1/api/device/iviews/auth/del") || key.equals("POST v1/api/device/iviews/auth/update")) {
            Device d = owned(user, str(b, "uuid"));
            for (String id : str(b, "ids").split(",")) {
                JsonObject a = find(d.auths, "iviews_auth_id", id.trim());
                if (a == null) throw new Fail(404, "data not exist");
                if (path.endsWith("del")) d.auths.remove(a);
                else a.addProperty("name", str(b, "name"));
            }
            return "success";
        }
        throw new Fail(404, "not found");
    }

    private static JsonObject info(Device d) {
        JsonObject o = gson.toJsonTree(d).getAsJsonObject();
        for (String k : new String[]{"owner", "lock", "members", "auths"}) o.remove(k);
        return o;
    }

    private static Device owned(Account user, String uid) {
        Device d = devices.get(uid);
        if (d == null || !user.email.equals(d.owner)) throw new Fail(404, "device id not exist");
        return d;
    }

    private static Device ownedById(Account user, String id) {
        for (Device d : devices.values()) if (String.valueOf(d.id).equals(id)) return owned(user, d.uid);
        throw new Fail(404, "device id not exist");
    }

    private static JsonObject find(List<JsonObject> list, String field, String value) {
        for (JsonObject o : list) if (o.get(field).getAsString().equals(value)) return o;
        return null;
    }

    /** The password a temporary-password record or add request carries, as the device reads it. */
    private static String plain(JsonObject o) {
        return IVIEWSPassword.decodeTemporaryPassword(str(o, "data"), str(o, "uuid"), str(o, "rand_key"));
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        if (e == null || e.isJsonNull()) throw new Fail(400, field + " missing");
        return e.getAsString();
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    private static JsonObject netModel(JsonObject data) {
        JsonObject o = message("success");
        o.addProperty("resultStatus", 0);
        o.add("resultData", data);
        return o;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
