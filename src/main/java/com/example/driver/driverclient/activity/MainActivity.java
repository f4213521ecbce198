/*
 * Runs the driver app's four-tab home screen, a ViewPager of message, order, car and person
 * fragments kept in step with a bottom bar of four clickable layouts. currentChoosePage holds the
 * shared selection state. Tab clicks and page swipes both go through the setCheck methods, which
 * update that field and recolour the bar. During setup the screen queues a JPush alias
 * registration using the stored "id" preference and registers and logs into the Easemob chat
 * account on a background thread. It also listens on LocalBroadcastManager for new-order,
 * pay-order and quit broadcasts that open other screens. onDestroy undoes the broadcast, chat and
 * push setup.
 */
package com.example.driver.driverclient.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.MyApplication;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.HomeViewPagerAdapter;
import com.example.driver.driverclient.chat.chatdemo.DemoHXSDKHelper;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.fragment.CarFragment;
import com.example.driver.driverclient.fragment.MessageFragment;
import com.example.driver.driverclient.fragment.OrderFragment;
import com.example.driver.driverclient.fragment.PerSonFragment;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.MyUtil;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class MainActivity extends BaseActivity implements
        View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView messageIV, orderIV, carIV, personIV;

    private TextView messageTV, orderTV, carTV, personTV;

    private ViewPager viewPager;

    private LinearLayout messageLL, orderLL, carLL, personLL;

    private List<Fragment> fragments = new ArrayList<Fragment>();

    private HomeViewPagerAdapter adapter;

    /**
     * Starts at -1, which matches no PAGE_* constant, so the first setCheckMessage call in
     * initDate passes its guard and paints the bar.
     */
    private int currentChoosePage = -1;

    private Context context;

    /**
     * Static so isDestroy can read it without an instance; it holds whichever instance last ran
     * initView, and a finished instance reports true through isFinishing.
     */
    private static BaseActivity activity;

    /**
     * Id of the last order opened from a got_a_new_order broadcast; a repeat broadcast carrying
     * the same id is dropped. It starts empty, so the first broadcast with a non-empty id opens a
     * screen.
     */
    private String biddingSuccessOrderId = "";

    /**
     * These indexes equal the order in which initDate adds fragments, so ViewPager positions map
     * straight onto them in onPageSelected.
     */
    private final int PAGE_MESSAGE = 0, PAGE_ORDER = 1, PAGE_CAR = 2, PAGE_PERSON = 3;

    private static final int MSG_SET_ALIAS = 1001;
    private static final int MSG_SET_TAGS = 1002;


    /**
     * Created on the thread that builds the activity and used for both the first alias request and
     * the delayed retries posted by the two callbacks below, so every JPush alias or tag call goes
     * through here.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    Logger.log("Set alias in handler.");
                    // msg.obj carries the alias string; tags are passed as null so only the alias
                    // is set.
                    JPushInterface.setAliasAndTags(MyApplication.getInstance(), (String) msg.obj, null, mAliasCallback);
                    break;

                case MSG_SET_TAGS:
                    Logger.log("Set tags in handler.");
                    // msg.obj carries the tag set; alias is passed as null so only the tags are
                    // set.
                    JPushInterface.setAliasAndTags(MyApplication.getInstance(), null, (Set<String>) msg.obj, mTagsCallback);
                    break;

                default:
                    Logger.log("Unhandled msg - " + msg.what);
            }
        }
    };

    /**
     * Handles the alias result: code 0 is logged as success; 6002, logged as a timeout, reposts
     * MSG_SET_ALIAS with the same alias after 1000 * 60 = 60000 ms, but only if MyUtil reports a
     * connection; every other code is just logged.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Logger.log(logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Logger.log(logs);
                    if (MyUtil.isConnected(MyApplication.getInstance())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    } else {
                        Logger.log("No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Logger.log(logs);
            }
        }

    };

    /**
     * Mirrors mAliasCallback but retries MSG_SET_TAGS with the returned tag set. In this class
     * MSG_SET_TAGS is sent only by this retry.
     */
    private final TagAliasCallback mTagsCallback = new TagAliasCallback() {


        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs ;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Logger.log(logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Logger.log(logs);
                    if (MyUtil.isConnected(MyApplication.getInstance())) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
                    } else {
                        Logger.log("No network");
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;
                    Logger.log(logs);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JPushInterface.resumePush(context);

        // Keeps the screen from sleeping while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.resumePush(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Binds the four tab layouts with their icons and labels, routes their clicks to onClick, then
     * builds the pages; context and activity are assigned first because initDate and the chat and
     * receiver callbacks read context.
     */
    @Override
    protected void initView() {
        context = this;
        activity = this;

        messageLL = (LinearLayout) findViewById(R.id.message_page);
        messageIV = (ImageView) findViewById(R.id.message_iv);
        messageTV = (TextView) findViewById(R.id.message_tv);

        orderLL = (LinearLayout) findViewById(R.id.order_page);
        orderIV = (ImageView) findViewById(R.id.order_iv);
        orderTV = (TextView) findViewById(R.id.order_tv);

        carLL = (LinearLayout) findViewById(R.id.car_page);
        carIV = (ImageView) findViewById(R.id.car_iv);
        carTV = (TextView) findViewById(R.id.car_tv);

        personLL = (LinearLayout) findViewById(R.id.person_page);
        personIV = (ImageView) findViewById(R.id.person_iv);
        personTV = (TextView) findViewById(R.id.person_tv);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        messageLL.setOnClickListener(this);
        orderLL.setOnClickListener(this);
        carLL.setOnClickListener(this);
        personLL.setOnClickListener(this);
        initDate();

    }

    /**
     * Clears the list before adding, so a second call does not append a second set of four
     * fragments behind the first.
     */
    private void initDate() {
        fragments.clear();
        MessageFragment messageFragment = new MessageFragment();
        OrderFragment orderFragment = new OrderFragment();
        CarFragment carFragment = new CarFragment();
        PerSonFragment perSonFragment = new PerSonFragment();

        fragments.add(messageFragment);
        fragments.add(orderFragment);
        fragments.add(carFragment);
        fragments.add(perSonFragment);

        adapter = new HomeViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // An offscreen limit equal to the fragment count (4) keeps every page alive, so switching
        // tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(PAGE_MESSAGE);
        // The page listener is attached only after setCurrentItem, so the initial selection is
        // painted here directly rather than through onPageSelected.
        setCheckMessage();

        viewPager.setOnPageChangeListener(this);

        // The alias is the "id" value from shared preferences; the handler runs it on the next
        // loop pass rather than inside initView.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, SharedPreferencesUtils.getStringFromSH(this, "id")));
        registerChat();
        // The receiver must exist before registration; onDestroy unregisters it only when this
        // field is non-null.
        receiver = new AcceptOrderReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("got_a_new_order");
        intentFilter.addAction("pay_order");
        intentFilter.addAction("quit_user");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);
    }

    @Override
    protected boolean needTitle() {
        return false;
    }


    /**
     * Updates currentChoosePage through the matching setCheck method, then jumps to that page
     * without animation. The onPageSelected call this triggers hits the same setCheck method,
     * whose guard makes it a no-op.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_page:
                setCheckMessage();
                break;

            case R.id.order_page:
                setCheckOrder();
                break;

            case R.id.car_page:
                setCheckCar();
                break;

            case R.id.person_page:
                setCheckPerson();
                break;

            default:
                break;
        }
        // For an unknown view id currentChoosePage is unchanged, so the pager just re-selects the
        // current page.
        viewPager.setCurrentItem(currentChoosePage, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Swipe path: keeps the bottom bar in step when the user changes pages by dragging; positions
     * outside 0 to 3 are ignored.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case PAGE_MESSAGE:
                setCheckMessage();
                break;

            case PAGE_ORDER:
                setCheckOrder();
                break;

            case PAGE_CAR:
                setCheckCar();
                break;

            case PAGE_PERSON:
                setCheckPerson();
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The guard skips work when this tab is already selected; otherwise it highlights the message
     * tab with text_blue and its "_on" icon and resets the other three tabs to text_gray and plain
     * icons. The other three setCheck methods follow the same pattern for their own tab.
     */
    private void setCheckMessage() {
        if (currentChoosePage != PAGE_MESSAGE) {

            currentChoosePage = PAGE_MESSAGE;

            messageTV.setTextColor(getResources().getColor(R.color.text_blue));
            messageIV.setBackgroundResource(R.mipmap.sign_on);

            orderTV.setTextColor(getResources().getColor(R.color.text_gray));
            orderIV.setBackgroundResource(R.mipmap.order);

            carTV.setTextColor(getResources().getColor(R.color.text_gray));
            carIV.setBackgroundResource(R.mipmap.car);

            personTV.setTextColor(getResources().getColor(R.color.text_gray));
            personIV.setBackgroundResource(R.mipmap.user);

        }
    }


    /**
     * Selects the order tab, same scheme as setCheckMessage.
     */
    private void setCheckOrder() {
        if (currentChoosePage != PAGE_ORDER) {

            currentChoosePage = PAGE_ORDER;

            messageTV.setTextColor(getResources().getColor(R.color.text_gray));
            messageIV.setBackgroundResource(R.mipmap.sign);

            orderTV.setTextColor(getResources().getColor(R.color.text_blue));
            orderIV.setBackgroundResource(R.mipmap.order_on);

            carTV.setTextColor(getResources().getColor(R.color.text_gray));
            carIV.setBackgroundResource(R.mipmap.car);

            personTV.setTextColor(getResources().getColor(R.color.text_gray));
            personIV.setBackgroundResource(R.mipmap.user);
        }
    }


    /**
     * Selects the car tab, same scheme as setCheckMessage.
     */
    private void setCheckCar() {
        if (currentChoosePage != PAGE_CAR) {

            currentChoosePage = PAGE_CAR;

            messageTV.setTextColor(getResources().getColor(R.color.text_gray));
            messageIV.setBackgroundResource(R.mipmap.sign);

            orderTV.setTextColor(getResources().getColor(R.color.text_gray));
            orderIV.setBackgroundResource(R.mipmap.order);

            carTV.setTextColor(getResources().getColor(R.color.text_blue));
            carIV.setBackgroundResource(R.mipmap.car_on);

            personTV.setTextColor(getResources().getColor(R.color.text_gray));
            personIV.setBackgroundResource(R.mipmap.user);
        }
    }

    /**
     * Selects the person tab, same scheme as setCheckMessage.
     */
    private void setCheckPerson() {
        if (currentChoosePage != PAGE_PERSON) {

            currentChoosePage = PAGE_PERSON;

            messageTV.setTextColor(getResources().getColor(R.color.text_gray));
            messageIV.setBackgroundResource(R.mipmap.sign);

            orderTV.setTextColor(getResources().getColor(R.color.text_gray));
            orderIV.setBackgroundResource(R.mipmap.order);

            carTV.setTextColor(getResources().getColor(R.color.text_gray));
            carIV.setBackgroundResource(R.mipmap.car);

            personTV.setTextColor(getResources().getColor(R.color.text_blue));
            personIV.setBackgroundResource(R.mipmap.user_on);
        }
    }

    /**
     * Registers a custom notification layout with the logo icon under JPush builder id 2, so
     * pushes that name builder 2 use this layout.
     */
    private void setStyleCustom() {
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(getApplicationContext(), R.layout.customer_notitfication_layout, R.id.icon, R.id.title, R.id.text);
        builder.layoutIconDrawable = R.mipmap.logo;
        builder.developerArg0 = "developerArg2";
        JPushInterface.setPushNotificationBuilder(2, builder);
    }


    /**
     * Logs into chat with the name and password from Constant. On success it stores both in
     * MyApplication, loads local groups and conversations, then updates the nickname. If loading
     * throws, it logs out and toasts on the UI thread and returns before the nickname update. A
     * failed nickname update is only logged, and onError shows a toast on the UI thread.
     */
    private void loginChat() {
        EMChatManager.getInstance().login(Constant.getChatName(context), Constant.getChatPassword(), new EMCallBack() {

            @Override
            public void onSuccess() {
                //设置当前用户
                MyApplication.getInstance().setUserName(Constant.getChatName(context));
                MyApplication.getInstance().setPassword(Constant.getChatPassword());
                try {
                    // 加载所有本地群和会话
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();

                } catch (Exception e) {
                    e.printStackTrace();
                    // 加载失败时退出聊天登录
                    runOnUiThread(new Runnable() {
                        public void run() {
                            DemoHXSDKHelper.getInstance().logout(true, null);
                            ToastUtils.shortToast(context,"登录聊天系统失败: 获取好友失败");
                        }
                    });
                    return;
                }
                // Uses the trimmed currentUserNick from MyApplication; a false result does not
                // undo the login.
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        MyApplication.currentUserNick.trim());
                if (!updatenick) {
                    Logger.log("LoginActivityupdate current user nick fail");
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(message);
                        ToastUtils.shortToast(context,"登录聊天系统失败");
                    }
                });
            }
        });
    }

    /**
     * createAccountOnServer blocks, so it runs on a new thread. The UI-thread work that follows,
     * saving the name and calling loginChat, is posted back with runOnUiThread.
     */
    private void registerChat() {


        new Thread(new Runnable() {
            public void run() {
                try {
                    // 调用sdk注册方法
                    EMChatManager.getInstance().createAccountOnServer(Constant.getChatName(context), Constant.getChatPassword());
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // 保存用户名
                            MyApplication.getInstance().setUserName(Constant.getChatName(context));
                            Logger.log("注册成功");
                            // 登陆
                            loginChat();

                        }
                    });
                } catch (final EaseMobException e) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            int errorCode = e.getErrorCode();
                            // Error -1015, logged as user already exists, still leads to
                            // loginChat, so an already-registered account gets a session. -1001
                            // shows a network toast; the remaining codes are only logged and no
                            // login happens.
                            if (errorCode == -1001) {
                                ToastUtils.shortToast(context,"网络异常，请检查网络！");
                            } else if (errorCode == -1015) {
                                Logger.log("用户已存在！");
                                loginChat();
                            } else if (errorCode == -1021) {
                                Logger.log("注册失败，无权限！");
                            } else if (errorCode == -1025) {
                                Logger.log("用户名不合法");
                            } else {
                                Logger.log("注册失败" + e.getMessage());
                            }

                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Returns true when no instance has run initView yet, or when the stored instance is
     * finishing.
     */
    public static boolean isDestroy() {
        return activity == null ? true : activity.isFinishing();
    }

    private AcceptOrderReceiver receiver;
    /**
     * Handles the three actions registered in initDate; each action is tested on its own, and an
     * action matching none does nothing.
     */
    public class AcceptOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("got_a_new_order".equals(intent.getAction())) {
                Logger.log("dingdan   success id:" + intent.getStringExtra("id"));
                // Duplicate guard: a second broadcast for order "A" right after the first returns
                // here, so the success screen opens once per id in a row.
                if(biddingSuccessOrderId.equals(intent.getStringExtra("id"))){
                    return;
                }
                biddingSuccessOrderId = intent.getStringExtra("id");
                // -1 is the default when the extra is missing; only positive ids are passed to
                // removeLocalNotification.
                long notificationId = intent.getLongExtra("notificationId",-1);
                if(notificationId > 0){
                    JPushInterface.removeLocalNotification(context,notificationId);
                }
                Intent biddingSuccessIntent = new Intent(context, BiddingSuccessActivity.class);
                biddingSuccessIntent.putExtra("id", biddingSuccessOrderId);
                startActivity(biddingSuccessIntent);
            }
            if("pay_order".equals(intent.getAction())){
                // Constant.isOrderInfoShow set means the order info screen is treated as already
                // shown, so no second one is opened.
                if(Constant.isOrderInfoShow){
                    return ;
                }
                String id = intent.getStringExtra("id");
                // A missing or empty id opens nothing.
                if(id == null || id.isEmpty()){
                    return;
                }
                Intent orderInfoIntent = new Intent(context,OrderInfoActivity.class);
                orderInfoIntent.putExtra("id", id);
                startActivity(orderInfoIntent);
            }
            // Opens the login screen through the receiver's context and then finishes this
            // activity.
            if("quit_user".equals(intent.getAction())){
                context.startActivity(new Intent(context,LoginActivity.class));
                finish();
            }

        }
    }

    /**
     * Tears down in reverse of setup: stops broadcasts first, then logs out of chat, stops JPush
     * and clears any local notifications it posted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(receiver!=null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        logoutChat();
        JPushInterface.stopPush(context);
        JPushInterface.clearLocalNotifications(this);

    }

    /**
     * Logout results are only logged; nothing on screen depends on them.
     */
    private void logoutChat(){
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.log("环信退出登录成功");
            }

            @Override
            public void onError(int i, String s) {
                Logger.log("环信退出登录出错" + s);
            }

            @Override
            public void onProgress(int i, String s) {
                Logger.log("环信退出登录ing");
            }
        });
    }

}
