/*
 * Drives the list of orders open for bidding; the order ids and their count come from the static
 * AcceptOrderUitls store rather than from the adapter. Each bound row asks the server for its
 * order's details, and these arrive asynchronously. Details are applied only if the row still
 * shows the order they were requested for. On every bind getView also rewires the bid and give-up
 * buttons and decides which row's route panel starts expanded. A bid tap opens
 * BiddingCompanyActivity for a result through the fragment; a give-up tap removes the order from
 * the store and posts UPDATE_VIEW to the caller's handler.
 */
package com.example.driver.driverclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.driver.driverclient.BaseFragment;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.BiddingCompanyActivity;
import com.example.driver.driverclient.bean.BiddingOrderInfo;
import com.example.driver.driverclient.bean.BiddingOrderRoadInfo;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.fragment.MessageFragment;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseBiddingOrderInfo;
import com.example.driver.driverclient.util.AcceptOrderUitls;
import com.example.driver.driverclient.util.DateAndStringTools;
import com.example.driver.driverclient.util.DipAndPx;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.TTSUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：抢单fragment适配器
 */
public class BiddingOrderLIstViewAdapter extends BaseAdapter {
    private Context context;
    private BaseFragment fragment;
    /**
     * Receives UPDATE_VIEW after a give-up; the adapter does not redraw itself there, so the row
     * disappears only once the handler's owner triggers a redraw.
     */
    private Handler handler;

    public BiddingOrderLIstViewAdapter(Context context, BaseFragment fragment, Handler handler) {
        this.context = context;
        this.fragment = fragment;
        this.handler = handler;
    }

