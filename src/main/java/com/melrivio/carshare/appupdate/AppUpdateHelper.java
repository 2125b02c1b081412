/*
 * Asks the carshare server for the latest Android version and tells a registered listener whether
 * to force an update, offer one, or do nothing. checkUpdate sends an asynchronous OkHttp GET,
 * parses the JSON reply into AppVersionBean with Gson, and maps its type field and version string
 * to an UpdateType. The installed version is fixed in the code as 1.4.0 and is compared with the
 * server's version through the private version helpers. A listener must be set before the reply
 * arrives, or the result is dropped.
 */
package com.melrivio.carshare.appupdate;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AppUpdateHelper {

    /** The base URL of the carshare server: the version check here, the QR code page in the side menu. */
    public static String baseUrl = "https://api.carshare.example/";

    /**
     * Set through setListener and may stay null, in which case every outcome is ignored. Callbacks
     * run on OkHttp's worker thread, not the UI thread.
     */
    private UpdateListener listener;

    public enum UpdateType {
        FORCE, NORMAL, NO_UPDATE
    }

    public interface UpdateListener {
        void onCheckResult(String content, String url, UpdateType type);
        void onCheckFailed();
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * 获取版本信息
     */
    public void checkUpdate(){
        // A new client is built for each check; enqueue returns at once and the reply is handled
        // in the Callback below.
        OkHttpClient client = new OkHttpClient();
        //创建一个Request
        final Request request = new Request.Builder()
                .url(baseUrl + "share_car/?m=app&api_op=melrivio&action=get_version&device=android")
                .build();
        //new call
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                //失败的调用
                if(null != listener){
                    // Network errors, timeouts and cancelled calls all end here.
                    listener.onCheckFailed();
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                //成功的调用
                System.out.println("我是异步线程,线程Id为:" + Thread.currentThread().getId());
                // A 200 reply with no body calls neither onCheckResult nor onCheckFailed, so the
                // listener gets no callback at all.
                if(200 == response.code()){
                    if(null != response.body()){
                        Gson gson = new GsonBuilder().create();
                        AppVersionBean appinfo = null;
                        try {
                            // string() reads and closes the body, so it can be read only once. A
                            // read error or malformed JSON leaves appinfo null, which is reported
                            // as a failure below.
                            appinfo = gson.fromJson(response.body().string(), AppVersionBean.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        if(null == appinfo && null != listener){
                            listener.onCheckFailed();
                        }
                        if(null != appinfo && null != listener){
                            // 1-强制更新，2-普通更新，其他-不用更新
                            if(TextUtils.equals("1", appinfo.type)) {
                                // Example: a server version of 1.3.9 or 1.4.0 gives NO_UPDATE,
                                // while 1.5.0 gives FORCE. A missing or unparsable version fails
                                // the check, so the update is still pushed.
                                if(isVersionAtLeast("1.4.0", appinfo.version))
                                    listener.onCheckResult(appinfo.iosContent, appinfo.path, UpdateType.NO_UPDATE);
                                else
                                    listener.onCheckResult(appinfo.iosContent, appinfo.path, UpdateType.FORCE);
                            }else if(TextUtils.equals("2", appinfo.type)){
                                if(isVersionAtLeast("1.4.0", appinfo.version))
                                    listener.onCheckResult(appinfo.iosContent, appinfo.path, UpdateType.NO_UPDATE);
                                else
                                    listener.onCheckResult(appinfo.iosContent, appinfo.path, UpdateType.NORMAL);
                            }else{
                                // Any other type, including null, means no update whatever the
                                // version.
                                listener.onCheckResult(appinfo.iosContent, appinfo.path, UpdateType.NO_UPDATE);
                            }
                        }
                    }
                }else{
                    // Closes the unread body to release the connection before reporting the
                    // failure.
                    response.close();
                    if(null != listener){
                        listener.onCheckFailed();
                    }
                }
            }
        });
    }

    // 判断第一个版本号是否大于或等于第二个版本号
    private static boolean isVersionAtLeast(String myVersion, String otherVersion){
        // True when myVersion is the same string as otherVersion or is numerically not lower. Any
        // null or empty input gives false.
        if(isVersionEqual(myVersion, otherVersion)) return true;
        if(isVersionNumericAtLeast(myVersion, otherVersion)) return true;
        return false;
    }

    // 判断两个版本号是否相等
    private static boolean isVersionEqual(String myVersion, String otherVersion) {
        if(otherVersion == null || otherVersion.equals("") || myVersion == null  || myVersion.equals(""))
            return false;

        if(myVersion.equals(otherVersion)) return true;
        return false;
    }

    // 按数字逐段比较版本号，段数须相同且不少于3段
    private static boolean isVersionNumericAtLeast(String myVersion, String otherVersion) {
        if(otherVersion == null || otherVersion.equals("") || myVersion == null  || myVersion.equals(""))
            return false;

        String[] otherVerStrs;
        try {
            otherVerStrs = otherVersion.split("\\.");
        } catch (Exception ex) {
            return false;
        }
        int otherVerLen = otherVerStrs.length;
        if(otherVerLen < 3) return false;
        String[] myVerStrs;
        try {
            myVerStrs = myVersion.split("\\.");
        } catch (Exception ex) {
            return false;
        }
        int myVerLen = myVerStrs.length;
        if(myVerLen < 3 | myVerLen != otherVerLen) return false;
        for(int index = 0; index < otherVerLen; index++) {
            int v1, v2;
            try {
                v1 = Integer.valueOf(otherVerStrs[index]);
                v2 = Integer.valueOf(myVerStrs[index]);
            } catch (Exception ex) {
                return false;
            }
            // The first segment that differs, read from the left, decides the result. Example:
            // 1.4.0 against 1.3.9 stops at index 1 with 4 > 3 and returns true. Reaching a
            // non-numeric segment such as 0-beta returns false.
            if(v2 > v1) return true;
            if(v2 < v1) return false;
        }

        // Every segment is equal, so the versions match.
        return true;
    }

    @Keep
    public class AppVersionBean {
        public String code;
        public String device; //设备类型
        public String type;   //1为强制升级，2为普通升级
        public String iosContent;  //升级内容
        public String msg;
        public String size;  //安装包大小
        public String error;
        public String version;  //安装包版本
        public String path; //下载路径
    }

}
