/*
 * Shows up to three bidding orders, one per slot, on a single screen, and refreshes each slot on
 * its own. Each slot's load method takes an order id from AcceptOrderUitls, posts it with the
 * stored driver id to the order-info endpoint, and on success its setValue method fills the slot's
 * text views and route list. Button clicks open BiddingCompanyActivity for a slot, reload it, or
 * expand its route panel. A local broadcast receiver and activity results feed back into the same
 * loaders, and updateView only reloads slots whose order object is null. The info fields are the
 * state that the loaders, click handlers and receiver all share.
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

/**
 * One listener handles every click, because initView registers this fragment on all six buttons,
 * the three route toggles and the title option.
 */
public class MessageFragmentCopy3 extends BaseFragment implements View.OnClickListener{
    /**
     * Time in milliseconds of the last back press, used by myFinish. It starts at 0, so the first
     * press always gets the toast.
     */
    private long backTime = 0;
    private TextView range,time,siteCount;
    private TextView bidding,giveUp;
    private LinearLayout roadLL;
    private TextView range1,time1,siteCount1;
    private TextView bidding1,giveUp1;
    private LinearLayout roadLL1;
    private TextView range3,time3,siteCount3;
    private TextView bidding3,giveUp3;
    private LinearLayout roadLL3;
    /**
     * Loaded order per slot; null means the slot is empty or still loading. The slots are wired
     * unevenly: info goes with startAddress2, range, roadLL, messageLL, showMessage2, showRoadIV2
     * and request code 2, while info1 goes with startAddress, range1, roadLL1, message1LL,
     * showMessage1, showRoadIV and request code 1.
     */
    private BiddingOrderInfo info,info1,info3;
    private Context context;
    private TextView startAddress,endAddress;
    private TextView startAddress2,endAddress2;
    private TextView startAddress3,endAddress3;
    private AcceptOrderReceiver receiver;
    private LinearLayout noMessageLL;
    private ImageView showRoadIV,showRoadIV2,showRoadIV3;
    private LinearLayout showMessage1,showMessage2,showMessage3;
    /**
     * Whether each slot's route panel is currently expanded; the toggles flip it, and loadMessage
     * also resets isShowRoad1.
     */
    private boolean isShowRoad = false,isShowRoad1 = false,isShowRoad3 = false;
    /**
     * Last order ids read by each loader; loadMessage1 also reads orderid2 and orderid3 to decide
     * whether to show the empty-state view.
     */
    private String orderid1,orderid2,orderid3;
    private LinearLayout message1LL,messageLL,message3LL;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    /**
     * Binds all views and click listeners, then registers the receiver for the two order actions
     * and triggers the first load. The context field is set here, and every later network call and
     * inflate depends on it.
     */
    @Override
    protected void initView(View view) {
        setTitleTV("");
        isNeedTitleBack(false);
        isNeedTitleOption(true);
        context = getActivity();
        startAddress = (TextView)view.findViewById(R.id.start_address);
        endAddress = (TextView)view.findViewById(R.id.end_address);
        startAddress2 = (TextView)view.findViewById(R.id.start_address_2);
        endAddress2 = (TextView)view.findViewById(R.id.end_address2);
        startAddress3 = (TextView)view.findViewById(R.id.start_address_3);
        endAddress3 = (TextView)view.findViewById(R.id.end_address_3);
        range = (TextView)view.findViewById(R.id.range);
        time = (TextView)view.findViewById(R.id.time);
        siteCount = (TextView)view.findViewById(R.id.car_site);
        bidding = (TextView)view.findViewById(R.id.bidding);
        giveUp = (TextView)view.findViewById(R.id.give_up);
        roadLL = (LinearLayout)view.findViewById(R.id.road_ll);
        range1 = (TextView)view.findViewById(R.id.range_1);
        time1 = (TextView)view.findViewById(R.id.time_1);
        siteCount1 = (TextView)view.findViewById(R.id.car_site_1);
        bidding1 = (TextView)view.findViewById(R.id.bidding_1);
        giveUp1 = (TextView)view.findViewById(R.id.give_up_1);
        roadLL1 = (LinearLayout)view.findViewById(R.id.road_ll_1);
        range3 = (TextView)view.findViewById(R.id.range_3);
        time3 = (TextView)view.findViewById(R.id.time_3);
        siteCount3 = (TextView)view.findViewById(R.id.car_site_3);
        bidding3 = (TextView)view.findViewById(R.id.bidding_3);
        giveUp3 = (TextView)view.findViewById(R.id.give_up_3);
        roadLL3 = (LinearLayout)view.findViewById(R.id.road_ll_3);
        noMessageLL = (LinearLayout)view.findViewById(R.id.no_message);
        showMessage1 = (LinearLayout)view.findViewById(R.id.frist_ll);
        showMessage2 = (LinearLayout)view.findViewById(R.id.two_ll);
        showMessage3 = (LinearLayout)view.findViewById(R.id.three_ll);
        message1LL = (LinearLayout)view.findViewById(R.id.message1_ll);
        messageLL = (LinearLayout)view.findViewById(R.id.message_ll);
        message3LL = (LinearLayout)view.findViewById(R.id.message3_ll);
        showRoadIV = (ImageView)view.findViewById(R.id.show_road_iv);
        showRoadIV2 = (ImageView)view.findViewById(R.id.show_road_iv_2);
        showRoadIV3 = (ImageView)view.findViewById(R.id.show_road_iv_3);
        bidding.setOnClickListener(this);
        giveUp.setOnClickListener(this);
        bidding1.setOnClickListener(this);
        giveUp1.setOnClickListener(this);
        bidding3.setOnClickListener(this);
        giveUp3.setOnClickListener(this);
        titleOptionLL.setOnClickListener(this);
        showRoadIV.setOnClickListener(this);
        showRoadIV2.setOnClickListener(this);
        showRoadIV3.setOnClickListener(this);
        // The receiver is registered before updateView, so broadcasts that arrive while the first
        // requests are in flight are still handled. It stays registered until onDestroy.
        receiver = new AcceptOrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_new_order");
        filter.addAction("got_lost_order");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        // All info fields are still null at this point, so all three slots are loaded.
        updateView();
    }

