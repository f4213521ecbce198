/*
 * Adapts PositionInfo items to rows showing only a name. update() replaces the backing list and
 * redraws, and row views are recycled through a ViewHolder stored in each view's tag.
 */
package com.example.driver.driverclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.PositionInfo;

import java.util.List;

/**
 * One-line rows of area names (国境/省/市/区) for the drop-down pickers.
 */
public class PositonListViewAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must not be null, because getCount reads its size directly.
     */
    private List<PositionInfo> positionList;

    public PositonListViewAdapter(Context context, List<PositionInfo> positionList) {
        this.context = context;
        this.positionList = positionList;
    }

    /**
     * Keeps the passed list itself and redraws.
     */
    public void update(List<PositionInfo> positionList) {
        this.positionList = positionList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return positionList.size();
    }

    @Override
    public PositionInfo getItem(int position) {
        return positionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it identifies a row only within the current list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PositionInfo info = getItem(position);
        ViewHolder holder;
        if (null == convertView) {
            // Inflated only when no recycled view is offered; the holder then rides on the view's
            // tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_position, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the name is bound to the row.
        holder.setName(info.getName());

        return convertView;
    }

    class ViewHolder {
        TextView name;

        public ViewHolder(View root) {
            name = (TextView) root.findViewById(R.id.name);
        }

        void setName(String nameStr) {
            name.setText(nameStr);
        }
    }
}
