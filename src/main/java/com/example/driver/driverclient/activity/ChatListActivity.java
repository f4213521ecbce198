/*
 * Lists saved chat conversations and opens a chat on tap. initView creates the adapter over an
 * empty list. Every onResume reloads all ChatRecord rows through LitePal's DataSupport.findAll and
 * hands them to the adapter, so returning from a chat shows fresh records. Tapping a row starts
 * ChatActivity with that record's name as "userId".
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.adapter.ChatListAdapter;
import com.example.driver.driverclient.chat.chatdemo.ChatActivity;
import com.example.driver.driverclient.db.ChatRecord;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 聊天记录
 */
public class ChatListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private Context context;
    private ListView listView;
    private ChatListAdapter adapter;
    /**
     * 从数据库读出的聊天记录
     */
    private List<ChatRecord> chatRecords = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_list;
    }

    @Override
    protected void initView() {
        setTitleTV("聊天记录");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;
        listView = (ListView) findViewById(R.id.listview);
        adapter = new ChatListAdapter(context, chatRecords);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (chatRecords == null) {
            ToastUtils.shortToast(context, "加载数据失败");
        } else {
            Intent intent = new Intent(context, ChatActivity.class);
            //跳转到聊天界面的时候 传递聊天对象的名称
            intent.putExtra("userId", chatRecords.get(position).getName());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateList();
    }

    /**
     * 更新列表数据
     */
    private void updateList() {
        // Relies on adapter having been created in initView before the first resume.
        chatRecords = DataSupport.findAll(ChatRecord.class);
        adapter.update(chatRecords);
    }
}
