/*
 * Wraps a Retrofit service from RetrofitServiceManager in callback-style calls for login, device
 * management, time zone, email registration, temporary passwords and lock data. Each public method
 * builds a header map with getHeader, or with getUploadHeader for the multipart avatar upload, and
 * a request map, then subscribes on the RxJava IO scheduler and delivers on the Android main
 * thread. The caller's LifecycleTransformer is composed in between for every call except
 * getDeviceLockList. Results reach one of two callback shapes: NetWorkCallBack splits success from
 * failure, while NetWorkAResultCallback gets a single string whose success or failure is told
 * apart by comparing it with the MESSAGE_ constants. Failures become strings through
 * getFailedMessage, which reads the "message" field of an HTTP error body. The token comes from
 * App.getUserToken for password and lock calls, from the caller for device calls, and is empty for
 * login and registration.
 */
package com.renvovio.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renvovio.api.IVIEWSPassword;
import com.renvovio.iviewssample.App;
import com.renvovio.iviewssample.lockset.pojo.LockAvatar;
import com.renvovio.iviewssample.lockset.room.LockMemberList;
import com.renvovio.iviewssample.lockset.room.LockServerDB;
import com.renvovio.iviewssample.lockset.room.LockServerDao;
import com.renvovio.iviewssample.password.PasswordEntity;
import com.renvovio.iviewssample.password.TemporaryPasswordModel;
import com.renvovio.network.pojo.MainDeviceInfo;
import com.renvovio.network.pojo.NormalNetVo;
import com.renvovio.network.pojo.RegisterVo;
import com.renvovio.network.pojo.UserLoginResponseVo;
import com.renvovio.util.Utils;
import com.trello.rxlifecycle3.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.HttpException;

/**
 * @description 网络请求工具类
 */
public class WXDoorbellAPI {
    private static String TAG = "WXDoorbellAPI >>>";

    /**
     * Created lazily by getAPIInstance. The class has no instance fields, so this one shared
     * instance carries no per-request state.
     */
    private static WXDoorbellAPI api;

    /**
     * Server message texts. NetWorkAResultCallback receivers compare the delivered string against
     * these, and MESSAGE_ERROR is also the local fallback used whenever no server message can be
     * read.
     */
    public static final String MESSAGE_DEVICE_NOT_EXIST = "device id not exist";
    public static final String MESSAGE_ERROR = "error";
    public static final String MESSAGE_INVALID_TOKEN = "invalid token";
    public static final String MESSAGE_NAME_LENGTH_ERROR = "name length error";
    public static final String MESSAGE_NO_TOKEN = "no token";
    public static final String MESSAGE_PWD_LENGTH_ERROR = "password length error";
    public static final String MESSAGE_SUCCESS = "success";
    public static final String MESSAGE_UID_EXIST = "uid exist";
    public static final String MESSAGE_UNDEFINED_UID_ERROR = "undefined uid";
    public static final String MESSAGE_USER_PWD_ERROR = "username or password error";

    public static final String ZH = "zh";
    public static final String EN = "en";


    /**
     * Synchronized so that two threads making the first call at once cannot each create a separate
     * instance.
     */
    public static synchronized WXDoorbellAPI getAPIInstance() {
        if (api == null) {
            api = new WXDoorbellAPI();
        }

        return api;
    }

    // normalRequest of header
    public static Map<String, String> getHeader(String token) {
        // A new map is built on each call, so a caller may add to or change the returned map
        // without affecting any other request.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("baseUrl", "formal");
        headerMap.put("Accept", "application/json");
        headerMap.put("Content-Type", "application/json");
        headerMap.put("Connection", "close");
        headerMap.put("bundleid", App.getInstance().getPackageName());
        // An empty or null token leaves out the Token header entirely. Login and registration pass
        // "" for exactly this reason, so they send no Token header.
        if (!TextUtils.isEmpty(token)) {
            headerMap.put("Token", token);
        }
        return headerMap;
    }

