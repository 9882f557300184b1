/*
 * Logs a user in with a phone number and password, after a local format check. doLogin is static
 * and needs only a Context. Its callback branches on errcode into three outcomes. Success stores
 * the credentials and user data, starts MainService and replaces the task with MainActivity.
 * NEED_CODE forwards three server fields to ValidateActivity. Any other errcode only shows the
 * server's errmsg and stores nothing. The static loginActivity field points at the most recently
 * created instance.
 */
package com.bralevo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import baselibrary.karision.com.baselibrary.utils.PreferenceUtils;

import com.bralevo.MainService;
import com.bralevo.R;
import com.bralevo.data.bean.UserLoginBean;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.calnevex.utils.StringUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Account and password login (apisc/login). On success the account, password and user data are
 * cached (its hot_search words as the shop's hot tags), first_pref isFirstIn becomes false
 * (SplashActivity then goes straight to MainActivity) and MainActivity opens. When the server asks
 * for a code (errcode NEED_CODE, data number, type, prompt) ValidateActivity opens; it calls
 * doLogin again once the code is accepted.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Server errcode meaning a verification code must be entered before the login can finish.
     */
    private static final int NEED_CODE = 1002;

    /**
     * Set in every onCreate and not cleared in this class, so it holds the last instance created.
     */
    public static LoginActivity loginActivity;

    private EditText account, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginActivity = this;
        setContentView(R.layout.activity_login);
        setNewCenterTitle(getString(R.string.login));
        account = findView(R.id.login_account);
        password = findView(R.id.login_password);
        // Prefills the account last cached, so a returning user usually types only the password.
        account.setText(UserDataCache.getSingle().getAccount());
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = account.getText().toString().trim();
                String pwd = password.getText().toString().trim();
                // Both checks run on trimmed text, and the account is checked first, so only the
                // first problem is shown; a valid number with a 5-character password gets the
                // password message.
                if (!StringUtils.isMobileNO(name)) {
                    ToastUtil.show("请输入正确的手机号");
                } else if (!StringUtils.isPwd(pwd)) {
                    ToastUtil.show("密码为6-16位字母或数字");
                } else {
                    doLogin(context, name, pwd);
                }
            }
        });
    }

    public static void doLogin(final Context context, final String username, final String password) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        HttpRequest.getSingle().post("apisc/login", params, UserLoginBean.class,
                new HttpCallBackListener<UserLoginBean>() {
                    @Override
                    public void onBack(HttpResult<UserLoginBean> result) {
                        UserDataCache cache = UserDataCache.getSingle();
                        if (result.errcode == 0) {
                            cache.setAccount(username);
                            cache.setPassword(password);
                            cache.setUserInfo(result.data);
                            // The raw response text is saved under userInfo next to the parsed
                            // object put in the cache just above.
                            PreferenceUtils.setPrefString(context, "userInfo", result.text);
                            // hot_search is read from the raw JSON. An array is saved as its JSON
                            // text, any other value as its string, and a missing field leaves the
                            // earlier preference as it was.
                            JsonElement hot = JsonParser.parseString(result.text).getAsJsonObject().get("hot_search");
                            if (hot != null) {
                                PreferenceUtils.setPrefString(context, "hot_search",
                                        hot.isJsonArray() ? hot.toString() : hot.getAsString());
                            }
                            context.getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
                                    .putBoolean("isFirstIn", false).apply();
                            context.startService(new Intent(context, MainService.class));
                            // NEW_TASK together with CLEAR_TASK makes MainActivity the only screen
                            // of a fresh task, so back cannot return to the login form. NEW_TASK
                            // also lets a non-activity Context start it.
                            context.startActivity(new Intent(context, MainActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        } else if (result.errcode == NEED_CODE) {
                            // ValidateActivity sends the password it reads from the cache.
                            cache.setPassword(password);
                            JsonObject ask = JsonParser.parseString(result.text).getAsJsonObject();
                            Intent intent = new Intent(context, ValidateActivity.class);
                            // number, type and prompt are each copied from the reply as a string
                            // extra under the same key name.
                            for (String key : new String[]{"number", "type", "prompt"}) {
                                intent.putExtra(key, ask.get(key).getAsString());
                            }
                            context.startActivity(intent);
                        } else {
                            ToastUtil.show(result.errmsg);
                        }
                    }
                });
    }
}