    /**
     * Success handler for slot 2. The cast assumes the handler built a ResponseBiddingOrderInfo,
     * as getObjectClass asks for.
     */
    private void setValue(ResponseBase base){
        ResponseBiddingOrderInfo responseBiddingOrderInfo = (ResponseBiddingOrderInfo)base;
        info = responseBiddingOrderInfo.getInfo();
        // Expects at least one address: the first entry is the start and the last is the end. With
        // a single entry, both views show the same address.
        startAddress2.setText(info.getAddr().get(0).getAddr());
        endAddress2.setText(info.getAddr().get(info.getAddr().size() - 1).getAddr());
        range.setText(info.getDistance());
        // The time text comes from the response wrapper, not from the order object.
        time.setText(responseBiddingOrderInfo.getCountDate());
        // Concatenating with an empty string forces a String, so the text overload of setText is
        // used.
        siteCount.setText(info.getSeat() + "");
        setRoadLL(info.getAddr());
    }
    /**
     * Same steps as setValue, but for slot 1: it stores info1 and writes to the unsuffixed address
     * views and the views suffixed 1.
     */
    private void setValue1(ResponseBase base) {
        ResponseBiddingOrderInfo responseBiddingOrderInfo = (ResponseBiddingOrderInfo)base;
        info1 = responseBiddingOrderInfo.getInfo();
        startAddress.setText(info1.getAddr().get(0).getAddr());
        endAddress.setText(info1.getAddr().get(info1.getAddr().size() - 1).getAddr());
        range1.setText(info1.getDistance());
        time1.setText(responseBiddingOrderInfo.getCountDate());
        siteCount1.setText(info1.getSeat() + "");
        setRoadLL1(info1.getAddr());
    }

