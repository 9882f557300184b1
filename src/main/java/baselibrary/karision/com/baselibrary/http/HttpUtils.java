/*
 * Builds a form from the caller's parameters plus the two credentials and posts it on
 * HttpRequest's executor. The JSON reply's errcode, msg and data become an HttpResultNew, with
 * data parsed against the caller's class. Any exception on the way becomes errcode -1 with a fixed
 * message instead. The result always goes back through HttpRequest's main handler to the listener.
 */
package baselibrary.karision.com.baselibrary.http;

import android.content.Context;

import com.bralevo.lib.http.HttpRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;

/**
 * Client of the shop-style servers: posts the form, with the two credentials as the appid and
 * appkey fields, to the full url (or the server setting, path kept) off the main thread, and hands
 * an HttpResultNew to the listener on the main thread. data parses like HttpRequest's.
 */
public class HttpUtils {

    public static void post(String appId, String appKey, String url, Map<String, Object> params,
                            Context context, Class<?> clazz, INetListenner listener, int what, boolean flag) {
        request(appId, appKey, url, params, clazz, listener, what);
    }

    /** The movie servers' form of post; the same request with their credentials. */
    public static void posts(String appId, String appKey, String url, Map<String, Object> params,
                             Context context, Class<?> clazz, INetListenner listener, int what, boolean flag) {
        request(appId, appKey, url, params, clazz, listener, what);
    }

    private static void request(String appId, String appKey, String url, Map<String, Object> params,
                                final Class<?> clazz, final INetListenner listener, final int what) {
        // Resolved once, on the calling thread, before the worker starts.
        final String target = HttpRequest.serverUrl(url);
        // A fresh map, so the caller's params map is never changed and later edits to it don't
        // reach the worker.
        final Map<String, Object> form = new HashMap<String, Object>();
        if (params != null) {
            form.putAll(params);
        }
        // Put after the copy, so these two win over any appid or appkey key already in params.
        form.put("appid", appId);
        form.put("appkey", appKey);
        HttpRequest.executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResultNew result;
                try {
                    // Runs on the worker thread; any failure of postForm is caught below.
                    JsonObject reply = HttpRequest.postForm(target, form);
                    JsonElement data = reply.get("data");
                    JsonElement msg = reply.get("msg");
                    // A reply without errcode makes get return null and getAsInt throw, which
                    // lands in the catch. An absent or JSON-null msg becomes the empty string, and
                    // absent data becomes null.
                    result = new HttpResultNew(what, reply.get("errcode").getAsInt(),
                            msg == null || msg.isJsonNull() ? "" : msg.getAsString(),
                            data == null || data.isJsonNull() ? null : HttpRequest.parseData(data, clazz));
                } catch (Exception e) {
                    // Every failure, network or parse, is reported as errcode -1 with what kept,
                    // so the listener can still tell which request failed.
                    result = new HttpResultNew(what, -1, "网络请求失败", null);
                }
                // A final copy, since result is assigned in two branches and the inner Runnable
                // can only capture a final local.
                final HttpResultNew delivered = result;
                HttpRequest.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(delivered);
                    }
                });
            }
        });
    }
}
