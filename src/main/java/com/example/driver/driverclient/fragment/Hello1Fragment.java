package com.example.driver.driverclient.fragment;

import android.view.View;
import android.widget.ImageView;

import com.example.driver.driverclient.BaseFragment;
import com.example.driver.driverclient.R;

public class Hello1Fragment extends BaseFragment{

    private ImageView imageView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hello1;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected boolean needTitle() {
        return false;
    }
    
}
