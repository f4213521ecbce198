/*
 * Shows the driver's orders as a paged list loaded by POST, with header pull reloading page 1 and
 * footer pull appending the next page while fewer orders are held than the server total. Rows can
 * ask to cancel an order by posting a CANCEL_ORDER message to the handler, which sends the cancel
 * request and removes that row on success. A local broadcast with action "got_a_new_order" reloads
 * the list, but only while it is empty. A RESULT_OK return for Constant.REQUEST_CODE also reloads
 * from page 1. The broadcast receiver is registered in initView and unregistered in onDestroyView.
 */
package com.example.driver.driverclient.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.example.driver.driverclient.BaseFragment;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.OrderListViewAdapter;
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

public class OrderFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView orderLV;
    private Context context;
    private OrderListViewAdapter adapter;
    private PullToRefreshView pullToRefreshView;
    private List<OrderInfo> orderInfos = new ArrayList<>();
    /**
     * -1 until the first response, so the "more pages" test in loadMessage stays false and only
     * first or refresh loads send a request.
     */
    private int totalCount = -1;
    private int currentPage = 0;
    public static final int REFRESH_VIEW = 1;
    /**
     * The message code the handler acts on; arg1 carries the row position in orderInfos.
     */
    public static final int CANCEL_ORDER = 2;
    private AcceptOrderReceiver receiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View view) {
        setTitleTV("我的订单");
        isNeedTitleOption(false);
        isNeedTitleBack(false);
        context = getActivity();
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
        orderLV = (ListView) view.findViewById(R.id.listview);
        // The adapter gets this fragment and the handler, so row actions can post messages back
        // here.
        adapter = new OrderListViewAdapter(this, orderInfos, handler);
        orderLV.setAdapter(adapter);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        //注册广播
        receiver = new AcceptOrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("got_a_new_order");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        loadMessage(true, true);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so
     * myCancleOrder runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CANCEL_ORDER:
                    myCancleOrder(msg.arg1);
                    break;
            }
        }
    };

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 0;
        loadMessage(false, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadMessage(false, false);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // Resets paging so the reload asks for page 1; isFrist true also skips the
                    // loading dialog.
                    currentPage = 0;
                    loadMessage(true, true);
                }
                break;
        }
    }

    private void myCancleOrder(final int position) {
        if (orderInfos == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            // position indexes the current orderInfos, so it must match the row the adapter showed
            // when the message was posted.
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
                    // Removes by the position captured when the cancel was requested, then pushes
                    // the shortened list to the adapter.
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

    private void setValue(ResponseBase base, boolean isRefresh) {
        ResponseMyOrder response = (ResponseMyOrder) base;
        totalCount = response.getPage().getCountitems();
        currentPage = response.getPage().getCurrentpage();
        if (isRefresh) {
            // Refresh replaces the field with the response's list, and append adds to the list
            // currently held.
            orderInfos = response.getOrders();
        } else {
            orderInfos.addAll(response.getOrders());
        }
        adapter.update(orderInfos);
    }

    private void closePullView() {
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();
    }

    private void loadMessage(final boolean isFrist, final boolean isRefresh) {
        // With totalCount 30 and 30 orders held, 30 <= 30 is true, so a footer load skips the
        // request and shows the no-more-data toast.
        if (isFrist || isRefresh || !(totalCount <= orderInfos.size())) {
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            // A fixed type value of 1 is sent with every order-list request.
            params.put("type", String.valueOf(1));
            params.put("pageNumber", String.valueOf(currentPage+1));
            Logger.log(params.toString());
            // The first load shows no dialog, though both callbacks still call hideDialog.
            if(!isFrist){
                showDialog();
            }
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.DRIVER_ORDER, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseMyOrder.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    hideDialog();
                    setValue(base, isRefresh);
                    closePullView();
                }

                @Override
                protected void onResponseFailed(ResponseBase base) {
                    hideDialog();
                    Logger.log(base.getMessage());
                    ToastUtils.shortToast(context, "加载订单列表失败");
                    closePullView();
                }
            });
        } else {
            ToastUtils.shortToast(context, "没有更多数据了");
            closePullView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initView so the receiver doesn't outlive the view.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    public class AcceptOrderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("accept new recever" + intent.getAction());
            if ("got_a_new_order".equals(intent.getAction())) {
                // A new order reloads page 1 only when nothing is shown yet, so a populated list
                // is left as it is.
                if (orderInfos == null || orderInfos.size() <= 0)
                    loadMessage(true, true);
            }
        }
    }
}
