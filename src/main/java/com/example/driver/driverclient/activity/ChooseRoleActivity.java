/*
 * Lets the user pick a business or a personal role, with business selected as soon as the view is
 * built. The next button opens RegisterActivity for a result and passes the chosen code as the
 * "type" extra. A RESULT_OK coming back from that flow is passed on as this activity's own result
 * before it finishes, so success travels up to whoever opened role selection.
 */
package com.example.driver.driverclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.util.ToastUtils;

public class ChooseRoleActivity extends BaseActivity implements View.OnClickListener{

    /**
     * These values go into the "type" extra, where RegisterActivity reads them.
     */
    static final int CHOOSE_PERS = 0x02;
    static final int CHOOSE_BUSI = 0x01;

    private ImageView choosePers;
    private ImageView chooseBusi;

    private Button next;

    /**
     * -1 means nothing is chosen yet. initView calls setChooseBusi, so after setup the value is
     * CHOOSE_BUSI or CHOOSE_PERS.
     */
    private int currentChoose = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_role;
    }

    @Override
    protected void initView() {
        setTitleTV("选择角色");

        isNeedTitleOption(false);
        isNeedTitleBack(true);

        this.chooseBusi = (ImageView) findViewById(R.id.busi_iv);
        this.choosePers = (ImageView) findViewById(R.id.pers_iv);

        this.next = (Button) findViewById(R.id.next);

        this.choosePers.setOnClickListener(this);
        this.chooseBusi.setOnClickListener(this);
        this.next.setOnClickListener(this);

        // Preselecting business means next works without an extra tap; for example, currentChoose
        // moves from -1 to 0x01.
        setChooseBusi();

    }

    @Override

    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.busi_iv:
                setChooseBusi();
                break;
            case R.id.pers_iv:
                setChoosePers();
                break;
            case R.id.next:
                myNext();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so RESULT_OK from any child activity finishes this screen
        // too.
        switch (resultCode){
            case RESULT_OK:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    private void myNext(){
        if (currentChoose == -1){
            ToastUtils.shortToast(this, "请选择一个角色");
        } else {
            Intent intent = new Intent(this, RegisterActivity.class);
            intent.putExtra("type", currentChoose);
            startActivityForResult(intent, Constant.REQUEST_CODE);
        }
    }

    private void setChooseBusi(){
        // The guard skips resetting both backgrounds when the same role is tapped again.
        if (currentChoose != CHOOSE_BUSI){
            this.chooseBusi.setBackgroundResource(R.mipmap.company_on);
            this.choosePers.setBackgroundResource(R.mipmap.person);
            currentChoose = CHOOSE_BUSI;
        }

    }

    private void setChoosePers(){
        if (currentChoose != CHOOSE_PERS){
            this.chooseBusi.setBackgroundResource(R.mipmap.company);
            this.choosePers.setBackgroundResource(R.mipmap.person_on);
            currentChoose = CHOOSE_PERS;
        }
    }
}
