/*
 * Registration step that collects a vehicle plate number and posts it with the driver id stored
 * under the id preference. On success it opens FinishRegisterActivity with type 2 for a result.
 * When that screen returns RESULT_OK under Constant.REQUEST_CODE, this activity passes RESULT_OK
 * back to its own caller and finishes, so the registration screens close one after another.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class InputCarCodeActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    private EditText carCode;
    private Button next;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_car_code;
    }

    @Override
    protected void initView() {
        setTitleTV("注册");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        context = this;
        carCode = (EditText) findViewById(R.id.car_code);
        next = (Button) findViewById(R.id.next);
        next.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next:
                myNext();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves this activity open so
        // the plate can be entered again.
        switch (requestCode){
            case Constant.REQUEST_CODE:
                if(resultCode == RESULT_OK){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    private void myNext() {
        // A blank or whitespace-only plate shows a prompt and sends nothing; otherwise the trimmed
        // text is posted as catnumber.
        if(carCode.getText() != null && !carCode.getText().toString().trim().isEmpty()){
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(this, "id"));
            params.put("catnumber", carCode.getText().toString().trim());
            showDialog();
            NetWorkService.post(this, UrlPath.BASE_PATH + UrlPath.UPLOAD_CAR_CODE, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBase.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase responseBase) {
                    hideDialog();
                    Intent intent = new Intent(context, FinishRegisterActivity.class);
                    // 2 is not 1, so FinishRegisterActivity shows its personal-information
                    // message.
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, Constant.REQUEST_CODE);
                }

                @Override
                protected void onResponseFailed(ResponseBase responseBase) {
                    hideDialog();
                    // On failure the response message is shown and the user stays on this screen
                    // to retry.
                    ToastUtils.shortToast(context, responseBase.getMessage());
                }
            });
        } else {
            ToastUtils.shortToast(this, "请输入车牌号");
        }
    }
}
