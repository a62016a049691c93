/*
 * Wraps xUtils GET and POST calls so that each request reaches the caller's Handler as at most one
 * Android Message with the given msgWhat. Each public method copies the map into RequestParams and
 * starts the request. On success it hands the body to a successDeal variant, which either clears
 * the stored login when the body carries "reCode":"302" or parses the body through JsonUtils into
 * msg.obj. Network errors and parse exceptions both put an Object[]{null, "-1", text} into
 * msg.obj, so a handler can recognise failures by one shape. Some overloads also add multipart
 * file parts or forward transfer progress to an IProgressCallback.
 */
package jobnew.fushikangapp.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

import jobnew.fushikangapp.R;
import jobnew.fushikangapp.bean.UpFileBean;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Has only static methods and keeps no fields, so calls share no state; each request builds its
 * own Message, RequestParams and callback.
 */
public class SyncHttp {
    /**
     * 描述:HttpUtils请求服务器 返回数据处理 解析 数据成一个bean
     *
     * @param url 服务器地址
     */
    public static <T> void httpGet(final Context context, String url, final Map<String, String> map, final Class<T> clazz, final int msgWhat, final Handler handler) {
        // A new Message is made for every call and captured by the callback below, so one request
        // sends it at most once and concurrent requests never share a Message.
        final Message msg = new Message();
        msg.what = msgWhat;
        // The url is the full endpoint; the map entries are added to it one by one below.
        RequestParams params = new RequestParams(url);
        // A null map sends the request with no parameters. Otherwise each entry is added in the
        // map's own iteration order, and every key and value is logged first.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                SysPrintUtil.pt("获取到的Key为", entry.getKey() + "===Value===" + entry.getValue());
                params.addParameter(entry.getKey(), entry.getValue());
            }
        }
        // Only onSuccess and onError build a message; the waiting, started, loading, cancelled and
        // finished hooks do nothing, so a cancelled request never reaches the handler.
        x.http().get(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String result) {
                // The 302 check and the parsing both happen in successDeal; in the 302 case no
                // message is sent.
                successDeal(result, context, msg, clazz, handler);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SysPrintUtil.pt("获取到的服务器数据为=", ex.toString());
                // Index 0 is null where a parsed result would sit, index 1 is the "-1" marker and
                // index 2 is the exception text. This is the same shape successDeal uses when
                // parsing fails, so a handler can test element 1 for both cases.
                msg.obj = new Object[]{null, "-1", ex.toString()};
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 描述:HttpUtils请求服务器 返回数据处理 解析 数据成一个bean
     *
     * @param url 服务器地址
     */
    public static <T> void httpPost(final Context context, String url, Map<String, String> map, final Class<T> clazz, final int msgWhat, final Handler handler) {
        final Message msg = new Message();
        msg.what = msgWhat;
        RequestParams params = new RequestParams(url);
        SysPrintUtil.pt("访问的URL为===", url);
        // ms is a readable GET-style copy of the request, used only for the logs; it is never
        // sent, because the body comes from params.
        String ms =url;
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                SysPrintUtil.pt("Post的数据为", entry.getKey() + "=" + entry.getValue());
                // While ms still equals url, no parameter has been appended yet, so the first
                // entry gets "?" and each later one gets "&". For example, url U with {id=1, p=2}
                // gives "U?id=1&p=2".
                if (ms.equals(url)){
                    ms += "?" + entry.getKey() + "=" + entry.getValue();
                }else{
                    ms += "&" + entry.getKey() + "=" + entry.getValue();
                }

                params.addParameter(entry.getKey(), entry.getValue());
            }
        }
        SysPrintUtil.pt("Posturl的数据为", ms);
        // The value is copied into a final local so that the anonymous callback can log the
        // request form if it fails.
        final String finalMs = ms;
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String result) {
                successDeal(result, context, msg, clazz, handler);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SysPrintUtil.pt("获取到的服务器数据为=", ex.toString());
                // The rebuilt URL is logged next to the error so that a failing call can be
                // matched to its parameters.
                SysPrintUtil.pt("获取到的服务器数据为url=", finalMs);
                msg.obj = new Object[]{null, "-1", ex.toString()};
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 描述:HttpUtils请求服务器 返回数据处理 解析 数据成一个bean
     *
     * @param url 服务器地址
     */
    public static <T> void httpPost1(final Context context, String url, Map<String, String> map, final Class<T> clazz, final int msgWhat, final Handler handler) {
        final Message msg = new Message();
        msg.what = msgWhat;
        RequestParams params = new RequestParams(url);
        SysPrintUtil.pt("访问的URL为===", url);
        // Builds the same log-only URL as httpPost: "?" before the first entry and "&" before the
        // rest.
        String ms =url;
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                SysPrintUtil.pt("Post的数据为", entry.getKey() + "=" + entry.getValue());
                if (ms.equals(url)){
                    ms += "?" + entry.getKey() + "=" + entry.getValue();
                }else{
                    ms += "&" + entry.getKey() + "=" + entry.getValue();
                }

                params.addParameter(entry.getKey(), entry.getValue());
            }
        }
        SysPrintUtil.pt("Posturl的数据为", ms);
        final String finalMs = ms;
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String result) {
                // When msgWhat is 0x96, the raw body is stored in ACache under "HomeData" before
                // any check. The cached copy is therefore kept even if the body then carries
                // reCode 302 or fails to parse.
                if(msgWhat == 0x96){
                    ACache.get(context).put("HomeData", result);
                }
                // Unlike httpPost, the body is parsed with getJsonList1 through successDeal1.
                successDeal1(result, context, msg, clazz, handler);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SysPrintUtil.pt("获取到的服务器数据为=", ex.toString());
                SysPrintUtil.pt("获取到的服务器数据为url=", finalMs);

                msg.obj = new Object[]{null, "-1", ex.toString()};
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 描述:HttpUtils请求服务器 返回数据处理 解析 数据成一个bean
     *
     * @param url 服务器地址
     */
    public static <T> void httpPostParma(final Context context, String url, final Map<String, String> map, final Class<T> clazz, final int msgWhat, final Handler handler) {
        final Message msg = new Message();
        msg.what = msgWhat;
        RequestParams params = new RequestParams(url);
        SysPrintUtil.pt("访问的URL为===", url);
        // Builds the same log-only URL as httpPost; the request itself is built from params.
        String ms =url;
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                SysPrintUtil.pt("Post的数据为", entry.getKey() + "=" + entry.getValue());
                if (ms.equals(url)){
                    ms += "?" + entry.getKey() + "=" + entry.getValue();
                }else{
                    ms += "&" + entry.getKey() + "=" + entry.getValue();
                }

                params.addParameter(entry.getKey(), entry.getValue());
            }
        }
        SysPrintUtil.pt("Posturl的数据为", ms);
        final String finalMs = ms;
        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String result) {
                // Passes the request map on to the parser. This is the only caller of the
                // map-taking successDeal, so it is the only route by which JsonUtils sees the sent
                // parameters.
                successDeal(result, context, msg, clazz, handler, map);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SysPrintUtil.pt("获取到的服务器数据为=", ex.toString());
                SysPrintUtil.pt("获取到的服务器数据为url=", finalMs);

                msg.obj = new Object[]{null, "-1", ex.toString()};
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 描述:HttpUtils请求服务器 返回数据处理 解析 数据成一个bean
     *
     * @param url 服务器地址
     */
    public static <T> void httpPost(final Context context, String url, Map<String, String> map, List<UpFileBean> files, final Class<T> clazz, final int msgWhat, final Handler handler) {
        final Message msg = new Message();
        msg.what = msgWhat;
        SysPrintUtil.pt("访问的URL为===", url);
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                SysPrintUtil.pt("Post的数据为", entry.getKey() + "=" + entry.getValue());
                params.addParameter(entry.getKey(), entry.getValue());
            }
        } else {
            // The multipart flag is set explicitly only when there is no map; with a map, params
            // are left as they are before the files are added.
            params.setMultipart(true);
        }
        // A null or empty list adds no parts. A null bean, or a bean whose file is null, is
        // skipped without a log, and the request still goes out with the remaining parts.
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                UpFileBean fileBean = files.get(i);
                if (fileBean != null && fileBean.file != null) {
                    SysPrintUtil.pt("添加上传的文件数据", i + "===" + fileBean.file.getAbsoluteFile());
                    // Each file becomes a body part named by fileBean.key; the log before it shows
                    // the list index and the absolute path.
                    params.addBodyParameter(fileBean.key, fileBean.file);
                }

            }
        }


        x.http().post(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String result) {
                successDeal(result, context, msg, clazz, handler);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SysPrintUtil.pt("获取到的服务器数据为=", ex.toString());
                msg.obj = new Object[]{null, "-1", ex.toString()};
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 描述:HttpUtils请求服务器 返回数据处理 解析 数据成一个bean
     *
     * @param context 上下文
     * @param url     服务器地址
     * @param map     保存请求的数据键和值的
     * @param clazz   需要解析的bean
     * @param msgWhat 返回Handler消息信号
     */
    public static <T> void httpPost(final Context context, String url, Map<String, String> map, final Class<T> clazz, final int msgWhat, final IProgressCallback iProgressCallback, final Handler handler) {
        final Message msg = new Message();
        msg.what = msgWhat;
        RequestParams params = new RequestParams(url);
        SysPrintUtil.pt("访问的URL为===", url);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                SysPrintUtil.pt("Post的数据为", entry.getKey() + "=" + entry.getValue());
                params.addParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The listener may be null; in that case progress events are dropped and only the
                // final message is sent.
                if (iProgressCallback != null) {
                    iProgressCallback.onILoading(total, current, isDownloading);
                }
            }

            @Override
            public void onSuccess(String result) {
                successDeal(result, context, msg, clazz, handler);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SysPrintUtil.pt("获取到的服务器数据为=", ex.toString());
                msg.obj = new Object[]{null, "-1", ex.toString()};
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 描述:HttpUtils请求服务器 返回数据处理 解析 数据成一个bean
     *
     * @param context 上下文
     * @param url     服务器地址
     * @param map     保存请求的数据键和值的
     * @param clazz   需要解析的bean
     * @param msgWhat 返回Handler消息信号
     */
    public static <T> void httpPost(final Context context, String url, Map<String, String> map, List<UpFileBean> files, final Class<T> clazz, final int msgWhat, final IProgressCallback iProgressCallback, final Handler handler) {
        // Combines the file-part handling with progress forwarding: the same map, multipart and
        // file rules as the file overload, plus the same onLoading relay.
        final Message msg = new Message();
        msg.what = msgWhat;
        SysPrintUtil.pt("访问的URL为===", url);
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                SysPrintUtil.pt("Post的数据为", entry.getKey() + "=" + entry.getValue());
                params.addParameter(entry.getKey(), entry.getValue());
            }
        } else {
            // As in the other file overload, multipart is forced only when the map is null.
            params.setMultipart(true);
        }
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                UpFileBean fileBean = files.get(i);
                // Invalid beans are skipped here in the same way, so no progress or error is
                // reported for them.
                if (fileBean != null && fileBean.file != null) {
                    SysPrintUtil.pt("添加上传的文件数据", i + "===" + fileBean.file.getAbsoluteFile());
                    params.addBodyParameter(fileBean.key, fileBean.file);
                }

            }
        }

        x.http().post(params, new Callback.ProgressCallback<String>() {

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Progress counts come straight from xUtils; no percentage is worked out here, so
                // callers must compute current/total themselves and guard against a zero total.
                if (iProgressCallback != null) {
                    iProgressCallback.onILoading(total, current, isDownloading);
                }
            }

            @Override
            public void onSuccess(String result) {
                successDeal(result, context, msg, clazz, handler);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SysPrintUtil.pt("获取到的服务器数据为=", ex.toString());
                msg.obj = new Object[]{null, "-1", ex.toString()};
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Same flow as the first httpGet, but it forwards loading progress and logs the raw body
     * before successDeal, which logs it a second time.
     */
    public static <T> void httpGet(final Context context, String url, Map<String, String> map, final Class<T> clazz, final int msgWhat, final IProgressCallback iProgressCallback, final Handler handler) {
        final Message msg = new Message();
        msg.what = msgWhat;
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                SysPrintUtil.pt("获取到的Key为", entry.getKey() + "===Value===" + entry.getValue());
                params.addParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().get(params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                if (iProgressCallback != null) {
                    iProgressCallback.onILoading(total, current, isDownloading);
                }
            }

            @Override
            public void onSuccess(String result) {
                SysPrintUtil.pt("获取到的服务器数据为=", result);
                successDeal(result, context, msg, clazz, handler);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SysPrintUtil.pt("获取到的服务器数据为=", ex.toString());
                msg.obj = new Object[]{null, "-1", ex.toString()};
                handler.sendMessage(msg);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 请求成功后的处理，解析时带上请求参数
     */
    private static <T> void successDeal(String result, Context context, Message msg, Class<T> clazz, Handler handler, Map<String, String> map) {
        SysPrintUtil.pt("获取到的服务器数据为=", result.toString());
        // This is a plain substring test, so only the exact text "reCode":"302", with a string
        // value and no spaces around the colon, matches. A numeric 302 or spaced JSON falls
        // through to parsing.
        if (result.contains("\"reCode\":\"302\"")) {
            // On that code the stored user is wiped and the R.string.remote_login notice is shown.
            // No message reaches the handler in this branch, so the caller's msgWhat case never
            // runs for this request.
            UserInfoUtil.clearUserBean(context);
            jobnew.fushikangapp.util.T.showShort(context, context.getResources().getString(R.string.remote_login));

        } else {
            try {
                // Whatever JsonUtils returns becomes msg.obj. Any exception replaces it with the
                // same {null, "-1", text} array that network errors use.
                msg.obj = JsonUtils.getJsonList(result, clazz, map);
            } catch (Exception e) {
                SysPrintUtil.pt("数据解析异常", e.toString());
                msg.obj = new Object[]{null, "-1", e.toString()};
            }
            // Sent after both the parsed and the failed case, so in every non-302 branch the
            // handler gets exactly one message.
            handler.sendMessage(msg);
        }
    }

    /**
     * 普通请求成功后的处理
     */
    private static <T> void successDeal(String result, Context context, Message msg, Class<T> clazz, Handler handler) {
        SysPrintUtil.pt("获取到的服务器数据为=", result.toString());
        // Same 302 handling as the map-taking variant: the login is cleared, the notice is shown
        // and no message is sent.
        if (result.contains("\"reCode\":\"302\"")) {
            UserInfoUtil.clearUserBean(context);
            jobnew.fushikangapp.util.T.showShort(context, context.getResources().getString(R.string.remote_login));

        } else {
            try {
                // Parses without the request map; otherwise the same as the map-taking variant.
                msg.obj = JsonUtils.getJsonList(result, clazz);
            } catch (Exception e) {
                SysPrintUtil.pt("数据解析异常", e.toString());
                msg.obj = new Object[]{null, "-1", e.toString()};
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * 请求成功后的处理，使用getJsonList1解析
     */
    private static <T> void successDeal1(String result, Context context, Message msg, Class<T> clazz, Handler handler) {
        SysPrintUtil.pt("获取到的服务器数据为=", result.toString());
        // Same 302 handling; only the parser call below differs from successDeal.
        if (result.contains("\"reCode\":\"302\"")) {
            UserInfoUtil.clearUserBean(context);
            jobnew.fushikangapp.util.T.showShort(context, context.getResources().getString(R.string.remote_login));

        } else {
            try {
                // Uses getJsonList1 instead of getJsonList; failures still turn into the {null,
                // "-1", text} array.
                msg.obj = JsonUtils.getJsonList1(result, clazz);
            } catch (Exception e) {
                SysPrintUtil.pt("数据解析异常", e.toString());
                msg.obj = new Object[]{null, "-1", e.toString()};
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Lets callers watch transfer progress. The overloads that accept one call it from xUtils'
     * onLoading with the total and current counts and the direction flag unchanged.
     */
    public interface IProgressCallback {

        void onILoading(long total, long current, boolean isDownloading);
    }

}
