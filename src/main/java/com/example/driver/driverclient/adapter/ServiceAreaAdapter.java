/*
 * Shows a list of ServiceArea entries, each row with its name, an approval status and an
 * underlined delete link. Pressing delete does not change the list here. Instead it sends the
 * row's ServiceArea as the obj of a Message to the Handler given at construction, and the code
 * that owns that Handler does the removal. Rows are recycled through a ViewHolder kept in the view
 * tag, and update swaps in a new list and redraws.
 */
package com.example.driver.driverclient.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.ServiceArea;

import java.util.List;

public class ServiceAreaAdapter extends BaseAdapter {

    private Context context;
    private List<ServiceArea> positionList;
    /**
     * Receives delete requests; each message sent to it carries the ServiceArea in obj and leaves
     * what at its default of 0.
     */
    private Handler handler;

    public ServiceAreaAdapter(Context context, List<ServiceArea> positionList,Handler handler) {
        this.context = context;
        this.handler = handler;
        this.positionList = positionList;
    }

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
        // Position doubles as the id, so an id does not stay with an area once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ServiceArea address = getItem(position);
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_area, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.setpositionTV(address.getS_name());
        holder.setState(address.getS_status());
        // The listener captures the area bound now, and rebinding a recycled row replaces it, so
        // delete reports the area the row currently shows.
        holder.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.obj = address;
                handler.sendMessage(message);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView positionTV;
        TextView state;
        TextView delete;


        public ViewHolder(View root) {
            positionTV = (TextView) root.findViewById(R.id.text);
            state = (TextView) root.findViewById(R.id.state);
            delete = (TextView) root.findViewById(R.id.delete);
            // The underline is set once when the row is inflated, so recycled rows keep it without
            // setting it again.
            delete.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        }

        void setpositionTV(String position) {
            positionTV.setText(position);
        }

        void setDeleteClickListener(View.OnClickListener onClickListener){
            delete.setOnClickListener(onClickListener);
        }

        /**
         * Only the exact string "0" selects the red not-approved label; any other value, including
         * null, shows the gray approved label. Both branches set both text and colour, so a
         * recycled row does not keep the previous row's colour.
         */
        void setState(String s){
            if ("0".equals(s)){
                state.setText("审核未通过");
                state.setTextColor(context.getResources().getColor(R.color.text_red));
            }else{
                state.setText("审核通过");
                state.setTextColor(context.getResources().getColor(R.color.text_gray));
            }
        }
    }
}
