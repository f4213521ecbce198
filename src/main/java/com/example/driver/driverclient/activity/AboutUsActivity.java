/*
 * Shows the about-us page: initView sets the title bar, then loadMessage posts an empty parameter
 * map to the about-us endpoint and, on success, renders the returned HTML content in a WebView.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.webkit.WebView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseAboutUs;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AboutUsActivity extends BaseActivity {

    private Context context;
    private WebView aboutUs;

    @Override
    protected void initView() {

        setTitleTV("关于我们");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        // Kept so the anonymous response callback can pass the activity to the network and toast
        // calls.
        context=this;

        aboutUs=(WebView) findViewById(R.id.webview);
        loadMessage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    private void loadMessage() {

        Map<String, String> parmas = new HashMap<>();
        // The loading dialog shown here is hidden in both callbacks, so every reply closes it.
        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.ABOUT_US, parmas, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseAboutUs.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase responseBase) {
                hideDialog();
                ResponseAboutUs response=(ResponseAboutUs) responseBase;
                // Loads the server HTML string directly, with null base and history URLs and UTF-8
                // encoding.
                aboutUs.loadDataWithBaseURL(null,response.getContent(),
                        "text/html","utf-8",null);
            }

            @Override
            protected void onResponseFailed(ResponseBase responseBase) {
                hideDialog();
                // The failure message comes from the server response and is shown as a short
                // toast.
                ToastUtils.shortToast(context, responseBase.getMessage());
            }
        });

    }

}
