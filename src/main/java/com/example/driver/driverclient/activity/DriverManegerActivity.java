/*
 * Shows a paged list of the logged-in account's drivers, with pull-to-refresh and deletion. A
 * header pull reloads from page 1 and replaces the list, a footer pull fetches the next page and
 * appends it, and the add button opens AddDriverActivity and reloads page 1 when it returns
 * RESULT_OK. The adapter holds the handler and reports deletions through a DELETE_DRIVER message,
 * with the row position in arg1. driverInfoList, totalCount and currentPage are shared by all
 * these paths, and setValue updates them from each page response.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.DriverListViewAdapter;
import com.example.driver.driverclient.bean.CompanyDriverInfo;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.myview.PullToRefreshView;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseDriverList;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 司机管理
 */
public class DriverManegerActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    public static final int REFRESH_VIEW = 1;   // 刷新界面
    /**
     * The handler acts on this message id, taking the row to delete from msg.arg1.
     */
    public static final int DELETE_DRIVER = 2;  // 删除司机

    private Context context;
    private LinearLayout add;
    private ListView listView;
    private DriverListViewAdapter adapter;
    private PullToRefreshView pullToRefreshView;
    /**
     * Handed to the adapter at creation; a refresh replaces this reference, and setValue passes
     * the new list back through adapter.update.
     */
    private List<CompanyDriverInfo> driverInfoList =  new ArrayList<CompanyDriverInfo>();
    /**
     * totalCount stays -1 until the first response; currentPage 0 means nothing is loaded yet, and
     * each request asks for currentPage + 1.
     */
    private int totalCount = -1, currentPage = 0;

    // 主线程handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case DELETE_DRIVER:
                    myDeleteDraver(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_maneger;
    }

    @Override
    protected void initView() {
        setTitleTV("司机管理");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;
        add = (LinearLayout)findViewById(R.id.add);
        listView = (ListView)findViewById(R.id.listview);
        pullToRefreshView = (PullToRefreshView)findViewById(R.id.pull_refresh_view);
        // The adapter receives the handler here, which is how its rows send delete messages back
        // to this activity.
        adapter = new DriverListViewAdapter(this, driverInfoList, handler);
        listView.setAdapter(adapter);
        add.setOnClickListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // The first load skips the progress dialog and always fetches, whatever totalCount is.
        loadMessage(true, true);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.add:
                myAddDriver();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case Constant.REQUEST_CODE:
                if(resultCode == RESULT_OK)
                {
                    // The add screen returned success, so the list is reloaded from page 1 and
                    // replaced rather than appended to.
                    currentPage = 0;
                    loadMessage(true, true);
                }
                break;
            default:
                break;
        }
    }

    // 添加司机
    private void myAddDriver()
    {
        startActivityForResult(new Intent(this, AddDriverActivity.class), Constant.REQUEST_CODE);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Appends the next page only while the server reports more items than are held; for
        // example totalCount 25 with 20 loaded fetches again, but 20 with 20 shows "no more data".
        loadMessage(false, false);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting currentPage makes the request ask for page 1, and isRefresh makes the result
        // replace the list.
        currentPage = 0;
        loadMessage(false, true);
    }

    // 加载网络数据
    private void loadMessage(boolean isFrist, final boolean isRefresh)
    {
        // Before the first response totalCount is -1, so a footer pull at that point shows "no
        // more data" without a request.
        if(isFrist || isRefresh || totalCount > driverInfoList.size())
        {
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            // Page numbers sent are 1-based: currentPage 0 sends "1", and after the server reports
            // currentpage 2 the next footer pull sends "3".
            params.put("pageNumber", String.valueOf(currentPage + 1));
            Logger.log(params.toString());
            if(!isFrist)
                showDialog();
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_DRIVER_LIST, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseDriverList.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    hideDialog();
                    setValue(base, isRefresh);
                    // Both outcomes stop the pull animation so the view does not stay stuck in its
                    // refreshing state.
                    closePullView();
                }

                @Override
                protected void onResponseFailed(ResponseBase base) {
                    hideDialog();
                    Logger.log(base.getMessage());
                    ToastUtils.shortToast(context, base.getMessage());
                    closePullView();
                }
            });
        }
        else
        {
            ToastUtils.shortToast(context, "没有更多数据了");
            closePullView();
        }
    }

    // 关闭刷新时的动画
    private void closePullView()
    {
        // Both headers are completed because nothing records which pull started the load.
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();
    }
    // 页面初始赋值
    private void setValue(ResponseBase base, boolean isRefresh)
    {
        ResponseDriverList response = (ResponseDriverList) base;
        // Both counters are taken from the server's page info, so the next footer request follows
        // the server's own page number.
        totalCount = response.getPage().getCountitems();
        currentPage = response.getPage().getCurrentpage();
        // A refresh swaps in the response list itself, while loading more appends it to the list
        // already held.
        if(isRefresh)
            driverInfoList = response.getDrivers();
        else
            driverInfoList.addAll(response.getDrivers());
        adapter.update(driverInfoList);
    }

    // 删除司机
    private void myDeleteDraver(final int position)
    {
        if(driverInfoList == null)
            ToastUtils.shortToast(context, "加载数据失败");
        else
        {
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            // position comes from msg.arg1 and indexes driverInfoList, so it must match the
            // adapter's row order.
            params.put("dd_id", driverInfoList.get(position).getd_id());
            showDialog();
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.DELETE_DRIVER, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBase.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    hideDialog();
                    // The row is removed locally only after the server confirms, without reloading
                    // the page.
                    driverInfoList.remove(position);
                    adapter.update(driverInfoList);
                    ToastUtils.shortToast(context, "提交成功");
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