    /**
     * Only asks for a redraw; the data lives in AcceptOrderUitls, so it has to be changed there
     * first.
     */
    public void update() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return AcceptOrderUitls.getCount();
    }

    @Override
    public String getItem(int position) {
        return AcceptOrderUitls.getOrderid(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String orderId = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bidding_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set on every bind, not once in the holder, because a recycled row must act
        // on the order it now shows; each closure captures the orderId of this call.
        holder.loadMessage(orderId);
        holder.clickBidding(orderId);
        holder.clickGiveUp(orderId);
        // With a single order row 0 opens; with more orders only row 1 opens and every other row,
        // row 0 included, stays closed. E.g. with three orders, rows 0 and 2 are collapsed and row
        // 1 is expanded; this also overrides any toggle the user made before the row was recycled.
        if (position == 0) {
            if (getCount() == 1) {
                holder.setShowMessage(true);
            } else {
                holder.setShowMessage(false);
            }

        } else if (position == 1) {
            holder.setShowMessage(true);
        } else {
            holder.setShowMessage(false);
        }
        return convertView;
    }

    /**
     * Caches one row's views and, in boundOrderId, the order the row currently shows.
     */
    class ViewHolder {
        TextView startAddress;
        TextView endAddress;
        TextView range;
        TextView timeCount;
        TextView siteCount;
        TextView bidding;
        TextView giveUp;
        LinearLayout roadLL;
        LinearLayout messageLL;
        ImageView showMessage;

        public ViewHolder(View view) {
            startAddress = (TextView) view.findViewById(R.id.start_address);
            endAddress = (TextView) view.findViewById(R.id.end_address);
            range = (TextView) view.findViewById(R.id.range);
            timeCount = (TextView) view.findViewById(R.id.time);
            siteCount = (TextView) view.findViewById(R.id.car_site);
            bidding = (TextView) view.findViewById(R.id.bidding);
            giveUp = (TextView) view.findViewById(R.id.give_up);
            roadLL = (LinearLayout) view.findViewById(R.id.road_ll);
            messageLL = (LinearLayout) view.findViewById(R.id.frist_ll);
            showMessage = (ImageView) view.findViewById(R.id.show_road_iv);
            // Rows start collapsed; the arrow icon and the panel visibility are kept in step here,
            // in the click toggle and in setShowMessage.
            showMessage.setImageResource(R.mipmap.turn_down_1);
            messageLL.setVisibility(View.GONE);
            showMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles based on the panel's current visibility, so it works whatever state
                    // setShowMessage left behind.
                    if (messageLL.getVisibility() == View.VISIBLE) {
                        showMessage.setImageResource(R.mipmap.turn_down_1);
                        messageLL.setVisibility(View.GONE);
                    } else {
                        showMessage.setImageResource(R.mipmap.turn_up);
                        messageLL.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

        void clickBidding(final String orderid) {

            bidding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TTSUtil.getINSTANCE().stop();
                    Intent intent = new Intent(context, BiddingCompanyActivity.class);
                    intent.putExtra("id", orderid);
                    // Started from the fragment, so the result with REQUEST_CODE comes back to
                    // that fragment.
                    fragment.startActivityForResult(intent, Constant.REQUEST_CODE);
                }
            });
        }

        void clickGiveUp(final String orderId) {
            giveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TTSUtil.getINSTANCE().stop();
                    // The order is removed from the shared store before posting, so the next count
                    // and id lookups no longer include it.
                    AcceptOrderUitls.removeAcceptOrder(orderId);
                    Message message = new Message();
                    message.what = MessageFragment.UPDATE_VIEW;
                    handler.sendMessage(message);
                }
            });
        }

        void setShowMessage(boolean isShow) {
            if (isShow) {
                showMessage.setImageResource(R.mipmap.turn_up);
                messageLL.setVisibility(View.VISIBLE);
            } else {
                showMessage.setImageResource(R.mipmap.turn_down_1);
                messageLL.setVisibility(View.GONE);
            }
        }

        /**
         * Last order id requested for this row; loadMessage writes it before sending, so a later
         * call on the same holder supersedes earlier answers.
         */
        String boundOrderId;

        void loadMessage(final String orderId) {
            boundOrderId = orderId;
            // Sends the driver id, read from shared preferences under "id", as "did" and the order
            // id as "infoid".
            Map<String, String> parmas = new HashMap<String, String>();
            parmas.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
            parmas.put("infoid", orderId);
            NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_BIDDING_ORDER_INFO, parmas, new VolleyHandleResponse() {
                @Override
                protected Class<?> getObjectClass() {
                    return ResponseBiddingOrderInfo.class;
                }

                @Override
                protected void onResponseSuccess(ResponseBase base) {
                    // A row reused for another order meanwhile keeps that order's details.
                    if (orderId.equals(boundOrderId)) {
                        setValue(base);
                    }
                }

                @Override
                protected void onResponseFailed(ResponseBase base) {

                }
            });
        }

        /**
         * The first address becomes the start and the last becomes the end, and the whole list
         * feeds the route panel; distance, the response's count text and the seat count fill the
         * remaining fields.
         */
        private void setValue(ResponseBase base) {
            ResponseBiddingOrderInfo response = (ResponseBiddingOrderInfo) base;
            BiddingOrderInfo info = response.getInfo();
            startAddress.setText(info.getAddr().get(0).getAddr());
            endAddress.setText(info.getAddr().get(info.getAddr().size() - 1).getAddr());
            range.setText(info.getDistance());
            timeCount.setText(response.getCountDate());
            siteCount.setText(info.getSeat() + "");
            setRoadLL(info.getAddr());
        }

        /**
         * Rebuilds the route panel from scratch; a null list only clears it and leaves its height
         * unchanged.
         */
        private void setRoadLL(List<BiddingOrderRoadInfo> value) {
            ViewGroup.LayoutParams layoutParams = roadLL.getLayoutParams();
            if (value == null) {
                roadLL.removeAllViews();
            } else {

                roadLL.removeAllViews();
                // Index 0 is the start, already shown above, so rows are built for indices 1 to
                // size - 1; the last row gets the arrival label and the others get the via label.
                for (int i = 1; i <= value.size() - 1; i++) {
                    BiddingOrderRoadInfo info = value.get(i);
                    View view = LayoutInflater.from(context).inflate(R.layout.item_order_road, null);
                    TextView typeTV = (TextView) view.findViewById(R.id.type);
                    TextView addressTV = (TextView) view.findViewById(R.id.address);
                    TextView timeTV = (TextView) view.findViewById(R.id.time);
                    if (i == value.size() - 1) {
                        typeTV.setText("到达:");
                    } else {
                        typeTV.setText("途经:");
                    }
                    addressTV.setText(info.getAddr());
                    timeTV.setText(DateAndStringTools.getYYYY_MM_DDFromString(info.getDate(), " "));
                    roadLL.addView(view);
                }
                // Height is one 45dp row plus 1 px for each stop after the start; e.g. four
                // addresses with dip2px(45) returning 135 give 3 * 136 = 408 px, and a single
                // address gives height 0.
                layoutParams.height = (value.size() - 1) * (DipAndPx.dip2px(context, 45.0F) + 1);
                Logger.log("params hight = " + layoutParams.height + ",dipandpx.dip2px=" + DipAndPx.dip2px(context, 45.0F));
                roadLL.setLayoutParams(layoutParams);

            }
        }
    }


}
