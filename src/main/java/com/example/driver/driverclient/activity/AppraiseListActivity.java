/*
 * Shows the driver's reviews one page at a time, filtered by three tabs whose type codes 1, 2 and
 * 3 go to the server. State is shared between requests and responses. currentChoose is the type
 * sent, and currentPage is the last page the server reported. totalCount is the server's item
 * total, and appraiseInfos is the list shown by the adapter. Tab taps and header pulls reload page
 * 1 and replace the list; footer pulls add the next page only while more items remain. Tapping a
 * row opens AppraiseInfoActivity with that row's order id.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.AppraiseListViewAdapter;
import com.example.driver.driverclient.bean.AppraiseInfo;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.myview.PullToRefreshView;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseAppraiseList;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppraiseListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private Context context = null;

	/**
	 * Values sent as the "type" parameter and compared in the setCheck methods to skip restyling
	 * the tab that is already selected.
	 */
	private final int CHOOSE_HAO = 1;
	private final int CHOOSE_ZHONG = 2;
	private final int CHOOSE_CHA = 3;

	/**
	 * Updated from the server's reported page after each success; requests ask for currentPage +
	 * 1.
	 */
	private int currentPage = 0;
	private int totalCount = -1;
	private List<AppraiseInfo> appraiseInfos = new ArrayList<AppraiseInfo>();
	/**
	 * -1 until setCheckHao in initView sets it to 1, so the first request filters by type 1.
	 */
	private int currentChoose = -1;

	// 控件
	private TextView haoTV = null;
	private View haoView = null;
	private TextView zhongTV = null;
	private View zhongView = null;
	private TextView chaTV = null;
	private View chaView = null;
	private ListView listView = null;
	private PullToRefreshView pullToRefreshView = null;
	private AppraiseListViewAdapter adapter = null;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_appraise_list;
	}

	@Override
	protected void initView() {
		setTitleTV("评价列表");
		isNeedTitleBack(true);
		isNeedTitleOption(false);
		context = this;

		haoTV = (TextView) findViewById(R.id.hao_tv);
		haoView = findViewById(R.id.hao_view);
		zhongTV = (TextView) findViewById(R.id.zhong_tv);
		zhongView = findViewById(R.id.zhong_view);
		chaTV = (TextView) findViewById(R.id.cha_tv);
		chaView = findViewById(R.id.cha_view);
		listView = (ListView) findViewById(R.id.listview);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);

		// Called before the first load so the request carries type 1; because currentChoose starts
		// at -1, the tab colours are applied too.
		setCheckHao();

		adapter = new AppraiseListViewAdapter(AppraiseListActivity.this,
				appraiseInfos);
		listView.setAdapter(adapter);
		haoTV.setOnClickListener(this);
		zhongTV.setOnClickListener(this);
		chaTV.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);

		loadMessage(false, true);
	}

	@Override
	protected boolean needTitle() {
		return true;
	}

	@Override
	public void onClick(View view) {
		// The setCheck methods only restyle when the tab changes, but the reload below runs on
		// every tap.
		switch (view.getId()) {
		case R.id.hao_tv:
			setCheckHao();
			break;
		case R.id.zhong_tv:
			setCheckZhong();
			break;
		case R.id.cha_tv:
			setCheckCha();
			break;
		}
		// Every tab tap reloads page 1 as a refresh, replacing the whole list.
		currentPage = 0;
		loadMessage(false, true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (appraiseInfos == null) {
			ToastUtils.shortToast(context, "加载数据失败");
		} else {
			// 获取指定评价并跳转
			Intent intent = new Intent(this, AppraiseInfoActivity.class);
			// Sent under "id", the extra key AppraiseInfoActivity reads as the order id.
			intent.putExtra("id", appraiseInfos.get(position).getOrderid());
			startActivity(intent);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Appends the next page, subject to the totalCount check in loadMessage.
		loadMessage(false, false);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentPage = 0;
		loadMessage(false, true);
	}

	/**
	 * Both completion calls are made, so whichever pull is active is released on every outcome.
	 */
	private void closePullView() {
		pullToRefreshView.onFooterRefreshComplete();
		pullToRefreshView.onHeaderRefreshComplete();
	}

	private void loadMessage(boolean isFrist, boolean isRefresh) {
		// A refresh always requests. Otherwise a request is made only while the server total
		// exceeds what is loaded. For example, totalCount 25 with 20 loaded requests the next
		// page, while 25 loaded shows "没有更多数据了". totalCount is -1 before the first response, so a
		// footer pull then only shows that toast.
		if (isFrist || isRefresh || totalCount > appraiseInfos.size()) {
			Map<String, String> map = new HashMap<String, String>();
			String did = SharedPreferencesUtils.getStringFromSH(context, "id");
			map.put("did", did);
			map.put("type", String.valueOf(currentChoose));
			// The server pages start at 1. With currentPage 0 the request asks for "1"; after a
			// response reporting page 2, a footer pull asks for "3".
			map.put("pageNumber", String.valueOf(currentPage + 1));
			Logger.log(map.toString());

			showDialog();
			NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_PING_JIA_LIST, map,
					new VolleyHandleResponse() {

						@Override
						protected void onResponseSuccess(ResponseBase response) {
							hideDialog();
							// The isRefresh value captured from the call decides whether setValue
							// replaces or appends.
							setValue(response, isRefresh);
							closePullView();
						}

						@Override
						protected void onResponseFailed(ResponseBase response) {
							hideDialog();
							Logger.log(response.getMessage());
							ToastUtils.shortToast(context,
									response.getMessage());
							closePullView();
						}

						@Override
						protected Class<?> getObjectClass() {
							return ResponseAppraiseList.class;
						}
					});
		} else {
			ToastUtils.shortToast(context, "没有更多数据了");
			closePullView();
		}

	}

	private void setValue(ResponseBase response, boolean isRefresh) {
		ResponseAppraiseList responseAppraiseList = (ResponseAppraiseList) response;
		// Both counters come from the response, so the next footer check and page number follow
		// the server.
		totalCount = responseAppraiseList.getPage().getCountitems();
		currentPage = responseAppraiseList.getPage().getCurrentpage();
		if (isRefresh) {
			// On refresh the field points to the response's own list and the adapter receives it;
			// later appends add to that list.
			appraiseInfos = responseAppraiseList.getAll();
		} else {
			appraiseInfos.addAll(responseAppraiseList.getAll());
		}
		adapter.update(appraiseInfos);
	}

	/**
	 * Changing tabs resets currentPage, highlights the chosen tab and its underline in blue, and
	 * resets the other two.
	 */
	private void setCheckHao() {
		if (currentChoose != CHOOSE_HAO) {
			currentChoose = CHOOSE_HAO;
			currentPage = 0;
			haoTV.setTextColor(getResources().getColor(R.color.text_blue));
			haoView.setBackgroundColor(getResources().getColor(R.color.bg_blue));
			zhongTV.setTextColor(getResources().getColor(R.color.text_black));
			zhongView
					.setBackgroundColor(getResources().getColor(R.color.bg_white));
			chaTV.setTextColor(getResources().getColor(R.color.text_black));
			chaView.setBackgroundColor(getResources().getColor(R.color.bg_white));
		}
	}

	private void setCheckZhong() {
		if (currentChoose != CHOOSE_ZHONG) {
			currentChoose = CHOOSE_ZHONG;
			currentPage = 0;
			haoTV.setTextColor(getResources().getColor(R.color.text_black));
			haoView.setBackgroundColor(getResources().getColor(R.color.bg_white));
			zhongTV.setTextColor(getResources().getColor(R.color.text_blue));
			zhongView
					.setBackgroundColor(getResources().getColor(R.color.bg_blue));
			chaTV.setTextColor(getResources().getColor(R.color.text_black));
			chaView.setBackgroundColor(getResources().getColor(R.color.bg_white));
		}
	}

	private void setCheckCha() {
		if (currentChoose != CHOOSE_CHA) {
			currentChoose = CHOOSE_CHA;
			currentPage = 0;
			haoTV.setTextColor(getResources().getColor(R.color.text_black));
			haoView.setBackgroundColor(getResources().getColor(R.color.bg_white));
			zhongTV.setTextColor(getResources().getColor(R.color.text_black));
			zhongView
					.setBackgroundColor(getResources().getColor(R.color.bg_white));
			chaTV.setTextColor(getResources().getColor(R.color.text_blue));
			chaView.setBackgroundColor(getResources().getColor(R.color.bg_blue));
		}
	}
}
