/*
 * Screen for entering an agreed price for one order. initView parses the order from the JSON
 * "item" intent extra with GsonTools. setValue then shows the order id and the formatted current
 * price, or a load-failure toast when parsing yields null. The change-price button runs
 * myChangePrice, which stops with a toast if the order is missing, the input is empty or the input
 * does not parse as a number. Otherwise it posts the order id and the typed price. Success returns
 * RESULT_OK and closes the screen; failure shows the server's message.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.OrderInfo;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.GsonTools;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改商订价格页面
 */
public class ChangePriceActivity extends BaseActivity implements View.OnClickListener {

    private TextView orderId;
    private TextView orderPrice;
    private EditText discussPrice;
    private Button changePrice;

    private Context context;

    /**
     * 订单信息
     */
    private OrderInfo info;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_price;
    }

    @Override
    protected void initView() {
        setTitleTV("修改订单价格");
        isNeedTitleOption(false);
        isNeedTitleBack(true);

        context = this;

        orderId = (TextView) findViewById(R.id.order_id);
        changePrice = (Button) findViewById(R.id.change_price);
        orderPrice = (TextView) findViewById(R.id.price_bidding);
        discussPrice = (EditText) findViewById(R.id.discuss_price);

        info = GsonTools.jsonToBean(getIntent().getStringExtra("item"), OrderInfo.class);

        setValue(info);
        changePrice.setOnClickListener(this);
    }

    /**
     * 设置值
     *
     * @param info 订单信息
     */
    private void setValue(OrderInfo info) {
        if (info == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            orderId.setText(info.getO_orderid());
            // Constant.MONEY_FORMAT formats the order's current price for display only; that price
            // is not sent with the request.
            orderPrice.setText(Constant.MONEY_FORMAT.format(info.getO_price()));
        }
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_price:
                myChangePrice();
                break;
        }
    }

    /**
     * 修改价格
     */
    private void myChangePrice() {
        if (info == null) {
            ToastUtils.shortToast(context, "加载数据失败");
            return;
        }
        if (discussPrice.getText() == null || discussPrice.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(context, "请输入商定价格");
            return;
        }
        try {
            // Only parseability is checked: "12.5" passes, "12,5" and "abc" fail, and a value such
            // as "-5" also passes. The parsed result is discarded, and the request sends the
            // trimmed text as typed.
            Double.valueOf(discussPrice.getText().toString().trim());
        } catch (Exception e) {
            ToastUtils.shortToast(context, "请输入有效价格");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // orderid comes from the parsed order, which is why a null info is rejected first.
        params.put("orderid", info.getO_orderid());
        params.put("price", discussPrice.getText().toString().trim());
        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.CHANGE_ORDER_PRICE, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseBase.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(context, "提交成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(context, base.getMessage());
            }
        });
    }
}
