/*
 * Binds a list of OrderInfo records to rows of the item_quit_order layout, and opens
 * QuitOrderInfoActivity when a row's info button is pressed. getView reuses recycled rows through
 * a ViewHolder stored as the row's tag. It clears the status text and hides the run-state icon,
 * then fills in the order id, the first and last trip stops from getOrderxc, a status label and an
 * icon. update swaps in a new list reference and triggers a redraw, so later changes the owner
 * makes to that list show on the next redraw.
 */
package com.example.driver.driverclient.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.QuitOrderInfoActivity;
import com.example.driver.driverclient.bean.OrderInfo;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.util.DateAndStringTools;

import java.util.List;

public class QuitOrderListViewAdapter extends BaseAdapter {
    /**
     * Typed as BaseActivity rather than a plain Context because gotoOrderInfo needs
     * startActivityForResult, so the result comes back to this activity.
     */
    private BaseActivity context;
    private List<OrderInfo> orderInfos;

    public QuitOrderListViewAdapter(BaseActivity context, List<OrderInfo> orderInfos) {
        this.context = context;
        this.orderInfos = orderInfos;
    }

    /**
     * Replaces the whole list and asks the attached view to redraw, after which getCount reads the
     * new size; a null list makes the next getCount throw a NullPointerException.
     */
    public void update(List<OrderInfo> orderInfos){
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
        // The id is just the row position, so it shifts when items are inserted or removed and
        // does not identify an order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderInfo info = getItem(position);
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // child views are cached in a ViewHolder tag; otherwise the holder already attached is
        // reused. Inflating with a null parent means the row root's layout_ attributes are not
        // applied from the list.
        if (null == convertView){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_quit_order,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled row still shows the previous order's label and icon, so both are cleared
        // before being set again below.
        holder.setStateDefault();
        holder.setRunStateDefault();

        // The last getOrderxc entry supplies the end address and time, and the first supplies the
        // start. The list must hold at least one entry or get throws IndexOutOfBoundsException;
        // with a single entry, start and end show the same stop.
        holder.setEndAddress(info.getOrderxc().get(info.getOrderxc().size()-1).getXc_addr());
        holder.setEndTime(info.getOrderxc().get(info.getOrderxc().size()-1).getXc_date());
        holder.setStartAddress(info.getOrderxc().get(0).getXc_addr());
        holder.setStartTime(info.getOrderxc().get(0).getXc_date());
        holder.setOrderId(info.getO_orderid());
        holder.setStateTV(info.getO_status());
        holder.setRunState(info.getO_status());

        // The listener captures this row's info and is replaced each time the row is rebound, so a
        // recycled row's button opens the order it currently shows.
        holder.setInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoOrderInfo(info);
            }
        });

        return convertView;
    }

    /**
     * Puts the order id under the extra key "id" and starts the detail screen for a result. When
     * that screen closes, the hosting activity gets onActivityResult with Constant.REQUEST_CODE.
     */
    private void gotoOrderInfo(OrderInfo info){
        Intent intent = new Intent(context, QuitOrderInfoActivity.class);
        intent.putExtra("id",info.getO_orderid());
        context.startActivityForResult(intent,Constant.REQUEST_CODE);
    }

    /**
     * Holds the row's child views, each looked up once by id when the row is inflated, so later
     * binds skip findViewById.
     */
    class ViewHolder{
        TextView orderId;
        TextView startAddress;
        TextView startTime;
        TextView endAddress;
        TextView endTime;
        TextView stateTV;
        Button info;
        ImageView runState;

        public ViewHolder(View root){
            orderId = (TextView) root.findViewById(R.id.order_id);
            startAddress = (TextView) root.findViewById(R.id.start_address);
            startTime = (TextView) root.findViewById(R.id.start_time);
            endAddress = (TextView) root.findViewById(R.id.end_address);
            endTime = (TextView) root.findViewById(R.id.end_time);
            stateTV = (TextView) root.findViewById(R.id.state);
            info = (Button) root.findViewById(R.id.info);
            runState = (ImageView) root.findViewById(R.id.run_state);
        }

        void setOrderId(String orderId){
            this.orderId.setText(orderId);
        }

        void setStartAddress(String address){
            startAddress.setText(address);
        }
        void setStartTime(String time){
            startTime.setText(DateAndStringTools.getYYYY_MM_DDFromString(time," "));
        }
        void setEndAddress(String address){
            endAddress.setText(address);
        }
        void setEndTime(String time){
            endTime.setText(DateAndStringTools.getYYYY_MM_DDFromString(time," "));
        }

        void setStateDefault(){
            stateTV.setText("");
        }

        /**
         * Parses the status text to an int and maps 0 through 12 to fixed labels. Text that is not
         * a number, or a null status, makes Integer.valueOf throw, which leaves stateInt at -1 and
         * selects the unknown label. For example "4" selects case 4, while "13" and "abc" both
         * reach default.
         */
        void setStateTV(String status){
            int stateInt = -1;
            try {
                stateInt = Integer.valueOf(status);
            }catch (Exception e){
                // unparsable status falls through to the unknown label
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
                    break;
            }
        }

        void setRunStateDefault(){
            runState.setVisibility(View.GONE);
        }

        /**
         * Always makes the icon visible, then shows icon_wei for codes up to 3 and icon_xing above
         * that. An unparsable status leaves -1 and so gets icon_wei; for example "3" gives
         * icon_wei, "4" gives icon_xing and "x" gives icon_wei.
         */
        void setRunState(String status){
            int intState = -1;
            try{
                intState = Integer.valueOf(status);
            }catch (Exception e){
                // unparsable status is treated as not yet running
            }
            runState.setVisibility(View.VISIBLE);
            if (intState <= 3){
                runState.setImageResource(R.mipmap.icon_wei);
            }else{
                runState.setImageResource(R.mipmap.icon_xing);
            }
        }

        void setInfoClickListener(View.OnClickListener listener){
            info.setOnClickListener(listener);
        }
    }
}
