/*
 * Sends Volley string requests through one process-wide RequestQueue. The GET and POST helpers
 * take a parameter map and a VolleyHandleResponse that serves as both success and error listener,
 * while addToQueue queues a request built elsewhere.
 */
package com.example.driver.driverclient.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public class HttpRequest {
    /**
     * Created on the first call to getRequestQueue with that call's context, then reused by every
     * helper.
     */
    private static RequestQueue queue = null;

    public static RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }

    public static void getRequest(Context context, String url, final Map<String, String> params, VolleyHandleResponse responseListener) {
        RequestQueue requestQueue = getRequestQueue(context);
        // Volley sends getParams only as a POST body, so a GET carries them in the URL's query.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET, builder.toString(), responseListener, responseListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

        };
        requestQueue.add(stringRequest);
    }

    public static void postRequest(Context context, String url, final Map<String, String> params, VolleyHandleResponse responseListener) {
        RequestQueue requestQueue = getRequestQueue(context);

        // For POST, Volley form-encodes the map returned by getParams as the request body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, responseListener, responseListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

        };
        requestQueue.add(stringRequest);
    }

    public static void addToQueue(Context context, Request<String> request) {
        RequestQueue requestQueue = getRequestQueue(context);
        requestQueue.add(request);
    }
}
