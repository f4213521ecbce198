/*
 * Adapts ServiceArea items to rows of area name and review state, coloring the state by its status
 * code. update() swaps the list and redraws, and rows are recycled through a ViewHolder stored in
 * each view's tag.
 */
package com.example.driver.driverclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.ServiceArea;

import java.util.List;

/**
 * Picker rows of the driver's own service areas: name and review state, no delete link.
 */
public class ServicePositonListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null, because getCount reads its size directly.
     */
    private List<ServiceArea> positionList;

    public ServicePositonListViewAdapter(Context context, List<ServiceArea> positionList) {
        this.context = context;
        this.positionList = positionList;
    }

    /**
     * Keeps the passed list itself and redraws.
     */
    public void update(List<ServiceArea> positionList) {
        this.positionList = positionList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return positionList.size();
    }

    @Override
    public ServiceArea getItem(int position) {
        return positionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position ids, valid only for the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceArea address = getItem(position);
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_position, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setpositionTV(address.getS_name());
        // The raw status string is passed through unchanged; setState decides both the text and
        // the color.
        holder.setState(address.getS_status());

        return convertView;
    }

    class ViewHolder {
        TextView positionTV;
        TextView state;

        public ViewHolder(View root) {
            positionTV = (TextView) root.findViewById(R.id.text);
            state = (TextView) root.findViewById(R.id.state);
        }

        void setpositionTV(String position) {
            positionTV.setText(position);
        }

        /**
         * "0" is shown as rejected in red, anything else as approved in gray.
         */
        void setState(String s) {
            // Putting the literal first keeps a null status from throwing, so null takes the else
            // branch; for example, "1" or "2" also shows 审核通过.
            if ("0".equals(s)) {
                state.setText("审核未通过");
                // Both branches set the text and the color, because a recycled row may still carry
                // the other state's color.
                state.setTextColor(context.getResources().getColor(R.color.text_red));
            } else {
                state.setText("审核通过");
                state.setTextColor(context.getResources().getColor(R.color.text_gray));
            }
        }
    }
}