    /**
     * Same steps as setValue, for slot 3 and its views suffixed 3.
     */
    private void setValue3(ResponseBase base) {
        ResponseBiddingOrderInfo responseBiddingOrderInfo = (ResponseBiddingOrderInfo)base;
        info3 = responseBiddingOrderInfo.getInfo();
        startAddress3.setText(info3.getAddr().get(0).getAddr());
        endAddress3.setText(info3.getAddr().get(info3.getAddr().size() - 1).getAddr());
        range3.setText(info3.getDistance());
        time3.setText(responseBiddingOrderInfo.getCountDate());
        siteCount3.setText(info3.getSeat() + "");
        setRoadLL3(info3.getAddr());
    }

    /**
     * Rebuilds slot 2's route list from scratch. Old rows are always removed first, so a null list
     * leaves the list empty and a reload never duplicates rows.
     */
    private void setRoadLL(List<BiddingOrderRoadInfo> list) {
        if (list == null) {
            roadLL.removeAllViews();
        } else {
            roadLL.removeAllViews();
            for (int i = 0; i <= list.size()-1; i++) {
                BiddingOrderRoadInfo info = list.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_order_road,null);
                TextView type = (TextView)view.findViewById(R.id.type);
                TextView address = (TextView)view.findViewById(R.id.address);
                TextView time = (TextView)view.findViewById(R.id.time);
                // Labels rows by position: the first is "起始:" (start), the last is "到达:" (arrival)
                // and all others are "途经:" (via). For 3 stops that gives start, via, arrival; for
                // 1 stop the single row is labelled start, because the i == 0 check comes first.
                if (i == 0) {
                    type.setText("起始:");
                } else if (i == list.size()-1) {
                    type.setText("到达:");
                } else {
                    type.setText("途经:");
                }
                address.setText(info.getAddr());
                // The stop's date string goes through DateAndStringTools with a space as the
                // second argument.
                time.setText(DateAndStringTools.getYYYY_MM_DDFromString(info.getDate(), " "));
                roadLL.addView(view);
            }
        }
    }

    /**
     * Same row-building logic as setRoadLL, writing into slot 1's roadLL1.
     */
    private void setRoadLL1(List<BiddingOrderRoadInfo> list) {
        if (list == null) {
            roadLL1.removeAllViews();
        } else {
            roadLL1.removeAllViews();
            for (int i = 0; i <= list.size()-1; i++) {
                BiddingOrderRoadInfo info = list.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_order_road,null);
                TextView type = (TextView)view.findViewById(R.id.type);
                TextView address = (TextView)view.findViewById(R.id.address);
                TextView time = (TextView)view.findViewById(R.id.time);
                if (i == 0) {
                    type.setText("起始:");
                } else if (i == list.size()-1) {
                    type.setText("到达:");
                } else {
                    type.setText("途经:");
                }
                address.setText(info.getAddr());
                time.setText(DateAndStringTools.getYYYY_MM_DDFromString(info.getDate(), " "));
                roadLL1.addView(view);
            }
        }
    }

    /**
     * Same row-building logic as setRoadLL, writing into slot 3's roadLL3.
     */
    private void setRoadLL3(List<BiddingOrderRoadInfo> list) {
        if (list == null) {
            roadLL3.removeAllViews();
        } else {
            roadLL3.removeAllViews();
            for (int i = 0; i <= list.size()-1; i++) {
                BiddingOrderRoadInfo info = list.get(i);
                View view = LayoutInflater.from(context).inflate(R.layout.item_order_road,null);
                TextView type = (TextView)view.findViewById(R.id.type);
                TextView address = (TextView)view.findViewById(R.id.address);
                TextView time = (TextView)view.findViewById(R.id.time);
                if (i == 0) {
                    type.setText("起始:");
                } else if (i == list.size()-1) {
                    type.setText("到达:");
                } else {
                    type.setText("途经:");
                }
                address.setText(info.getAddr());
                time.setText(DateAndStringTools.getYYYY_MM_DDFromString(info.getDate(), " "));
                roadLL3.addView(view);
            }
        }
    }
    /**
     * Loads slot 2. A null order id clears info and hides the slot; otherwise the slot is shown
     * and the order is requested.
     */
    private void loadMessage(){
        orderid2 = AcceptOrderUitls.getOrderid();
        if (orderid2 == null) {
            info = null;
            Logger.log("accept stop");
            messageLL.setVisibility(View.GONE);
            // Slot 2 being empty also decides slot 1's route panel: it is expanded only when slot
            // 1 already holds an order, and isShowRoad1 is set to match so the toggle stays
            // consistent.
            if (info1 != null) {
                showMessage1.setVisibility(View.VISIBLE);
                isShowRoad1 = true;
            } else {
                showMessage1.setVisibility(View.GONE);
                isShowRoad1 = false;
            }
        } else {
            // While slot 2 holds an order, slot 1's route panel is collapsed and its flag reset.
            showMessage1.setVisibility(View.GONE);
            messageLL.setVisibility(View.VISIBLE);
            isShowRoad1 = false;
            Logger.log("accept startload");
            Map<String, String> params = new HashMap<String, String>();
            // The driver id comes from shared preferences under "id", and the order id is sent as
            // "infoid".
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            params.put("infoid", orderid2);
            // The loading dialog is hidden in both the success and the failure callback.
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
                    hideDialog();
                    // retry until the order info loads
                    loadMessage();
                }
            });

        }
    }
    /**
     * Loads slot 1 and also controls the whole-screen empty view.
     */
    private void loadMessage1() {
        orderid1 = AcceptOrderUitls.getOrderid();
        // The empty view appears only when all three ids are null. Because updateView runs
        // loadMessage1 first, orderid2 and orderid3 still hold values from the previous round
        // (null on the very first run).
        if ((orderid1 == null)&&(orderid2 == null)&&(orderid3 == null)) {
            noMessageLL.setVisibility(View.VISIBLE);
        } else {
            noMessageLL.setVisibility(View.GONE);
            // A null id clears info1, so the next updateView will try this slot again.
            if (orderid1 == null) {
                message1LL.setVisibility(View.GONE);
                info1 = null;
                Logger.log("accept stop");
            } else {
                message1LL.setVisibility(View.VISIBLE);
                Logger.log("accept startload");
                Map<String, String> params = new HashMap<String, String>();
                params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
                params.put("infoid", orderid1);
                showDialog();
                NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_BIDDING_ORDER_INFO, params, new VolleyHandleResponse() {
                    @Override
                    protected Class<?> getObjectClass() {
                        return ResponseBiddingOrderInfo.class;
                    }

                    @Override
                    protected void onResponseSuccess(ResponseBase responseBase) {
                        hideDialog();
                        setValue1(responseBase);
                    }

                    @Override
                    protected void onResponseFailed(ResponseBase responseBase) {
                        hideDialog();
                        // The retry reads a fresh id from AcceptOrderUitls, so it may load another
                        // order or hide the slot if the id is now null. Failures keep retrying
                        // with no limit.
                        loadMessage1();
                    }
                });
            }
        }
    }
    /**
     * Loads slot 3; the flow is the same as loadMessage, but without touching any other slot's
     * views.
     */
    private void loadMessage3(){
       orderid3 = AcceptOrderUitls.getOrderid();
        if (orderid3 == null) {
            info3 = null;
            message3LL.setVisibility(View.GONE);
            Logger.log("accept stop");
        } else {
            message3LL.setVisibility(View.VISIBLE);
            Logger.log("accept startload");
            Map<String, String> params = new HashMap<String, String>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            params.put("infoid", orderid3);
            showDialog();
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_BIDDING_ORDER_INFO, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBiddingOrderInfo.class;
                }
                @Override
                protected void onResponseSuccess(ResponseBase responseBase) {
                    hideDialog();
                    setValue3(responseBase);
                }
                @Override
                protected void onResponseFailed(ResponseBase responseBase) {
                    hideDialog();
                    // Retries just like slot 1, re-reading the order id on each attempt.
                    loadMessage3();
                }
            });
        }
    }

    /**
     * Reloads only the empty slots, so slots already showing an order are kept. The order is slot
     * 1, then slot 2, then slot 3.
     */
    private void updateView() {
        if (info1 == null) {
            loadMessage1();
        }
        if (info == null) {
            loadMessage();
        }
        if (info3 == null) {
            loadMessage3();
        }
    }
    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Routes each view id to its slot's handler. Note the crossed names: show_road_iv calls
        // myShowRoad1 and show_road_iv_2 calls myShowRoad.
        switch (v.getId()) {
            case R.id.bidding:
                myBidding();
                break;
            case R.id.give_up:
                myGiveUp();
                break;
            case R.id.title_option:
                myOption();
                break;
            case R.id.show_road_iv:
                myShowRoad1();
                break;
            case R.id.bidding_1:
                myBidding1();
                break;
            case R.id.give_up_1:
                myGiveUp1();
                break;
            case R.id.show_road_iv_2:
                myShowRoad();
                break;
            case R.id.bidding_3:
                myBidding3();
                break;
            case R.id.give_up_3:
                myGiveUp3();
                break;
            case R.id.show_road_iv_3:
                myShowRoad3();
                break;
        }
    }

    /**
     * Opens ChatListActivity from the title option button.
     */
    private void myOption() {
        Intent intent = new Intent(context, ChatListActivity.class);
        startActivity(intent);
    }
    /**
     * A result from BiddingCompanyActivity comes back with the request code of the slot that
     * launched it. On RESULT_OK that slot's order is dropped and updateView refills it. Any other
     * result code leaves the slot unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("FragmentMessage: result: resultCode:" + resultCode + ";requestCode:" + requestCode);
        switch(requestCode){
            // Code 1 is slot 1 (info1), code 2 is slot 2 (info) and code 3 is slot 3 (info3),
            // matching the myBidding methods.
            case 1:
                if(Activity.RESULT_OK == resultCode){
                    info1 = null;
                    updateView();
                }
                break;
            case 2:
                if(Activity.RESULT_OK == resultCode){
                    info = null;
                    updateView();
                }
                break;
            case 3:
                if (Activity.RESULT_OK == resultCode) {
                    info3 = null;
                    updateView();
                }
                break;
        }
    }

    /**
     * Bids on slot 2's order. While info is null (not loaded yet, or cleared), it shows "加载数据失败"
     * (failed to load data) instead of opening the activity.
     */
    private void myBidding() {
        if(info == null){
            ToastUtils.shortToast(context, "加载数据失败");
        }else{
            Intent intent = new Intent(getActivity(), BiddingCompanyActivity.class);
            intent.putExtra("id", info.getId());
            startActivityForResult(intent, 2);
        }
    }
    /**
     * Bids on slot 1's order with request code 1.
     */
    private void myBidding1() {
        if (info1 == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            Intent intent = new Intent(getActivity(), BiddingCompanyActivity.class);
            intent.putExtra("id", info1.getId());
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Bids on slot 3's order with request code 3.
     */
    private void myBidding3() {
        if(info3 == null){
            ToastUtils.shortToast(context, "加载数据失败");
        }else{
            Intent intent = new Intent(getActivity(), BiddingCompanyActivity.class);
            intent.putExtra("id", info3.getId());
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Giving up does not send anything to the server; it only reloads the slot with whatever id
     * AcceptOrderUitls returns now.
     */
    private void myGiveUp() {
        loadMessage();
    }
    private void myGiveUp1(){
        loadMessage1();
    }
    private void myGiveUp3() {
        loadMessage3();
    }

    /**
     * Handles two local actions. "get_new_order" fills empty slots. "got_lost_order" reloads every
     * slot whose order id equals the "id" extra, which can be more than one slot if they hold the
     * same order.
     */
    public class AcceptOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("accept new recever");
            if ("get_new_order".equals(intent.getAction())) {//有新订单
                haveNewOrder();
            } else if ("got_lost_order".equals(intent.getAction())) {//订单被抢
                // Null slots are skipped, so a lost-order broadcast never touches an empty slot.
                if (info != null) {
                    if (info.getId().equals(intent.getStringExtra("id"))) {
                        loadMessage();
                    }
                }
                if (info1 != null) {
                    if (info1.getId().equals(intent.getStringExtra("id"))) {
                        loadMessage1();
                    }
                }
                if (info3 != null) {
                    if (info3.getId().equals(intent.getStringExtra("id"))) {
                        loadMessage3();
                    }
                }
            }
        }
    }
    /**
     * A new order only fills slots whose info is null; slots already showing an order are kept.
     */
    private void haveNewOrder() {
    updateView();
}

    /**
     * Unregisters the receiver that initView registered, so the broadcast manager no longer calls
     * into a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(receiver != null){
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    // a second back press within one second exits the app
    @Override
    protected void myFinish(){
        // Example: with backTime 0, a press at 5000 ms gives a gap of 5000 > 1000, so it shows the
        // toast and sets backTime to 5000. A press at 5600 ms gives 600 ≤ 1000 and exits. A gap of
        // exactly 1000 ms also exits.
        if(System.currentTimeMillis() - backTime > 1000){
            ToastUtils.shortToast(context, "再按一次退出程序");
        }else{
            // Before exiting, clears JPush's local notifications and resets the alias to a fixed
            // string, then finishes the activity and ends the process.
            JPushInterface.clearLocalNotifications(context);
            JPushInterface.setAlias(context, "xxxxxxxxxx", null);
            getActivity().finish();
            System.exit(0);
        }
        backTime = System.currentTimeMillis();
    }

    /**
     * Expands or collapses slot 2's route panel, swapping the arrow icon to match. It only shows a
     * toast while info is null.
     */
    private void myShowRoad() {
        if (info == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            if (isShowRoad) {
                showMessage2.setVisibility(View.GONE);
                isShowRoad = false;
                showRoadIV2.setImageResource(R.mipmap.turn_down_1);
            } else {
                showMessage2.setVisibility(View.VISIBLE);
                isShowRoad = true;
                showRoadIV2.setImageResource(R.mipmap.turn_up);
            }
        }
    }
    /**
     * Same toggle for slot 1, using showMessage1, which loadMessage also changes.
     */
    private void myShowRoad1 () {
        if (info1 == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            if (isShowRoad1) {
                showMessage1.setVisibility(View.GONE);
                isShowRoad1 = false;
                showRoadIV.setImageResource(R.mipmap.turn_down_1);
            } else {
                showMessage1.setVisibility(View.VISIBLE);
                isShowRoad1 = true;
                showRoadIV.setImageResource(R.mipmap.turn_up);
            }
        }
   }

    /**
     * Same toggle for slot 3's route panel and arrow icon.
     */
    private void myShowRoad3() {
        if (info3 == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            if (isShowRoad3) {
                showMessage3.setVisibility(View.GONE);
                isShowRoad3 = false;
                showRoadIV3.setImageResource(R.mipmap.turn_down_1);
            } else {
                showMessage3.setVisibility(View.VISIBLE);
                isShowRoad3 = true;
                showRoadIV3.setImageResource(R.mipmap.turn_up);
            }
        }
    }
}
