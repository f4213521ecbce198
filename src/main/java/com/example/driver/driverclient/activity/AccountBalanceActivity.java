/*
 * Two-tab account screen: a ViewPager holds a balance page and a money-stream page, and two header
 * labels switch between them. Tab clicks and page swipes both funnel into setCheckBalance or
 * setCheckStream, which record the page in currentChoose and recolor the labels and underline
 * views. The click handler then uses currentChoose as the single source for moving the pager.
 */
package com.example.driver.driverclient.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.HomeViewPagerAdapter;
import com.example.driver.driverclient.fragment.BalanceFragment;
import com.example.driver.driverclient.fragment.MoneyStreamFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 账户余额
 */
public class AccountBalanceActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private TextView balanceTV;
    private View balanceView;
    private TextView streamTV;
    private View streamView;

    private ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();
    private HomeViewPagerAdapter adapter;

    /**
     * Starts at -1 so the first setCheckBalance call passes its guard and paints the initial
     * colors.
     */
    private int currentChoose = -1;
    /**
     * Page indices match the order fragments are added below: balance at 0, stream at 1.
     */
    private final int PAGE_BALANCE = 0;
    private final int PAGE_STREAM = 1;

    @Override
    protected void initView() {
        setTitleTV("账户余额");
        isNeedTitleBack(true);
        isNeedTitleOption(false);

        balanceView = findViewById(R.id.balance_view);
        balanceTV = (TextView) findViewById(R.id.balance_tv);
        streamView = findViewById(R.id.stream_view);
        streamTV = (TextView) findViewById(R.id.stream_tv);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setCurrentItem(PAGE_BALANCE);

        BalanceFragment balanceFragment = new BalanceFragment();
        MoneyStreamFragment moneyStreamFragment = new MoneyStreamFragment();

        fragments.add(balanceFragment);
        fragments.add(moneyStreamFragment);
        adapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With two pages the limit is 2, so neither fragment is destroyed when the other is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(PAGE_BALANCE);
        // Paints the balance tab as selected to match the pager's starting page.
        setCheckBalance();

        balanceTV.setOnClickListener(this);
        streamTV.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_balance;
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // An id other than the two labels leaves currentChoose unchanged, so the pager just stays
        // on its current page.
        switch (v.getId()){
            case R.id.balance_tv:
                setCheckBalance();
                break;
            case R.id.stream_tv:
                setCheckStream();
                break;
        }
        // Jumping without animation still fires onPageSelected, whose setter call is then a no-op
        // because currentChoose already matches.
        viewPager.setCurrentItem(currentChoose, false);
    }

    private void setCheckBalance() {
        // The guard skips recoloring when this tab is already selected, so repeated calls from
        // clicks and swipes change nothing.
        if (currentChoose != PAGE_BALANCE) {
            currentChoose = PAGE_BALANCE;

            balanceTV.setTextColor(getResources().getColor(R.color.text_blue));
            balanceView.setBackgroundColor(getResources().getColor(R.color.bg_blue));
            streamTV.setTextColor(getResources().getColor(R.color.text_black));
            streamView.setBackgroundColor(getResources().getColor(R.color.bg_white));
        }
    }

    private void setCheckStream() {
        if (currentChoose != PAGE_STREAM) {
            currentChoose = PAGE_STREAM;

            balanceTV.setTextColor(getResources().getColor(R.color.text_black));
            balanceView.setBackgroundColor(getResources().getColor(R.color.bg_white));
            streamTV.setTextColor(getResources().getColor(R.color.text_blue));
            streamView.setBackgroundColor(getResources().getColor(R.color.bg_blue));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case PAGE_BALANCE:
                setCheckBalance();
                break;
            case PAGE_STREAM:
                setCheckStream();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
