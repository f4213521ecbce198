/*
 * Adapts a list of BiddingCarInfo to rows showing the car description, the bid outcome and two
 * amounts, and reuses row views through a ViewHolder kept in each view's tag.
 */
package com.example.driver.driverclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.BiddingCarInfo;

import java.util.List;

/**
 * Rows of the cars bid on an order, the same row as BiddingMessageInfoActivity.setCarLL builds.
 */
public class BiddingCarAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference with no update method, so the owner must call notifyDataSetChanged after
     * changing this list.
     */
    private List<BiddingCarInfo> carInfos;

    public BiddingCarAdapter(Context context, List<BiddingCarInfo> carInfos) {
        this.context = context;
        this.carInfos = carInfos;
    }

    @Override
    public int getCount() {
        return carInfos.size();
    }

    @Override
    public BiddingCarInfo getItem(int position) {
        return carInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BiddingCarInfo info = getItem(position);
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; reused rows take the holder
        // from the tag and skip the findViewById calls.
        if (null == convertView) {
            // Inflating with a null parent means the root layout params of item_bidding_car are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bidding_car, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.type.setText(info.getCardesc());
        // Only isfinish == 1 reads 成功; 0 or any other value shows 未成功.
        holder.state.setText(info.getIsfinish() == 1 ? "成功" : "未成功");
        // Amounts are concatenated unformatted; for example, money 1200 gives "￥1200元".
        holder.money_1.setText("￥" + info.getMoney() + "元");
        holder.money_2.setText("￥" + info.getYongjin() + "元");

        return convertView;
    }

    class ViewHolder {
        TextView type;
        TextView state;
        TextView money_1;
        TextView money_2;

        public ViewHolder(View root) {
            type = (TextView) root.findViewById(R.id.car_type);
            state = (TextView) root.findViewById(R.id.state);
            money_1 = (TextView) root.findViewById(R.id.money_1);
            money_2 = (TextView) root.findViewById(R.id.money_2);
        }
    }
}
