/*
 * Displays a navigation start point and end point, each as a name plus a longitude/latitude line,
 * read from the extras of the launching intent.
 */
package com.example.driver.driverclient.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;

/**
 * 导航：显示百度导航交来的起点和终点
 */
public class MapDaoHangActivity extends BaseActivity {
    private TextView startName;//起点名称
    private TextView startPoint;//起点坐标
    private TextView endName;//终点名称
    private TextView endPoint;//终点坐标

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map_dao_hang;
    }

    @Override
    protected void initView() {
        setTitleTV("导航");
        isNeedTitleBack(true);
        isNeedTitleOption(false);

        startName = (TextView) findViewById(R.id.start_name);
        startPoint = (TextView) findViewById(R.id.start_point);
        endName = (TextView) findViewById(R.id.end_name);
        endPoint = (TextView) findViewById(R.id.end_point);

        // Without extras the four views keep their layout text. With extras, a missing coordinate
        // key reads as 0.0, because Bundle.getDouble defaults to zero, and a missing name key
        // gives null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            startName.setText(bundle.getString("start_name"));
            // For example, start_lon 116.4 and start_lat 39.9 produce "经度: 116.4  纬度: 39.9".
            startPoint.setText("经度: " + bundle.getDouble("start_lon") + "  纬度: " + bundle.getDouble("start_lat"));
            endName.setText(bundle.getString("end_name"));
            endPoint.setText("经度: " + bundle.getDouble("end_lon") + "  纬度: " + bundle.getDouble("end_lat"));
        }
    }

    @Override
    protected boolean needTitle() {
        return true;
    }
}
