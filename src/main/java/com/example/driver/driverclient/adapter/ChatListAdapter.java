/*
 * Adapts ChatRecord entries to rows of name and time. update() replaces the whole backing list and
 * redraws, and rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.example.driver.driverclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.driver.driverclient.R;
import com.example.driver.driverclient.db.ChatRecord;

import java.util.List;

/**
 * Chat history rows: the chat peer and the date the record was made.
 */
public class ChatListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null, because getCount calls size on it directly.
     */
    private List<ChatRecord> chatRecords;

    public ChatListAdapter(Context context, List<ChatRecord> chatRecords) {
        this.context = context;
        this.chatRecords = chatRecords;
    }

    /**
     * Keeps the passed list itself and redraws.
     */
    public void update(List<ChatRecord> chatRecords) {
        this.chatRecords = chatRecords;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chatRecords.size();
    }

    @Override
    public ChatRecord getItem(int position) {
        return chatRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they change whenever records are reordered or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatRecord record = getItem(position);
        ViewHolder holder;
        // On first use a row inflates item_chat_record and binds a holder; recycled rows skip the
        // lookups.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_record, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setName(record.getName());
        // The time string is shown exactly as the record holds it, with no formatting here.
        holder.setTime(record.getTime());

        return convertView;
    }

    class ViewHolder {
        TextView name;
        TextView time;

        public ViewHolder(View root) {
            name = (TextView) root.findViewById(R.id.name);
            time = (TextView) root.findViewById(R.id.time);
        }

        void setName(String nameStr) {
            name.setText(nameStr);
        }

        void setTime(String timeStr) {
            time.setText(timeStr);
        }
    }
}
