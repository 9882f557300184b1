package backend;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Backend stand-in routes for the logged-in user's data (see Backend). Users and their data come
 * from seed/users.json, keyed by account.
 */
class UserRoutes {

    /** The seeded user the form's username and password name, or null. */
    static JsonObject user(Backend backend, Map<String, String> form) {
        JsonObject users = backend.seed("users");
        String account = form.get("username");
        JsonObject user = account != null && users.has(account) ? users.getAsJsonObject(account) : null;
        return user != null && user.get("password").getAsString().equals(form.get("password")) ? user : null;
    }

    static void register(final Backend backend) {
        // Sign-in stand-in: checks the password and answers the user's data. A "needcode" user is
        // asked for a code first (errcode 1002, data number/type/prompt); apisc/loginStep2 clears it.
        backend.on("apisc/login", form -> {
            JsonObject user = user(backend, form);
            if (user == null) {
                return Backend.fail(1001, "用户名或密码错误");
            }
            if (user.has("needcode") && user.get("needcode").getAsBoolean()) {
                JsonObject ask = new JsonObject();
                ask.addProperty("number", form.get("username"));
                ask.addProperty("type", "1");
                ask.addProperty("prompt", "请输入发送到 " + form.get("username") + " 的验证码");
                JsonObject reply = Backend.fail(1002, "需要验证码");
                reply.add("data", ask);
                return reply;
            }
            return Backend.ok(user.get("data"));
        });
        // Billing stand-in: opening VIP is unpaid unless a test sets paid.
        backend.on("apisc/openVip", form -> {
            JsonObject user = user(backend, form);
            if (user == null) {
                return Backend.fail(1001, "用户名或密码错误");
            }
            if (!backend.paid) {
                return Backend.fail(3001, "支付未完成，开通失败");
            }
            user.getAsJsonObject("data").addProperty("vip1", "1");
            return Backend.ok("开通成功");
        });
        backend.on("need/getwechatconfig", form -> {
            JsonObject user = user(backend, form);
            return user == null ? Backend.fail(1001, "用户名或密码错误") : Backend.ok(user.get("wxconfig"));
        });
    }
}
