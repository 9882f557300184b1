package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;

/**
 * Backend stand-in routes for the movies and the movie recharge centre (see Backend), from
 * seed/movies.json: the movie page configuration, the play lines (each resolver with the page url),
 * the users' play logs, movie memberships (account to expiry date), recharge sets and cards.
 * The api/* paths answer shop-style (okNew), need2/* the app's way (ok). Payments are billing:
 * unpaid unless a test sets paid.
 */
class MovieRoutes {

    static void register(final Backend backend) {
        backend.on("api/getmain", form -> Backend.okNew(movies(backend).get("main")));
        backend.on("api/playcheck", form -> {
            if (form.get("username").isEmpty()) {
                return Backend.failNew(1001, "请先登录");
            }
            JsonObject check = new JsonObject();
            check.addProperty("configmsg", member(backend, form.get("username")) ? "" : "您还不是影视会员，可免费试看，开通会员观看全部影片");
            return Backend.okNew(check);
        });
        // Plays the page through each resolver and logs the play, newest first.
        backend.on("api/configplay", form -> {
            if (form.get("username").isEmpty()) {
                return Backend.failNew(1001, "请先登录");
            }
            JsonArray resolvers = movies(backend).getAsJsonArray("resolvers");
            JsonObject lines = new JsonObject();
            for (int i = 0; i < resolvers.size(); i++) {
                lines.addProperty("line" + (i + 1), resolvers.get(i).getAsString() + form.get("url"));
            }
            lines.add("default", lines.get("line1"));
            JsonObject entry = new JsonObject();
            entry.addProperty("title", form.get("title"));
            entry.addProperty("created", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            entry.addProperty("url", form.get("url"));
            entry.addProperty("btn_id", form.get("btn_id"));
            JsonArray old = log(backend, form.get("username"));
            JsonArray log = new JsonArray();
            log.add(entry);
            log.addAll(old);
            movies(backend).getAsJsonObject("playlog").add(form.get("username"), log);
            return Backend.okNew(lines);
        });
        backend.on("api/getplaylog", form -> {
            JsonArray log = log(backend, form.get("username"));
            int size = Integer.parseInt(form.get("page_size"));
            JsonArray page = new JsonArray();
            for (int i = (Integer.parseInt(form.get("page")) - 1) * size; i < log.size() && page.size() < size; i++) {
                page.add(log.get(i));
            }
            return Backend.okNew(page);
        });
        backend.on("need2/getcover", form -> Backend.ok(movies(backend).get("covers")));
        // Type 1 pays by phone bill, type 2 from the user's balance, which must cover the price.
        backend.on("need2/mvmoneyorbalance", form -> {
            JsonObject set = cover(backend, form.get("setid"));
            if (set == null) {
                return Backend.fail(1002, "充值项目不存在");
            }
            JsonObject user = backend.seed("users").getAsJsonObject(form.get("username"));
            String money = set.get("money").getAsString();
            boolean balance = "2".equals(form.get("type"));
            if (balance && (user == null || user.getAsJsonObject("data").get("balance").getAsDouble() < Double.parseDouble(money))) {
                return Backend.fail(1003, "余额不足");
            }
            JsonObject data = new JsonObject();
            data.addProperty("setid", form.get("setid"));
            data.addProperty("mv_msg", "确定使用" + (balance ? "余额" : "话费") + "支付" + money + "元开通"
                    + set.get("setname").getAsString() + "吗？");
            return Backend.ok(data);
        });
        backend.on("need2/mvpaybalance", form -> {
            JsonObject set = cover(backend, form.get("setid"));
            if (set == null) {
                return Backend.fail(1002, "充值项目不存在");
            }
            if (!backend.paid) {
                return Backend.fail(3001, "支付未完成，开通失败");
            }
            JsonObject data = new JsonObject();
            data.addProperty("msg", "开通成功，到期时间" + extend(backend, form.get("username"), set.get("days").getAsInt()));
            return Backend.ok(data);
        });
        // Card recharge: the card must exist with its password; it is used up once paid.
        backend.on("need2/mvpayment", form -> {
            JsonObject cards = movies(backend).getAsJsonObject("cards");
            JsonObject card = cards.getAsJsonObject(form.get("cardname"));
            if (card == null || !card.get("pass").getAsString().equals(form.get("cardpass"))) {
                return Backend.fail(1004, "充值卡卡号或密码错误");
            }
            if (!backend.paid) {
                return Backend.fail(3001, "支付未完成，充值失败");
            }
            cards.remove(form.get("cardname"));
            JsonObject data = new JsonObject();
            data.addProperty("expdate", extend(backend, form.get("moblie"), card.get("days").getAsInt()));
            JsonObject reply = Backend.ok(data);
            reply.addProperty("errmsg", "充值成功");
            return reply;
        });
    }

    private static JsonObject movies(Backend backend) {
        return backend.seed("movies");
    }

    private static JsonArray log(Backend backend, String account) {
        JsonElement log = movies(backend).getAsJsonObject("playlog").get(account);
        return log == null ? new JsonArray() : log.getAsJsonArray();
    }

    private static JsonObject cover(Backend backend, String id) {
        for (JsonElement set : movies(backend).getAsJsonArray("covers")) {
            if (set.getAsJsonObject().get("id").getAsString().equals(id)) {
                return set.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean member(Backend backend, String account) {
        JsonElement until = movies(backend).getAsJsonObject("members").get(account);
        return until != null && until.getAsString().compareTo(LocalDate.now().toString()) >= 0;
    }

    /** Extends the account's membership by days (from today when it has none left); the new expiry. */
    private static String extend(Backend backend, String account, int days) {
        JsonObject members = movies(backend).getAsJsonObject("members");
        LocalDate from = member(backend, account) ? LocalDate.parse(members.get(account).getAsString()) : LocalDate.now();
        String until = from.plusDays(days).toString();
        members.addProperty(account, until);
        return until;
    }
}
