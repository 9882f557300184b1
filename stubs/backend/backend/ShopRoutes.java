package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Backend stand-in routes for the shop tabs (see Backend): the catalogue, banners, orders and the
 * hot items per category, from seed/shop.json. Shop-style replies (errcode 200).
 */
class ShopRoutes {

    static void register(final Backend backend) {
        backend.on("api/items", form -> {
            JsonArray found = new JsonArray();
            for (JsonElement e : backend.seed("shop").getAsJsonArray("items")) {
                if (matches(e.getAsJsonObject(), form)) {
                    found.add(e);
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("record_total", String.valueOf(found.size()));
            reply.add("item", page(found, form));
            return Backend.okNew(reply);
        });
        backend.on("api/banner", form -> Backend.okNew(backend.seed("shop").get("banners")));
        backend.on("api/orders", form -> Backend.okNew(page(backend.seed("shop").getAsJsonArray("orders"), form)));
        backend.on("api/classhot", form -> {
            JsonArray ids = backend.seed("shop").getAsJsonObject("classhot").getAsJsonArray(form.get("cid"));
            JsonArray hot = new JsonArray();
            for (JsonElement id : ids == null ? new JsonArray() : ids) {
                hot.add(item(backend, id.getAsString()));
            }
            return Backend.okNew(hot);
        });
        backend.on("api/item", form -> {
            JsonObject item = item(backend, form.get("item_id"));
            return item == null ? Backend.failNew(404, "商品不存在") : Backend.okNew(item);
        });
    }

    private static JsonObject item(Backend backend, String id) {
        for (JsonElement e : backend.seed("shop").getAsJsonArray("items")) {
            if (e.getAsJsonObject().get("item_id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** platform taobao (item_type 0, 1), jd (2) or pdd (3); q in the title; cid; tag. Empty or 0: any. */
    private static boolean matches(JsonObject item, Map<String, String> form) {
        String type = item.get("item_type").getAsString();
        String platform = form.getOrDefault("platform", "");
        String q = form.getOrDefault("q", "");
        String cid = form.getOrDefault("cid", "0");
        String tag = form.getOrDefault("tag", "");
        return (platform.isEmpty() || platform.equals(type.equals("2") ? "jd" : type.equals("3") ? "pdd" : "taobao"))
                && item.get("title").getAsString().contains(q)
                && (cid.isEmpty() || cid.equals("0") || cid.equals(item.get("cid").getAsString()))
                && (tag.isEmpty() || tag.equals(item.get("tag").getAsString()));
    }

    /** The page-th (from 1) pagesize entries of all. */
    private static JsonArray page(JsonArray all, Map<String, String> form) {
        int size = Integer.parseInt(form.getOrDefault("pagesize", "10"));
        int from = (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, all.size()); i++) {
            page.add(all.get(i));
        }
        return page;
    }
}
