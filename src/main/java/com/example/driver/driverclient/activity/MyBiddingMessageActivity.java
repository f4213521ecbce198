/*
 * Shows the driver's bidding records in a paged, pull-to-refresh list. loadMessage posts the
 * stored driver id and the next page number (currentPage + 1) to the bidding-list endpoint.
 * setValue reads the total count and current page from the response and either replaces the list
 * or appends to it. A header pull restarts from page 1; a footer pull fetches the next page while
 * totalCount exceeds the loaded rows. Every path ends by closing both pull indicators.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.widget.ListView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.MyBiddingMessageAdapter;
import com.example.driver.driverclient.bean.BiddingInfo;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.myview.PullToRefreshView;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseBiddingList;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyBiddingMessageActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private Context context;

    private ListView orderLV;

    private MyBiddingMessageAdapter adapter;

    private List<BiddingInfo> orderInfos = new ArrayList<>();

    private PullToRefreshView pullToRefreshView;

    /**
     * totalCount stays -1 until the first response; currentPage 0 means nothing is loaded yet, so
     * the first request asks for page 1.
     */
    private int totalCount = -1, currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bidding_message;
    }

    @Override
    protected void initView() {
        setTitleTV("我的竞价信息");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        orderLV = (ListView) findViewById(R.id.listview);
        adapter = new MyBiddingMessageAdapter(context, orderInfos);
        orderLV.setAdapter(adapter);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        loadMessage(true, true);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    /**
     * Resetting currentPage makes the request ask for page 0 + 1 = 1, and isRefresh true makes the
     * result replace the list.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 0;
        loadMessage(false, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadMessage(false, false);
    }

    private void loadMessage(final boolean isFrist, final boolean isRefresh) {
        // First loads and refreshes skip the count test, because with totalCount still -1 it would
        // be false.
        if (isFrist || isRefresh || totalCount > orderInfos.size()) {
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            params.put("pageNumber", currentPage + 1 + "");
            Logger.log(params.toString());
            // The progress dialog is shown only for pull-triggered loads; the hideDialog calls in
            // the callbacks run in both cases.
            if (!isFrist)
                showDialog();

            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_BIDDING_LIST, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBiddingList.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase responseBase) {
                    hideDialog();
                    setValue(responseBase, isRefresh);
                    closePullView();
                }

                @Override
                protected void onResponseFailed(ResponseBase responseBase) {
                    hideDialog();
                    Logger.log(responseBase.getMessage());
                    ToastUtils.shortToast(context, responseBase.getMessage());
                    closePullView();
                }
            });
        } else {
            ToastUtils.shortToast(context, "没有更多数据了");
            closePullView();
        }
    }

    private void setValue(ResponseBase responseBase, boolean isRefresh) {
        ResponseBiddingList response = (ResponseBiddingList) responseBase;
        totalCount = response.getPage().getCountitems();
        currentPage = response.getPage().getCurrentpage();
        if (isRefresh) {
            // On refresh the list reference is replaced, so the adapter gets the new list through
            // update rather than from the list it was built with.
            orderInfos = response.getSendinfo();
        } else {
            orderInfos.addAll(response.getSendinfo());
        }
        adapter.update(orderInfos);
    }

    /**
     * Both completion calls are made because the caller does not record whether the header or the
     * footer started the load.
     */
    private void closePullView() {
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();
    }
}
