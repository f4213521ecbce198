/*
 * Shared registration screen that reuses the upload layout and sets only its prompt text, chosen
 * from the int extra "type". The Next button and the image frame are routed to myNext and
 * myUploadImg.
 */
package com.example.driver.driverclient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.Constant;

/**
 * Description:上传证件
 */
public class UploadPaperActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Only the Next button, the prompt label and the image frame are looked up; the layout's
     * ImageView is not used here.
     */
    private Button next;
    private TextView type;
    private FrameLayout uploadImg;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_paper;
    }

    @Override
    protected void initView() {
        setTitleTV("注册");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        next = (Button) findViewById(R.id.next);
        type = (TextView) findViewById(R.id.type);
        uploadImg = (FrameLayout) findViewById(R.id.upload_img);

        // With no type extra, the default UPLOAD_BUSI_LICE selects the business-licence prompt. A
        // value that matches none of the seven cases leaves the layout's own text in place.
        switch (getIntent().getIntExtra("type", Constant.UPLOAD_BUSI_LICE)) {
            case Constant.UPLOAD_BUSI_LICE:
                type.setText("请上传公司营业执照");
                break;
            case Constant.UPLOAD_ORGIN_CODE:
                type.setText("请上传组织代码");
                break;
            case Constant.UPLOAD_OPEN_ACCOUNT:
                type.setText("请上传开户许可");
                break;
            case Constant.UPLOAD_TAX_REGI:
                type.setText("请上传税务登记证");
                break;
            case Constant.UPLOAD_DRIV_LICE:
                type.setText("请上传行驶证");
                break;
            case Constant.UPLOAD_DRIV_S_LICE:
                type.setText("请上传驾驶证");
                break;
            case Constant.UPLOAD_ID_CARD:
                type.setText("请上传身份证");
                break;
        }


        next.setOnClickListener(this);
        uploadImg.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Routes the two clickable views by id; any other id falls through with no action.
        switch (v.getId()) {
            case R.id.next:
                myNext();
                break;
            case R.id.upload_img:
                myUploadImg();
                break;
        }
    }

    private void myNext() {

    }

    private void myUploadImg() {

    }
}
