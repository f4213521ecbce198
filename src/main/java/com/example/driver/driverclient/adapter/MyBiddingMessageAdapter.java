/*
 * Lists bidding messages. Each row shows the send time, the first and last stops of the route with
 * their dates, and an info button. The info button opens BiddingMessageInfoActivity with the
 * bidding id under the "id" extra. Rows are reused through ViewHolder tags, and setValue rewrites
 * every field and the button's listener on each bind.
 */
package com.example.driver.driverclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.BiddingMessageInfoActivity;
import com.example.driver.driverclient.bean.BiddingInfo;
import com.example.driver.driverclient.util.DateAndStringTools;

import java.util.List;

public class MyBiddingMessageAdapter extends BaseAdapter {
    private Context context;
    private List<BiddingInfo> biddingInfos;
    public MyBiddingMessageAdapter(Context context, List<BiddingInfo> biddingInfos) {
        this.context = context;
        this.biddingInfos = biddingInfos;
    }
    public void update(List<BiddingInfo> biddingInfos) {
        this.biddingInfos = biddingInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return biddingInfos.size();
    }

    @Override
    public BiddingInfo getItem(int i) {
        return biddingInfos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final BiddingInfo biddingInfo = getItem(i);
        ViewHolder viewHolder = null;
        if(null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_bidding, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setValue(biddingInfo);
        return convertView;
    }
    class ViewHolder {
        TextView biddingTime;
        TextView startAddress;
        TextView startTime;
        TextView endAddress;
        TextView endTime;
        Button infoBtn;
        public ViewHolder(View root) {
            biddingTime = (TextView) root.findViewById(R.id.bidding_time);
            startAddress = (TextView) root.findViewById(R.id.start_address);
            startTime = (TextView) root.findViewById(R.id.start_time);
            endAddress = (TextView) root.findViewById(R.id.end_address);
            endTime = (TextView) root.findViewById(R.id.end_time);
            infoBtn = (Button) root.findViewById(R.id.info);
        }
        /**
         * Needs at least one entry in getAddr(), because get(0) on an empty list throws. The first
         * entry fills the start fields and the last fills the end fields, so with a single entry
         * both show the same stop.
         */
        void setValue(final BiddingInfo biddingInfo) {
            biddingTime.setText(DateAndStringTools.getYYYY_MM_DDFromString(biddingInfo.getSendtime(), " "));
            startAddress.setText(biddingInfo.getAddr().get(0).getAddr());
            startTime.setText(DateAndStringTools.getYYYY_MM_DDFromString(biddingInfo.getAddr().get(0).getDate(), " "));
            // size() - 1 picks the last stop; with three stops it is index 2.
            endAddress.setText(biddingInfo.getAddr().get(biddingInfo.getAddr().size() - 1).getAddr());
            endTime.setText(DateAndStringTools.getYYYY_MM_DDFromString(biddingInfo.getAddr().get(biddingInfo.getAddr().size() - 1).getDate(), " "));
            // The listener is set again on each bind, so a recycled row opens the item it now
            // shows.
            infoBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BiddingMessageInfoActivity.class);
                    intent.putExtra("id", biddingInfo.getId());
                    // Started with the adapter's context, and no result is awaited.
                    context.startActivity(intent);
                }
            });
        }
    }
}
