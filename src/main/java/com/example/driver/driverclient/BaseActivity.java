/*
 * Base screen for activities: onCreate hides the system title bar, locks portrait, runs the
 * subclass hook someRushInit, inflates the subclass layout and, when needTitle() is true, wires
 * the shared title bar before calling initView. Subclasses then use the title helpers, which
 * ignore calls when no title bar was bound, and showDialog/hideDialog, which share one lazily
 * created MyDialog_car that onDestroy dismisses. TCAgent is told of every resume and pause.
 */
package com.example.driver.driverclient;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.driver.driverclient.myview.MyDialog_car;
import com.example.driver.driverclient.util.Logger;
import com.tendcloud.tenddata.TCAgent;

public abstract class BaseActivity extends FragmentActivity {
    protected TextView titleTV;
    protected LinearLayout titleBackLL;
    protected LinearLayout titleOptionLL;
    protected ImageView titleOptionIV;
    protected MyDialog_car dialog_car;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this runs ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        // Hook that runs after super.onCreate but before the layout exists; it is empty by
        // default.
        someRushInit();
        setContentView(getLayoutId());
        // When true, the layout must contain title_back, or the listener call below throws
        // NullPointerException.
        if (needTitle()) {
            titleTV = (TextView) findViewById(R.id.title_tv);
            titleBackLL = (LinearLayout) findViewById(R.id.title_back);
            titleOptionLL = (LinearLayout) findViewById(R.id.title_option);
            titleOptionIV = (ImageView) findViewById(R.id.option_iv);
            titleBackLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myFinish();
                }
            });
        }
        // Runs last so subclasses can already use the title fields and helpers.
        initView();
    }

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected abstract boolean needTitle();

    protected void setTitleTV(String name) {
        if (titleTV != null) {
            titleTV.setText(name);
        }
    }

    /**
     * 左上角的返回键显示状态
     *
     * @param isNeed 显示或隐藏
     */
    protected void isNeedTitleBack(boolean isNeed) {
        if (titleBackLL != null) {
            if (isNeed) {
                titleBackLL.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the bar, unlike GONE.
                titleBackLL.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 右上角的选项显示状态
     *
     * @param isNeed 显示或隐藏
     */
    protected void isNeedTitleOption(boolean isNeed) {
        if (titleOptionLL != null) {
            if (isNeed) {
                titleOptionLL.setVisibility(View.VISIBLE);
            } else {
                titleOptionLL.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 右上角的选项图标
     *
     * @param optionId 图标
     */
    protected void setOptionIV(int optionId) {
        if (titleOptionIV != null) {
            titleOptionIV.setBackgroundResource(optionId);
        }
    }

    protected void someRushInit() {

    }

    @Override
    protected void onDestroy() {
        // Dismissed and cleared before super.onDestroy so the dialog does not outlive the window.
        if (dialog_car != null) {
            dialog_car.dismiss();
            dialog_car = null;
        }
        super.onDestroy();
    }

    protected void showDialog() {
        // Reuses one dialog per activity; any exception from creating or showing it is logged as
        // text and swallowed.
        try{
            if (dialog_car == null) {
                dialog_car = new MyDialog_car(this);
            }
            dialog_car.show();
        }catch (Exception e){
            Logger.log(e.toString().trim());
        }

    }

    protected void hideDialog() {
        if (dialog_car != null) {
            dialog_car.hide();
        }
    }

    protected void myFinish() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TCAgent.onPause(this);
    }
}
