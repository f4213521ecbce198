/*
 * Lists money stream records, each row showing a title, a time string and an amount. The amount is
 * formatted with Constant.MONEY_FORMAT and followed by " 元" only when the record's type reads as 1
 * to 5; any other or unreadable type leaves it blank. Rows are recycled through ViewHolder tags,
 * and getView blanks the amount before filling the row again.
 */
package com.example.driver.driverclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.MoneyStream;
import com.example.driver.driverclient.constant.Constant;

import java.util.List;

public class MoneyStreamListViewAdapter extends BaseAdapter {
    private Context context;
    private List<MoneyStream> moneyStreams;
    public MoneyStreamListViewAdapter(Context context, List<MoneyStream> moneyStreams) {
        this.context = context;
        this.moneyStreams = moneyStreams;
    }
    public void update(List<MoneyStream> moneyStreams) {
        // Replaces the list and redraws every row.
        this.moneyStreams = moneyStreams;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return moneyStreams.size();
    }

    @Override
    public MoneyStream getItem(int i) {
        return moneyStreams.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        MoneyStream moneyStream = getItem(i);
        ViewHolder viewHolder = null;
        if(null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_money_stream, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Blanks the amount left by the previous item before setMoney writes the new one.
        viewHolder.setMoneyDefault();
        viewHolder.setTime(moneyStream.getMn_addtime());
        viewHolder.setTitle(moneyStream.getMn_title());
        viewHolder.setMoney(moneyStream);
        return convertView;

    }
    class ViewHolder {
        TextView titleTV;
        TextView moneyTV;
        TextView timeTV;

        public ViewHolder(View root) {
            // The title goes into the view with id order_id.
            titleTV = (TextView) root.findViewById(R.id.order_id);
            moneyTV = (TextView) root.findViewById(R.id.money);
            timeTV = (TextView) root.findViewById(R.id.time);
        }
        void setTime(String time) {
            timeTV.setText(time);
        }
        void setMoneyDefault() {
            moneyTV.setText("");
        }
        void setMoney(MoneyStream moneyStream) {
            // -1 stands for an unknown type and falls through to the default branch.
            int type = -1;
            try {
                // Any exception while reading the type leaves it at -1, so the amount shows blank.
                type = Integer.valueOf(moneyStream.getMn_type());
            } catch (Exception e) {

            }
            // Types 1 to 5 all produce the same text. Example: type 3 shows the money through
            // MONEY_FORMAT followed by " 元", while type 7 shows nothing.
            switch (type) {
                case 1:
                    moneyTV.setText(Constant.MONEY_FORMAT.format(moneyStream.getMn_money()) + " 元");
                    break;
                case 2:
                    moneyTV.setText(Constant.MONEY_FORMAT.format(moneyStream.getMn_money()) + " 元");
                    break;
                case 3:
                    moneyTV.setText(Constant.MONEY_FORMAT.format(moneyStream.getMn_money()) + " 元");
                    break;
                case 4:
                    moneyTV.setText(Constant.MONEY_FORMAT.format(moneyStream.getMn_money()) + " 元");
                    break;
                case 5:
                    moneyTV.setText(Constant.MONEY_FORMAT.format(moneyStream.getMn_money()) + " 元");
                    break;
                default:
                    moneyTV.setText("");
                    break;
            }
        }
        void setTitle(String title) {
            titleTV.setText(title);
        }
    }
}
