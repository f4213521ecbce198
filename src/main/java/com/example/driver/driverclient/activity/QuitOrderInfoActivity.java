/*
 * Shows one refund request's details to the driver and lets them agree to or refuse it, call the
 * customer, or chat with them. initView reads the order id from the intent extra "id" and requests
 * the details. setValue keeps the returned user and order for the button handlers, then fills in
 * the name, phone, reason, status text, progress icon and route rows. Agreeing or refusing posts
 * isagree "1" or "2"; on success the screen returns RESULT_OK and closes. Until the details
 * arrive, user and order stay null, and the agree, refuse and chat actions only show a failure
 * toast.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.OrderInfo;
import com.example.driver.driverclient.bean.OrderRoadInfo;
import com.example.driver.driverclient.bean.UserInfo;
import com.example.driver.driverclient.chat.chatdemo.ChatActivity;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.db.DBTools;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseOrderInfo;
import com.example.driver.driverclient.util.DateAndStringTools;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuitOrderInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Id taken from the launching intent and sent as orderid, both to fetch the details and to
     * submit the decision.
     */
    private String orderId;
    private Context context;
    private TextView orderIdTV;
    private TextView stateTV;
    private ImageView runState;
    private TextView customName;
    private TextView customPhone;
    private TextView quitReason;
    private LinearLayout roadLL;
    private Button agreeQuit;
    private Button disagreeQuit;
