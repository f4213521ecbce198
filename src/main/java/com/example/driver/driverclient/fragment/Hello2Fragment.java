package com.example.driver.driverclient.fragment;

import android.view.View;

import com.example.driver.driverclient.BaseFragment;
import com.example.driver.driverclient.R;

public class Hello2Fragment extends BaseFragment{

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hello2;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

}
