/*
 * Shows one order to the driver and lets them act on it. It loads the order by id from the server,
 * fills in the header, price, customer and route list, and shows or hides the price and refund
 * controls according to the numeric order status. Taps lead to dialing or chatting with the
 * customer, editing the price in ChangePriceActivity, cancelling, answering a refund request, or
 * navigating. Navigation runs in two stages: a one-shot Baidu location fix stores longitude and
 * latitude in fields, and then launchNavigator uses them as the start point. The fields user and
 * info stay null until the first successful load.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.OrderRoadAdapter;
import com.example.driver.driverclient.bean.OrderInfo;
import com.example.driver.driverclient.bean.OrderRoadInfo;
import com.example.driver.driverclient.bean.UserInfo;
import com.example.driver.driverclient.chat.chatdemo.ChatActivity;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.db.DBTools;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseOrderInfo;
import com.example.driver.driverclient.util.GsonTools;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.ScreenUtils;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情
 */
public class OrderInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView orderIdTV;//订单号
    private TextView stateTV;//订单状态
    private TextView customName;//客户名称
    private TextView customPhone;//客户电话
    private Button cancelOrder;//取消订单
    private ImageView runState;//运行状态
    private ImageView callIV;//拨号
    private ImageView chatIV;//聊天
    private ListView listView;
    private TextView priceTV;//金额
    private Button changePrice;//修改价格
    private Button daoHang;//导航
    private LinearLayout moneyOptionLL;//金额选项
    private Button agreeQuitMoney;//同意退款
    private Button disagreeQuitMoney;//拒绝退款
    private Context context;

    private OrderRoadAdapter adapter;
    /**
     * Starts empty so the adapter can be built in initView before any data exists. setValue later
     * replaces this reference with the list from the response and passes it to the adapter through
     * update.
     */
    private List<OrderRoadInfo> roadInfos = new ArrayList<>();
    /**
     * Taken from the intent extra "id". A null value stops loadMessage before any request is sent.
     */
    private String orderId;
    private UserInfo user;//客户信息
    private OrderInfo info;//订单详情数据
    /**
     * Set once the price editor returns RESULT_OK and never cleared. myFinish reads it to decide
     * whether to report RESULT_OK to the caller.
     */
    private boolean isPriceChange = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_info;
    }

    @Override
    protected void someRushInit() {
        super.someRushInit();

    }

    @Override
    protected void initView() {
        setTitleTV("订单详情");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        context = this;
        orderIdTV = (TextView) findViewById(R.id.order_id);
        stateTV = (TextView) findViewById(R.id.state);
        customName = (TextView) findViewById(R.id.name_custom);
        customPhone = (TextView) findViewById(R.id.phone_custom);
        cancelOrder = (Button) findViewById(R.id.cancel_order);
        runState = (ImageView) findViewById(R.id.run_state);
        callIV = (ImageView) findViewById(R.id.call_custom);
        chatIV = (ImageView) findViewById(R.id.chat_custom);
        listView = (ListView) findViewById(R.id.listview);
        priceTV = (TextView) findViewById(R.id.price);
        changePrice = (Button) findViewById(R.id.change_price);
        daoHang = (Button) findViewById(R.id.dao_hang);
        moneyOptionLL = (LinearLayout) findViewById(R.id.money_option);
        agreeQuitMoney = (Button) findViewById(R.id.agree_quit_money);
        disagreeQuitMoney = (Button) findViewById(R.id.disagree_quit_money);

        orderId = getIntent().getStringExtra("id");
        adapter = new OrderRoadAdapter(this, roadInfos);
        listView.setAdapter(adapter);
        cancelOrder.setOnClickListener(this);
        callIV.setOnClickListener(this);
        chatIV.setOnClickListener(this);
        changePrice.setOnClickListener(this);
        daoHang.setOnClickListener(this);
        agreeQuitMoney.setOnClickListener(this);
        disagreeQuitMoney.setOnClickListener(this);

        // The request starts as the last step of initView, after the adapter and listeners exist,
        // so setValue can update every view when the response arrives.
        loadMessage();
    }

    /**
     * Fetches the order detail using the driver id saved in shared preferences under "id" and the
     * order id. A successful response goes to setValue, and a failure shows the server's message.
     * Both callbacks close the progress dialog that is opened before the request.
     */
    private void loadMessage() {
        if (orderId == null) {
            ToastUtils.shortToast(context, "加载数据失败");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("orderid", orderId);
        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.ORDER_INFO, params,
                new VolleyHandleResponse() {
                    @Override
                    protected Class<?> getObjectClass() {
                        return ResponseOrderInfo.class;
                    }

                    @Override
                    protected void onResponseSuccess(ResponseBase responseBase) {
                        hideDialog();
                        setValue(responseBase);
                    }

                    @Override
                    protected void onResponseFailed(ResponseBase responseBase) {
                        hideDialog();
                        ToastUtils.shortToast(context, responseBase.getMessage());
                    }
                });
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    /**
     * Each clickable view registered in initView maps to one action. The two refund buttons share
     * myMoneyOption, passing true for agree and false for refuse.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.call_custom:
                callToCustom();
                break;
            case R.id.chat_custom:
                chatWithCustom();
                break;
            case R.id.change_price:
                myChangePrice();
                break;
            case R.id.cancel_order:
                myCancelOrder();
                break;
            case R.id.agree_quit_money:
                myMoneyOption(true);
                break;
            case R.id.disagree_quit_money:
                myMoneyOption(false);
                break;
            case R.id.dao_hang:
                location();
                break;
        }
    }

    /**
     * 修改价格
     */
    private void myChangePrice() {
        // The whole order last loaded here is passed as JSON in the "item" extra, so the price
        // screen works from that snapshot.
        String item = GsonTools.objectToJson(info);
        Intent intent = new Intent(context, ChangePriceActivity.class);
        intent.putExtra("item", item);
        startActivityForResult(intent, Constant.REQUEST_CODE);
    }

    /**
     * Any RESULT_OK reloads the order, whatever the request code, so the shown price reflects the
     * change. isPriceChange then stays true for the rest of this screen's life.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            isPriceChange = true;
            loadMessage();
        }
    }

    /**
     * 取消订单
     */
    private void myCancelOrder() {
        // Guards against a tap before the first load has finished, because the order id sent here
        // is read from info rather than from orderId.
        if (info == null) {
            ToastUtils.shortToast(context, "加载数据失败");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("orderid", info.getO_orderid());
        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.CANCEL_ORDER,
                params, new VolleyHandleResponse() {
                    @Override
                    protected Class<?> getObjectClass() {
                        return ResponseBase.class;
                    }

                    @Override
                    protected void onResponseSuccess(ResponseBase responseBase) {
                        // On success the caller receives RESULT_OK and this screen closes.
                        hideDialog();
                        setResult(RESULT_OK);
                        finish();
                        ToastUtils.shortToast(context, "提交成功");
                    }

                    @Override
                    protected void onResponseFailed(ResponseBase responseBase) {
                        hideDialog();
                        ToastUtils.shortToast(context, responseBase.getMessage());
                    }
                });
    }

    /**
     * 与客户聊天
     */
    private void chatWithCustom() {
        // Chat needs loaded customer data and a non-empty phone, because the chat user id is the
        // phone prefixed with "u". For example, phone 5550100 becomes "u5550100". That id is
        // recorded through DBTools before ChatActivity opens.
        if (user == null) {
            ToastUtils.shortToast(context, "现在没有数据");
        } else if (user.getU_phone() == null || user.getU_phone().isEmpty()) {
            ToastUtils.shortToast(context, "该用户未开通聊天功能");
        } else {
            String name = "u" + user.getU_phone();
            DBTools.inseartChatRecord(name);
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("userId", name);
            startActivity(intent);
        }
    }

    /**
     * 给客户打电话
     */
    private void callToCustom() {
        // Uses the number shown on screen, so before the order loads the dialer opens with an
        // empty "tel:" number. ACTION_DIAL only fills in the dialer and does not place the call.
        String phoneNum = customPhone.getText().toString().trim();
        Intent call = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phoneNum));
        startActivity(call);
    }

    /**
     * Casts to ResponseOrderInfo, the class that getObjectClass in loadMessage asks for. It stores
     * user and info for the click handlers, then fills the labels, the status views, the price and
     * the route list.
     */
    private void setValue(ResponseBase responseBase) {
        ResponseOrderInfo responseOrderInfo = (ResponseOrderInfo) responseBase;
        user = responseOrderInfo.getUser();
        info = responseOrderInfo.getOrder();
        roadInfos = info.getOrderxc();
        orderIdTV.setText(info.getO_orderid());
        setStateTV(info.getO_status());
        // The price is formatted by Constant.MONEY_FORMAT and placed between a yen sign and the
        // character 元.
        priceTV.setText("￥" + Constant.MONEY_FORMAT.format(info.getO_price()) + "元");
        customName.setText(user.getU_realname());
        customPhone.setText(user.getU_phone());
        setRunState(info.getO_status());
        //设置ListView高度
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // Sizes the list to show every route row without scrolling. Each row counts as 45dp plus 1
        // px, so three rows at a density where 45dp is 90 px give 3 * (90 + 1) = 273 px. An empty
        // route list gives a height of 0.
        params.height = roadInfos.size() * (ScreenUtils.dip2px(this, 45) + 1);
        this.listView.setLayoutParams(params);
        adapter.update(roadInfos);
    }

    /**
     * Parses the status string to an int. A null or non-numeric value leaves -1, which falls in
     * the lowest range. The cancel button is hidden for every status.
     */
    private void setRunState(String state) {
        int status = -1;
        try {
            status = Integer.valueOf(state);
        } catch (Exception e) {
        }
        Logger.log(state + "---" + status);
        // Statuses up to 3, including -1 and 0, get the icon_wei image, and all higher statuses
        // get icon_xing. The price button shows only for status 2, and the refund options only for
        // status 7.
        if (status <= 3) {
            runState.setImageResource(R.mipmap.icon_wei);
        } else {
            runState.setImageResource(R.mipmap.icon_xing);
        }

        //未付款下 可修改金额
        if (status == 2) {
            changePrice.setVisibility(View.VISIBLE);
        } else {
            changePrice.setVisibility(View.GONE);
        }

        //申请退款中时显示退款选项
        if (status == 7) {
            this.moneyOptionLL.setVisibility(View.VISIBLE);
        } else {
            this.moneyOptionLL.setVisibility(View.GONE);
        }

        //隐藏取消订单按钮
        cancelOrder.setVisibility(View.GONE);

    }

    /**
     * Maps statuses 0 through 12 to their labels. A status that fails to parse keeps -1 and, like
     * any other unlisted number, shows 未知.
     */
    private void setStateTV(String status) {
        int state = -1;
        try {
            state = Integer.valueOf(status);
        } catch (Exception e) {
        }
        switch (state) {
            case 0:
                stateTV.setText("已取消");
                break;
            case 1:
                stateTV.setText("已付款");
                break;
            case 2:
                stateTV.setText("未付款");
                break;
            case 3:
                stateTV.setText("未出行");
                break;
            case 4:
                stateTV.setText("正出行");
                break;
            case 5:
                stateTV.setText("已完成未评价");
                break;
            case 6:
                stateTV.setText("已完成已评价");
                break;
            case 7:
                stateTV.setText("申请退款中");
                break;
            case 8:
                stateTV.setText("同意退款");
                break;
            case 9:
                stateTV.setText("拒绝退款");
                break;
            case 10:
                stateTV.setText("申请公司介入");
                break;
            case 11:
                stateTV.setText("公司介入同意退款");
                break;
            case 12:
                stateTV.setText("公司介入拒绝退款");
                break;
            default:
                stateTV.setText("未知");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Static flag that is true while this screen is between onResume and onStop.
        Constant.isOrderInfoShow = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Constant.isOrderInfoShow = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client exists only after navigation has been requested. Stopping it here
        // ends any pending fix.
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * The caller receives RESULT_OK from this path only if a price change was saved while the
     * screen was open. Otherwise the result is left unchanged.
     */
    @Override
    protected void myFinish() {
        if (isPriceChange){
            setResult(RESULT_OK);
        }
        finish();
    }

    //定位相关
    private LocationClient locationClient;
    private BDLocationListener listener;
    /**
     * Longitude (jd) and latitude (wd) of the last location fix, in the bd09ll type requested in
     * initLocation. launchNavigator reads them as the start point.
     */
    private double jd, wd;

    /**
     * Builds the start point from the stored fix and the end point from the order's start
     * coordinates, named after the first route entry. It then asks the Baidu navigator to start.
     * The start point is typed BD09LL and the end point BD09_MC. onJumpToNavigator opens
     * MapDaoHangActivity with the bundle it receives.
     */
    private void launchNavigator() {
        if (info == null) {
            ToastUtils.shortToast(context, "获取地址失败");
        } else {

            try {
                //设置起点
                BNaviPoint startPoint = new BNaviPoint(jd, wd,
                        "我的位置", BNaviPoint.CoordinateType.BD09LL);
                //设置终点
                BNaviPoint endPoint = new BNaviPoint(info.getStartJd(), info.getStartWd(), info.getOrderxc().get(0).getXc_addr(),
                        BNaviPoint.CoordinateType.BD09_MC);
                BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, 2,
                        true, 1,
                        new BaiduNaviManager.OnStartNavigationListener() {
                            @Override
                            public void onJumpToNavigator(Bundle bundle) {
                                Logger.log("dao hang to jump activity");
                                Intent intent = new Intent(context, MapDaoHangActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                            @Override
                            public void onJumpToDownloader() {
                                Logger.log("dao hang downloader");
                            }
                        });
            } catch (Exception e) {
                // Any exception while building the points or launching ends in this toast instead
                // of a crash. That includes an empty route list reached through get(0).
                ToastUtils.shortToast(context, "百度导航初始化失败，请重启");
            }

        }
    }

    /**
     * 定位
     */
    private void location() {

        //开始定位
        if (!Constant.DAO_HANG_IS_READY) {
            // Navigation is refused while the global readiness flag is false, and no location is
            // requested in that case.
            ToastUtils.shortToast(context, "百度导航初始化失败，请重新进入应用");
            return;
        }
        // Each tap replaces the client. A running client is stopped first, then a fresh one with
        // new options and a new listener is started, so repeated taps do not leave several clients
        // running.
        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(getApplicationContext());
        initLocation();
        // The listener gets one fix, since initLocation sets a scan span of 0. GPS, network and
        // offline results all store the coordinates and go on to launchNavigator. Any other result
        // type only logs a reason and shows a retry toast.
        listener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The dialog shown before start is closed on every result, whether or not the fix
                // succeeded.
                hideDialog();
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果

                    Logger.log("gps定位成功");
                    jd = location.getLongitude();
                    wd = location.getLatitude();
                    launchNavigator();
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    Logger.log("网络定位成功");
                    jd = location.getLongitude();
                    wd = location.getLatitude();
                    launchNavigator();
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
                    Logger.log("离线定位成功，离线定位结果也是有效的");
                    jd = location.getLongitude();
                    wd = location.getLatitude();
                    launchNavigator();
                } else {
                    if (location.getLocType() == BDLocation.TypeServerError) {
                        Logger.log("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                    } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                        Logger.log("网络不同导致定位失败，请检查网络是否通畅");
                    } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                        Logger.log("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    }
                    ToastUtils.shortToast(context, "定位失败，请重试");
                }
            }
        };
        locationClient.registerLocationListener(listener); // 注册监听函数
        // The dialog is shown just before start so that it covers the wait for the single fix,
        // which ends in onReceiveLocation.
        showDialog();
        locationClient.start();
    }

    /**
     * Sets options for a single high-accuracy fix in Baidu lat-long coordinates with GPS allowed.
     * The options must be on the client before it starts, which is why location calls this right
     * after creating the client.
     */
    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式：高精度

        option.setCoorType("bd09ll");// 设置返回经纬度坐标类型：百度经纬度坐标

        option.setScanSpan(0);// 设置发起定位请求的间隔，0代表单次定位

        option.setIsNeedAddress(true);// 需要地址信息
        option.setOpenGps(true);// 使用gps
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);

        option.SetIgnoreCacheException(false);

        locationClient.setLocOption(option);
    }

    /**
     * 选择同意或拒绝退款
     */
    private void myMoneyOption(boolean isAgree) {

        // Sends the driver id, the order id, and isagree as "1" for agree or "2" for refuse.
        Map<String, String> params = new HashMap<>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("orderid", info.getO_orderid());
        params.put("isagree", isAgree ? "1" : "2");
        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.YES_OR_NO_QUIT,
                params, new VolleyHandleResponse() {
                    @Override
                    protected Class<?> getObjectClass() {
                        return ResponseBase.class;
                    }

                    @Override
                    protected void onResponseSuccess(ResponseBase responseBase) {
                        // As with cancelling, success gives the caller RESULT_OK and closes this
                        // screen, and failure shows the server message.
                        hideDialog();
                        setResult(RESULT_OK);
                        finish();
                        ToastUtils.shortToast(context, "提交成功");
                    }

                    @Override
                    protected void onResponseFailed(ResponseBase responseBase) {
                        hideDialog();
                        ToastUtils.shortToast(context, responseBase.getMessage());
                    }
                });
    }

}
