/*
 * Turns Volley string responses into ResponseBase objects and routes them to one of two abstract
 * callbacks. Subclasses name the class the JSON maps to. Code 1 counts as success, while a null
 * parse result and any network error both become failures with code 0.
 */
package com.example.driver.driverclient.network;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.GsonTools;
import com.example.driver.driverclient.util.Logger;

public abstract class VolleyHandleResponse implements Response.Listener<String>,Response.ErrorListener {
    @Override
    public void onResponse(String respnose) {
        Logger.log(respnose);
        // getObjectClass must name ResponseBase or a subclass, or this cast fails.
        ResponseBase responseBase = (ResponseBase) GsonTools.jsonToBean(respnose, getObjectClass());
        if (responseBase == null) {
            onResponseFailed(new ResponseBase(0, "return is null"));
            return;
        }
        // Any code other than 1 hands the server's own object, with its code and message, to
        // onResponseFailed.
        if (responseBase.getCode() != 1) {
            onResponseFailed(responseBase);
        } else {
            onResponseSuccess(responseBase);
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (volleyError != null) {
            Log.d("Volley", volleyError.toString());
        } else {
            Log.d("Volley", "return is null");
        }
        onResponseFailed(new ResponseBase(0, "网络异常"));
    }

    protected abstract void onResponseSuccess(ResponseBase responseBase);

    protected abstract void onResponseFailed(ResponseBase responseBase);

    protected abstract Class<?> getObjectClass();
}
