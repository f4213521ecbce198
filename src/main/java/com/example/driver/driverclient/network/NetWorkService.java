/*
 * Wraps outgoing HTTP calls with a connectivity check. String GET and POST go through
 * HttpRequest's Volley queue, and image GET and POST use a new AsyncHttpClient per call. When no
 * network is detected, each method shows a toast, and some also report failure to the caller.
 */
package com.example.driver.driverclient.network;

import android.content.Context;

import com.android.volley.toolbox.StringRequest;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.NetworkContentState;
import com.example.driver.driverclient.util.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public class NetWorkService {
    public static void post(Context context,String url,Map<String,String> paramMap,VolleyHandleResponse response) {
        // Offline, the listener's failure callback runs at once on the caller's thread with code
        // 0, before the toast.
        if(NetworkContentState.isNetworkConnected(context)) {
            HttpRequest.postRequest(context, url, paramMap, response);
        }else {
            response.onResponseFailed(new ResponseBase(0, "网络异常"));
            ToastUtils.shortToast(context, "当前没有侦测到网络，请保持网络连接");
        }
    }

    public static void get(Context context,String url,Map<String,String> paramMap,VolleyHandleResponse response) {
        if(NetworkContentState.isNetworkConnected(context)) {
            HttpRequest.getRequest(context, url, paramMap, response);
        }else {
            response.onResponseFailed(new ResponseBase(0, "网络异常"));
            ToastUtils.shortToast(context, "当前没有侦测到网络，请保持网络连接");
        }
    }

    public static void getImage(Context context,String url,RequestParams params,AsyncHttpResponseHandler responseHandler) {
        if(NetworkContentState.isNetworkConnected(context)) {
            AsyncHttpClient client = new AsyncHttpClient();

            client.get(url, params, responseHandler);
        }else{
            // Unlike postImage, the handler is not called here, so callers get no result when
            // offline.
            ToastUtils.shortToast(context, "当前没有侦测到网络，请保持网络连接");
        }
    }

    public static void postImage(Context context,String url,RequestParams params,AsyncHttpResponseHandler responseHandler) {
        if(NetworkContentState.isNetworkConnected(context)) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.post(url,params,responseHandler);
        }else{
            // The handler's onFailure is invoked directly with a throwable and message rather than
            // from a network result.
            responseHandler.onFailure(new Throwable("没有网络状态"), "网络异常");
            ToastUtils.shortToast(context, "当前没有侦测到网络，请保持网络连接");
        }
    }

    public static void invateApp(Context context,StringRequest request) {
        if(NetworkContentState.isNetworkConnected(context)) {
            HttpRequest.addToQueue(context, request);
        }else {
            // The prepared request is dropped without calling its listeners.
            ToastUtils.shortToast(context, "当前没有侦测到网络，请保持网络连接");
        }
    }
}
