/*
 * Edits the driver's company name: initView fills the input from the "companyName" intent extra,
 * and the confirm button sends the trimmed new text to the server only when it is non-empty and
 * differs from that original. A successful save shows a toast, returns RESULT_OK and closes; a
 * failed save keeps the screen open with the server's message so the user can try again.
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

public class ChangeCompanyNameActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private EditText company;
    private Button sure;
    /**
     * Original name from the intent; mySure compares the trimmed input against it to skip the
     * request when nothing changed.
     */
    private String companyName;
    private ImageView delete;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_company_name;
    }

    @Override
    protected void initView() {
        setTitleTV("公司名称修改");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;

        // The company input is looked up under the id phone_num in this layout.
        company = (EditText) findViewById(R.id.phone_num);
        delete = (ImageView) findViewById(R.id.delete);
        sure = (Button) findViewById(R.id.sure);

        companyName = getIntent().getStringExtra("companyName");
        company.setText(companyName);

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
                // After clearing, a confirm closes without saving, since mySure treats blank input
                // as no change.
                company.setText("");
                break;
        }
    }

    private void mySure() {
        // Blank or whitespace-only input closes the screen with no request and no RESULT_OK, so
        // the name cannot be set to empty here.
        if (company.getText()==null||company.getText().toString().trim().isEmpty()){
            finish();
            return;
        }
        // Both sides are compared after trimming, so with an original of "ABC" and an input of "
        // ABC " no request is sent.
        if (companyName.equals(company.getText().toString().trim())) {
            finish();
        } else {
            // The request carries the driver id from shared preferences, a fixed key and the
            // trimmed new name as the value.
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            params.put("key", "1");
            params.put("value", company.getText().toString().trim());

            showDialog();

            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.CHANGE_USER_INFO_STRING, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBase.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase response) {
                    // The dialog is hidden in both callbacks, and only success sets RESULT_OK and
                    // closes.
                    hideDialog();
                    ToastUtils.shortToast(context, "修改成功");
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                protected void onResponseFailed(ResponseBase response) {
                    hideDialog();
                    ToastUtils.shortToast(context, response.getMessage());
                }
            });


        }
    }
}
