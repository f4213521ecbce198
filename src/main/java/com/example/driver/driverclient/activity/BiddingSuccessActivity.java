/*
 * Shows the progress of a bid. On creation it reads the order id from the "id" extra, posts it
 * with the driver's stored id to the order-info endpoint, and fills the order fields from the
 * reply. The reply's order and user are kept in fields. The change-price, call and chat actions
 * all depend on them and show a load-failure toast while they are still null. Returning from
 * ChangePriceActivity with RESULT_OK sends the same request again, so the displayed price
 * refreshes.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.OrderInfo;
import com.example.driver.driverclient.bean.UserInfo;
import com.example.driver.driverclient.chat.chatdemo.ChatActivity;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.db.DBTools;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseOrderInfo;
import com.example.driver.driverclient.util.DateAndStringTools;
import com.example.driver.driverclient.util.GsonTools;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title : BiddingSuccessActivity
 * @Description : 竞标进度页面
 */
public class BiddingSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView orderId;

    private TextView startTime;

    private TextView endTime;

    private TextView startAddress;

    private TextView endAddress;

    private TextView range;

    private TextView time;

    private TextView needSite;

    private TextView price;

    private Button changePrice;

    private LinearLayout chatLL;

    private LinearLayout callLL;

    /**
     * Null until loadMessage succeeds; it is also serialized to JSON and handed to
     * ChangePriceActivity.
     */
    private OrderInfo info;

    /**
     * Customer from the same reply; its phone number drives both calling and chat.
     */
    private UserInfo user;

    private Context context;

    private String order_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bidding_success;
    }

    @Override
    protected void initView() {
        setTitleTV("竞标");
        isNeedTitleOption(true);
        isNeedTitleBack(true);

        context = this;

        orderId = (TextView) findViewById(R.id.order_id);
        startTime = (TextView) findViewById(R.id.start_time);
        endTime = (TextView) findViewById(R.id.end_time);
        startAddress = (TextView) findViewById(R.id.start_address);
        endAddress = (TextView) findViewById(R.id.end_address);
        range = (TextView) findViewById(R.id.range);
        time = (TextView) findViewById(R.id.time);
        needSite = (TextView) findViewById(R.id.need_site);

        price = (TextView) findViewById(R.id.price_bidding);

        changePrice = (Button) findViewById(R.id.change_price);

        chatLL = (LinearLayout) findViewById(R.id.chat_custom);
        callLL = (LinearLayout) findViewById(R.id.call_custom);

        changePrice.setOnClickListener(this);
        chatLL.setOnClickListener(this);
        callLL.setOnClickListener(this);
        titleOptionLL.setOnClickListener(this);

        order_id = getIntent().getStringExtra("id");
        loadMessage();
    }

    /**
     * Called only from the success callback, so the cast relies on getObjectClass returning
     * ResponseOrderInfo. The first trip entry gives the start address and date and the last gives
     * the end, so the trip list must hold at least one entry; with exactly one, start and end show
     * the same stop.
     */
    private void setValue(ResponseBase base) {
        ResponseOrderInfo response = (ResponseOrderInfo) base;
        info = response.getOrder();
        user = response.getUser();
        orderId.setText(info.getO_orderid());
        startAddress.setText(info.getOrderxc().get(0).getXc_addr());
        startTime.setText(DateAndStringTools.getYYYY_MM_DDFromString(info.getOrderxc().get(0).getXc_date(), " "));
        endAddress.setText(info.getOrderxc().get(info.getOrderxc().size() - 1).getXc_addr());
        endTime.setText(DateAndStringTools.getYYYY_MM_DDFromString(info.getOrderxc().get(info.getOrderxc().size() - 1).getXc_date(), " "));
        range.setText(info.getO_travel());
        time.setText(info.getO_addtime());
        needSite.setText(info.getO_driver_cat_desc());
        // The formatted price is wrapped with a yuan sign in front and 元 after.
        price.setText("￥ " + Constant.MONEY_FORMAT.format(info.getO_price()) + " 元");
    }

    private void loadMessage() {
        Map<String,String> params = new HashMap<>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context,"id"));
        params.put("orderid",order_id);
        // The progress dialog opened here is closed in both the success and the failure callback.
        showDialog();
        Logger.log(params.toString());
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.ORDER_INFO, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseOrderInfo.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                setValue(base);
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                // The failure toast shows the message carried in the server's response; info and
                // user keep their previous values, which are null on a first load.
                ToastUtils.shortToast(context,base.getMessage());
            }
        });
    }
    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.chat_custom:
                myChatWithCustom();
                break;
            case R.id.call_custom:
                myCallToCustom();
                break;
            case R.id.change_price:
                myChangePrice();
                break;
            // The title option opens the same chat as the chat row.
            case R.id.title_option:
                myChatWithCustom();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, as set by ChangePriceActivity started with
        // Constant.REQUEST_CODE; the request code itself is not checked.
        if(resultCode == RESULT_OK){
            loadMessage();
        }
    }

    /**
     * @Function : myChangePrice
     * @Description : 修改价格
     */
    private void myChangePrice() {
        if(info == null){
            ToastUtils.shortToast(context,"加载数据失败");
        }else{
            Intent intent = new Intent(this,ChangePriceActivity.class);
            // The whole order is passed as a JSON string under "item" for the price editor.
            intent.putExtra("item", GsonTools.objectToJson(info));
            startActivityForResult(intent,Constant.REQUEST_CODE);
        }
    }

    /**
     * @Function : myCallToCustom
     * @Description : 联系客户
     */
    private void myCallToCustom() {
        if(user == null){
            ToastUtils.shortToast(context,"加载数据失败");
        }else{
            // 客户手机号码
            String phoneNum = user.getU_phone();
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
            startActivity(call);
        }
    }
    private void myChatWithCustom(){
        if(user == null){
            ToastUtils.shortToast(context,"加载数据失败");
        }else{
            // A null or empty phone number means no chat id can be built, so chat is refused with
            // a toast.
            if(user.getU_phone() == null || user.getU_phone().isEmpty()){
                ToastUtils.shortToast(context,"该用户未开通聊天功能");
            }else{
                // Chat ids are the phone number prefixed with "u", so phone 123 becomes "u123".
                // That id is passed to DBTools.inseartChatRecord and then to ChatActivity as
                // "userId".
                String userId = "u" + user.getU_phone();
                DBTools.inseartChatRecord(userId);
                Intent intent = new Intent(context,ChatActivity.class);
                intent.putExtra("userId",userId);
                startActivity(intent);
            }
        }
    }
}
