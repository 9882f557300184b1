package backend;

import com.google.gson.JsonObject;

/**
 * Backend stand-in routes for the logged-in user's data (see Backend). Users and their data come
 * from seed/users.json, keyed by account.
 */
class UserRoutes {

    static void register(final Backend backend) {
        // Sign-in stand-in: checks the password and answers the user's data. A "needcode" user
        // is asked for a code by the start flow's route; until then it logs in as any other.
        backend.on("apisc/login", form -> {
            JsonObject users = backend.seed("users");
            String account = form.get("username");
            JsonObject user = account != null && users.has(account) ? users.getAsJsonObject(account) : null;
            if (user == null || !user.get("password").getAsString().equals(form.get("password"))) {
                return Backend.fail(1001, "用户名或密码错误");
            }
            return Backend.ok(user.get("data"));
        });
    }
}
