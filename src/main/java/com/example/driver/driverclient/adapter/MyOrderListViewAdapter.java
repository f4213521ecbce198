/*
 * Binds a list of orders to rows of the item_order layout. Each row shows the first and last
 * stop's address and date, the order id, a status label, a status icon and a formatted price. The
 * status string drives both the label and which buttons show, through the ViewHolder. Row buttons
 * lead out of the adapter: cancel posts a message with the row position to the supplied Handler,
 * while details and change-price start activities for a result through the hosting activity. The
 * appraisal button starts a plain activity. update swaps in a new list and asks the list view to
 * redraw.
 */
package com.example.driver.driverclient.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.AppraiseInfoActivity;
import com.example.driver.driverclient.activity.ChangePriceActivity;
import com.example.driver.driverclient.activity.MyOrderActivity;
import com.example.driver.driverclient.activity.OrderInfoActivity;
import com.example.driver.driverclient.bean.OrderInfo;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.util.DateAndStringTools;
import com.example.driver.driverclient.util.GsonTools;

import java.util.List;

public class MyOrderListViewAdapter extends BaseAdapter {
    /**
     * The list is kept by reference and never copied, so it must not be null: getCount calls size
     * on it directly.
     */
    private List<OrderInfo> orderInfos;
    private BaseActivity context;
    /**
     * Receives a MyOrderActivity.CANCEL_ORDER message when a row's cancel button is clicked; the
     * adapter does nothing else for a cancel.
     */
    private Handler handler;

    public MyOrderListViewAdapter(BaseActivity context, List<OrderInfo> orderInfos, Handler handler) {
        this.context = context;
        this.orderInfos = orderInfos;
        this.handler = handler;
    }

    /**
     * Replaces the list reference rather than merging, then notifyDataSetChanged makes the list
     * view call getCount and getView again with the new data.
     */
    public void update(List<OrderInfo> orderInfos) {
        this.orderInfos = orderInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orderInfos.size();
    }

