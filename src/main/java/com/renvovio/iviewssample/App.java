/*
 * Holds process-wide state in static fields: the application context, the device list, the
 * "config" SharedPreferences and the last Toast. Setup runs either from onCreate or from the
 * static init, which other code can call with its own context. Both paths start the native decoder
 * and NetApi the same way. Login data is stored under four preference keys by saveLocalUserVo and
 * rebuilt by getLocalUserVo, which getUserToken uses. Every preference method needs setup to have
 * run first, because preferences starts out null.
 */
package com.renvovio.iviewssample;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.renvovio.Lancensapp.JNIInterface;
import com.renvovio.network.NetApi;
import com.renvovio.network.pojo.MainDeviceInfo;
import com.renvovio.network.pojo.UserLoginResponseVo;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
    private static String TAG = App.class.getSimpleName() + " >>>>";
    public  static Context app;
    /**
     * Shared list that callers append to; nothing in this class removes entries.
     */
    public static List<MainDeviceInfo> devices = new ArrayList<>();
    public static SharedPreferences preferences;
    /**
     * These are preference keys, not values. saveLocalUserVo and getLocalUserVo use the same four
     * keys so that a saved user can be read back.
     */
    public static String HTTP_ACCESS_TOKEN = "http_access_token";
    public static String HTTP_TOKEN_REFRESH_KEY = "http_access_token_refresh_key";
    public static String HTTP_TOKEN_ID = "http_access_token_id";
    public static String HTTP_TOKEN_TIME = "http_access_token_time";

    private static Toast toast;

    private static  UserLoginResponseVo loginResponseVo;

    @Override
    public void onCreate() {
        super.onCreate();
        initData();
    }

    private void initData() {
        // Same steps as init(Context), using this Application as the context.
        app = this;
        preferences=getSharedPreferences("config", Context.MODE_PRIVATE);
        JNIInterface.initMoreDecode(1);
        NetApi.init();
    }
    /**
     * Lets code that runs without this Application's onCreate, such as IviewsModule, set up the
     * same static state. A second call replaces app and preferences and repeats the native and
     * network setup.
     */
    public static void init(Context context){
        app = context;
        preferences=context.getSharedPreferences("config", Context.MODE_PRIVATE);
        JNIInterface.initMoreDecode(1);
        NetApi.init();
    }
    public static Context getInstance() {
        return app;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.d(TAG, "onTerminate: ");
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 弹出Toast消息
     */
    public static void showToast(String msg) {
        // Cancelling the previous toast means rapid calls show only the latest message instead of
        // queueing them. The app field must already be set.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(app, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Re-reads preferences on each call and caches the result in loginResponseVo. With no stored
     * token it returns an empty string, not null.
     */
    public static String getUserToken() {
        loginResponseVo = getLocalUserVo();
        if (loginResponseVo != null) {
            return loginResponseVo.getToken();
        }
        return "";
    }
    public static void saveLocalUserVo(UserLoginResponseVo user) {
        String token ="";
        String refresh_key ="";
        long id ;
        long time ;
        // A null user writes empty strings and zeros to all four keys, which getLocalUserVo then
        // treats as no login.
        if(user!=null) {
            token = user.getToken();
            refresh_key = user.getRefresh_key();
            id = user.getId();
            time = user.getTime();
        }else {
            token="";
            refresh_key="";
            id=0;
            time=0;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(HTTP_ACCESS_TOKEN, token);
        editor.putString(HTTP_TOKEN_REFRESH_KEY, refresh_key);
        editor.putLong(HTTP_TOKEN_TIME, time);
        editor.putLong(HTTP_TOKEN_ID, id);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getLocalUserVo already sees the new values.
        editor.apply();
    }
    public static UserLoginResponseVo getLocalUserVo() {
        String token = preferences.getString(HTTP_ACCESS_TOKEN, "");
        String refresh_key = preferences.getString(HTTP_TOKEN_REFRESH_KEY, "");
        long id = preferences.getLong(HTTP_TOKEN_ID,0);
        long time = preferences.getLong(HTTP_TOKEN_TIME, 0);
        // Only the token decides whether a user is returned. An empty refresh key or a zero id
        // still comes back inside the object.
        if (!TextUtils.isEmpty(token)) {
            return new UserLoginResponseVo(id,token,refresh_key,time);

        }
        return null;
    }


}
