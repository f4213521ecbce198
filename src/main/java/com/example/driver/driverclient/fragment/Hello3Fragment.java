package com.example.driver.driverclient.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.driver.driverclient.BaseFragment;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.LoginActivity;
import com.example.driver.driverclient.util.SharedPreferencesUtils;

public class Hello3Fragment extends BaseFragment implements View.OnClickListener{

    private ImageView imageView;
    private Context context;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hello3;
    }

    @Override
    protected void initView(View view) {
        context = getActivity();
        imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageview:
                startActivity(new Intent(context, LoginActivity.class));
                SharedPreferencesUtils.putBoolean2SH(context, "", true);
                myFinish();
                break;

            default:
                break;
        }
    }
}
