/*
 * Shows terms fetched from the server as HTML and, once the checkbox is ticked, moves on to
 * ChooseRoleActivity. A RESULT_OK from that screen is passed back to this screen's caller and
 * closes this one, so a completed flow unwinds both screens. Any other result leaves the terms on
 * screen.
 */
package com.example.driver.driverclient.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseProtocol;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.HashMap;

public class ProtocolActivity extends BaseActivity implements View.OnClickListener {

    private WebView protocol;
    private CheckBox accept;

    protected Button next;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    protected void initView() {
        setTitleTV("入驻须知");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        protocol = (WebView)findViewById(R.id.protocol);
        accept = (CheckBox)findViewById(R.id.accept);
        next = (Button)findViewById(R.id.next);
        next.setOnClickListener(this);
        showDialog();
        // The terms are requested with an empty parameter map as soon as the views exist. A
        // progress dialog covers the wait and both callbacks close it.
        NetWorkService.post(this, UrlPath.BASE_PATH + UrlPath.PROTOCOL,
                new HashMap<String, String>(), new VolleyHandleResponse() {
                    @Override
                    protected Class<?> getObjectClass() {
                        return ResponseProtocol.class;
                    }

                    @Override
                    protected void onResponseSuccess(ResponseBase responseBase) {
                        hideDialog();
                        ResponseProtocol responseProtocol = (ResponseProtocol) responseBase;
                        // The response content is loaded as HTML text in UTF-8 with a null base
                        // URL and no history URL. On failure, only the server message is shown and
                        // the web view stays empty.
                        protocol.loadDataWithBaseURL(null,responseProtocol.getContent(),
                                "text/html","utf-8",null);
                    }

                    @Override
                    protected void onResponseFailed(ResponseBase responseBase) {
                        hideDialog();
                        ToastUtils.shortToast(ProtocolActivity.this, responseBase.getMessage());
                    }
                });
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.next:
                myNext();
                break;
        }
    }

    /**
     * 下一步
     */
    private void myNext() {
        // Moving on requires the box to be ticked. The null check covers the case where the
        // checkbox was not found in the layout.
        if (accept == null || !accept.isChecked()){
            ToastUtils.shortToast(this, "请同意条款");
            return;
        }
        startActivityForResult(new Intent(this, ChooseRoleActivity.class), Constant.REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is acted on, whatever the request code. Any other result keeps this
        // screen open.
        switch (resultCode){
            case RESULT_OK:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
