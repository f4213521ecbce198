/*
 * Lets the driver bid on an order with one of their cars. initView reads the order id from the
 * intent extra "id" and loads the driver's cars into a list adapter that tracks a chosen row.
 * Pressing the bid button validates the choice and posts the car and its price. Depending on the
 * server's reply, the screen either finishes at once or first shows a dialog for contacting the
 * customer. Every exit path removes the order through AcceptOrderUitls and returns RESULT_OK to
 * the caller.
 */
package com.example.driver.driverclient.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.ChooseCarListViewAdapter;
import com.example.driver.driverclient.bean.CarInfo;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseBiddingResult;
import com.example.driver.driverclient.response.ResponseMyCar;
import com.example.driver.driverclient.util.AcceptOrderUitls;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竞标界面
 */
public class BiddingCompanyActivity extends BaseActivity implements View.OnClickListener {

    private Button bidding;
    private ListView carLV;
    private ChooseCarListViewAdapter adapter;

    /**
     * Shared with the adapter at creation, then replaced by the server's list in setValue.
     * myBidding looks up the chosen car by the adapter's position in this list.
     */
    private List<CarInfo> carInfos = new ArrayList<>();
    private Context context;
    /**
     * Order id from the launching intent. It is sent as "infoid" and used to remove the accepted
     * order on every finishing path.
     */
    private String id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bidding_busi;
    }

    @Override
    protected void initView() {
        setTitleTV("竞标");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        context = this;

        // Can be null if the caller sent no extra; it is then posted as-is.
        id = getIntent().getStringExtra("id");

        bidding = (Button) findViewById(R.id.bidding);
        carLV = (ListView) findViewById(R.id.listview);
        adapter = new ChooseCarListViewAdapter(this, carInfos);
        carLV.setAdapter(adapter);
        bidding.setOnClickListener(this);
        titleOptionLL.setOnClickListener(this);
        loadMessage();
    }

    private void setValue(ResponseBase base) {
        ResponseMyCar response = (ResponseMyCar) base;
        carInfos = response.getCars();
        // No cars only produces a toast; the adapter is still updated, so the list shows empty.
        if (carInfos.isEmpty()) {
            ToastUtils.shortToast(context, "您还没有添加车辆");
        }
        // The adapter must receive the same list that myBidding indexes, so that the chosen
        // position refers to the correct car.
        adapter.update(carInfos);
    }

    private void loadMessage() {

        Map<String, String> params = new HashMap<>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_CAR_LIST, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseMyCar.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                setValue(base);
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(context, base.getMessage());
            }
        });
    }


    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bidding:
                myBidding();
                break;
        }
    }

    /**
     * 竞标
     */
    private void myBidding() {

        // A negative chosen position means no row has been selected yet.
        if (adapter.getChoosePosition() < 0) {
            ToastUtils.shortToast(context, "请选择一辆车");
        } else if (carInfos == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            CarInfo car = carInfos.get(adapter.getChoosePosition());
            // A car price of 0 is treated as no price entered, so nothing is sent.
            if (car.getC_price() == 0) {
                ToastUtils.shortToast(context, "请输入竞标价格");
            } else {
                Logger.log(car.toString());
                Map<String, String> params = new HashMap<>();
                params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
                // The car is encoded as id, comma, price, semicolon. For car 12 at 300 the value
                // is "12,300;". With a single car, countprice equals that car's price.
                params.put("carinfo", car.getC_id() + "," + car.getC_price() + ";");
                params.put("countprice", car.getC_price() + "");
                params.put("infoid", id);
                showDialog();
                NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.SEND_BIDDING_INFO, params, new VolleyHandleResponse() {
                    @Override
                    protected Class<?> getObjectClass() {
                        return ResponseBiddingResult.class;
                    }

                    @Override
                    protected void onResponseSuccess(ResponseBase base) {
                        hideDialog();
                        ToastUtils.shortToast(context, "提交成功，请等待结果");
                        ResponseBiddingResult response = (ResponseBiddingResult) base;
                        Logger.log(response.toString());
                        // When order_jj is greater than 3, for example 4, the screen closes
                        // without offering contact. Values of 3 or less show the contact dialog
                        // instead.
                        if (response.getOrder_jj() > 3) {
                            // Removing the order before setResult and finish means the caller sees
                            // RESULT_OK only after the local accepted-order record is gone.
                            AcceptOrderUitls.removeAcceptOrder(id);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showContactCustomDialog(response.getUsername(), response.getUserphone());
                        }

                    }

                    @Override
                    protected void onResponseFailed(ResponseBase base) {
                        hideDialog();
                        ToastUtils.shortToast(context, base.getMessage());
                    }
                });

            }
        }

    }

    /**
     * 竞标提交之后 联系用户
     */
    private void showContactCustomDialog(String name, final String phone) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_contact_custom, null);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button sure = (Button) view.findViewById(R.id.sure);
        TextView nameTV = (TextView) view.findViewById(R.id.name);
        TextView phoneTV = (TextView) view.findViewById(R.id.phone);
        // Null name or phone from the response is shown as blank text instead of being passed as
        // null.
        nameTV.setText(name == null ? "" : name);
        phoneTV.setText(phone == null ? "" : phone);
        dialog.setContentView(view);
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining to call still ends the bid flow the same way as the success path.
                AcceptOrderUitls.removeAcceptOrder(id);
                setResult(RESULT_OK);
                finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user places the
                // call.
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                // The dialer is started for a result, so returning from it triggers
                // onActivityResult, which closes this screen.
                startActivityForResult(call, Constant.REQUEST_CODE);
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked and resultCode is ignored, so any return from the
        // dialer removes the order and finishes.
        if(requestCode==Constant.REQUEST_CODE){
            AcceptOrderUitls.removeAcceptOrder(id);
            setResult(RESULT_OK);
            finish();
        }
    }
}
