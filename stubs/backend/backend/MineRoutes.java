package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Backend stand-in routes for the 个人中心 tab (wallet, distribution centre, lottery, merchant) (see
 * Backend). State from seed/mine.json: the lottery, the merchants, and per account the share balance,
 * bank cards, earnings, withdrawals, team members and pay log (an empty record for a user without).
 */
class MineRoutes {

    private static final Random RANDOM = new Random();

    /** The share record of the user the form logs in as, or null when the login is wrong. */
    private static JsonObject account(Backend backend, Map<String, String> form) {
        if (UserRoutes.user(backend, form) == null) {
            return null;
        }
        JsonObject accounts = backend.seed("mine").getAsJsonObject("accounts");
        if (!accounts.has(form.get("username"))) {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("share_balance", "0.00");
            accounts.add(form.get("username"), fresh);
        }
        return accounts.getAsJsonObject(form.get("username"));
    }

    private static JsonArray list(JsonObject record, String key) {
        if (!record.has(key)) {
            record.add(key, new JsonArray());
        }
        return record.getAsJsonArray(key);
    }

    private static int num(String value, int otherwise) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Rows newest (highest id) first below minid (0: from the top), at most pagesize of them. */
    private static JsonArray byMinId(JsonArray rows, Map<String, String> form) {
        int minId = num(form.get("minid"), 0), size = num(form.get("pagesize"), Integer.MAX_VALUE);
        List<JsonElement> sorted = new ArrayList<JsonElement>();
        rows.forEach(sorted::add);
        sorted.sort((a, b) -> id(b) - id(a));
        JsonArray page = new JsonArray();
        for (JsonElement row : sorted) {
            if ((minId == 0 || id(row) < minId) && page.size() < size) {
                page.add(row);
            }
        }
        return page;
    }

    private static int id(JsonElement row) {
        return row.getAsJsonObject().get("id").getAsInt();
    }

    private static int nextId(JsonArray rows) {
        int max = 0;
        for (JsonElement row : rows) {
            max = Math.max(max, id(row));
        }
        return max + 1;
    }

