/*
 * Screen for editing the customer phone number, prefilled from the "tel" intent extra. The delete
 * icon clears the field, and the confirm button runs mySure. mySure rejects an empty number and
 * closes without any request when the trimmed input equals the original. Otherwise it posts the
 * driver id, key "2" and the new number to the user-info update endpoint. On success it returns
 * RESULT_OK to the caller and closes; on failure it shows the server's message and stays open.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

/**
 * 修改客户电话
 */
public class ChangePhoneNumActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneNum;
    private ImageView delete;
    private Button sure;

    private Context context;

    /**
     * Number passed in by the caller, kept so mySure can detect an unchanged entry.
     */
    private String serviceTel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone_num;
    }

    @Override
    protected void initView() {
        setTitleTV("客户电话修改");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;
        phoneNum = (EditText) findViewById(R.id.phone_num);
        delete = (ImageView) findViewById(R.id.delete);
        sure = (Button) findViewById(R.id.sure);
        serviceTel = getIntent().getStringExtra("tel");
        phoneNum.setText(serviceTel);
        delete.setOnClickListener(this);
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
            case R.id.delete:
                phoneNum.setText("");
                break;
        }
    }

    /**
     * 确定逻辑
     */
    private void mySure() {
        if (phoneNum.getText() == null || phoneNum.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(context, "号码不能为空");
            return;
        }
        // For an unchanged number the screen finishes without calling setResult, so the caller
        // gets Android's default canceled result rather than RESULT_OK.
        if (serviceTel.equals(phoneNum.getText().toString().trim())) {
            finish();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            // key selects which user field the shared endpoint changes, and value carries the
            // trimmed new number.
            params.put("key", "2");//2客户电话
            params.put("value", phoneNum.getText().toString().trim());
            showDialog();
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.CHANGE_USER_INFO_STRING, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBase.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    hideDialog();
                    ToastUtils.shortToast(context, "修改成功");
                    // RESULT_OK is set only on this path, which lets the caller tell a saved
                    // change apart from a cancel or an unchanged number.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                protected void onResponseFailed(ResponseBase base) {
                    hideDialog();
                    ToastUtils.shortToast(context, base.getMessage());
                }
            });
        }
    }
}
