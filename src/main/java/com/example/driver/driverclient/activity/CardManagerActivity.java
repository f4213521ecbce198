/*
 * Lists the driver's cards and lets the user open one or add a new one. initView shows one local
 * entry and then calls loadMessage, which posts the stored driver id; on success setValue puts the
 * server's card list into both the field and the adapter. Adding a card and opening a card's
 * details both start a child screen for a result, and any RESULT_OK that comes back triggers a
 * fresh loadMessage. Closing through myFinish reports RESULT_OK to whatever opened this screen.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import com.example.driver.driverclient.util.GsonTools;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context;
    private LinearLayout add;
    private ListView listView;
    private CardListVIewAdapter adapter;
    /**
     * setValue replaces this with the server list and hands that same list to the adapter, so
     * click positions in onItemClick line up with the rows shown.
     */
    private List<CardInfo> cardInfoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_manager;
    }

    @Override
    protected void initView() {
        setTitleTV("提现帐号管理");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;

        add = (LinearLayout) findViewById(R.id.add);
        listView = (ListView) findViewById(R.id.listview);
        // One local entry with only a name set, so the list has a row before the server answers;
        // no card id is set on it, so tapping it leads to the failure toast in onItemClick.
        CardInfo bean = new CardInfo();
        bean.setCard_name("建设银行");
        cardInfoList.add(bean);
        adapter = new CardListVIewAdapter(this, cardInfoList);
        listView.setAdapter(adapter);

        add.setOnClickListener(this);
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
            case R.id.add:
                myAddCard();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on RESULT_OK for any request code, which covers both AddCardActivity and
        // CardInfoActivity since both are started with Constant.REQUEST_CODE.
        if (resultCode == RESULT_OK) {
            loadMessage();
        }
    }

    private void myAddCard() {
        Intent intent = new Intent(context, AddCardActivity.class);
        startActivityForResult(intent, Constant.REQUEST_CODE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null card id marks an entry without server data, such as the local one added in
        // initView, so only a toast is shown instead of the details screen.
        if (cardInfoList == null || cardInfoList.get(position).getCard_id() == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            Intent intent = new Intent(context, CardInfoActivity.class);
            // The details screen gets the whole card as a JSON string in the "item" extra, not
            // just its id.
            intent.putExtra("item", GsonTools.objectToJson(cardInfoList.get(position)));
            startActivityForResult(intent, Constant.REQUEST_CODE);
        }
    }

    @Override
    protected void myFinish() {
        // Reports RESULT_OK even when nothing changed here, so the opener can refresh.
        setResult(RESULT_OK);
        finish();
    }

    //load message
    private void loadMessage() {
        // Posts the driver id saved under "id" in shared preferences; the dialog shown here is
        // hidden in both the success and the failure callback.
        Map<String, String> params = new HashMap<>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));

        showDialog();

        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_CARD_LIST, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                // Makes the handler parse the body as ResponseCardList, which the cast in setValue
                // depends on.
                return ResponseCardList.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase response) {
                hideDialog();
                setValue(response);
            }

            @Override
            protected void onResponseFailed(ResponseBase response) {
                hideDialog();
                ToastUtils.shortToast(context, response.getMessage());
            }
        });
    }

    private void setValue(ResponseBase base) {
        // The cast holds because getObjectClass in loadMessage names ResponseCardList.
        ResponseCardList response = (ResponseCardList) base;
        cardInfoList = response.getCards();
        adapter.update(cardInfoList);
    }
}
