package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Backend stand-in routes for the dial tab (see Backend). apisc/callback is a plain stand-in: it
 * would ring both phones; here it records the call in seed/dial.json's "calls" and answers
 * success, refusing (10007) the callees listed under "refused".
 */
class DialRoutes {

    static void register(final Backend backend) {
        backend.on("apisc/callback", form -> {
            JsonObject user = UserRoutes.user(backend, form);
            if (user == null) {
                return Backend.fail(1001, "用户名或密码错误");
            }
            String callee = form.get("callnum");
            if (callee == null || !callee.matches("\\d{7,}")) {
                return Backend.fail(10002, "被叫号码不正确");
            }
            JsonObject dial = backend.seed("dial");
            for (JsonElement refused : dial.getAsJsonArray("refused")) {
                if (refused.getAsString().equals(callee)) {
                    return Backend.fail(10007, "该号码暂不支持回拨");
                }
            }
            JsonObject call = new JsonObject();
            call.addProperty("caller", form.get("username"));
            call.addProperty("callee", callee);
            dial.getAsJsonArray("calls").add(call);
            return Backend.ok("呼叫成功");
        });
    }
}
