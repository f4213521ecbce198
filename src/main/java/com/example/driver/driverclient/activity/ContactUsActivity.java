/*
 * Fetches the contact-us HTML from the server and renders it in a WebView once the view is built.
 * A loading dialog is shown before the request and hidden in both the success and the failure
 * callback, and a failure shows the server's message as a toast.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.webkit.WebView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseContactUs;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ContactUsActivity extends BaseActivity {
    private WebView contactUs;
    /**
     * Kept for the toast in the failure callback, where "this" is the anonymous
     * VolleyHandleResponse.
     */
    private Context context;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_contact_us;
    }

    @Override
    protected void initView() {
        setTitleTV("联系我们");
        isNeedTitleBack(true);
        isNeedTitleOption(false);

        context = this;

        this.contactUs = (WebView) findViewById(R.id.webview);

        loadMessage();
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    private void loadMessage() {
        // The endpoint is called with an empty parameter map.
        Map<String, String> parmas = new HashMap<String, String>();
        showDialog();
        NetWorkService.post(this, UrlPath.BASE_PATH + UrlPath.CONTACT_US, parmas,
                new VolleyHandleResponse() {
                    @Override
                    protected Class<?> getObjectClass() {
                        return ResponseContactUs.class;
                    }

                    @Override
                    protected void onResponseSuccess(ResponseBase base) {
                        hideDialog();
                        ResponseContactUs response = (ResponseContactUs)base;
                        Logger.log("content:" + response.getContent());
                        // A null base URL makes the WebView resolve relative links against
                        // about:blank. The content is treated as UTF-8 HTML, and no history URL is
                        // recorded.
                        contactUs.loadDataWithBaseURL(null, response.getContent(), "text/html",
                                "utf-8", null);
                    }

                    @Override
                    protected void onResponseFailed(ResponseBase base) {
                        hideDialog();
                        ToastUtils.shortToast(context, base.getMessage());
                    }
                });
    }
}
