/*
 * Shows the details of one bid the driver made: order times, route, seats, customer and the cars
 * bid with. initView reads the order id from the "id" extra, and loadMessage posts it with the
 * driver id when it is present. setValue takes the first and last route entries as start and end,
 * lists the stops in between through setRoadLL, and shows the first driver bid's cars through
 * setCarLL. The call icon dials the customer from the loaded order, so it only works after a
 * successful load.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.BiddingCarAdapter;
import com.example.driver.driverclient.bean.BiddingCarInfo;
import com.example.driver.driverclient.bean.BiddingInfo;
import com.example.driver.driverclient.bean.BiddingOrderRoadInfo;
import com.example.driver.driverclient.bean.DriverBiddingInfo;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseBiddingInfo;
import com.example.driver.driverclient.util.DateAndStringTools;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BiddingMessageInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView biddingTime;
    private TextView startAddress, startTime;
    private TextView endAddress, endTime;
    private TextView range;
    private TextView carSite;
    private TextView customName;
    private TextView customPhone;
    private TextView words;
    private LinearLayout roadLL;
    private ImageView callCustom;
    private LinearLayout carLL;

    private Context context;
    /**
     * Null until a successful load; myCallCustom checks it before reading the customer.
     */
    private BiddingInfo orderInfo;
    private String id;
    /**
     * Replaced by the server's list; only its first entry's cars are displayed.
     */
    private List<DriverBiddingInfo> driverBiddingInfos = new ArrayList<>();
    private BiddingCarAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bidding_message_info;
    }

    @Override
    protected void initView() {
        // Title text is "我的竞价信息详情", the bid detail view.
        setTitleTV("我的竞价信息详情");
        isNeedTitleOption(false);
        isNeedTitleBack(true);

        context = this;

        id = getIntent().getStringExtra("id");

        biddingTime = (TextView) findViewById(R.id.bidding_time);
        startAddress = (TextView) findViewById(R.id.start_address);
        startTime = (TextView) findViewById(R.id.start_time);
        endAddress = (TextView) findViewById(R.id.end_address);
        endTime = (TextView) findViewById(R.id.end_time);
        range = (TextView) findViewById(R.id.range);
        carSite = (TextView) findViewById(R.id.car_site);
        customName = (TextView) findViewById(R.id.custom_name);
        customPhone = (TextView) findViewById(R.id.custom_phone);
        words = (TextView) findViewById(R.id.words);
        roadLL = (LinearLayout) findViewById(R.id.road_ll);
        callCustom = (ImageView) findViewById(R.id.call_custom);
        carLL = (LinearLayout) findViewById(R.id.car_ll);
        callCustom.setOnClickListener(this);
        loadMessage();
    }

    private void setValue(ResponseBase base) {
        ResponseBiddingInfo response = (ResponseBiddingInfo) base;
        orderInfo = response.getSendinfo();
        driverBiddingInfos = response.getDriverjingjia();
        biddingTime.setText(DateAndStringTools.getYYYY_MM_DDFromString(orderInfo.getSendtime(), " "));
        // Start uses the first address entry and end uses the last. With a single entry, both show
        // the same place.
        startAddress.setText(orderInfo.getAddr().get(0).getAddr());
        startTime.setText(DateAndStringTools.getYYYY_MM_DDFromString(orderInfo.getAddr().get(0).getDate(), " "));
        endAddress.setText(orderInfo.getAddr().get(orderInfo.getAddr().size() - 1).getAddr());
        endTime.setText(DateAndStringTools.getYYYY_MM_DDFromString(orderInfo.getAddr().get(orderInfo.getAddr().size() - 1).getDate(), " "));
        range.setText(orderInfo.getDistance());
        carSite.setText(orderInfo.getSeat() + "");
        words.setText(orderInfo.getContent());
        setRoadLL(orderInfo.getAddr());
        setCarLL(driverBiddingInfos.get(0).getCars());
        // Customer name and phone are filled only when the order carries a user; otherwise the
        // fields keep their layout defaults.
        if (orderInfo.getUser() != null) {
            customPhone.setText(orderInfo.getUser().getU_phone());
            customName.setText(orderInfo.getUser().getU_nickname());
        }

    }

    /**
     * 设置经过的路由
     */
    private void setRoadLL(List<BiddingOrderRoadInfo> roadInfos) {
        // Every branch clears the container first, so reloading does not duplicate stop rows.
        if (roadInfos == null) {
            roadLL.removeAllViews();
        } else if (roadInfos.size() <= 2) {
            roadLL.removeAllViews();
        } else {
            roadLL.removeAllViews();
            BiddingOrderRoadInfo info;
            // Skips the first and last entries, which are shown as start and end. For 4 entries,
            // indexes 1 and 2 become "途经" rows.
            for (int i = 1; i < roadInfos.size() - 1; i++) {

                info = roadInfos.get(i);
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

    /**
     * 设置竞标的车辆信息
     */
    private void setCarLL(List<BiddingCarInfo> carInfos) {
        // A null car list hides the whole car section rather than showing it empty.
        if (carInfos == null) {
            carLL.setVisibility(View.GONE);
        } else {
            carLL.setVisibility(View.VISIBLE);
            for (BiddingCarInfo info : carInfos) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_bidding_car, null);
                TextView type = (TextView) view.findViewById(R.id.car_type);
                TextView state = (TextView) view.findViewById(R.id.state);
                TextView money_1 = (TextView) view.findViewById(R.id.money_1);
                TextView money_2 = (TextView) view.findViewById(R.id.money_2);
                type.setText(info.getCardesc());
                // Only isfinish equal to 1 is shown as "成功"; any other value shows "未成功".
                state.setText(info.getIsfinish() == 1 ? "成功" : "未成功");
                // The first amount is the bid money and the second is the yongjin value. Both get
                // a "￥" prefix and a "元" suffix.
                money_1.setText("￥" + info.getMoney() + "元");
                money_2.setText("￥" + info.getYongjin() + "元");
                carLL.addView(view);
            }
        }
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    private void loadMessage() {
        // Without an order id no request is sent, and the screen stays with its empty layout.
        if (id == null || id.isEmpty()) {
            ToastUtils.shortToast(context, "获取数据失败");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            params.put("infoid", id);
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_BIDDING_INFO, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBiddingInfo.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    hideDialog();
                    setValue(base);
                }

                @Override
                protected void onResponseFailed(ResponseBase base) {
                    hideDialog();
                    // The failure message is both logged and shown to the user.
                    Logger.log(base.getMessage());
                    ToastUtils.shortToast(context, base.getMessage());
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_custom:
                myCallCustom();
                break;
        }
    }

    private void myCallCustom() {
        if (orderInfo == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else if (orderInfo.getUser() == null) {
            ToastUtils.shortToast(context, "用户数据为空");
        } else {
            String phoneNum = orderInfo.getUser().getU_phone();
            // ACTION_DIAL opens the dialer with the customer's number and does not place the call
            // itself.
            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            startActivity(call);
        }
    }
}
