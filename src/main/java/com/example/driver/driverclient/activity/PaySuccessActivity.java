/*
 * Confirmation screen shown after a payment, with one button that leads back to the main screen.
 */
package com.example.driver.driverclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

   private Button goHome;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void initView() {
        setTitleTV("支付成功");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        goHome = (Button)findViewById(R.id.go_home);
        goHome.setOnClickListener(this);

    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.go_home:
                myGoHome();
                break;
        }
    }

    /**
     * 回到主页
     */
    private void myGoHome() {
        // A new MainActivity is started only when MainActivity.isDestroy returns true. Otherwise,
        // finishing this screen uncovers the activity beneath it in the back stack.
        if (MainActivity.isDestroy()){
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }


}
