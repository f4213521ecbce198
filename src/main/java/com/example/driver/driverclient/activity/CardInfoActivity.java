/*
 * Shows one bank card, passed as JSON in the "item" extra, with its name, number and holder. A
 * delete button posts the card id, together with the driver's stored id, to the delete-card
 * endpoint. On a successful reply the page returns RESULT_OK to the caller and closes, so the
 * caller can refresh its list.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.CardInfo;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.GsonTools;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title : CardInfoActivity
 * @Description : 银行卡详情页面
 */
public class CardInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView cardName;

    private TextView cardNum;

    private TextView cardPerson;

    private Button delete;

    /**
     * Null when the "item" extra yields nothing; display and delete then only show a failure
     * toast.
     */
    private CardInfo cardInfo;

    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_info;
    }

    @Override
    protected void initView() {
        setTitleTV("银行卡详情");

        isNeedTitleOption(false);
        isNeedTitleBack(true);

        context = this;

        cardName = (TextView) findViewById(R.id.card_name);
        cardNum = (TextView) findViewById(R.id.card_num);
        cardPerson = (TextView) findViewById(R.id.card_person);

        delete = (Button) findViewById(R.id.delete);

        // setViewValue needs context, assigned above, for its failure toast.
        cardInfo = GsonTools.jsonToBean(getIntent().getStringExtra("item"), CardInfo.class);
        setViewValue(cardInfo);

        delete.setOnClickListener(this);
    }

    /**
     * Only fills the views; with a null card the three text views keep their layout defaults.
     */
    private void setViewValue(CardInfo info) {
        if(info == null){
            ToastUtils.shortToast(context,"加载数据失败");
        }else{
            cardName.setText(info.getCard_name());
            cardNum.setText("账号: " + info.getCard_number());
            cardPerson.setText("持卡人姓名: " + info.getCard_cardname());
        }
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete:
                myDeleteCard();
                break;
            default:
                    break;
        }
    }

    /**
     * @Function : myDeleteCard
     * @Description : 删除银行卡
     */
    private void myDeleteCard() {
        if(cardInfo == null){
            ToastUtils.shortToast(context,"加载数据失败");
        }else{
            // The request identifies the driver by the id stored in shared preferences and the
            // card by card_id.
            Map<String,String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context,"id"));
            params.put("card_id",cardInfo.getCard_id());
            // The progress dialog is closed first in both callbacks.
            showDialog();
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.DELETE_CARD, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBase.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    // Every reply reaching this callback is reported as success: the toast is
                    // shown, RESULT_OK is set for the caller and the page closes.
                    hideDialog();
                    ToastUtils.shortToast(context,"操作成功");
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                protected void onResponseFailed(ResponseBase base) {
                    hideDialog();
                    // On failure the server's message is shown and the page stays open, so the
                    // delete can be retried.
                    ToastUtils.shortToast(context,base.getMessage());
                }
            });
        }
    }
}
