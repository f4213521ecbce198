/*
 * Fetches the refund policy from the server and shows it as HTML in a WebView, and the confirm
 * button simply closes the screen. initView wires the button and starts the request. On success,
 * setValue loads the returned content into the WebView; on failure, the server's message is shown
 * as a toast and the view stays empty.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseProtocol;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class QuitPolicyAcitvity extends BaseActivity implements View.OnClickListener {

    private WebView policy;
    private Button sure;
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quit_policy;
    }

    @Override
    protected void initView() {
        setTitleTV("退订政策");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;
        policy = (WebView) findViewById(R.id.webview);
        sure = (Button) findViewById(R.id.sure);
        sure.setOnClickListener(this);
        loadMessage();
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sure:
                finish();
                break;
        }
    }

    //加载条款内容
    private void loadMessage() {
        // The parameter map is left empty, so the request sends no fields.
        Map<String, String> params = new HashMap<>();

        showDialog();
        // The progress dialog stays up until one of the two callbacks hides it.
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.CHECK_QUIT_RULE, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseProtocol.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase mResponseBase) {
                hideDialog();
                setValue(mResponseBase);
            }

            @Override
            protected void onResponseFailed(ResponseBase mResponseBase) {
                hideDialog();
                ToastUtils.shortToast(context,mResponseBase.getMessage());
            }
        });
    }

    /**
     * Casts to the response type named by getObjectClass and hands its content string to the
     * WebView.
     */
    private void setValue(ResponseBase mResponseBase) {
        ResponseProtocol response = (ResponseProtocol) mResponseBase;
        // Loads the HTML string directly as text/html in utf-8, with a null base URL and a null
        // history URL.
        policy.loadDataWithBaseURL(null,response.getContent(),"text/html", "utf-8",null);
    }

}
