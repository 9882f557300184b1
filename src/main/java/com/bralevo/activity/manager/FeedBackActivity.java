/*
 * Sends the user's feedback text, with the cached credentials, to apisc/feedback behind a progress
 * dialog. Text that is empty or only whitespace is refused before any request is made. On success
 * a toast confirms and the screen closes. Otherwise the server's errmsg is shown and the text
 * stays for another try.
 */
package com.bralevo.activity.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bralevo.R;
import com.bralevo.activity.BaseActivity;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: a text sent to the server.
 */
public class FeedBackActivity extends BaseActivity {

    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setNewBack();
        setNewTitle(getString(R.string.find_feedback));
        content = findView(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String text = content.getText().toString().trim();
        // The text is trimmed before this check, so input of only spaces counts as empty.
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(getString(R.string.find_feedback_empty));
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", UserDataCache.getSingle().getAccount());
        params.put("password", UserDataCache.getSingle().getPassword());
        // The trimmed text is sent, not the raw field content.
        params.put("content", text);
        showDialog(getString(R.string.is_requesting));
        HttpRequest.getSingle().post("apisc/feedback", params, String.class, new HttpCallBackListener<String>() {
            @Override
            public void onBack(HttpResult<String> result) {
                // Dismissed before the errcode check, so the dialog closes on either outcome.
                dismissDialog();
                if (result.errcode == 0) {
                    ToastUtil.show(getString(R.string.find_feedback_done));
                    finish();
                } else {
                    ToastUtil.show(result.errmsg);
                }
            }
        });
    }
}
