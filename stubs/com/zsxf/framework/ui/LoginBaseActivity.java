// Stand-in for the maker's client library com.zsxf.framework (ui: the sign-in screen): only what this app calls.
package com.zsxf.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.request.RequestLogin;

import okhttp3.Call;

/**
 * Account sign-in. Extras: "myAppId" (app id sent to /api/login) and "resultKey" (name of the result
 * extra that carries the token). On success: RESULT_OK with the token, then finish.
 */
public class LoginBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账号登录");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        EditText account = new EditText(this);
        account.setHint("请输入账号");
        account.setSingleLine(true);
        Button login = new Button(this);
        login.setText("登录");
        root.addView(account, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        root.addView(login, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(root);
        login.setOnClickListener(v -> login(account.getText().toString().trim()));
    }

    private void login(String account) {
        if (account.isEmpty()) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }
        ReqLoginBean req = new ReqLoginBean();
        req.setAppId(getIntent().getStringExtra("myAppId"));
        req.setLoginAccount(account);
        req.setAccountType("1");
        RequestLogin.login(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(LoginBaseActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                String real = ResponseBaseUtils.getRealResponse(response);
                RespCommon common = new Gson().fromJson(real, RespCommon.class);
                if (!"0".equals(common.getCode())) {
                    Toast.makeText(LoginBaseActivity.this, common.getMsg() == null ? "登录失败" : common.getMsg(), Toast.LENGTH_SHORT).show();
                    return;
                }
                String token = new Gson().fromJson(real, RespLoginBean.class).getData();
                setResult(RESULT_OK, new Intent().putExtra(getIntent().getStringExtra("resultKey"), token));
                finish();
            }
        });
    }
}
