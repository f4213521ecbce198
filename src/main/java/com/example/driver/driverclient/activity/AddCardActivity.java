/*
 * Collects a bank name, card number and holder name from three fields and requires each to be
 * non-blank after trimming. It then posts them, with the stored driver id, to the add-card
 * endpoint. initView must run before any click, because it binds the fields and sets the context
 * that the toasts and the request use. On a successful response the screen returns RESULT_OK to
 * its caller and closes. On failure it stays open and shows the server's message, so the driver
 * can try again.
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

/**
 * 添加银行卡
 */
public class AddCardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set to this activity in initView and used for toasts, preferences and the network call,
     * including inside the response callbacks.
     */
    private Context context;
    private EditText cardName;//银行名称
    private EditText cardNum;//银行卡号
    private EditText cardPerson;//持卡人姓名
    private Button sure;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_card;
    }

    @Override
    protected void initView() {
        setTitleTV("添加银行卡");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        context = this;

        cardName = (EditText) findViewById(R.id.card_name);
        cardNum = (EditText) findViewById(R.id.card_num);
        cardPerson = (EditText) findViewById(R.id.card_person);
        sure = (Button) findViewById(R.id.sure);

        sure.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is given this listener, so any other id falls through and does
        // nothing.
        switch (v.getId()) {
            case R.id.sure:
                myAddCard();
                break;
        }
    }

    /**
     * 提交银行卡
     */
    private void myAddCard() {
        String name = cardName.getText().toString().trim();
        String num = cardNum.getText().toString().trim();
        String person = cardPerson.getText().toString().trim();
        // The checks run in field order and stop at the first blank one, so one tap gives at most
        // one toast; for example, all three fields empty shows only the bank-name prompt.
        if (name.isEmpty()) {
            ToastUtils.shortToast(context, "请输入银行名称");
            return;
        }
        if (num.isEmpty()) {
            ToastUtils.shortToast(context, "请输入银行卡号");
            return;
        }
        if (person.isEmpty()) {
            ToastUtils.shortToast(context, "请输入持卡人姓名");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The driver id is read from shared preferences under the key "id", the same key
        // UserInfoActivity sends as did.
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("card_number", num);
        // 列表和详情把card_name当银行名称显示，card_cardname当持卡人姓名
        params.put("card_name", name);
        params.put("card_cardname", person);

        // Both callbacks below hide this progress dialog, so each path has to keep its hideDialog
        // call or the dialog stays on screen.
        showDialog();

        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.ADD_CARD, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseBase.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase response) {
                hideDialog();
                ToastUtils.shortToast(context, "添加成功");
                // setResult has to come before finish for the caller that started this screen for
                // a result to receive RESULT_OK.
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
