/*
 * Checks two HTTP clients against BackendTest's backend. HttpRequest's post turns a reply into an
 * HttpResult that holds errcode, errmsg, the raw text and the data parsed as the given class.
 * HttpUtils.post reports an HttpResultNew through INetListenner. setUp registers one route per
 * reply shape, and every call is awaited with Wait.until because callbacks arrive asynchronously.
 * The last test checks that HttpRequest swaps a URL's host for the backend's only while the
 * backend runs.
 */
package com.bralevo.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bralevo.data.bean.CustomPerosn;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import backend.Backend;
import baselibrary.karision.com.baselibrary.dao.INetListenner;
import baselibrary.karision.com.baselibrary.http.HttpUtils;
import baselibrary.karision.com.baselibrary.model.HttpResultNew;
import baselibrary.karision.com.baselibrary.model.IBaseModel;
import testing.BackendTest;
import testing.Wait;

public class HttpLayersTest extends BackendTest {

    /**
     * One-element holders filled by the callbacks and read by the test thread once Wait.until sees
     * them set.
     */
    private final HttpResult<?>[] result = new HttpResult<?>[1];
    private final IBaseModel[] model = new IBaseModel[1];

    @Before
    public void setUp() {
        final JsonObject person = JsonParser.parseString("{\"name\":\"张三\",\"phone\":\"10086\"}").getAsJsonObject();
        // The route is registered without a leading slash, yet the object test posts "/t/object"
        // and still gets a successful reply.
        backend.on("t/object", new Backend.Route() {
            public JsonObject handle(Map<String, String> form) {
                return Backend.ok(person);
            }
        });
        backend.on("t/list", new Backend.Route() {
            public JsonObject handle(Map<String, String> form) {
                // The same object twice, so the list reply parses into two CustomPerosn entries.
                return Backend.ok(Collections.nCopies(2, person));
            }
        });
        backend.on("t/map", new Backend.Route() {
            public JsonObject handle(Map<String, String> form) {
                // Parsed into a HashMap, leftnum comes back as Integer 2 and rate as Double 1.5,
                // so whole numbers do not stay doubles.
                return Backend.ok(JsonParser.parseString("{\"leftnum\":2,\"rate\":1.5}"));
            }
        });
        backend.on("t/refused", new Backend.Route() {
            public JsonObject handle(Map<String, String> form) {
                // A failure reply with its own code and message, used to show that errors still
                // reach the callback.
                return Backend.fail(2026, "需要开通VIP");
            }
        });
        backend.on("api/new", new Backend.Route() {
            public JsonObject handle(Map<String, String> form) {
                // Replies with success only when the form carries appid, so a success proves
                // HttpUtils added it.
                return form.containsKey("appid") ? Backend.okNew(person) : Backend.failNew(400, "no appid");
            }
        });
    }

    /**
     * Clears the holder before posting so that Wait.until cannot pick up the result of an earlier
     * call; the form is always empty.
     */
    private HttpResult<?> post(String path, Class<?> clazz) {
        result[0] = null;
        HttpRequest.getSingle().post(path, new HashMap<String, String>(), clazz, new HttpCallBackListener() {
            public void onBack(HttpResult r) {
                result[0] = r;
            }
        });
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
        return result[0];
    }

    @Test
    public void objectListAndMapReplies() {
        HttpResult<?> object = post("/t/object", CustomPerosn.class);
        assertEquals(0, object.errcode);
        assertEquals("张三", ((CustomPerosn) object.data).getName());
        // text keeps the raw reply body next to the parsed data.
        assertTrue(object.text.contains("\"phone\":\"10086\""));

        ArrayList<?> list = (ArrayList<?>) post("t/list", CustomPerosn.class).data;
        assertEquals(2, list.size());
        assertEquals("10086", ((CustomPerosn) list.get(1)).getPhone());

        HashMap<?, ?> map = (HashMap<?, ?>) post("t/map", HashMap.class).data;
        assertEquals(Integer.valueOf(2), map.get("leftnum"));
        assertEquals(1.5, map.get("rate"));
    }

    @Test
    public void failuresStillCallBack() {
        HttpResult<?> refused = post("t/refused", HashMap.class);
        assertEquals(2026, refused.errcode);
        assertEquals("需要开通VIP", refused.errmsg);

        // With the backend stopped the request cannot connect, yet the callback still fires with a
        // non-zero errcode instead of leaving the wait hanging.
        backend.stop();
        HttpResult<?> unreachable = post("t/object", CustomPerosn.class);
        assertTrue(unreachable.errcode != 0);
    }

    @Test
    public void shopLayerKeepsPathAndSendsCredentials() {
        // The 1 passed here comes back as reply.what, so a listener can tell apart the requests
        // that share it.
        HttpUtils.post("id-1", "key-1", "https://shop.example/api/new", null, null, CustomPerosn.class,
                new INetListenner() {
                    public void onResult(IBaseModel m) {
                        model[0] = m;
                    }
                }, 1, true);
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return model[0] != null;
            }
        });
        HttpResultNew reply = (HttpResultNew) model[0];
        assertEquals(1, reply.what);
        // The new reply shape reports success as errcode 200, where HttpResult uses 0.
        assertEquals(200, reply.getErrcode());
        assertEquals("张三", ((CustomPerosn) reply.getData()).getName());
        assertEquals("key-1", backend.callsTo("api/new").get(0).form.get("appkey"));
    }

    @Test
    public void serverSettingReplacesHostOnly() {
        // While the backend runs, the API domain is its URL plus a slash, and serverUrl replaces
        // only the scheme, host and port, keeping the path and query.
        assertEquals(backend.url() + "/", HttpRequest.getSingle().getApiDomain());
        assertEquals(backend.url() + "/api/items?x=1", HttpRequest.serverUrl("https://shop.example/api/items?x=1"));
        backend.stop();
        // Once the backend has stopped, the domain falls back to a fixed default and serverUrl
        // returns the URL unchanged.
        assertEquals("https://api.example/", HttpRequest.getSingle().getApiDomain());
        assertEquals("https://shop.example/api/items", HttpRequest.serverUrl("https://shop.example/api/items"));
    }
}
