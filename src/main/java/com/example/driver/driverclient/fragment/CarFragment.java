package com.example.driver.driverclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.BaseFragment;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.AddCarActivity;
import com.example.driver.driverclient.adapter.CarListViewAdapter;
import com.example.driver.driverclient.bean.CarInfo;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.myview.PullToRefreshView;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseMyCar;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车辆fragment
 *
 */
public class CarFragment extends BaseFragment implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

    private LinearLayout addCar; //添加车辆按钮
    private ListView carLV; //车辆list view
    private List<CarInfo> carInfos = new ArrayList<CarInfo>(); //车辆信息list
    private Context context;
    private CarListViewAdapter adapter;
    private PullToRefreshView pullToRefreshView;

    private int totalCount = -1;
    private int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car;
    }

    @Override
    protected void initView(View view) {
    	setTitleTV("车辆");
    	isNeedTitleOption(false);
    	isNeedTitleBack(false);
    	
        context = getActivity();

        carLV = (ListView) view.findViewById(R.id.listview);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
        addCar = (LinearLayout) view.findViewById(R.id.add_car);
        adapter = new CarListViewAdapter(this, carInfos, handler);
        carLV.setAdapter(adapter);

        addCar.setOnClickListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        loadMessage(true, true);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_car:
                myAddCar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.REQUEST_CODE:
                if(resultCode == BaseActivity.RESULT_OK){
                    currentPage = 0;
                    loadMessage(true, true);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadMessage(false, false);
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        currentPage = 0;
        loadMessage(false, true);
    }

    private void myAddCar() {
        startActivityForResult(new Intent(getActivity(), AddCarActivity.class), Constant.REQUEST_CODE);
    }
    
    private void handlerLoadMessage(ResponseBase base, boolean isRefresh){
    	ResponseMyCar response = (ResponseMyCar) base;
    	
    	Logger.log(response.toString());
    	totalCount = response.getPage().getCountitems();
        currentPage = response.getPage().getCurrentpage();
        
    	if(isRefresh){
    		carInfos = response.getCars();
    	}else{
            carInfos.addAll(response.getCars());
    	}
        adapter.update(carInfos);
    }
    
    private void closePullView(){
        pullToRefreshView.onFooterRefreshComplete();
		pullToRefreshView.onHeaderRefreshComplete();
    }
    
    private void myDeleteCar(int position){
    	if(carInfos == null) {
			ToastUtils.shortToast(context, "加载数据失败");
    		return ;
    	}
    	
    	Map<String, String> params = new HashMap<>();
    	
    	params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
    	params.put("carid", carInfos.get(position).getC_id());
    	
    	showDialog();
    	
    	NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.DELETE_CAR, params, new VolleyHandleResponse() {
			
			@Override
			protected void onResponseSuccess(ResponseBase base) {
				hideDialog();
				
				currentPage = 0;
				loadMessage(true, true);
			}
			
			@Override
			protected void onResponseFailed(ResponseBase base) {
				hideDialog();
				ToastUtils.shortToast(context, base.getMessage());
			}
			
			@Override
			protected Class<?> getObjectClass() {
				return ResponseMyCar.class;
			}
		});
    	
    }
    
    private void loadMessage(boolean isFrist, final boolean isRefresh){
    	if(!isFrist && !isRefresh && totalCount <= carInfos.size()){
            ToastUtils.shortToast(context, "没有更多数据了");
            closePullView();
            return ;
        }
    	
    	Map<String, String> params = new HashMap<>();
    	
    	params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
    	params.put("pageNumber", String.valueOf(currentPage + 1));
    	
    	if(!isFrist) {
			showDialog();
		}
    	
    	NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_CAR_LIST, params, new VolleyHandleResponse() {
			
			@Override
			protected void onResponseSuccess(ResponseBase base) {
				hideDialog();

                handlerLoadMessage(base, isRefresh);
				closePullView();
			}
			
			@Override
			protected void onResponseFailed(ResponseBase base) {
				hideDialog();
				ToastUtils.shortToast(context, "加载车辆列表失败");
				closePullView();
			}
			
			@Override
			protected Class<?> getObjectClass() {
				return ResponseMyCar.class;
			}
		});
    }
    
    /**
 	 * 处理信息
 	 */
 	private Handler handler = new Handler(){
 		@Override
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			switch (msg.what) {
 			case DELETE_CAR:
 				myDeleteCar(msg.arg1);
 				break;
 			default:
 				break;
 			}
 		}
 	};
 	
 	public static final int REFRESH_VIEW = 1;
 	public static final int DELETE_CAR = 2;

}
