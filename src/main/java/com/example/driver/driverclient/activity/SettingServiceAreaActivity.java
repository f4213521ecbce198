/*
 * Registration step where the driver picks a service area: the areas under the region id passed in
 * as "id" are loaded on start and shown in the list, a tap selects one, and the next button posts
 * the stored driver id with the chosen area id. After a successful post the document-upload screen
 * for the account type is opened for a result, and its RESULT_OK is passed back as this screen
 * closes.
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
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingServiceAreaActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private LinearLayout positionLL;
    private TextView positionTV;
    private ListView listView;
    private Button next;

    private PositonListViewAdapter adapter;
    private List<PositionInfo> positionInfos = new ArrayList<>();
    /**
     * Index into positionInfos of the tapped row; -1 means nothing is chosen and blocks
     * regiestServiceArea.
     */
    private int choosePosition = -1;

    private Context context;
    /**
     * Account type from the intent, 1 when the extra is absent; 1 leads to the company upload
     * screen, any other value to the personal one.
     */
    private int type;
    /**
     * Region id chosen on the previous screen; null or empty makes loadPosition show a toast and
     * load nothing, so the list stays empty.
     */
    private String guo_id = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_service_area;
    }

    @Override
    protected void initView() {
        setTitleTV("注册");
        isNeedTitleOption(false);
        isNeedTitleBack(true);

        context = this;
        positionLL = (LinearLayout) findViewById(R.id.position_ll);
        positionTV = (TextView) findViewById(R.id.position);
        listView = (ListView) findViewById(R.id.listview);
        next = (Button) findViewById(R.id.next);
        type = getIntent().getIntExtra("type", 1);
        guo_id = getIntent().getStringExtra("id");

        adapter = new PositonListViewAdapter(context, positionInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        next.setOnClickListener(this);

        loadPosition();
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    /**
     * The empty check guards the lookup below, since get(position) on an empty list would throw.
     * The chosen name is shown above the list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (positionInfos == null || positionInfos.isEmpty()) {
            ToastUtils.shortToast(context, "没有数据");
        } else {
            choosePosition = position;
            positionTV.setText(positionInfos.get(position).getName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                regiestServiceArea();
                break;
            default:
                break;
        }
    }

    /**
     * Only REQUEST_CODE with RESULT_OK closes this screen; a cancelled upload keeps the chosen
     * area so next can be pressed again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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

    private void regiestServiceArea() {
        if (choosePosition == -1) {
            ToastUtils.shortToast(context, "请选择一个地区");
        } else {
            Map<String, String> params = new HashMap<>();
            // did is the driver id that the registration step saved to preferences under "id" on
            // success.
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            params.put("pid", positionInfos.get(choosePosition).getId());

            showDialog();

            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.REGIEST_POSITION, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBase.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    hideDialog();
                    // Opened for a result so that its RESULT_OK comes back through
                    // onActivityResult and closes this screen as well.
                    if (type == 1) {
                        startActivityForResult(new Intent(context, UploadComanyYingYeZhiZhaoctivity.class), Constant.REQUEST_CODE);
                    } else {
                        startActivityForResult(new Intent(context, UploadPersonXingShiZhengActivity.class), Constant.REQUEST_CODE);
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

    /**
     * Requests the areas with type "1" and the region id. On success positionInfos is replaced by
     * the returned list rather than filled, and the same list is given to the adapter, so tapped
     * row indexes match the list that onItemClick and regiestServiceArea read.
     */
    private void loadPosition() {
        if (guo_id == null || guo_id.isEmpty()) {
            ToastUtils.shortToast(context, "您选择的国境失效，请重新选择");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("id", guo_id);

            showDialog();

            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_POSITION, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponsePosition.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    hideDialog();
                    ResponsePosition response = (ResponsePosition) base;
                    positionInfos = response.getCitys();
                    adapter.update(positionInfos);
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
