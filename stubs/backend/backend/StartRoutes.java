package backend;

import com.google.gson.JsonObject;

/**
 * Backend stand-in routes for the start flow (login's code step, ad image, versions, push, share config) (see Backend).
 * State in seed/start.json: the code each "needcode" user must enter, the ad, the newest versions.
 */
class StartRoutes {

    static void register(final Backend backend) {
        // Sign-in stand-in: the code is the seeded one (nothing is sent); a right code marks the user verified.
        backend.on("apisc/reloadcodebylogin", form -> {
            JsonObject user = UserRoutes.user(backend, form);
            return user == null ? Backend.fail(1001, "用户名或密码错误") : Backend.ok("验证码已重新发送");
        });
        backend.on("apisc/loginStep2", form -> {
            JsonObject user = UserRoutes.user(backend, form);
            if (user == null) {
                return Backend.fail(1001, "用户名或密码错误");
            }
            JsonObject codes = backend.seed("start").getAsJsonObject("codes");
            String account = form.get("username");
            if (!codes.has(account) || !codes.get(account).getAsString().equals(form.get("captcha"))) {
                return Backend.fail(1003, "验证码错误");
            }
            user.addProperty("needcode", false);
            return Backend.ok("验证成功");
        });
        backend.on("apisc/loadadsimg", form -> Backend.ok(backend.seed("start").get("ad")));
        backend.on("apisc/clientVersion", form -> Backend.ok(backend.seed("start").get("clientVersion")));
        backend.on("api/getpush", form -> Backend.okNew(backend.seed("start").get("push")));
        backend.on("api/updated", form -> {
            JsonObject updated = backend.seed("start").getAsJsonObject("updated");
            int ver;
            try {
                ver = Integer.parseInt(form.get("ver"));
            } catch (NumberFormatException e) {
                return Backend.failNew(400, "版本号无效");
            }
            return ver < updated.get("ver").getAsInt() ? Backend.okNew(updated) : Backend.failNew(201, "已是最新版本");
        });
        backend.on("api/getshareconfig", form -> Backend.okNew(backend.seed("start").get("shareconfig")));
    }
}
