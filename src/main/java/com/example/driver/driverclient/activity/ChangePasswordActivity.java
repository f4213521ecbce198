/*
 * Screen where a logged-in driver changes their password. A tap on the confirm button runs mySure,
 * which checks the old password, the new password and its confirmation locally, shows a toast and
 * stops at the first rule that fails. Only when all checks pass does it post the stored driver id
 * with the old and new passwords to the change-password endpoint. A progress dialog covers the
 * request. On success the remembered login password is updated and the screen closes; on failure
 * the server's message is shown.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改密码页面
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every value read from these fields is trimmed before it is checked or sent.
     */
    private EditText oldPasswordET;
    private EditText newPasswordET;
    private EditText reNewPasswordET;
    private Button sure;

    /**
     * 上下文
     */
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        setTitleTV("修改密码");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        context = this;
        oldPasswordET = (EditText) findViewById(R.id.old_password);
        newPasswordET = (EditText) findViewById(R.id.new_password);
        reNewPasswordET = (EditText) findViewById(R.id.re_new_password);
        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                mySure();
                break;
        }
    }

    /**
     * 确定逻辑
     */
    private void mySure() {
        if (oldPasswordET.getText() == null || oldPasswordET.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(this, "请输入旧密码");
            return;
        }
        if (newPasswordET.getText() == null || newPasswordET.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(this, "请输入新密码");
            return;
        }
        // Length is counted on the trimmed text, so leading or trailing spaces never help reach
        // the minimum of 8.
        if (newPasswordET.getText().toString().trim().length() < 8) {
            ToastUtils.shortToast(this, "密码长度应不少于8位");
            return;
        }
        String password = newPasswordET.getText().toString().trim();
        Pattern p = Pattern.compile("[A-Z]+");
        Pattern q = Pattern.compile("[a-z]+");
        Pattern r = Pattern.compile("[0-9]+");

        Matcher m1 = p.matcher(password);
        Matcher m2 = q.matcher(password);
        Matcher m3 = r.matcher(password);
        // The new password needs at least one letter of either case and at least one digit; other
        // characters are not rejected. Example: "abcdefgh" fails for lack of a digit, "12345678"
        // fails for lack of a letter, and "abc-1234" passes. find(0) resets each matcher and
        // searches from the start.
        if (m1.find(0) || m2.find(0)) {
            if (!m3.find(0)) {
                ToastUtils.shortToast(context, "密码由数字和字母组成");
                return;
            }
        } else {
            ToastUtils.shortToast(context, "密码由数字和字母组成");
            return;
        }
        // Both sides are trimmed before comparing, so "pass1234 " and "pass1234" count as equal.
        if (!newPasswordET.getText().toString().trim().equals(reNewPasswordET.getText().toString().trim())) {
            ToastUtils.shortToast(this, "两次输入密码不一致");
            return;
        }

        Map<String, String> parmas = new HashMap<>();
        // The driver id is read from shared preferences under the key "id".
        parmas.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));//身份id
        parmas.put("oldpwd", oldPasswordET.getText().toString().trim());//原始密码
        parmas.put("newpwd", newPasswordET.getText().toString().trim());//新密码
        showDialog();
        NetWorkService.post(this, UrlPath.BASE_PATH + UrlPath.CHANGE_PASSWORD, parmas, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseBase.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                //设置新密码  这里没写进数据库
                SharedPreferencesUtils.putString2SH(ChangePasswordActivity.this, "user_password", SharedPreferencesUtils.getBooleanFromSH(context, "remember_password") ? password : "");
                ToastUtils.shortToast(context, "修改成功");
                finish();
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                // hideDialog runs in both callbacks, so the progress dialog is dismissed after
                // either outcome. Here the screen stays open so the user can correct the input.
                ToastUtils.shortToast(ChangePasswordActivity.this, base.getMessage());
            }
        });
    }
}
