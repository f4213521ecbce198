/*
 * Shows one list of first-level places, fetched from GET_POSITION with type "0", and moves on to
 * SettingServiceAreaActivity once one is picked. The list loads once in initView; tapping the row
 * only shows or hides it, and tapping an entry stores its id and name and hides the list. The
 * "type" extra received is forwarded unchanged together with the chosen id. When the next screen
 * returns RESULT_OK for Constant.REQUEST_CODE, this screen also sets RESULT_OK and finishes, so
 * one success closes both screens.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.PositonListViewAdapter;
import com.example.driver.driverclient.bean.PositionInfo;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponsePosition;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingGuoAreaActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;
    private LinearLayout addGuoLL;
    private TextView guoTV;
    private Button nextBtn;
    private ListView addPositionLV;
    private List<PositionInfo> positionInfos = new ArrayList<>();
    private PositonListViewAdapter positionAdapter;
    /**
     * Id of the chosen entry. It stays null until onItemClick runs, and myNext refuses to go on
     * while it is null or empty.
     */
    private String guo_id = null;
    //记录适配器位置列表是否显示
    private boolean isAddPositionLVShow = false;
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_guo_area;
    }

    @Override
    protected void initView() {
        setTitleTV("注册");
        isNeedTitleBack(true);
        isNeedTitleOption(false);

        context = this;

        addGuoLL = (LinearLayout) findViewById(R.id.add_guo_ll);
        guoTV = (TextView) findViewById(R.id.guo);
        nextBtn = (Button) findViewById(R.id.next);
        addPositionLV = (ListView) findViewById(R.id.add_position_lv);

        positionAdapter = new PositonListViewAdapter(context, positionInfos);
        addPositionLV.setAdapter(positionAdapter);

        // Defaults to 1 when the starting intent has no such extra; it is kept only to pass on in
        // myNext.
        type = getIntent().getIntExtra("type", 1);

        nextBtn.setOnClickListener(this);
        addGuoLL.setOnClickListener(this);
        addPositionLV.setOnItemClickListener(this);

        loadPosition();
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                myNext();
                break;
            case R.id.add_guo_ll:
                addGuo();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code, or a result other than RESULT_OK, leaves this screen open so
        // another entry can be chosen.
        switch (requestCode) {
            case Constant.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    private void myNext() {
        if (guo_id == null || guo_id.isEmpty()) {
            ToastUtils.shortToast(context, "请选择服务国境");
            return;
        }

        Intent serviceAreaIntent = new Intent(context, SettingServiceAreaActivity.class);
        serviceAreaIntent.putExtra("type", type);
        serviceAreaIntent.putExtra("id", guo_id);
        startActivityForResult(serviceAreaIntent, Constant.REQUEST_CODE);
    }

    private void addGuo() {
        // Only toggles visibility and never reloads. Before the first load succeeds, or after it
        // fails, the list shown holds nothing.
        if (isAddPositionLVShow) {
            addPositionLV.setVisibility(View.GONE);
            isAddPositionLVShow = false;
        } else {
            addPositionLV.setVisibility(View.VISIBLE);
            isAddPositionLVShow = true;
        }
    }

    /**
     * 加载国境列表
     */
    private void loadPosition() {
        Map<String, String> params = new HashMap<>();

        params.put("type", "0");

        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_POSITION, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponsePosition.class;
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

    private void setValue(ResponseBase base) {
        ResponsePosition response = (ResponsePosition) base;
        // Replaces the list reference and gives the new list to the adapter, so the positions in
        // onItemClick index the same list the rows came from.
        positionInfos = response.getCitys();
        positionAdapter.update(positionInfos);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the tapped row's name and id; picking again overwrites the earlier choice.
        guoTV.setText(positionInfos.get(position).getName());
        guo_id = positionInfos.get(position).getId();

        addPositionLV.setVisibility(View.GONE);
        isAddPositionLVShow = false;
    }
}
