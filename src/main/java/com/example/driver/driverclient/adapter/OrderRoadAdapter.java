/*
 * Shows an order's stops as rows of the item_order_road layout, each with address, formatted date
 * and a label chosen by the row's place in the list. The label compares the position with the
 * adapter's current count, so the same stop is labelled differently depending on where it falls.
 * update swaps in a new list and triggers a redraw.
 */
package com.example.driver.driverclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.OrderRoadInfo;
import com.example.driver.driverclient.util.DateAndStringTools;

import java.util.List;

public class OrderRoadAdapter extends BaseAdapter {
    private List<OrderRoadInfo> roadInfos;
    private Context context;

    public OrderRoadAdapter(Context context, List<OrderRoadInfo> roadInfos) {
        this.context = context;
        this.roadInfos = roadInfos;
    }

    /**
     * The list replaces the old one by reference; it must not be null since getCount reads its
     * size.
     */
    public void update(List<OrderRoadInfo> roadInfos) {
        this.roadInfos = roadInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return roadInfos.size();
    }

    @Override
    public OrderRoadInfo getItem(int position) {
        return roadInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderRoadInfo item = getItem(position);
        ViewHolder holder;
        // Inflates and tags a holder only for new views; recycled views reuse the tagged holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_road, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setAddress(item.getXc_addr());
        holder.setTime(DateAndStringTools.getYYYY_MM_DDFromString(item.getXc_date(), " "));
        // The label comes from the position in the list, not from data in the stop itself.
        holder.setType(position);
        return convertView;
    }

    class ViewHolder {
        TextView typeTV;
        TextView addressTV;
        TextView timeTV;

        public ViewHolder(View view) {
            typeTV = (TextView) view.findViewById(R.id.type);
            addressTV = (TextView) view.findViewById(R.id.address);
            timeTV = (TextView) view.findViewById(R.id.time);
        }

        /**
         * Position 0 is tested first, so a single-stop list gets the start label even though it is
         * also the last row. With three stops, rows 0, 1 and 2 get the start, via and arrival
         * labels.
         */
        void setType(int position) {
            if (position == 0) {
                typeTV.setText("起始:");
            } else if (position == getCount() - 1) {
                typeTV.setText("到达:");
            } else {
                typeTV.setText("途径:");
            }
        }

        void setAddress(String value) {
            addressTV.setText(value);
        }

        void setTime(String value) {
            timeTV.setText(value);
        }
    }
}
