/*
 * Shows the driver's orders as a paged, pull-to-refresh list, filtered by the order type chosen in
 * a radio group. initView picks the starting type from the launching intent's "type" extra and
 * loads page 1. A header pull, a tab change or an OK result for Constant.REQUEST_CODE resets
 * currentPage to 0 and reloads, which replaces the list. A footer pull appends the next page while
 * totalCount is larger than the number of loaded rows. A CANCEL_ORDER message sent through the
 * handler posts a cancel request and, on success, removes that row.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.MyOrderListViewAdapter;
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

public class MyOrderActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, RadioGroup.OnCheckedChangeListener, PullToRefreshView.OnHeaderRefreshListener {

    private ListView listView;
    private PullToRefreshView pullToRefreshView;
    /**
     * Rows shown by the adapter; a refresh replaces this reference with the server's list, while a
     * footer load appends to it.
     */
    private List<OrderInfo> orderInfos = new ArrayList<>();
    private MyOrderListViewAdapter adapter;
    private Context context;
    /**
     * One of the Constant.ORDER_* values, sent as the "type" parameter of each list request.
     */
    private int chooseType = 0;
    private RadioGroup typeRG;
    public static final int REFRESH_VIEW = 1;//刷新当前页面
    public static final int CANCEL_ORDER = REFRESH_VIEW + 1;//取消订单
    /**
     * Server-reported total number of orders; -1 until the first response arrives.
     */
    private int totalCount = -1;
    /**
     * Last page number returned by the server; each request asks for currentPage + 1, so 0 means
     * the next load fetches page 1.
     */
    private int currentPage = 0;
    /**
     * Handed to the adapter; a CANCEL_ORDER message carries the row position in arg1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CANCEL_ORDER:
                    myCancleOrder(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_roder;
    }

    @Override
    protected void initView() {
        setTitleTV("我的订单");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;
        chooseType = getIntent().getIntExtra("type", Constant.ORDER_ALL);
        typeRG = (RadioGroup) findViewById(R.id.type_rg);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        listView = (ListView) findViewById(R.id.listview);
        // Called before the change listener is attached, so checking the initial button does not
        // trigger onCheckedChanged and a second load.
        setTypeRG();
        adapter = new MyOrderListViewAdapter(this, orderInfos, handler);
        listView.setAdapter(adapter);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        typeRG.setOnCheckedChangeListener(this);
        // Always a refresh, so the first page replaces the empty list.
        loadMessage(false, true);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 0;
        loadMessage(false, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Not a refresh, so it loads only if totalCount exceeds the rows already shown.
        loadMessage(false, false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id leaves chooseType unchanged, but the list still reloads from page 1.
        switch (checkedId) {
            case R.id.all:
                chooseType = Constant.ORDER_ALL;
                break;
            case R.id.unpay:
                chooseType = Constant.ORDER_UN_PAY;
                break;
            case R.id.unrun:
                chooseType = Constant.ORDER_UN_RUN;
                break;
            case R.id.runing:
                chooseType = Constant.ORDER_RUNING;
                break;
            case R.id.finished:
                chooseType = Constant.ORDER_FINISHED;
                break;
            default:
                break;
        }
        currentPage = 0;
        loadMessage(false, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.REQUEST_CODE:
                // The list is reloaded only when the started screen reports success.
                if (resultCode == RESULT_OK) {
                    currentPage = 0;
                    loadMessage(false, true);
                }
                break;
            default:
                break;
        }

    }

    /**
     * 描述：取消订单
     */
    private void myCancleOrder(final int position) {
        if (orderInfos == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            // The position is captured when the message is handled, and the same index is removed
            // when the request succeeds.
            params.put("orderid", orderInfos.get(position).getO_orderid());
            showDialog();
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.CANCEL_ORDER, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBase.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    hideDialog();
                    // The row is removed locally instead of reloading, so currentPage and
                    // totalCount stay as they were.
                    orderInfos.remove(position);
                    adapter.update(orderInfos);
                    ToastUtils.shortToast(context, "提交成功");
                }

                @Override
                protected void onResponseFailed(ResponseBase base) {
                    hideDialog();
                    ToastUtils.shortToast(context, base.getMessage());
                }
            });

        }
    }


    /**
     * 描述：设置值
     *
     * @param response
     */
    private void setValue(ResponseBase response, boolean isRefresh) {
        ResponseMyOrder responseMyOrder = (ResponseMyOrder) response;
        // Both counters come from the server, so the next footer load continues from the page the
        // server reports.
        totalCount = responseMyOrder.getPage().getCountitems();
        currentPage = responseMyOrder.getPage().getCurrentpage();
        if (isRefresh) {
            // This replaces the list reference, and the adapter is given the new list through
            // update below.
            orderInfos = responseMyOrder.getOrders();
        } else {
            orderInfos.addAll(responseMyOrder.getOrders());
        }
        adapter.update(orderInfos);

    }

    /**
     * 描述：关闭刷新
     */
    private void closePullView() {
        // Both indicators are closed because a load may come from either gesture or from a tab
        // change.
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();

    }

    /**
     * 描述：加载消息
     *
     * @param isFrist
     */
    private void loadMessage(boolean isFrist, final boolean isRefresh) {
        // isFrist is false at every call shown, so this reduces to isRefresh or more rows
        // remaining. For example, with totalCount 25, 20 rows loaded and currentPage 2, a footer
        // pull requests page 3. With 25 of 25 rows loaded, it shows the no-more-data toast
        // instead.
        if (isFrist || (isRefresh || totalCount > orderInfos.size())) {
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            params.put("type", String.valueOf(chooseType));
            params.put("pageNumber", String.valueOf(currentPage + 1));
            Logger.log(params.toString());
            showDialog();
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_DRIVER_ORDER_LIST, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseMyOrder.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    hideDialog();
                    // setValue runs before the pull views close, so the new rows are in place when
                    // the indicators finish.
                    setValue(base, isRefresh);
                    closePullView();

                }

                @Override
                protected void onResponseFailed(ResponseBase base) {
                    hideDialog();
                    Logger.log(base.getMessage());
                    ToastUtils.shortToast(context, base.getMessage());
                    // On failure the list and page counters are left unchanged, so another pull
                    // retries the same page.
                    closePullView();
                }
            });

        } else {
            ToastUtils.shortToast(context, "没有更多数据了");
            closePullView();
        }
    }

    /**
     * 设置哪个RadioButton选中
     */
    private void setTypeRG() {
        // Maps chooseType back to its radio button. A value that matches no case leaves the
        // group's checked state as the layout set it.
        switch (chooseType) {
            case Constant.ORDER_ALL:
                typeRG.check(R.id.all);
                break;
            case Constant.ORDER_UN_PAY:
                typeRG.check(R.id.unpay);
                break;
            case Constant.ORDER_UN_RUN:
                typeRG.check(R.id.unrun);
                break;
            case Constant.ORDER_RUNING:
                typeRG.check(R.id.runing);
                break;
            case Constant.ORDER_FINISHED:
                typeRG.check(R.id.finished);
                break;
            default:
                break;
        }
    }
}
