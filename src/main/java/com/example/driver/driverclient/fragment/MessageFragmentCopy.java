/*
 * Shows the one bidding order the driver is offered. loadMessage reads a pending order id from
 * AcceptOrderUitls and posts it, with the driver id, to the order-info endpoint. setValue then
 * fills the start, end, distance, countdown and seat views, and setRoadLL fills the intermediate
 * stops. The fields info and user hold the order on screen, and null means nothing is loaded; the
 * bidding, route and receiver handlers check this before acting. A local broadcast receiver is
 * registered in initView and unregistered in onDestroy, and an OK result from the bidding screen
 * also triggers a reload.
 */
package com.example.driver.driverclient.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.driver.driverclient.BaseFragment;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.BiddingCompanyActivity;
import com.example.driver.driverclient.activity.ChatListActivity;
import com.example.driver.driverclient.bean.BiddingOrderInfo;
import com.example.driver.driverclient.bean.BiddingOrderRoadInfo;
import com.example.driver.driverclient.bean.UserInfo;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseBiddingOrderInfo;
import com.example.driver.driverclient.util.AcceptOrderUitls;
import com.example.driver.driverclient.util.DateAndStringTools;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageFragmentCopy extends BaseFragment implements View.OnClickListener {

    private Context context;

    private TextView startAddress;
    private TextView startTime;
    private TextView endAddress;
    private TextView endTime;
    private TextView range;
    private TextView time;
    private TextView siteCount;
    private TextView giveUp;
    private TextView bidding;
    private LinearLayout roadLL;

    private AcceptOrderReceiver receiver;
    private BiddingOrderInfo info;
    private UserInfo user;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always count as the first of a pair.
     */
    private long backTime = 0;

    private LinearLayout noMessageLL;

    //显示路线按钮
    private ImageView showRoadIV;
    //显示路线
    private LinearLayout roadLLLL;
    //记录路线是否显示
    private boolean isShowRoad=false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View view) {
        setTitleTV("");
        isNeedTitleBack(false);
        isNeedTitleOption(true);
        // The context is taken from the host activity and used for inflation, toasts and network
        // calls. It must be set before loadMessage runs at the end of this method.
        context = getActivity();

        startAddress = (TextView) view.findViewById(R.id.start_address);
        startTime = (TextView) view.findViewById(R.id.start_time);
        endAddress = (TextView) view.findViewById(R.id.end_address);
        endTime = (TextView) view.findViewById(R.id.end_time);
        range = (TextView) view.findViewById(R.id.range);
        time = (TextView) view.findViewById(R.id.time);
        siteCount = (TextView) view.findViewById(R.id.car_site);
        bidding = (TextView) view.findViewById(R.id.bidding);
        giveUp = (TextView) view.findViewById(R.id.give_up);
        roadLL = (LinearLayout) view.findViewById(R.id.road_ll);
        roadLLLL = (LinearLayout) view.findViewById(R.id.road_ll_ll);
        noMessageLL = (LinearLayout) view.findViewById(R.id.no_message);
        showRoadIV= (ImageView) view.findViewById(R.id.show_road_iv);

        giveUp.setOnClickListener(this);
        bidding.setOnClickListener(this);
        // onClick dispatches by view id, so a registered view does something only if its id
        // appears in that switch.
        titleOptionLL.setOnClickListener(this);
        showRoadIV.setOnClickListener(this);

        // The two action strings must match the ones compared in AcceptOrderReceiver.onReceive.
        // LocalBroadcastManager limits delivery to broadcasts sent inside this app.
        receiver = new AcceptOrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_new_order");
        filter.addAction("got_lost_order");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        // The first load runs immediately. With no stored order id it only shows the empty-state
        // layout.
        loadMessage();
    }

    private void setValue(ResponseBase base) {
        // The cast matches the class returned by getObjectClass in the request callback. The
        // address list is read as ordered stops: index 0 is the start and the last index is the
        // end. For a list [A, B], A becomes the start and B the end.
        ResponseBiddingOrderInfo response = (ResponseBiddingOrderInfo) base;

        info = response.getInfo();
        user = response.getInfo().getUser();

        // 获取到该订单, 移除存储的OrderId
        AcceptOrderUitls.removeAcceptOrder(info.getId());

        startAddress.setText(info.getAddr().get(0).getAddr());
        startTime.setText(DateAndStringTools.getYYYY_MM_DDFromString(info.getAddr().get(0).getDate(), " "));
        endAddress.setText(info.getAddr().get(info.getAddr().size() - 1).getAddr());
        endTime.setText(DateAndStringTools.getYYYY_MM_DDFromString(info.getAddr().get(info.getAddr().size() - 1).getDate(), " "));
        range.setText(info.getDistance());
        // The countdown text comes from the response wrapper, not from the order info.
        time.setText(response.getCountDate());
        // The seat value is concatenated with an empty string so that setText receives text rather
        // than a number.
        siteCount.setText(info.getSeat() + "");
        setRoadLL(info.getAddr());
    }

    //设置路线信息
    private void setRoadLL(List<BiddingOrderRoadInfo> roadInfos) {
        // A null list clears any old rows and hides the whole route section.
        if (roadInfos == null) {
            roadLL.removeAllViews();
            roadLLLL.setVisibility(View.GONE);
        } else {
            roadLL.removeAllViews();
            // The loop skips the first and last entries, so rows are built only for stops in
            // between. With 4 addresses, i runs over 1 and 2 and gives two 途经 rows. With 2 or
            // fewer addresses the condition fails at once and no rows are added.
            for (int i = 1; i < roadInfos.size() - 1; i++) {
                BiddingOrderRoadInfo info = roadInfos.get(i);
                // Each row is inflated without a parent and then added to roadLL. The
                // removeAllViews call above keeps repeated loads from stacking duplicate rows.
                View view = LayoutInflater.from(context).inflate(R.layout.item_order_road, null);
                TextView type = (TextView) view.findViewById(R.id.type);
                TextView address = (TextView) view.findViewById(R.id.address);
                TextView time = (TextView) view.findViewById(R.id.time);

                type.setText("途经:");
                address.setText(info.getAddr());
                time.setText(DateAndStringTools.getYYYY_MM_DDFromString(info.getDate(), " "));
                roadLL.addView(view);
            }
        }
    }

    // 获取司机订单信息
    private void loadMessage() {
        final String orderid = AcceptOrderUitls.getOrderid();
        // With no id, info and user are reset to null. This makes the bidding and route buttons
        // show the load-failure toast, and lets haveNewOrder load again when a new order arrives.
        if (orderid == null) {
            noMessageLL.setVisibility(View.VISIBLE);
            info = null;
            user = null;
            Logger.log("accept stop");
            return;
        } else {
            noMessageLL.setVisibility(View.GONE);
            Logger.log("accept startload");
        }

        Map<String, String> params = new HashMap<>();
        // did is the driver id saved in shared preferences under the key id; infoid is the order
        // to fetch.
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("infoid", orderid);

        // Both callbacks hide this dialog before doing anything else.
        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_BIDDING_ORDER_INFO, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseBiddingOrderInfo.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase responseBase) {
                hideDialog();
                setValue(responseBase);
            }

            @Override
            protected void onResponseFailed(ResponseBase responseBase) {
                // orderid is captured as final, so the id passed to removeAcceptOrder is the one
                // that failed. The retry then asks getOrderid again and may get a different id.
                hideDialog();
                //保底 - 出错直接把出错的OrderID 移除掉
                AcceptOrderUitls.removeAcceptOrder(orderid);
                // 出错 重新加载最新的订单
                loadMessage();
            }
        });
    }

    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Unmatched ids fall through with no action.
        switch (v.getId()) {
            case R.id.bidding:
                myBidding();
                break;
            case R.id.title_option:
                myOption();
                break;
            case R.id.show_road_iv:
                myShowRoad();
                break;
            case R.id.give_up:
                myGiveUp();
                break;
        }
    }

    /**
     * 跳转到聊天列表
     */
    private void myOption() {
        Intent intent = new Intent(context, ChatListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("FragmentMessage: result: resultCode:" + resultCode + ";requestCode:" + requestCode);
        // Only RESULT_OK for Constant.REQUEST_CODE triggers a reload; that code is the one
        // myBidding uses to start BiddingCompanyActivity. Any other result leaves the current
        // order on screen.
        switch (requestCode) {
            case Constant.REQUEST_CODE:
                if (Activity.RESULT_OK == resultCode) {
                    loadMessage();
                }
                break;
        }

    }

    /**
     * 跳转到竞价公司页面
     */
    private void myBidding() {
        // The order id extra tells the next screen which order to bid on.
        if (info == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            Intent intent = new Intent(getActivity(), BiddingCompanyActivity.class);
            intent.putExtra("id", info.getId());
            startActivityForResult(intent, Constant.REQUEST_CODE);
        }
    }

    /**
     * 放弃订单
     */
    private void myGiveUp() {
        // Giving up only reloads; this method makes no request of its own. setValue has already
        // passed the shown order's id to removeAcceptOrder, so the reload uses whatever id
        // getOrderid returns now.
        loadMessage();
    }

    private void haveNewOrder() {
        // A new-order broadcast loads only when nothing is on screen, so an order the driver is
        // viewing is never replaced.
        if (info == null) {
            Logger.log("accept load");
            loadMessage();
        }
    }

    /**
     * Declared as an inner class so it can read info and call loadMessage on the enclosing
     * fragment.
     */
    public class AcceptOrderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Logger.log("accept new recever");
            if ("get_new_order".equals(intent.getAction())) {
                haveNewOrder();
            } else if ("got_lost_order".equals(intent.getAction())) {
                // A lost-order broadcast reloads only if its id extra equals the shown order's id.
                // A missing extra compares as not equal, so nothing happens.
                if (info != null) {
                    String infoid = info.getId();
                    String newinfoid = intent.getStringExtra("id");
                    if (infoid.equals(newinfoid)) {
                        loadMessage();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in initView, using the same LocalBroadcastManager
        // instance.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    @Override
    protected void myFinish() {
        // A press more than 1000 ms after the last toast shows the toast again and restarts the
        // window. A second press within 1000 ms exits: for example, presses at 5000 and 5600 ms.
        if (System.currentTimeMillis() - backTime > 1000) {
            ToastUtils.shortToast(context, "再按一次退出程序");
            backTime = System.currentTimeMillis();
        } else {
            JPushInterface.clearLocalNotifications(context);
            // Before exiting, local notifications are cleared and the push alias is set to a fixed
            // string. The activity is then finished and the process ended.
            JPushInterface.setAlias(context, "xxxxxxxxxx", null);

            getActivity().finish();
            System.exit(0);
        }
    }

    /**
     * 显示路线
     */
    private void myShowRoad(){
        // The toggle works only when info has more than two addresses, which is the only case
        // where setRoadLL builds rows. isShowRoad records whether the section is currently
        // visible.
        if (info == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else if(info.getAddr().size() <= 2){
            ToastUtils.shortToast(context,"没有添加途经位置");
        } else if (isShowRoad) {
            roadLLLL.setVisibility(View.GONE);
            isShowRoad=false;

        } else{
            roadLLLL.setVisibility(View.VISIBLE);
            isShowRoad=true;
        }
    }
}
