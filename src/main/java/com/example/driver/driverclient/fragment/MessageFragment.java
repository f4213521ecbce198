package com.example.driver.driverclient.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.BaseFragment;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.ChatListActivity;
import com.example.driver.driverclient.adapter.BiddingOrderLIstViewAdapter;
import com.example.driver.driverclient.util.AcceptOrderUitls;
import com.example.driver.driverclient.util.Logger;

/**
 * 消息
 *
 */
public class MessageFragment extends BaseFragment implements
        View.OnClickListener {

    private static final int UPDATE_MESSAGE_COUNT = 2;
    public static final int UPDATE_VIEW = 1;

    private ListView listView;
    private BiddingOrderLIstViewAdapter adapter;
    private AcceptOrderReceiver receiver;
    private Context context;

    private RelativeLayout option;
    private LinearLayout noMessageLL;

    private TimeCount timeCount;
    private TextView messageCount;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initView(View view) {
        context = getActivity();

        noMessageLL = (LinearLayout) view.findViewById(R.id.no_message);
        listView = (ListView) view.findViewById(R.id.listview);
        messageCount = (TextView) view.findViewById(R.id.message_count);
        option = (RelativeLayout) view.findViewById(R.id.title_option);
        adapter = new BiddingOrderLIstViewAdapter(context, this, handler);
        listView.setAdapter(adapter);

        option.setOnClickListener(this);

        receiver = new AcceptOrderReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_new_order");
        filter.addAction("got_lost_order");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);

        timeCount = new TimeCount(10000L, 200L);

        updateView();
    }

    private void updateView() {
        Logger.log("order count = " + AcceptOrderUitls.getCount());
        if (AcceptOrderUitls.getCount() > 0) {
            noMessageLL.setVisibility(View.GONE);
        } else {
            noMessageLL.setVisibility(View.VISIBLE);
        }
        adapter.update();
    }

    @Override
    protected boolean needTitle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_option:
                myOption();
                break;

            default:
                break;
        }
    }

    private void myOption() {
        Intent intent = new Intent(context, ChatListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("FragmentMessage: result: resultCode:" + resultCode
                + ";requestCode:" + requestCode);
        if (resultCode == BaseActivity.RESULT_OK) {
            updateView();
        }
    }

    public class AcceptOrderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("accept new recever" + intent.getAction());
            if ("get_new_order".equals(intent.getAction())) {
                MessageFragment.this.updateView();
            } else if ("got_lost_order".equals(intent
                    .getAction())) {
                MessageFragment.this.updateView();
            }
        }
    }

    /**
     * 处理信息
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_VIEW:
                    updateView();
                    break;
                case UPDATE_MESSAGE_COUNT:
                    try {
                        int count = EMChatManager.getInstance().getUnreadMsgsCount();
                        messageCount.setText("" + count);
                    } catch (Exception e) {
                        messageCount.setText("0");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        timeCount.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        timeCount.cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
        AcceptOrderUitls.clearOrderList();
    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        String msg = null;

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            handler.sendEmptyMessage(UPDATE_MESSAGE_COUNT);
            // 重新计时
            timeCount.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            handler.sendEmptyMessage(UPDATE_MESSAGE_COUNT);
        }
    }

}
