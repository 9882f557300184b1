package testing;

import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Logs the seeded user 13800000001 in, with its data from seed/users.json; returns the live data. */
public class FindUser {

    public static UserLoginBean login() throws IOException {
        String users = new String(Files.readAllBytes(Paths.get("stubs/backend/seed/users.json")), StandardCharsets.UTF_8);
        UserLoginBean user = new Gson().fromJson(JsonParser.parseString(users).getAsJsonObject()
                .getAsJsonObject("13800000001").get("data"), UserLoginBean.class);
        UserDataCache.getSingle().setAccount("13800000001");
        UserDataCache.getSingle().setPassword("123456");
        UserDataCache.getSingle().setUserInfo(user);
        return user;
    }
}
