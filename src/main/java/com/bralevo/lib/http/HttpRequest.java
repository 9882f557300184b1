/*
 * Sends the app's API calls. post builds the URL from getApiDomain and the path, copies the form,
 * and runs postForm on the shared thread pool. The reply's errcode, errmsg and data are read into
 * an HttpResult, with parseData turning data into the given class. The result is always posted to
 * the main thread, even after a failure. serverUrl applies the same server setting to full URLs.
 */
package com.bralevo.lib.http;

import android.os.Handler;
import android.os.Looper;

import com.bralevo.R;
import com.bralevo.lib.BaseApplication;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's API client: posts a form to the API domain off the main thread and calls back on the
 * main thread. The reply is {"errcode":0,"errmsg":"…","data":…}; data becomes an ArrayList of the
 * given class when it is an array, else one object of it.
 */
public class HttpRequest {

    /** When set, every request goes to this base URL with its path kept (README). */
    public static final String SERVER_PROPERTY = "huitong.server";

    /**
     * One shared instance; it holds no state of its own.
     */
    private static final HttpRequest single = new HttpRequest();
    private static final Gson gson = new Gson();
    /** The request threads and the main thread's handler, shared with HttpUtils. */
    public static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Posting to this handler runs the callback on the main thread, where views may be touched.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static HttpRequest getSingle() {
        return single;
    }

    /** The API domain, ending with "/". */
    public String getApiDomain() {
        String server = System.getProperty(SERVER_PROPERTY);
        String domain = server != null ? server : BaseApplication.appContext.getString(R.string.api_domain);
        return domain.endsWith("/") ? domain : domain + "/";
    }

    public void post(String path, Map<String, String> params, final Class<?> clazz,
                     final HttpCallBackListener listener) {
        final String url = getApiDomain() + (path.startsWith("/") ? path.substring(1) : path);
        // Copied on the calling thread, so the caller may reuse or change its map once post
        // returns.
        final Map<String, String> form = new HashMap<String, String>(params);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final HttpResult result = new HttpResult();
                try {
                    JsonObject reply = postForm(url, form);
                    // A reply without errcode makes get return null, which throws here and lands
                    // in the catch just like a network failure.
                    result.errcode = reply.get("errcode").getAsInt();
                    // A missing or JSON-null errmsg becomes an empty string.
                    result.errmsg = reply.has("errmsg") && !reply.get("errmsg").isJsonNull()
                            ? reply.get("errmsg").getAsString() : "";
                    JsonElement data = reply.get("data");
                    // With no data, result.data and result.text stay null.
                    if (data != null && !data.isJsonNull()) {
                        result.text = data.toString();
                        result.data = parseData(data, clazz);
                    }
                } catch (Exception e) {
                    result.errcode = -1;
                    result.errmsg = "网络请求失败";
                }
                // The callback is posted in every case, so each post leads to exactly one onBack.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBack(result);
                    }
                });
            }
        });
    }

    /** The url with its scheme and host replaced by the server setting, when that is set. */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null) {
            return url;
        }
        int hostEnd = url.indexOf('/', url.indexOf("://") + 3);
        return server.replaceAll("/+$", "") + (hostEnd < 0 ? "/" : url.substring(hostEnd));
    }

    /** POSTs the form url-encoded and returns the reply's JSON object. */
    public static JsonObject postForm(String url, Map<String, ?> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, ?> entry : form.entrySet()) {
            // Pairs are joined with '&' in the map's iteration order.
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are URL-encoded as UTF-8 and values pass through String.valueOf, so
            // {"q":"a b","n":3} sends q=a+b&n=3, in whatever order the map gives.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading each give up after 15 seconds with an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            // The body is fully written and the stream closed before the response code is
            // requested.
            out.close();
            // For codes of 400 and above the error stream is read, so a JSON error body still
            // reaches the caller instead of an exception.
            InputStream in = connection.getResponseCode() < 400
                    ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // The reply must be a JSON object; malformed text or any other JSON type throws to the
            // caller.
            return JsonParser.parseString(bytes.toString("UTF-8")).getAsJsonObject();
        } finally {
            // Runs in finally, so the connection is released even when reading fails.
            connection.disconnect();
        }
    }

    /**
     * An array becomes an ArrayList of clazz; String.class takes the raw text; a map class takes a
     * map whose whole numbers are Integers; any other class is filled from the JSON object.
     */
    public static Object parseData(JsonElement data, Class<?> clazz) {
        // Each element is parsed with the same class, so an array of arrays gives nested lists.
        if (data.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (JsonElement element : data.getAsJsonArray()) {
                list.add(parseData(element, clazz));
            }
            return list;
        }
        if (clazz == String.class) {
            // A primitive gives its bare text, such as abc or 3; an object gives its JSON text.
            return data.isJsonPrimitive() ? data.getAsString() : data.toString();
        }
        // Any Map type, Map itself or HashMap, gets the toValue tree instead of Gson's own
        // mapping.
        if (Map.class.isAssignableFrom(clazz)) {
            return toValue(data);
        }
        // Every other class is filled field by field by Gson.
        return gson.fromJson(data, clazz);
    }

    private static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<Object>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toValue(item));
            }
            return list;
        }
        // JSON null becomes a Java null, kept as a map value or list element.
        if (element.isJsonNull()) {
            return null;
        }
        if (element.getAsJsonPrimitive().isNumber()) {
            double number = element.getAsDouble();
            // 3.0 becomes Integer 3 and 3.5 stays Double 3.5; values beyond int range, such as
            // 3e10, stay Double, and so does -2147483648, since its absolute value exceeds
            // Integer.MAX_VALUE.
            if (number == Math.rint(number) && Math.abs(number) <= Integer.MAX_VALUE) {
                return (int) number;
            }
            return number;
        }
        if (element.getAsJsonPrimitive().isBoolean()) {
            return element.getAsBoolean();
        }
        // Anything left is a string primitive and is returned as its text.
        return element.getAsString();
    }
}
