/*
 * Collects a bid price for an order and passes the order id, read from the launching intent's "id"
 * extra, on to BiddingSuccessActivity; the title option and the bid button both route through
 * onClick.
 */
package com.example.driver.driverclient.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.util.ToastUtils;

/**
 * @Title : BiddingPersonActivity
 * @Description : 竞标页面
 */
public class BiddingPersonActivity extends BaseActivity implements View.OnClickListener {

    private EditText priceBidding;

    private Button bidding;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_bidding_person;
    }

    @Override
    protected void initView() {
        setTitleTV("竞标");
        isNeedTitleOption(true);
        isNeedTitleBack(true);

        priceBidding = (EditText) findViewById(R.id.price_bidding);

        bidding = (Button) findViewById(R.id.bidding);

        bidding.setOnClickListener(this);
        titleOptionLL.setOnClickListener(this);

    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_option:
                myOption();
                break;
            case R.id.bidding:
                myBidding();
                break;
            default:
                break;
        }
    }

    /**
     * A RESULT_OK from a screen started for result closes this page as well; any other result code
     * leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            finish();
        }
    }

    /**
     * @Function : myOption
     * @Description : 更多操作
     */
    private void myOption() {

    }

    /**
     * @Function : myBidding
     * @Description : 竞标
     */
    private void myBidding() {
        // Trimming makes whitespace-only input count as empty, so "  " shows the prompt and
        // nothing is started.
        if(priceBidding.getText().toString().trim().isEmpty()){
            ToastUtils.shortToast(this,"请输入价格");
        }else{
            // The intent carries the same "id" extra this page received, and
            // BiddingSuccessActivity reads it as the order id for its lookup.
            startActivityForResult(new Intent(this,BiddingSuccessActivity.class).putExtra("id",getIntent().getStringExtra("id")),Constant.REQUEST_CODE);
            // This page closes right after launching the progress page, so going back from there
            // skips it.
            finish();
        }
    }
}
