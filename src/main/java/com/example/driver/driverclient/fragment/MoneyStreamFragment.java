/*
 * Shows the driver's money-stream records as a paged list, fetched by POST for the driver id
 * stored in shared preferences. A pull on the header reloads page 1 and replaces the list, while a
 * pull on the footer asks for the next page and appends it. totalCount and currentPage are
 * overwritten from each successful response, and loadMessage uses them to decide whether another
 * page exists. Every request path, success, failure or skipped, ends by closing both pull
 * indicators.
 */
package com.example.driver.driverclient.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.example.driver.driverclient.BaseFragment;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.MoneyStreamListViewAdapter;
import com.example.driver.driverclient.bean.MoneyStream;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.myview.PullToRefreshView;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseMoneyStream;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyStreamFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ListView listView;
    private List<MoneyStream> moneyStreams = new ArrayList<>();
    private Context context;
    /**
     * -1 means no page has loaded yet; -1 is never above the list size, so until a response
     * arrives only first or refresh loads send a request.
     */
    private int totalCount = -1;
    /**
     * Holds the last page number the server reported; the next request asks for currentPage + 1.
     */
    private int currentPage = 0;
    private PullToRefreshView pullToRefreshView;
    private MoneyStreamListViewAdapter adapter;
    private View cutline;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_money_stream;
    }

    @Override
    protected void initView(View view) {
        context = getActivity();
        listView = (ListView) view.findViewById(R.id.listview);
        cutline = view.findViewById(R.id.cut_line);
        pullToRefreshView = (PullToRefreshView) view.findViewById(R.id.pull_refresh_view);
        adapter = new MoneyStreamListViewAdapter(getActivity(), moneyStreams);
        listView.setAdapter(adapter);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        loadMessage(true, true);
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to 0 makes loadMessage request page 1, and isRefresh true makes setValue
        // replace the list instead of appending.
        currentPage = 0;
        loadMessage(false, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

        loadMessage(false, false);
    }

    /**
     * Both ends are completed because the callbacks don't track which gesture started the load.
     */
    private void closePullView() {
        pullToRefreshView.onFooterRefreshComplete();
        pullToRefreshView.onHeaderRefreshComplete();
    }

    private void loadMessage(final boolean isFrist, final boolean isRefresh) {
        // A footer load only goes out while fewer items are held than the server total: with
        // totalCount 25 and 20 items, 25 <= 20 is false, so page currentPage + 1 is fetched; with
        // 20 of 20 the toast below shows instead.
        if (isFrist || isRefresh || !(totalCount <= moneyStreams.size())) {
            Map<String, String> params = new HashMap<>();
            params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            params.put("pageNumber", String.valueOf(currentPage+1));
            showDialog();
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.USER_MONEY_STREAM, params, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseMoneyStream.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    hideDialog();
                    // setValue runs before the indicators close, so the list is already updated
                    // when the pull view resets.
                    setValue(base, isRefresh);
                    closePullView();
                }

                @Override
                protected void onResponseFailed(ResponseBase base) {
                    hideDialog();
                    closePullView();
                    ToastUtils.shortToast(context, base.getMessage());
                }
            });
        } else {
            ToastUtils.shortToast(context, "没有更多数据了");
            closePullView();
        }
    }

    private void setValue(ResponseBase base, boolean isRefresh) {
        ResponseMoneyStream response = (ResponseMoneyStream) base;
        Logger.log(response.toString());
        // Both counters come from the server page data, so after a refresh to page 1 the next
        // footer load asks for page 2.
        totalCount = response.getPage().getCountitems();
        currentPage = response.getPage().getCurrentpage();
        if (isRefresh) {
            // The field now points at the response's list; adapter.update below passes this new
            // list to the adapter.
            moneyStreams = response.getMoneynotes();
        } else {
            moneyStreams.addAll(response.getMoneynotes());
        }
        // The divider view is hidden whenever there are no records.
        if (moneyStreams.isEmpty()) {
            cutline.setVisibility(View.GONE);
        } else {
            cutline.setVisibility(View.VISIBLE);
        }
        adapter.update(moneyStreams);
    }
}
