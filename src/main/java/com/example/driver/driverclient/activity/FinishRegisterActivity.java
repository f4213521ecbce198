/*
 * Confirmation screen shown after registration data is submitted. The type extra picks the
 * message: 1 for company, and anything else, including a missing extra (0), for personal. Both the
 * finish button and the back key set RESULT_OK before finishing, so a caller that started this
 * screen for a result can close as well.
 */
package com.example.driver.driverclient.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;

public class FinishRegisterActivity extends BaseActivity implements View.OnClickListener{
    private Button finishBtn;
    private TextView type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finish_register;
    }

    @Override
    protected void initView() {
        setTitleTV("完成注册");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        finishBtn = (Button) findViewById(R.id.finish);
        type = (TextView) findViewById(R.id.type);
        int chooseType = getIntent().getIntExtra("type", 0);
        if(chooseType == 1){
            type.setText("您的公司信息已提交成功");
        } else {
            type.setText("您的个人信息已提交成功");
        }
        finishBtn.setOnClickListener(this);

    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.finish:
                finishRegister();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled here instead of by the default, so that it reports RESULT_OK like the
        // finish button rather than the default cancelled result.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishRegister(){
        setResult(RESULT_OK);
        finish();
    }
}
