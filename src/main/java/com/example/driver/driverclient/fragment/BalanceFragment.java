package com.example.driver.driverclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.BaseFragment;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.RechargeActivity;
import com.example.driver.driverclient.activity.TiXianActivity;
import com.example.driver.driverclient.bean.DriverInfo;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseDriverInfo;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BalanceFragment extends BaseFragment implements View.OnClickListener {

    private TextView balanceTV, baoZhengJin, yuE;
    private Button getMoney, recharge;
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_balance;
    }

    @Override
    protected void initView(View view) {
        balanceTV = (TextView) view.findViewById(R.id.balance_tv);
        baoZhengJin = (TextView) view.findViewById(R.id.bao_zheng_jin);
        yuE = (TextView) view.findViewById(R.id.yu_e);
        getMoney = (Button) view.findViewById(R.id.get_money);
        recharge = (Button) view.findViewById(R.id.recharge);

        context = getActivity();
        loadMessage();

        getMoney.setOnClickListener(this);
        recharge.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge:
                myRecharge();
                break;
            case R.id.get_money:
                myGetMoney();
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == BaseActivity.RESULT_OK){
			loadMessage();
		}
	}

    private void myGetMoney() {
		startActivityForResult(new Intent(getActivity(), TiXianActivity.class), 100);
	}
    
    private void loadMessage(){
    	Map<String, String> params = new HashMap<>();
    	params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
    	
    	NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.QUERY_BALANACE, params, new VolleyHandleResponse() {
			
			@Override
			protected void onResponseSuccess(ResponseBase base) {
				ResponseDriverInfo response = (ResponseDriverInfo) base;
				BalanceFragment.this.setValue(response.getDriver());
			}
			
			@Override
			protected void onResponseFailed(ResponseBase base) {
				ToastUtils.shortToast(context, base.getMessage());
			}
			
			@Override
			protected Class<?> getObjectClass() {
				return ResponseDriverInfo.class;
			}
		});
    }
    
    private void setValue(DriverInfo info){
    	balanceTV.setText("￥ " + Constant.MONEY_FORMAT.format(info.getD_money() + info.getD_pay_price()) + "\n账户余额");
    	yuE.setText("￥ " + Constant.MONEY_FORMAT.format(info.getD_money()));
    	baoZhengJin.setText("￥ " + Constant.MONEY_FORMAT.format(info.getD_pay_price()));
    }

    private void myRecharge() {
    	Intent intent = new Intent(context, RechargeActivity.class);
    	startActivityForResult(intent, 100);
	}
}
