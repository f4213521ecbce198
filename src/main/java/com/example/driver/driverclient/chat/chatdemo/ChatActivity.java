/*
 * Shows one chat as lines of text and sends text messages to the peer named by the intent extra
 * "userId". initView wires the views and fills the list once. That first fill and each send go
 * through updateList, which rebuilds the shared messages list from the chat service's conversation
 * and refreshes the adapter that wraps it.
 */
package com.example.driver.driverclient.chat.chatdemo;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊界面：和 intent 中 "userId" 的聊天对象的消息，以及发送文字的输入框
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private Context context;
    private String userId;
    private ListView listView;
    private EditText content;
    private ArrayAdapter<String> adapter;
    /**
     * Backs the adapter directly, so it is changed in place and never replaced.
     */
    private List<String> messages = new ArrayList<>();

    @Override
    protected void initView() {
        context = this;
        userId = getIntent().getStringExtra("userId");
        setTitleTV(userId);
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        listView = (ListView) findViewById(R.id.listview);
        content = (EditText) findViewById(R.id.content);
        Button send = (Button) findViewById(R.id.send);
        send.setOnClickListener(this);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, messages);
        listView.setAdapter(adapter);
        // Runs last because updateList needs both userId and the adapter to be set.
        updateList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send:
                String text = content.getText().toString().trim();
                // Input is trimmed first, so blank or space-only text sends nothing and only shows
                // a toast.
                if (text.isEmpty()) {
                    ToastUtils.shortToast(context, "请输入消息内容");
                    return;
                }
                EMChatManager.getInstance().sendTextMessage(userId, text);
                content.setText("");
                updateList();
                break;
        }
    }

    /**
     * 读出会话中的全部消息并标为已读
     */
    private void updateList() {
        EMConversation conversation = EMChatManager.getInstance().getConversation(userId);
        // Cleared first, so repeated calls rebuild the list instead of appending duplicates.
        messages.clear();
        for (EMMessage message : conversation.getAllMessages()) {
            // Lines from the peer are labelled with its id and all others with 我: a message from
            // "abc" saying "hi" shows as "abc：hi".
            String from = userId.equals(message.getFrom()) ? userId : "我";
            messages.add(from + "：" + message.getText());
        }
        conversation.markAllMessagesAsRead();
        adapter.notifyDataSetChanged();
    }
}