    // uploadRequest of header
    private Map<String, String> getUploadHeader(String token, MultipartBody body) {
        // Takes the already built MultipartBody because the Content-Type must carry that body's
        // own boundary. A header naming a different boundary would not match the separators
        // actually written into the body.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("baseUrl", "formal");
        headerMap.put("Accept", "Accept text/html,application/xhtml+xml,application/xml,application/json;q=0.9,*/*;q=0.8");
        headerMap.put("Content-Type", "multipart/form-data; boundary=" + body.boundary());
        headerMap.put("bundleid", App.getInstance().getPackageName());
        headerMap.put("Connection", "close");
        if (!TextUtils.isEmpty(token)) {
            headerMap.put("Token", token);
        }
        return headerMap;
    }

    /**
     * Only an HttpException is inspected. Timeouts, lost connections and any other throwable
     * return MESSAGE_ERROR unchanged. For example, a 401 whose error body is {"message":"invalid
     * token"} returns "invalid token", which equals MESSAGE_INVALID_TOKEN.
     */
    private String getFailedMessage(Throwable throwable) {
        String message = MESSAGE_ERROR;
        if (throwable instanceof HttpException) {
            try {
                HttpException exception = (HttpException) throwable;
                ResponseBody errorBody = exception.response().errorBody();
                if (errorBody != null) {
                    Gson gson = new Gson();
                    // errorBody.string() reads and closes the stream, so the body can be read only
                    // once. A non-JSON body, or one without a "message" field (get returns null,
                    // so getAsString throws), ends in the catch below and keeps MESSAGE_ERROR.
                    JsonObject errorObject = gson.fromJson(errorBody.string(), JsonObject.class);
                    message = errorObject.get("message").getAsString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return message;
    }

    /**
     * Shared pipeline for every NetWorkAResultCallback request built through it. A null observable
     * subscribes to nothing, so the callback never fires. The transformer is composed before
     * observeOn, and observeOn makes the callback run on the main thread.
     */
    private void dealWithNetWorkAResultCallback(Observable<NormalNetVo> observable,
                                                LifecycleTransformer<NormalNetVo> transformer, NetWorkAResultCallback<String> callBack) {
        if (null != observable) {
            observable.subscribeOn(Schedulers.io())
                    .compose(transformer)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<NormalNetVo>() {
                        // The Disposable is not kept here, so cancelling the request depends only
                        // on what the supplied transformer does.
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(NormalNetVo normalNetVo) {
                            if (null != callBack) {
                                // A null item is reported as MESSAGE_ERROR, so the callback always
                                // gets a non-null string from this branch.
                                if (null != normalNetVo) {
                                    callBack.callback(normalNetVo.getMessage());
                                } else {
                                    callBack.callback(MESSAGE_ERROR);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (null != callBack) {
                                String message = getFailedMessage(e);
                                callBack.callback(message);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Sends credentials as a username/password map with no Token header. The parsed response
     * object is passed to onSuccess unchanged, and any failure is reduced to a message string by
     * getFailedMessage.
     */
    public void userNameLogin(final String account, String pwd, LifecycleTransformer<UserLoginResponseVo> transformer,
                              final NetWorkCallBack<UserLoginResponseVo, String> callBack) {
        Map<String, String> headerMap = getHeader("");
        Map<String, String> map = new HashMap<>();
        map.put("username", account);
        map.put("password", pwd);
        RetrofitServiceManager.getInstance().getApi().userNameLogin(headerMap, map)
                .subscribeOn(Schedulers.io())
                .compose(transformer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserLoginResponseVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(UserLoginResponseVo returnLoginBean) {
                        if (null != callBack) {
                            callBack.onSuccess(returnLoginBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBack) {
                            String message = getFailedMessage(e);
                            callBack.onFailed(message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the token the caller supplies, not App.getUserToken. The whole list is handed to
     * onSuccess as Retrofit delivered it.
     */
    public void getDeviceList(String token, LifecycleTransformer<List<MainDeviceInfo>> transformer,
                              final NetWorkCallBack<List<MainDeviceInfo>, String> callBack) {
        Map<String, String> headerMap = getHeader(token);
        RetrofitServiceManager.getInstance().getApi().getDeviceList(headerMap)
                .subscribeOn(Schedulers.io())
                .compose(transformer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MainDeviceInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<MainDeviceInfo> mainDeviceInfos) {
                        if (null != callBack) {
                            callBack.onSuccess(mainDeviceInfos);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBack) {
                            String message = getFailedMessage(e);
                            callBack.onFailed(message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The id is passed to the service method as its own argument, next to the headers. The result
     * still arrives as a List, with the same type as getDeviceList.
     */
    public void getDeviceById(String token, long id, LifecycleTransformer<List<MainDeviceInfo>> transformer,
                              final NetWorkCallBack<List<MainDeviceInfo>, String> callBack) {
        Map<String, String> headerMap = getHeader(token);
        RetrofitServiceManager.getInstance().getApi().getDeviceById(headerMap, id)
                .subscribeOn(Schedulers.io())
                .compose(transformer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MainDeviceInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<MainDeviceInfo> mainDeviceInfo) {
                        if (null != callBack) {
                            callBack.onSuccess(mainDeviceInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBack) {
                            String message = getFailedMessage(e);
                            callBack.onFailed(message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Body values are held as Object so the int push value can sit in the same map as the strings.
     * onSuccess receives only the server's message text, not a device object, so the caller still
     * compares that text with MESSAGE_SUCCESS or MESSAGE_UID_EXIST.
     */
    public void addDevice(String token, String uid, String name, int push, LifecycleTransformer<NormalNetVo> transformer,
                          final NetWorkCallBack<String, String> callBack) {
        Map<String, String> headerMap = getHeader(token);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("name", name);
        map.put("push", push);

        RetrofitServiceManager.getInstance().getApi().addDevice(headerMap, map)
                .subscribeOn(Schedulers.io())
                .compose(transformer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NormalNetVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalNetVo normalNetVo) {
                        if (null != callBack) {
                            callBack.onSuccess(normalNetVo.getMessage());
                        }
                    }

                    // Any failure reaches onFailed: no connectivity or a parse failure as MESSAGE_ERROR.
                    @Override
                    public void onError(Throwable e) {
                        if (null != callBack) {
                            String message = getFailedMessage(e);
                            callBack.onFailed(message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Follows the same single-callback pattern as dealWithNetWorkAResultCallback, written inline.
     * The id goes to the service method as its own argument, and no body map is sent.
     */
    public void deleteDevice(String token, long id, LifecycleTransformer<NormalNetVo> transformer,
                             final NetWorkAResultCallback<String> callBack) {
        Map<String, String> headerMap = getHeader(token);
        RetrofitServiceManager.getInstance().getApi().deleteDevice(headerMap, id).subscribeOn(Schedulers.io())
                .compose(transformer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NormalNetVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalNetVo normalNetVo) {
                        // A null item is reported as MESSAGE_ERROR rather than being skipped, so
                        // the caller always gets exactly one string.
                        if (null != normalNetVo) {
                            if (null != callBack) {
                                callBack.callback(normalNetVo.getMessage());
                            }
                        } else {
                            if (null != callBack) {
                                callBack.callback(MESSAGE_ERROR);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBack) {
                            String message = getFailedMessage(e);
                            callBack.callback(message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * push and ispush are sent as two separate integer fields next to name. The device id goes to
     * the service method as its own argument, not inside the body map.
     */
    public void updateDevice(String token, long id, String name, int push, int ispush,
                             LifecycleTransformer<NormalNetVo> transformer, final NetWorkCallBack<String, String> callBack) {
        Map<String, String> headerMap = getHeader(token);
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("push", push);
        map.put("ispush", ispush);

        RetrofitServiceManager.getInstance().getApi().updateDevice(headerMap, id, map).subscribeOn(Schedulers.io())
                .compose(transformer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NormalNetVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalNetVo normalNetVo) {
                        if (null != callBack) {
                            callBack.onSuccess(normalNetVo.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBack) {
                            String message = getFailedMessage(e);
                            callBack.onFailed(message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * The parameter order (synchro before time_zone) differs from the order the keys are put in.
     * Only the key names matter in the map, so that order has no effect on the request.
     */
    public void setTimezone(String token, String uid, int synchro, int time_zone,
                            LifecycleTransformer<NormalNetVo> transformer, final NetWorkAResultCallback<String> callBack) {

        Map<String, String> headerMap = getHeader(token);
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("time_zone", time_zone);
        map.put("synchro", synchro);

        RetrofitServiceManager.getInstance().getApi().setTimezone(headerMap, map).subscribeOn(Schedulers.io())
                .compose(transformer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NormalNetVo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NormalNetVo normalNetVo) {
                        if (null != normalNetVo) {
                            if (null != callBack) {
                                callBack.callback(normalNetVo.getMessage());
                            }
                        } else {
                            if (null != callBack) {
                                callBack.callback(MESSAGE_ERROR);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBack) {
                            String message = getFailedMessage(e);
                            callBack.callback(message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 获取注册邮箱的验证码
     *
     * @param email
     * @param appName
     * @param lang
     * @param transformer
     * @param callBack
     */
    public void requestRegisterEmailCaptcha(String email, String appName, String lang, LifecycleTransformer<NormalNetVo> transformer,
                                            NetWorkAResultCallback<String> callBack) {
        // No Token header is sent. email, appName and lang are passed as separate arguments to the
        // service method instead of in a body map.
        dealWithNetWorkAResultCallback(RetrofitServiceManager.getInstance().getApi()
                .requestRegisterEmailCaptcha(getHeader(""), email, appName, lang), transformer, callBack);
    }

    /**
     * 邮箱注册
     *
     * @param vo
     * @param transformer
     * @param callBack
     */
    public void registerByEmail(RegisterVo vo, LifecycleTransformer<NormalNetVo> transformer,
                                NetWorkAResultCallback<String> callBack) {
        // Copies the four RegisterVo fields into a string map under the server's key names. The vo
        // object itself is not sent.
        Map<String, String> map = new HashMap<>();
        map.put("email", vo.getEmail());
        map.put("password", vo.getPassword());
        map.put("apikey", vo.getApikey());
        map.put("code", vo.getCode());
        dealWithNetWorkAResultCallback(RetrofitServiceManager.getInstance().getApi().registerByEmail(getHeader(""), map), transformer, callBack);
    }

    /**
     * 添加临时密码
     *
     * @param model
     * @param transformer
     * @param callBack
     */
    public void addTempPassword(TemporaryPasswordModel model,
                                LifecycleTransformer<NormalNetVo> transformer, NetWorkAResultCallback<String> callBack) {
        // The plain password is never put in the map. Only its encoded form goes out under "data",
        // next to the schedule fields copied from the model.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", model.getUuid());
        map.put("entry", "app");//来源
        map.put("name", model.getName());
        map.put("begin_time", model.getBeginTime());
        map.put("end_time", model.getEndTime());
        map.put("start_time", model.getStartTime());
        map.put("stop_time", model.getStopTime());
        map.put("total_times", model.getTotalTimes());
        map.put("week", model.getWeek());
        // user_type and auth_type are fixed values for every temporary password sent from here.
        // The caller cannot choose them.
        map.put("user_type", 2);
        map.put("auth_type", 1);
        // A new 16-character key is made for each call. It is used to encode the password and is
        // also sent as rand_key, so the two fields must come from this same string.
        String randomString = Utils.getRandomString(16);
        try {
            map.put("data", IVIEWSPassword.encodeTemporaryPassword(model.getPassword(), model.getUuid(), randomString));
            map.put("rand_key", randomString);
            dealWithNetWorkAResultCallback(RetrofitServiceManager.getInstance().getApi()
                    .addTempPassword(getHeader(App.getUserToken()), map), transformer, callBack);
        } catch (Exception e) {
            e.printStackTrace();
            // This is reached when encoding or building the request throws. The callback then runs
            // at once on the calling thread, not through the main-thread scheduler, and no request
            // is sent.
            if (null != callBack) {
                callBack.callback(MESSAGE_ERROR);
            }
        }
    }

    /**
     * 删除临时密码
     *
     * @param passwordEntity
     * @param transformer
     * @param callBack
     */
    public void deleteTempPassword(PasswordEntity passwordEntity,
                                   LifecycleTransformer<NormalNetVo> transformer, NetWorkAResultCallback<String> callBack) {
        // Removes a single temporary password, found by device uuid and the entity's auth id.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", passwordEntity.getUuid());
        map.put("entry", "app");//来源
        List<Integer> ids = new ArrayList<>();
        ids.add(passwordEntity.getIviews_auth_id());
        String json = new Gson().toJson(ids);
        // Turns the id list into a bare comma-separated string by serialising it as a JSON array
        // and dropping the brackets. For example, id 42 gives "[42]", which becomes "42".
        map.put("ids", json.substring(1, json.length() - 1));
        dealWithNetWorkAResultCallback(RetrofitServiceManager.getInstance().getApi()
                .deleteTempPassword(getHeader(App.getUserToken()), map), transformer, callBack);
    }

    /**
     * 修改临时密码名称
     *
     * @param passwordEntity
     * @param name
     * @param transformer
     * @param callBack
     */
    public void modifyTempPasswordName(PasswordEntity passwordEntity, String name,
                                       LifecycleTransformer<NormalNetVo> transformer, NetWorkAResultCallback<String> callBack) {
        // Builds the same single-id "ids" value as deleteTempPassword and adds the new name. The
        // entity itself is not changed locally.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", passwordEntity.getUuid());
        map.put("entry", "app");//来源
        List<Integer> ids = new ArrayList<>();
        ids.add(passwordEntity.getIviews_auth_id());
        String json = new Gson().toJson(ids);
        map.put("ids", json.substring(1, json.length() - 1));
        map.put("name", name);
        dealWithNetWorkAResultCallback(RetrofitServiceManager.getInstance().getApi()
                .modifyTempPasswordName(getHeader(App.getUserToken()), map), transformer, callBack);
    }

    /**
     * 设备锁列表
     *
     * @param device_uuid
     * @param callBack
     */
    public void getDeviceLockList(String device_uuid, NetWorkCallBack<List<LockMemberList.LockMember>, String> callBack) {
        // An empty uuid returns without any request or callback. No transformer is applied, so
        // this request is not tied to any lifecycle.
        if (TextUtils.isEmpty(device_uuid)) return;
        Map<String, String> map = new HashMap<>();
        map.put("uuid", device_uuid);
        App.showToast("1000");
        RetrofitServiceManager.getInstance().getApi().getDeviceLockList(getHeader(App.getUserToken()), map)
                .map(lockMemberListNetModel -> {
                    if (lockMemberListNetModel != null) {
                        if (lockMemberListNetModel.getResultData() != null) {
                            List<LockMemberList.LockMember> lockMembers = lockMemberListNetModel.getResultData().getMembers();
                            if (lockMembers == null) {
                                lockMembers = new ArrayList<>();
                            }
                            // Each member is stamped with the current server id and local user id
                            // before insert. This keeps the rows under the same key that
                            // deleteMyData clears on the next refresh.
                            for (LockMemberList.LockMember lockMember : lockMembers) {
                                lockMember.setServerId(NetApi.getCurrentNetApiInfo().serverId);
                                lockMember.setUserId(App.getLocalUserVo().getId());
                            }
                            LockServerDao lockServerDao = LockServerDB.getDao();
                            // Deleting before inserting replaces this device's cached rows instead
                            // of adding to them. A null member list becomes an empty list, so an
                            // empty server reply still clears the old rows.
                            lockServerDao.deleteMyData(NetApi.getCurrentNetApiInfo().serverId, App.getLocalUserVo().getId(), device_uuid);
                            lockServerDao.insert(lockMembers);
                            // Stores an MD5 of the current token under lock_data_cache_key, which
                            // links the cached rows to the session that wrote them.
                            App.preferences.edit()
                                    .putString("lock_data_cache_key", Utils.getStrMd5(App.getUserToken())).apply();

                        }
                    }
                    return lockMemberListNetModel;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NetModel<LockMemberList>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(NetModel<LockMemberList> lockMemberListNetModel) {
                // When the server returns no result data, onSuccess is not called at all, and
                // neither is onFailed.
                if (callBack != null && lockMemberListNetModel.getResultData() != null) {
                    callBack.onSuccess(lockMemberListNetModel.getResultData().getMembers());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null != callBack) {
                    String message = getFailedMessage(e);
                    callBack.onFailed(message);
                }
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * 设置锁头像
     *
     * @param path
     * @param transformer
     * @param callBack
     */
    public void uploadLockAvatar(String path,
                                 LifecycleTransformer<NetModel<LockAvatar>> transformer, final NetWorkCallBack<LockAvatar, String> callBack) {
        // Builds a form-type multipart body, which getUploadHeader reads for its boundary.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(path);
        // A path that does not exist adds no avatar part; the token part still makes the body valid.
        if (file.exists()) {
            RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("avatar", file.getName(), body);
        }
        // The token is sent both as this form field and as the Token header from getUploadHeader.
        builder.addFormDataPart("token", App.getUserToken());// 添加其它信息
        MultipartBody build = builder.build();

        // The same built instance is used for the header and the body, so the boundary in
        // Content-Type matches the one in the payload.
        RetrofitServiceManager.getInstance().getApi().uploadLockAvatar(getUploadHeader(App.getUserToken(), build), build)
                .subscribeOn(Schedulers.io())
                .compose(transformer)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NetModel<LockAvatar>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NetModel<LockAvatar> lockAvatarNetModel) {
                        if (null != callBack) {
                            // Passes on only the result data, which may be null if the server sent
                            // none. The caller must handle that.
                            callBack.onSuccess(lockAvatarNetModel.getResultData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBack) {
                            String message = getFailedMessage(e);
                            callBack.onFailed(message);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 修改锁信息
     *
     * @param uuid
     * @param remarks
     * @param avatar_id
     * @param event_user_id
     * @param transformer
     * @param callBack
     */
    public void updateLockInfo(String uuid, String remarks, String avatar_id, int lock_type,
                               int event_user_id, int member_type, int model,
                               LifecycleTransformer<NormalNetVo> transformer, NetWorkAResultCallback<String> callBack) {
        // avatar_id is sent under the key "avatar". The four int parameters go into the same map
        // as numbers, next to the string fields.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("remarks", remarks);
        map.put("avatar", avatar_id);
        map.put("lock_type", lock_type);
        map.put("event_user_id", event_user_id);
        map.put("member_type", member_type);
        map.put("model", model);
        dealWithNetWorkAResultCallback(RetrofitServiceManager.getInstance().getApi()
                .updateLockInfo(getHeader(App.getUserToken()), map), transformer, callBack);
    }


    /**
     * Two-channel result callback. Everywhere in this class F is String, filled by
     * getFailedMessage or the server message.
     */
    public interface NetWorkCallBack<S, F> {
        void onSuccess(S result);

        void onFailed(F error);
    }

    /**
     * Single-channel callback. Success and failure both arrive here as a string, so the receiver
     * compares it with MESSAGE_SUCCESS and the other MESSAGE_ constants.
     */
    public interface NetWorkAResultCallback<S> {
        void callback(S result);
    }

}
