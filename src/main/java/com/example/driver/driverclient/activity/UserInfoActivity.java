/*
 * Shows the driver's company name, phone, customer telephone and avatar, all fetched from the
 * user-info endpoint. Tapping the avatar, company-name or telephone row opens the matching edit
 * screen. loadMessage runs once in initView and again whenever an edit screen returns RESULT_OK,
 * so the page re-reads the data from the server instead of patching it locally. info holds the
 * last loaded driver record and gates every row click. The avatar is fetched through a Volley
 * ImageLoader backed by BitmapCache.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.DriverInfo;
import com.example.driver.driverclient.cache.BitmapCache;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.myview.RoundImageView;
import com.example.driver.driverclient.network.HttpRequest;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseDriverInfo;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private RoundImageView head;//头像
    private TextView companyName;//公司名称
    private TextView phone;//手机号
    private TextView tel;//客户电话
    private LinearLayout headLL;
    private LinearLayout companyNameLL;
    private LinearLayout telLL;

    /**
     * Built in initView on the request queue from HttpRequest. listener draws results into head
     * and uses the gray placeholder both while loading and on error.
     */
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener listener;

    /**
     * Null until the first successful load, and replaced by each reload.
     */
    private DriverInfo info;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        setTitleTV("个人信息");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;

        imageLoader = new ImageLoader(HttpRequest.getRequestQueue(this), new BitmapCache());
        head = (RoundImageView) findViewById(R.id.head_iv);
        companyName = (TextView) findViewById(R.id.company_name);
        phone = (TextView) findViewById(R.id.phone);
        tel = (TextView) findViewById(R.id.tel);
        headLL = (LinearLayout) findViewById(R.id.head_ll);
        companyNameLL = (LinearLayout) findViewById(R.id.company_name_ll);
        telLL = (LinearLayout) findViewById(R.id.tel_ll);

        listener = ImageLoader.getImageListener(head, R.mipmap.headimg_gray, R.mipmap.headimg_gray);

        headLL.setOnClickListener(this);
        companyNameLL.setOnClickListener(this);
        telLL.setOnClickListener(this);

        loadMessage();
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The rows respond before the request finishes, so a null info means no load has succeeded
        // yet.
        if (info == null) {
            ToastUtils.shortToast(context, "加载数据失败");
            return;
        }
        Intent intent;
        switch (v.getId()) {
            case R.id.head_ll:
                intent = new Intent(context, ChangeHeadActivity.class);
                // Null fields are sent as "", so each edit screen always receives a non-null
                // extra.
                intent.putExtra("head", info.getD_logo() == null ? "" : info.getD_logo());
                // All three edit screens use the same REQUEST_CODE; onActivityResult does not
                // check the code and reloads on any RESULT_OK.
                startActivityForResult(intent, Constant.REQUEST_CODE);
                break;
            case R.id.company_name_ll:
                intent = new Intent(context, ChangeCompanyNameActivity.class);
                intent.putExtra("companyName", info.getD_name() == null ? "" : info.getD_name());
                startActivityForResult(intent, Constant.REQUEST_CODE);
                break;
            case R.id.tel_ll:
                intent = new Intent(context, ChangePhoneNumActivity.class);
                intent.putExtra("tel", info.getD_tel() == null ? "" : info.getD_tel());
                startActivityForResult(intent, Constant.REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload; backing out of an edit screen keeps the values already
        // shown.
        if (resultCode == RESULT_OK) {
            loadMessage();
        }
    }

    //load message
    private void loadMessage() {
        Map<String, String> params = new HashMap<>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));

        showDialog();

        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_USER_INFO, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                // setValue casts the response to the class returned here, so the two must stay in
                // step.
                return ResponseDriverInfo.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase response) {
                hideDialog();
                setValue(response);
            }

            @Override
            protected void onResponseFailed(ResponseBase response) {
                hideDialog();
                ToastUtils.shortToast(context, response.getMessage());
            }
        });
    }

    /**
     * 给页面赋值
     *
     * @param base 司机信息响应
     */
    private void setValue(ResponseBase base) {
        // This cast relies on getObjectClass returning ResponseDriverInfo.
        ResponseDriverInfo response = (ResponseDriverInfo) base;
        info = response.getDriver();
        companyName.setText(info.getD_name());
        phone.setText(info.getD_phone());
        tel.setText(info.getD_tel());

        String url = info.getD_logo();
        if (url != null && !url.isEmpty()) {
            // A relative logo path gets BASE_PATH prepended; for example, "upload/a.jpg" becomes
            // BASE_PATH + "upload/a.jpg". A value starting with "http", which includes "https", is
            // used as it is.
            if (!url.startsWith("http")) {
                url = UrlPath.BASE_PATH + url;
            }
            imageLoader.get(url, listener);
        } else {
            // A null or empty logo shows the gray default directly instead of requesting a URL.
            head.setImageResource(R.mipmap.headimg_gray);
        }
    }
}
