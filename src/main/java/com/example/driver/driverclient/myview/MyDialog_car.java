/*
 * Loading dialog set up entirely in the constructor. A touch outside it does not dismiss it, but
 * the back key can still cancel it.
 */
package com.example.driver.driverclient.myview;

import android.app.Dialog;
import android.content.Context;

import com.example.driver.driverclient.R;

/**
 * 加载中对话框, shown by BaseActivity/BaseFragment around network calls.
 */
public class MyDialog_car extends Dialog {

    public MyDialog_car(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
