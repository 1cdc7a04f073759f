/*
 * Keeps the chosen regional server as static state, loaded from the "config" shared preferences
 * and written back there when it changes. init and saveCurrentNetApi both pass the chosen IoT host
 * to the SDK through setHost, while getCurrentNetApiInfo only loads lazily and does not touch the
 * SDK. RetrofitServiceManager's interceptor reads netHost on each marked request, so a saved
 * selection applies to later requests without rebuilding the client.
 */
package com.renvovio.network;

import android.content.Context;

import com.renvovio.api.IVIEWSAVAPIs;
import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络地址管理类。
 */
public class NetApi {

    /**
     * 头文件，标识真实地址
     */
    public static final String MAIN_HEAD = "formal";

    /**
     * 保存服务器id的缓存key
     */
    private static final String CACHE_KEY = "server_id";

    /**
     * 国外线服务器id
     */
    private static final int EUR_ID = 1;
    private static final String EUR_NET_HOST = "https://euriot.iotcloud.example:6448/";
    private static final String EUR_PUSH_HOST = "eurpush.iotcloud.example";
    private static final String EUR_IOT_HOST = "euriot.iotcloud.example";

    /**
     * 国内线服务器id
     */
    private static final int CN_ID = 0;
    private static final String CN_NET_HOST = "https://chniot.iotcloud.example:6448/";
    private static final String CN_PUSH_HOST = "chnpush.iotcloud.example";
    private static final String CN_IOT_HOST = "chniot.iotcloud.example";

    /**
     * 美国线服务器id
     */
    private static final int USA_ID = 2;
    private static final String USA_NET_HOST = "https://usaiot.iotcloud.example:6448/";
    private static final String USA_PUSH_HOST = "usapush.iotcloud.example";
    private static final String USA_IOT_HOST = "usaiot.iotcloud.example";

    /**
     * 当前选择的服务器信息
     */
    private static NetApiInfo netApi;

    /**
     * Call once at startup: it reads the cached id and hands the matching IoT host to the SDK,
     * which getCurrentNetApiInfo on its own would not do.
     */
    public static void init(){
        netApi = getCurrentCacheNetApiInfo();
        setHost();
    }

    /**
     * 安全的获取当前的服务器信息
     *
     * @return
     */
    public synchronized static NetApiInfo getCurrentNetApiInfo() {
        // Lazy fallback for callers that run before init; unlike init it skips setHost.
        if (netApi == null) {
            netApi = getCurrentCacheNetApiInfo();
        }
        return netApi;
    }

    /**
     * 从本地缓存中获取服务器id
     *
     * @return
     */
    private static NetApiInfo getCurrentCacheNetApiInfo() {
        // A missing key yields CN_ID (0), so a first launch uses the domestic server.
        int serverId = App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getInt(CACHE_KEY, CN_ID);
        return new NetApiInfo(serverId);
    }

    /**
     * 安全的保存当前的服务器设置
     *
     * @param netApiInfo
     */
    public synchronized static void saveCurrentNetApi(NetApiInfo netApiInfo) {
        // A null argument is ignored, so the previous selection and the stored id stay as they
        // were.
        if (netApiInfo == null){
            return;
        }
        netApi = netApiInfo;
        // apply writes the id asynchronously; the static field is assigned first, so later calls
        // see the new server at once.
        App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit()
                .putInt(CACHE_KEY, netApiInfo.serverId)
                .apply();
        setHost();
    }

    /**
     * 设置SDK的Host
     */
    private static void setHost() {
        // Needs netApi to be set, and both callers assign it just before this call.
        IVIEWSAVAPIs.init(netApi.iotHost);
    }

    /**
     * 获取数据列表
     *
     * @return
     */
    public static List<NetApiInfo> getNetApiList() {
        // Builds fresh instances on every call, always in the order CN, EUR, USA, for a selection
        // list; nameId gives the string resource to show.
        List<NetApiInfo> lists = new ArrayList<>();
        NetApiInfo cnNetApiInfo = new NetApiInfo(CN_ID);
        lists.add(cnNetApiInfo);

        NetApiInfo euNetApiInfo = new NetApiInfo(EUR_ID);
        lists.add(euNetApiInfo);

        NetApiInfo usaNetApiInfo = new NetApiInfo(USA_ID);
        lists.add(usaNetApiInfo);

        return lists;
    }

    /**
     * 服务器信息数据类
     */
    public static class NetApiInfo {
        public int nameId;
        public int serverId;
        public String netHost;
        public String pushHost;
        public String iotHost;

        public NetApiInfo(int serverId) {
            // Unknown ids fall to the default branch and are normalised: new NetApiInfo(7) gets
            // serverId 0 and the domestic hosts, so a bad cached value still yields a usable
            // server.
            switch (serverId) {
                case EUR_ID:
                    this.serverId = EUR_ID;
                    this.nameId = R.string.client_eur;
                    this.netHost = EUR_NET_HOST;
                    this.pushHost = EUR_PUSH_HOST;
                    this.iotHost = EUR_IOT_HOST;
                    break;
                case USA_ID:
                    this.serverId = USA_ID;
                    this.nameId = R.string.client_usa;
                    this.netHost = USA_NET_HOST;
                    this.pushHost = USA_PUSH_HOST;
                    this.iotHost = USA_IOT_HOST;
                    break;
                case CN_ID:
                default:
                    this.serverId = CN_ID;
                    this.nameId = R.string.client_cn;
                    this.netHost = CN_NET_HOST;
                    this.pushHost = CN_PUSH_HOST;
                    this.iotHost = CN_IOT_HOST;
            }
        }
    }
}