    private static JsonObject bank(JsonObject record, String id) {
        for (JsonElement bank : list(record, "banks")) {
            if (bank.getAsJsonObject().get("id").getAsString().equals(id)) {
                return bank.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject shareData(JsonObject record) {
        JsonObject data = new JsonObject();
        data.add("share_balance", record.get("share_balance"));
        return data;
    }

    private static JsonObject loginFailed() {
        return Backend.fail(1001, "用户名或密码错误");
    }

    /** Routes that answer one of the account's lists by minid. */
    private static void listRoute(final Backend backend, String path, final String key) {
        backend.on(path, form -> {
            JsonObject record = account(backend, form);
            return record == null ? loginFailed() : Backend.ok(byMinId(list(record, key), form));
        });
    }

    static void register(final Backend backend) {
        listRoute(backend, "share/RewardLog", "rewards");
        listRoute(backend, "share/withdrawlog", "withdraws");
        listRoute(backend, "share/team", "team");
        listRoute(backend, "share/banklist", "banks");
        // The pay log, newest first, by page (from 1) and pagesize.
        backend.on("need4/mzpaylog", form -> {
            JsonObject record = account(backend, form);
            if (record == null) {
                return loginFailed();
            }
            JsonArray rows = list(record, "paylog"), page = new JsonArray();
            int size = num(form.get("pagesize"), 10), from = (num(form.get("page"), 1) - 1) * size;
            for (int i = Math.max(from, 0); i < Math.min(from + size, rows.size()); i++) {
                page.add(rows.get(i));
            }
            return Backend.ok(page);
        });
        backend.on("share/init", form -> {
            JsonObject record = account(backend, form);
            return record == null ? loginFailed() : Backend.ok(shareData(record));
        });
        backend.on("share/spread", form -> {
            JsonObject record = account(backend, form);
            if (record == null) {
                return loginFailed();
            }
            JsonObject data = new JsonObject();
            data.addProperty("share_url", backend.url() + "/share/reg?from=" + form.get("username"));
            data.add("share_qrurl", record.get("qrcode"));
            return Backend.ok(data);
        });
        // Adds a card (bankid "0") or changes the one with that id.
        backend.on("share/addbank", form -> {
            JsonObject record = account(backend, form);
            if (record == null) {
                return loginFailed();
            }
            if (form.getOrDefault("bank_card", "").isEmpty() || form.getOrDefault("bank_account", "").isEmpty()) {
                return Backend.fail(1002, "请填写完整的账户信息");
            }
            JsonObject bank = "0".equals(form.get("bankid")) ? new JsonObject() : bank(record, form.get("bankid"));
            if (bank == null) {
                return Backend.fail(1003, "没有这个账户");
            }
            if (!bank.has("id")) {
                bank.addProperty("id", String.valueOf(nextId(list(record, "banks"))));
                list(record, "banks").add(bank);
            }
            for (String key : new String[]{"bank_card", "bank_account", "bank_openadd"}) {
                bank.addProperty(key, form.get(key));
            }
            return Backend.ok(bank);
        });
        // A withdrawal to one of the cards: lowers the share balance and logs it, pending review.
        backend.on("share/withdraw", form -> {
            JsonObject record = account(backend, form);
            if (record == null) {
                return loginFailed();
            }
            JsonObject bank = bank(record, form.get("bankid"));
            if (bank == null) {
                return Backend.fail(1003, "没有这个账户");
            }
            BigDecimal money, balance = record.get("share_balance").getAsBigDecimal();
            try {
                money = new BigDecimal(form.get("money"));
            } catch (RuntimeException e) {
                return Backend.fail(1004, "提现金额不正确");
            }
            if (money.signum() <= 0) {
                return Backend.fail(1004, "提现金额不正确");
            }
            if (money.compareTo(balance) > 0) {
                return Backend.fail(1005, "提现金额超过可提现余额");
            }
            record.addProperty("share_balance", balance.subtract(money).toPlainString());
            JsonArray withdraws = list(record, "withdraws");
            JsonObject log = new JsonObject();
            log.addProperty("id", nextId(withdraws));
            log.addProperty("created", String.valueOf(System.currentTimeMillis() / 1000));
            log.addProperty("withdraw_money", money.toPlainString());
            log.addProperty("apply_status", "审核中");
            log.addProperty("msg", "提现到" + bank.get("bank_openadd").getAsString() + " "
                    + bank.get("bank_card").getAsString() + "，等待审核");
            withdraws.add(log);
            return Backend.ok(shareData(record));
        });
        backend.on("apisc/loadlottery", form -> {
            JsonObject lottery = backend.seed("mine").getAsJsonObject("lottery");
            JsonObject data = new JsonObject();
            data.add("lotterydesc", lottery.get("lotterydesc"));
            data.add("openvip", lottery.get("openvip"));
            return Backend.ok(data);
        });
        // Draws one of the prizes (the reply's errmsg) while the user has draws left.
        backend.on("apisc/lottery", form -> {
            JsonObject user = UserRoutes.user(backend, form), record = account(backend, form);
            if (user == null) {
                return loginFailed();
            }
            JsonObject lottery = backend.seed("mine").getAsJsonObject("lottery");
            JsonElement vip = user.getAsJsonObject("data").get("vip1");
            if ("1".equals(lottery.get("openvip").getAsString()) && (vip == null || !"1".equals(vip.getAsString()))) {
                return Backend.fail(2026, "需要开通VIP才能抽奖");
            }
            int left = record.has("lotteryleft") ? record.get("lotteryleft").getAsInt() : lottery.get("times").getAsInt();
            if (left <= 0) {
                return Backend.fail(2027, "今天的抽奖次数已用完");
            }
            record.addProperty("lotteryleft", --left);
            JsonArray prizes = lottery.getAsJsonArray("prizes");
            JsonObject data = new JsonObject();
            data.addProperty("leftnum", left);
            JsonObject reply = Backend.ok(data);
            reply.add("errmsg", prizes.get(RANDOM.nextInt(prizes.size())));
            return reply;
        });
        // Merchant sign-in stand-in: checks the password and answers the merchant's pictures.
        backend.on("apisc/mzlogin", form -> {
            JsonObject merchant = merchant(backend, form);
            return merchant == null ? Backend.fail(1001, "商家账号或密码错误") : Backend.ok(merchant.get("info"));
        });
        // Each picture sent (Base64) replaces the merchant's one; the new urls are answered, dial_ico
        // under dial_banner.
        backend.on("apisc/uploadagentimgshop", form -> {
            JsonObject merchant = merchant(backend, form);
            if (merchant == null) {
                return Backend.fail(1001, "商家账号或密码错误");
            }
            String[][] fields = {{"callimg", "callimg"}, {"brand_ico", "brand_ico"}, {"wap_ico", "wap_ico"},
                    {"header_ico", "header_ico"}, {"dial_ico", "dial_banner"}};
            JsonObject urls = new JsonObject();
            for (String[] field : fields) {
                String picture = form.getOrDefault(field[0], "");
                if (!picture.isEmpty()) {
                    byte[] bytes = Base64.getMimeDecoder().decode(picture);
                    urls.addProperty(field[1], backend.url() + "/shopimg/" + form.get("mzname") + "/" + field[1] + "-"
                            + Integer.toHexString(Arrays.hashCode(bytes)) + ".jpg");
                }
            }
            for (Map.Entry<String, JsonElement> url : urls.entrySet()) {
                merchant.getAsJsonObject("info").add(url.getKey(), url.getValue());
            }
            return Backend.ok(urls);
        });
    }

    private static JsonObject merchant(Backend backend, Map<String, String> form) {
        JsonObject merchants = backend.seed("mine").getAsJsonObject("merchants");
        String name = form.get("mzname");
        JsonObject merchant = name != null && merchants.has(name) ? merchants.getAsJsonObject(name) : null;
        return merchant != null && merchant.get("password").getAsString().equals(form.get("password")) ? merchant : null;
    }
}