    @Override
    public OrderInfo getItem(int position) {
        return orderInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an order across update calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderInfo item = getItem(position);
        ViewHolder holder;
        // Recycling: a view is inflated and its ViewHolder attached only the first time; reused
        // views take the holder back from their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.item_order, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset first because a recycled row may still show the previous order's buttons or label.
        holder.setStateDefault();
        // The last orderxc entry is the end stop and entry 0 the start, so orderxc must hold at
        // least one entry. With a single entry, start and end show the same stop.
        holder.setEndAddress(item.getOrderxc().get(item.getOrderxc().size() - 1).getXc_addr());
        holder.setEndTime(DateAndStringTools.getYYYY_MM_DDFromString(item.getOrderxc().get(item.getOrderxc().size() - 1).getXc_date(), " "));
        holder.setStartAddress(item.getOrderxc().get(0).getXc_addr());
        holder.setStartTime(DateAndStringTools.getYYYY_MM_DDFromString(item.getOrderxc().get(0).getXc_date(), " "));
        holder.setOrderId(item.getO_orderid());
        // Both status setters parse the same string on their own. setStateTV picks the label, and
        // setRunState picks button visibility and the icon.
        holder.setStateTV(item.getO_status());
        holder.setRunState(item.getO_status());
        holder.setPrice("￥" + Constant.MONEY_FORMAT.format(item.getO_price())+"元");

        // position is captured at bind time, so the message carries this row's index in the list
        // held at that moment.
        holder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrder(position);
            }
        });
        // Listeners are set again on every bind; otherwise a recycled row would keep a listener
        // bound to the order it showed before.
        holder.setInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOrderInfo(item);
            }
        });
        holder.setCheckAppraiseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAppraise(item.getO_orderid());
            }
        });
        // The whole order goes as JSON under "item". The result returns to the hosting activity's
        // onActivityResult with Constant.REQUEST_CODE.
        holder.setChangePriceClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChangePriceActivity.class);
                intent.putExtra("item", GsonTools.objectToJson(item));
                context.startActivityForResult(intent, Constant.REQUEST_CODE);
            }
        });
        return convertView;
    }

    /**
     * Starts the appraisal screen with only the order id and expects no result.
     */
    private void checkAppraise(String orderId) {
        Intent intent = new Intent(context, AppraiseInfoActivity.class);
        intent.putExtra("id", orderId);
        context.startActivity(intent);
    }

    /**
     * sendMessage queues the message on the Handler's thread, so the cancel is handled later, not
     * inside the click.
     */
    private void cancelOrder(int position) {
        Message msg = new Message();
        msg.what = MyOrderActivity.CANCEL_ORDER;
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * Only the order id is passed; the details screen's result comes back under the same request
     * code as change-price.
     */
    private void gotoOrderInfo(OrderInfo item) {
        Intent intent = new Intent(context, OrderInfoActivity.class);
        intent.putExtra("id", item.getO_orderid());
        context.startActivityForResult(intent, Constant.REQUEST_CODE);
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values.
     */
    class ViewHolder {
        TextView startAddress;
        TextView startTime;
        TextView endAddress;
        TextView endTime;
        TextView stateTV;
        TextView orderId;
        TextView priceTV;
        ImageView runState;
        Button cancel;
        Button info;
        Button checkAppraise;
        Button changePrice;

        public ViewHolder(View view) {
            orderId = (TextView) view.findViewById(R.id.order_id);
            startAddress = (TextView) view.findViewById(R.id.start_address);
            startTime = (TextView) view.findViewById(R.id.start_time);
            endAddress = (TextView) view.findViewById(R.id.end_address);
            endTime = (TextView) view.findViewById(R.id.end_time);
            stateTV = (TextView) view.findViewById(R.id.state);
            priceTV = (TextView) view.findViewById(R.id.price);
            cancel = (Button) view.findViewById(R.id.cancel);
            info = (Button) view.findViewById(R.id.info);
            changePrice = (Button) view.findViewById(R.id.change_price);
            checkAppraise = (Button) view.findViewById(R.id.check_appraise);
            runState = (ImageView) view.findViewById(R.id.run_state);
        }

        void setOrderId(String id) {
            orderId.setText(id);
        }

        void setStartAddress(String value) {
            startAddress.setText(value);
        }

        void setStartTime(String value) {
            startTime.setText(value);
        }

        void setEndAddress(String value) {
            endAddress.setText(value);
        }

        void setPrice(String value) {
            priceTV.setText(value);
        }

        void setEndTime(String value) {
            endTime.setText(value);
        }

        /**
         * changePrice is not reset here, but setRunState sets its visibility on every bind, so it
         * does not carry over between rows.
         */
        void setStateDefault() {
            cancel.setVisibility(View.GONE);
            checkAppraise.setVisibility(View.GONE);
            stateTV.setText("");
        }

        /**
         * A null or non-numeric status throws inside Integer.valueOf; the exception is swallowed
         * and stateInt stays -1, which falls to the default label. For example, "5" picks case 5
         * and "x" gives -1 and the default. Each of the codes 0 to 12 has its own label.
         */
        void setStateTV(String state) {
            int stateInt = -1;
            try {
                stateInt = Integer.valueOf(state);
            } catch (Exception e) {
            }
            switch (stateInt) {
                case 0:
                    stateTV.setText("已取消");
                    break;
                case 1:
                    stateTV.setText("已付款");
                    break;
                case 2:
                    stateTV.setText("未付款");
                    break;
                case 3:
                    stateTV.setText("未出行");
                    break;
                case 4:
                    stateTV.setText("正出行");
                    break;
                case 5:
                    stateTV.setText("已完成未评价");
                    break;
                case 6:
                    stateTV.setText("已完成已评价");
                    break;
                case 7:
                    stateTV.setText("申请退款中");
                    break;
                case 8:
                    stateTV.setText("同意退款");
                    break;
                case 9:
                    stateTV.setText("拒绝退款");
                    break;
                case 10:
                    stateTV.setText("申请公司介入");
                    break;
                case 11:
                    stateTV.setText("公司介入同意退款");
                    break;
                case 12:
                    stateTV.setText("公司介入拒绝退款");
                    break;
                default:
                    stateTV.setText("未知");
            }
        }

        /**
         * Appraisal shows only for status 6 and change-price only for status 2, and cancel is
         * always hidden. For example, "2" shows change-price with icon_wei, while "6" shows
         * appraisal with icon_xing.
         */
        void setRunState(String state) {
            int intState = -1;
            try {
                intState = Integer.valueOf(state);
            } catch (Exception e) {
            }
            if (intState == 6) {
                checkAppraise.setVisibility(View.VISIBLE);
            } else {
                checkAppraise.setVisibility(View.GONE);
            }
            cancel.setVisibility(View.GONE);
            if (intState == 2) {
                changePrice.setVisibility(View.VISIBLE);
            } else {
                changePrice.setVisibility(View.GONE);
            }

            // An unparsable status stays at -1, so it gets icon_wei along with codes 0 to 3.
            if (intState <= 3) {
                runState.setImageResource(R.mipmap.icon_wei);
            } else {
                runState.setImageResource(R.mipmap.icon_xing);
            }
        }

        void setCancelClickListener(View.OnClickListener listener) {
            cancel.setOnClickListener(listener);
        }

        void setInfoClickListener(View.OnClickListener listener) {
            info.setOnClickListener(listener);
        }

        void setCheckAppraiseClickListener(View.OnClickListener listener) {
            checkAppraise.setOnClickListener(listener);
        }

        void setChangePriceClickListener(View.OnClickListener listener) {
            changePrice.setOnClickListener(listener);
        }
    }
}
