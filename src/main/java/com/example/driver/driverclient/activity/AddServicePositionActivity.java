/*
 * Lets the user choose one of the service areas linked to their id and returns that area's name
 * and id to the caller. initView builds an adapter over an empty list and then loads the areas
 * from the server. Tapping a row stores that area's id and name, unless its status is "0". The
 * confirm button returns them as the "position" and "id" extras with RESULT_OK.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.ServicePositonListViewAdapter;
import com.example.driver.driverclient.bean.ServiceArea;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseMyServiceArea;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户添加服务的地点界面
 */
public class AddServicePositionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView servicePosition;
    private ListView positionLV;
    private Button sureAdd;

    /**
     * Created over the initial empty list; after loading, update is given the list from the
     * server.
     */
    private ServicePositonListViewAdapter adapter;
    private Context context;

    /**
     * Both stay null until a selectable row is tapped, and mySureAdd refuses to finish while
     * positionId is null or empty.
     */
    private String positionId; // 选择的服务地点的id
    private String positionName; // 选择服务地点的名字

    /**
     * 服务区域的列表
     */
    private List<ServiceArea> positionList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_service_position;
    }

    @Override
    protected void initView() {
        setTitleTV("添加车辆服务地区");
        isNeedTitleBack(true);
        isNeedTitleOption(false);

        context = this;

        servicePosition = (TextView) findViewById(R.id.service_position);
        positionLV = (ListView) findViewById(R.id.listview);
        sureAdd = (Button) findViewById(R.id.sure_add);

        adapter = new ServicePositonListViewAdapter(this, positionList);
        positionLV.setAdapter(adapter);

        sureAdd.setOnClickListener(this);
        positionLV.setOnItemClickListener(this);

        // Called last, so the adapter and listeners already exist when the response updates the
        // list.
        loadMessage();
    }

    // 从网络上获取服务地址信息
    private void loadMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(this, "id"));
        showDialog();
        // getObjectClass tells the handler which response type to parse, which is why base can be
        // cast to ResponseMyServiceArea.
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_SERVICE_AREA_LIST, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseMyServiceArea.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                ResponseMyServiceArea response = (ResponseMyServiceArea) base;
                // The field is reassigned, so onItemClick indexes the same list the adapter is
                // given, even when it is null or empty.
                positionList = response.getAll();
                if (positionList == null || positionList.isEmpty()) {
                    ToastUtils.shortToast(context, "没有有效地区可以选择，请添加");
                }
                adapter.update(positionList);
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                // On failure the server's message is shown and the list keeps its earlier
                // contents.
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
            case R.id.sure_add:
                mySureAdd();
                break;
        }
    }

    // 用户点击提交按钮
    // 返回选择服务的地址和地址的id号
    private void mySureAdd() {
        if (positionId == null || positionId.isEmpty()) {
            ToastUtils.shortToast(context, "请选择一个服务地区");
            return;
        }

        Intent intent = new Intent();
        // The caller reads the chosen name from "position" and its id from "id".
        intent.putExtra("position", positionName);
        intent.putExtra("id", positionId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (positionList == null) {
            ToastUtils.shortToast(context, "加载数据失败");
            return;
        }

        // A status of "0" marks an area not yet approved; any other value, including null, can be
        // selected because "0".equals(null) is false.
        if ("0".equals(positionList.get(position).getS_status())) {
            ToastUtils.shortToast(context, "该条还未通过审核，请选择其他地区");
            return;
        }

        // Each valid tap overwrites the earlier choice, so the last tapped row is the one
        // returned.
        positionId = positionList.get(position).getS_id();
        positionName = positionList.get(position).getS_name();

        servicePosition.setText(positionName);
    }
}
