package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * Backend stand-in routes for the 发现 tab (recharge, feedback, merchants' posts) (see Backend).
 * Cards, feedback and posts live in seed/find.json.
 */
class FindRoutes {

    static void register(final Backend backend) {
        // Billing stand-in: a card recharge is unpaid unless a test sets paid; paid, a valid unused
        // card adds its money to the user's balance.
        backend.on("apisc/recharge", form -> {
            JsonObject user = UserRoutes.user(backend, form);
            if (user == null) {
                return Backend.fail(1001, "用户名或密码错误");
            }
            if (!backend.paid) {
                return Backend.fail(3001, "支付未完成，充值失败");
            }
            JsonObject cards = backend.seed("find").getAsJsonObject("cards");
            JsonObject card = cards.getAsJsonObject(form.get("cardno"));
            if (card == null || !card.get("password").getAsString().equals(form.get("cardpwd"))) {
                return Backend.fail(3002, "卡号或密码错误");
            }
            if (card.get("used").getAsBoolean()) {
                return Backend.fail(3003, "该卡已使用");
            }
            card.addProperty("used", true);
            JsonObject data = user.getAsJsonObject("data");
            String balance = new BigDecimal(data.get("balance").getAsString())
                    .add(new BigDecimal(card.get("money").getAsString())).toPlainString();
            data.addProperty("balance", balance);
            return Backend.ok(balance);
        });
        backend.on("apisc/feedback", form -> {
            if (UserRoutes.user(backend, form) == null) {
                return Backend.fail(1001, "用户名或密码错误");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("username", form.get("username"));
            entry.addProperty("content", form.get("content"));
            backend.seed("find").getAsJsonArray("feedback").add(entry);
            return Backend.ok("提交成功");
        });
        // The merchants' posts of the asked type.
        backend.on("apisc/mzdynamic", form -> {
            JsonArray posts = new JsonArray();
            for (JsonElement post : backend.seed("find").getAsJsonArray("posts")) {
                if (post.getAsJsonObject().get("type").getAsString().equals(form.get("type"))) {
                    posts.add(post);
                }
            }
            return Backend.ok(posts);
        });
    }
}