//0/已取消 1/已付款 2/未付款 3/未出行 4/
// 正出行 5/已完成未评价 6/已完成已评价 7/申请退款中 8/同意退款
// 9/拒绝退款 10/申请公司介入 11/公司介入同意退款 12/公司介入拒绝退款

    private OrderInfo order;
    /**
     * Customer from the detail response; it stays null until the request succeeds, and the chat
     * action checks it before building a chat id.
     */
    private UserInfo user;
    private ImageView callIV;
    private ImageView chatIV;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quit_order_info;
    }

    @Override
    protected void initView() {
        setTitleTV("退款详情");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        context = this;
        orderIdTV = (TextView)findViewById(R.id.order_id);
        stateTV = (TextView)findViewById(R.id.state);
        customName = (TextView)findViewById(R.id.name_custom);
        customPhone = (TextView)findViewById(R.id.phone_custom);
        agreeQuit = (Button)findViewById(R.id.agree_quit);
        disagreeQuit = (Button)findViewById(R.id.disagree_quit);
        runState = (ImageView) findViewById(R.id.run_state);
        callIV = (ImageView)findViewById(R.id.call_custom);
        chatIV = (ImageView)findViewById(R.id.chat_custom);
        quitReason = (TextView) findViewById(R.id.reason);
        roadLL = (LinearLayout) findViewById(R.id.road_ll);

        agreeQuit.setOnClickListener(this);
        disagreeQuit.setOnClickListener(this);
        callIV.setOnClickListener(this);
        chatIV.setOnClickListener(this);

        // If the "id" extra is missing, loadMessage shows the failure toast and sends no request.
        orderId = getIntent().getStringExtra("id");
        loadMessage(orderId);

    }

    //加载数据
    private void loadMessage(String orderId) {

        // A null or empty id skips the request entirely, leaving order and user null.
        if(orderId == null || orderId.isEmpty()){
            ToastUtils.shortToast(context,"加载数据失败");
        }else{
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context,"id"));
            params.put("orderid", orderId);

            Logger.log(params.toString());
            showDialog();
            // On success, the fields and views are filled in; on failure, only the server's
            // message is shown and the views stay blank.
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.DRIVER_ORDER_INFO, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseOrderInfo.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase mResponseBase) {
                    hideDialog();
                    setValue(mResponseBase);
                }

                @Override
                protected void onResponseFailed(ResponseBase mResponseBase) {
                    hideDialog();
                    ToastUtils.shortToast(context,mResponseBase.getMessage());
                }
            });
        }
    }

    /**
     * Stores user and order before filling the views, so the click handlers can use them
     * afterwards.
     */
    private void setValue(ResponseBase mResponseBase) {
        ResponseOrderInfo response = (ResponseOrderInfo) mResponseBase;
        user = response.getUser();
        order = response.getOrder();
        setUserValue(user);
        setOrderValue(order);
    }

    private void setUserValue(UserInfo info) {
        customName.setText(info.getU_nickname());
        customPhone.setText(info.getU_phone());
    }

    /**
     * The status string drives both the text label and the progress icon, and getOrderxc supplies
     * the route rows.
     */
    private void setOrderValue(OrderInfo info) {
        orderIdTV.setText(info.getO_orderid());
        quitReason.setText(info.getO_drawback_reason());
        setStateTV(info.getO_status());
        setRunState(info.getO_status());
        setRoadLL(info.getOrderxc());
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.call_custom:
                callToCustom();
                break;
            case R.id.chat_custom:
                chatWithCustom();
                break;
            case R.id.agree_quit:
                myAgreeQuit(true);
                break;
            case R.id.disagree_quit:
                myAgreeQuit(false);
                break;
        }
    }

    /**
     * Refuses to submit without loaded details. Otherwise it sends isagree "1" for agree and "2"
     * for refuse, together with the driver id and the order number.
     */
    private void myAgreeQuit(boolean isAgree) {
        if(order == null){
            ToastUtils.shortToast(context,"加载数据失败");
        }else{
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context,"id"));
            params.put("orderid", order.getO_orderid());
            params.put("isagree", isAgree ? "1": "2");
            showDialog();
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.YES_OR_NO_QUIT, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBase.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase mResponseBase) {
                    hideDialog();
                    ToastUtils.shortToast(context,"提交成功");
                    // QuitManagerActivity's onActivityResult reloads its list from page one when
                    // it receives RESULT_OK.
                    QuitOrderInfoActivity.this.setResult(RESULT_OK);
                    finish();
                }

                @Override
                protected void onResponseFailed(ResponseBase mResponseBase) {
                    hideDialog();
                    ToastUtils.shortToast(context,mResponseBase.getMessage());
                }
            });
        }
    }

    //跟下单人聊天
    private void chatWithCustom() {
        // Chat ids are built from the customer's phone, so a customer without a phone number
        // cannot be chatted with.
        if(user == null){
            ToastUtils.shortToast(context,"加载数据失败");
        }else if(user.getU_phone() == null || user.getU_phone().isEmpty()){
            ToastUtils.shortToast(context,"该用户未开通聊天功能");
        }else{
            // For example, phone 123 gives chat id u123; a record for that id is inserted before
            // ChatActivity opens with it.
            String userId = "u" + user.getU_phone();
            DBTools.inseartChatRecord(userId);
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    }

    //打电话
    private void callToCustom() {
        // Reads the number from the displayed view rather than from user, so an empty view means
        // setUserValue has not filled it yet.
        if(customPhone.getText().toString().trim().isEmpty()){
            ToastUtils.shortToast(context,"加载数据失败");
        }else{
            String phoneNum = customPhone.getText().toString().trim();
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            startActivity(call);
        }
    }

    private void setStateTV(String status) {
        // Stays -1 when the status is null or not numeric; Integer.valueOf throws in that case,
        // and the exception is swallowed, so the switch falls to the unknown label.
        int state = -1;
        try{
            state = Integer.valueOf(status);
        }catch (Exception e){}
        // Codes follow the status table above the fields, running from 0 (cancelled) to 12
        // (company intervention refused the refund).
        switch (state){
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

    private void setRunState(String state) {
        int status = -1;
        try{
            status = Integer.valueOf(state);
        }catch (Exception e){}
        // Statuses 0 to 3, and -1 for unparsable input, show icon_wei; 4 (travelling) and above
        // show icon_xing.
        if(status <= 3){
            runState.setImageResource(R.mipmap.icon_wei);
        }else{
            runState.setImageResource(R.mipmap.icon_xing);
        }
    }

    /**
     * Rebuilds the route from scratch: it clears the old rows, then inflates one row per stop. The
     * first stop is labelled start, the last arrival, and any others via. With one stop only the
     * start label appears; with two, start and arrival.
     */
    private void setRoadLL(List<OrderRoadInfo> roadInfos) {
        roadLL.removeAllViews();
        for(int i=0;i<roadInfos.size();i++){
            OrderRoadInfo info = roadInfos.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_road,null);
            TextView type = (TextView)view.findViewById(R.id.type);
            TextView address = (TextView) view.findViewById(R.id.address);
            TextView time = (TextView) view.findViewById(R.id.time);
            if(i == 0){
                type.setText("起始:");
            }else if(i == roadInfos.size() - 1){
                type.setText("到达:");
            }else{
                type.setText("途经:");
            }
            address.setText(info.getXc_addr());
            time.setText(DateAndStringTools.getYYYY_MM_DDFromString(info.getXc_date(), " "));
            roadLL.addView(view);
        }
    }

}
