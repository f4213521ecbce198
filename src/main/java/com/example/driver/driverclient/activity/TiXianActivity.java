/*
 * Withdrawal screen: the driver's bank cards are loaded on start, the user opens a list to pick
 * one, and the driver id, the typed amount and the chosen card id are posted to the cash-apply
 * endpoint. Each time cards load, setValue resets the card list, the selected index and the label
 * above it together. Coming back with RESULT_OK from any screen opened for a result, such as card
 * management, reloads the cards; a successful application closes this screen with RESULT_OK.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.CardListVIewAdapter;
import com.example.driver.driverclient.bean.CardInfo;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseCardList;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TiXianActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView card;
    private TextView managerCard;
    private LinearLayout chooseCard;
    private EditText money;
    private Button getMoney;

    /**
     * Mirrors the visibility last set by myChooseCard, which flips this flag and the list
     * together.
     */
    private boolean isCardListShow = false;
    private ListView listView;
    private CardListVIewAdapter adapter;

    private Context context;
    /**
     * Index into cardInfos; -1 means no card is chosen and blocks the withdrawal request.
     */
    private int chooseCardPosition = -1;
    private List<CardInfo> cardInfos = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ti_xian;
    }

    @Override
    protected void initView() {
        setTitleTV("提现");
        isNeedTitleBack(true);
        isNeedTitleOption(false);

        context = this;
        card = (TextView) findViewById(R.id.card);
        managerCard = (TextView) findViewById(R.id.manager);
        chooseCard = (LinearLayout) findViewById(R.id.choose_card);
        money = (EditText) findViewById(R.id.money);
        getMoney = (Button) findViewById(R.id.get_money);
        listView = (ListView) findViewById(R.id.listview);

        // Underlines the manage-cards text so it reads like a link.
        managerCard.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        adapter = new CardListVIewAdapter(context, cardInfos);
        listView.setAdapter(adapter);

        getMoney.setOnClickListener(this);
        chooseCard.setOnClickListener(this);
        managerCard.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        loadMessage();
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_card:
                myChooseCard();
                break;
            case R.id.manager:
                myCardManager();
                break;
            case R.id.get_money:
                myGetMoney();
                break;
            default:
                break;
        }
    }

    /**
     * The request code is not checked, so any RESULT_OK triggers a reload, which also clears the
     * current card choice.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            loadMessage();
        }
    }

    private void myCardManager() {
        startActivityForResult(new Intent(context, CardManagerActivity.class), Constant.REQUEST_CODE);
    }

    /**
     * Toggles the card list; with no cards loaded it only shows a toast and leaves the list as it
     * is.
     */
    private void myChooseCard() {
        if (cardInfos == null || cardInfos.isEmpty()) {
            ToastUtils.shortToast(context, "您还没有添加银行卡");
        } else {
            if (isCardListShow) {
                listView.setVisibility(View.GONE);
                isCardListShow = false;
            } else {
                listView.setVisibility(View.VISIBLE);
                isCardListShow = true;
            }
        }
    }

    /**
     * Checks run in order: amount present, amount a multiple of 100, card chosen. The amount is
     * parsed as an integer: 300 leaves remainder 0 and passes, 250 leaves 50 and is rejected. The
     * posted money is the trimmed text, not the parsed number.
     */
    private void myGetMoney() {
        if (money.getText() == null || money.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(context, "请输入需要提现金额");
        } else if (Integer.valueOf(money.getText().toString().trim()) % 100 != 0) {
            ToastUtils.shortToast(context, "提现金额必须为100的倍数");
        } else {
            if (chooseCardPosition < 0) {
                ToastUtils.shortToast(context, "请选择要提现的银行卡");
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
                params.put("money", money.getText().toString().trim());
                params.put("bankcardid", cardInfos.get(chooseCardPosition).getCard_id());

                showDialog();

                NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.APPLY_CASH, params, new VolleyHandleResponse() {
                    @Override
                    protected Class<?> getObjectClass() {
                        return ResponseBase.class;
                    }

                    @Override
                    protected void onResponseSuccess(ResponseBase base) {
                        hideDialog();
                        ToastUtils.shortToast(context, "申请成功，请耐心等待");
                        // RESULT_OK tells the screen that opened this one for a result that an
                        // application was made.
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

    /**
     * Records the row index and shows that card's name, then calls myChooseCard, which hides the
     * list again because it was visible when tapped.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (cardInfos == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            chooseCardPosition = position;
            card.setText(cardInfos.get(position).getCard_name());

            myChooseCard();
        }
    }

    /**
     * Fetches the cards for the driver id stored in preferences; it runs on start and after any OK
     * result.
     */
    private void loadMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));

        showDialog();

        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_USER_CARD_INFO, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseCardList.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                setValue(base);
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(context, base.getMessage());
            }
        });
    }

    /**
     * Replaces the list reference rather than filling it, then gives the same list to the adapter
     * so row positions and cardInfos indexes match.
     */
    private void setValue(ResponseBase base) {
        ResponseCardList response = (ResponseCardList) base;
        cardInfos = response.getCards();
        // The reloaded list may differ, so the earlier choice is dropped.
        chooseCardPosition = -1;
        card.setText("请选择银行卡");

        adapter.update(cardInfos);
    }
}
