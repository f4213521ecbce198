/*
 * Shows the driver's review summary. initView binds a grid of counters and a review list, then
 * loadMessage posts the driver id stored in shared preferences. On success setValue fills the
 * grid: rows for suffixes 1, 2 and 3 of the summary fields, columns for four time periods, plus
 * row, column and grand totals. It also hands the returned reviews to the adapter. Tapping a
 * review opens its detail screen by order id, and tapping the summary block opens the full review
 * list.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.AppraiseListViewAdapter;
import com.example.driver.driverclient.bean.AppraiseInfo;
import com.example.driver.driverclient.bean.UserAppraiseCollectInfo;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseAppraiseHuiZong;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraiseManagerActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView goodLv;
    private TextView good1Week, good1Moon, good6Moon, goodMaxMoon, goodTotal;
    private TextView zhong1Week, zhong1Moon, zhong6Moon, zhongMaxMoon, zhongTotal;
    private TextView cha1Week, cha1Moon, cha6Moon, chaMaxMoon, chaTotal;
    private TextView total1Week, total1Moon, total6Moon, totalMaxMoon, totalTotal;
    private ListView listView;

    private Context context;
    private AppraiseListViewAdapter adapter;
    /**
     * Starts as an empty list so the adapter has data before loading. setValue replaces it with
     * the server's list, and onItemClick indexes into whichever list is current.
     */
    private List<AppraiseInfo> appraiseInfos = new ArrayList<>();
    /**
     * Summary counts from the most recent successful load; it stays null until then.
     */
    private UserAppraiseCollectInfo info;
    private LinearLayout appriaseLL;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appraise_manager;
    }

    @Override
    protected void initView() {
        // Title text is "评价汇总", the review summary.
        setTitleTV("评价汇总");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;

        goodLv = (TextView) findViewById(R.id.good_lv);
        good1Week = (TextView) findViewById(R.id.good_1_week);
        good1Moon = (TextView) findViewById(R.id.good_1_moon);
        good6Moon = (TextView) findViewById(R.id.good_6_moon);
        goodMaxMoon = (TextView) findViewById(R.id.good_max_moon);
        goodTotal = (TextView) findViewById(R.id.good_total);

        zhong1Week = (TextView) findViewById(R.id.zhong_1_week);
        zhong1Moon = (TextView) findViewById(R.id.zhong_1_moon);
        zhong6Moon = (TextView) findViewById(R.id.zhong_6_moon);
        zhongMaxMoon = (TextView) findViewById(R.id.zhong_max_moon);
        zhongTotal = (TextView) findViewById(R.id.zhong_total);

        cha1Week = (TextView) findViewById(R.id.cha_1_week);
        cha1Moon = (TextView) findViewById(R.id.cha_1_moon);
        cha6Moon = (TextView) findViewById(R.id.cha_6_moon);
        chaMaxMoon = (TextView) findViewById(R.id.cha_max_moon);
        chaTotal = (TextView) findViewById(R.id.cha_total);

        total1Week = (TextView) findViewById(R.id.total_1_week);
        total1Moon = (TextView) findViewById(R.id.total_1_moon);
        total6Moon = (TextView) findViewById(R.id.total_6_moon);
        totalMaxMoon = (TextView) findViewById(R.id.total_max_moon);
        totalTotal = (TextView) findViewById(R.id.total_total);

        appriaseLL = (LinearLayout) findViewById(R.id.appraise_ll);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new AppraiseListViewAdapter(context, appraiseInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        appriaseLL.setOnClickListener(this);
        // Loading starts only after every view and the adapter are bound, because the response
        // callback writes straight into them.
        loadMessage();
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    private void loadMessage() {
        Map<String, String> params = new HashMap<>();
        // The server identifies the driver by the "id" value saved in shared preferences under the
        // key "did".
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        // The progress dialog is hidden in both callbacks, so it does not stay on screen after a
        // success or a failure.
        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.PING_JIA_HUI_ZONG, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseAppraiseHuiZong.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                setValue(base);
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(context, base.getMessage());
            }
        });
    }

    private void setValue(ResponseBase base) {
        ResponseAppraiseHuiZong response = (ResponseAppraiseHuiZong) base;
        info = response.getAppraisescount();
        appraiseInfos = response.getApprais();
        // The rate field is shown as a percentage by appending "%" to the value as received.
        goodLv.setText(info.getApc_1lv() + "%");
        good1Week.setText(info.getApc_week1() + "");
        good1Moon.setText(info.getApc_moon1() + "");
        good6Moon.setText(info.getApc_6moon1() + "");
        goodMaxMoon.setText(info.getApc_b6moon1() + "");
        // Each row total adds that row's four period columns. For example, week 2, month 3, six
        // months 1 and older 0 give 6.
        goodTotal.setText((info.getApc_week1() + info.getApc_moon1() + info.getApc_6moon1() + info.getApc_b6moon1()) + "");

        zhong1Week.setText(info.getApc_week2() + "");
        zhong1Moon.setText(info.getApc_moon2() + "");
        zhong6Moon.setText(info.getApc_6moon2() + "");
        zhongMaxMoon.setText(info.getApc_b6moon2() + "");
        zhongTotal.setText((info.getApc_week2() + info.getApc_moon2() + info.getApc_6moon2() + info.getApc_b6moon2()) + "");

        cha1Week.setText(info.getApc_week3() + "");
        cha1Moon.setText(info.getApc_moon3() + "");
        cha6Moon.setText(info.getApc_6moon3() + "");
        chaMaxMoon.setText(info.getApc_b6moon3() + "");
        chaTotal.setText((info.getApc_week3() + info.getApc_moon3() + info.getApc_6moon3() + info.getApc_b6moon3()) + "");

        // Each column total adds suffixes 1, 2 and 3 for one period. For example, week values 2, 1
        // and 0 give 3.
        total1Week.setText((info.getApc_week1() + info.getApc_week2() + info.getApc_week3()) + "");
        total1Moon.setText((info.getApc_moon1() + info.getApc_moon2() + info.getApc_moon3()) + "");
        total6Moon.setText((info.getApc_6moon1() + info.getApc_6moon2() + info.getApc_6moon3()) + "");
        totalMaxMoon.setText((info.getApc_b6moon1() + info.getApc_b6moon2() + info.getApc_b6moon3()) + "");
        // The grand total adds all twelve cells, so it equals both the sum of the row totals and
        // the sum of the column totals.
        totalTotal.setText((info.getApc_week1() + info.getApc_moon1() + info.getApc_6moon1() + info.getApc_b6moon1()
                + info.getApc_week2() + info.getApc_moon2() + info.getApc_6moon2() + info.getApc_b6moon2()
                + info.getApc_week3() + info.getApc_moon3() + info.getApc_6moon3() + info.getApc_b6moon3()) + "");

        // An empty list only shows a toast ("最近没有评论"); the adapter is still updated so that old
        // rows are cleared.
        if (appraiseInfos.isEmpty()) {
            ToastUtils.shortToast(context, "最近没有评论");
        }
        adapter.update(appraiseInfos);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list field is null here only if the server returned no list. Before any load it is
        // the initial empty list.
        if (appraiseInfos == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            Intent intent = new Intent(context, AppraiseInfoActivity.class);
            // The detail screen receives the review's order id under the extra key "id".
            intent.putExtra("id", appraiseInfos.get(position).getOrderid());
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the summary block is registered with this listener, so it is the only case
            // handled.
            case R.id.appraise_ll:
                startActivity(new Intent(context, AppraiseListActivity.class));
                break;
        }
    }
}
