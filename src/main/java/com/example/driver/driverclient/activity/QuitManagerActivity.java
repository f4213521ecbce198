/*
 * Shows the driver's refund-request orders in a paged list, with pull-down refresh and pull-up
 * load-more, and opens the refund policy screen from an underlined link. initView wires the
 * adapter and both pull listeners, then requests the first page. The initial load, a header
 * refresh and a RESULT_OK activity result all reset to page one, while a footer refresh appends
 * the next page. loadMessage sends page number currentPage+1, and setValue stores the server's
 * total count and current page so the next footer load can tell whether more items remain.
 * closePullView ends both refresh indicators after every outcome.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.QuitOrderListViewAdapter;
import com.example.driver.driverclient.bean.OrderInfo;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.myview.PullToRefreshView;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseMyOrder;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuitManagerActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private LinearLayout quitPolicyLL;
    private TextView quitPolicyTV;
    private Context context;
    private ListView listView;
    private QuitOrderListViewAdapter adapter;
    /**
     * Backing list given to the adapter; a refresh replaces it with the response's list and a
     * load-more appends to it.
     */
    private List<OrderInfo> orderInfos = new ArrayList<>();
    private PullToRefreshView pullToRefreshView;
    /**
     * Total item count reported by the server; -1 until the first response arrives, so before that
     * only first or refresh loads pass the more-items check.
     */
    private int totalCount = -1;
    /**
     * Page number last returned by the server; 0 means nothing is loaded yet, so the next request
     * asks for page 1.
     */
    private int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quit_manager;
    }

    @Override
    protected void initView() {
        setTitleTV("退订管理");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;
        quitPolicyLL = (LinearLayout) findViewById(R.id.quit_policy_ll);
        quitPolicyTV = (TextView)findViewById(R.id.quit_policy);
        // Underline the policy text by setting the paint's underline flag, so it reads as a link.
        quitPolicyTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        listView = (ListView) findViewById(R.id.listview);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        adapter = new QuitOrderListViewAdapter(this, orderInfos);
        listView.setAdapter(adapter);

        quitPolicyLL.setOnClickListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        // First load: isFrist and isRefresh are both true, so the request skips the
        // remaining-items check and the result replaces the list.
        loadMessage(true,true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, which starts again from page one and replaces the
        // list.
        switch (resultCode){
            case RESULT_OK:
                //重新加载
                currentPage = 0;
                loadMessage(false,true);
                break;
        }
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.quit_policy_ll:
                myQuitPolicy();
                break;
        }
    }

    //退订政策
    private void myQuitPolicy() {
        Intent intent = new Intent(this,QuitPolicyAcitvity.class);
        startActivity(intent);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Reset before loading so the request asks for page 1 and the response replaces the
        // current rows.
        currentPage = 0;
        loadMessage(false,true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Load-more: isRefresh is false, so a request is sent only while totalCount exceeds the
        // items held, and the results are appended.
        loadMessage(false,false);
    }

    private void closePullView(){
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();
    }

    //加载数据
    private void loadMessage(boolean isFrist,final boolean isRefresh) {

        //如果为最后一页则提示 没有更多数据
        if(isFrist || isRefresh || totalCount > orderInfos.size()){
            // Reached on a first load, a refresh, or when more items exist. For example,
            // totalCount 25 with 20 items held sends the request, but with 25 held the else branch
            // shows the no-more-data toast instead.
            Map<String, String> params = new HashMap<>();
            // The driver id saved in shared preferences selects whose refund orders are returned.
            params.put("did", SharedPreferencesUtils.getStringFromSH(context,"id"));
            params.put("type", String.valueOf(Constant.ORDER_QUIT));
            // Pages are requested one-based: currentPage 0 asks for page 1, and currentPage 1 asks
            // for page 2.
            params.put("pageNumber", String.valueOf(currentPage+1));

            Logger.log(params.toString());
            showDialog();
            // Both callbacks hide the dialog and close the pull indicators, so the list never
            // stays stuck in its refreshing state.
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_QUIT_ORDER, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseMyOrder.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase mResponseBase) {
                    hideDialog();
                    setValue(mResponseBase,isRefresh);
                    closePullView();
                }

                @Override
                protected void onResponseFailed(ResponseBase mResponseBase) {
                    hideDialog();
                    Logger.log(mResponseBase.getMessage());
                    ToastUtils.shortToast(context,mResponseBase.getMessage());
                    closePullView();
                }
            });
        }else{
            // Indicators are closed here too, because the pull gesture has already started them.
            ToastUtils.shortToast(context,"没有更多数据了");
            closePullView();
        }
    }

    /**
     * Casts to the response type named by getObjectClass, records the paging state, then replaces
     * or extends the list before notifying the adapter.
     */
    private void setValue(ResponseBase mResponseBase,boolean isRefresh) {
        ResponseMyOrder response = (ResponseMyOrder) mResponseBase;
        // Saved so that the next footer load can compare it with orderInfos.size().
        totalCount = response.getPage().getCountitems();
        // Uses the server's page number rather than a local increment, so the next load-more asks
        // for this page plus one.
        currentPage = response.getPage().getCurrentpage();
        if(isRefresh){
            orderInfos = response.getOrders();
        }else{
            orderInfos.addAll(response.getOrders());
        }
        // The adapter gets the current list again, because after a refresh orderInfos is a
        // different object from the one passed to its constructor.
        adapter.update(orderInfos);
    }

}
