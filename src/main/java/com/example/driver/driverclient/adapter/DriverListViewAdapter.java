/*
 * Shows a company's drivers, each row with a name, a driver type, a head picture and a delete and
 * an info button. Deleting is not done here: the button posts a DELETE_DRIVER message carrying the
 * row position to the Handler the owner passed in. The info button opens DriverInfoActivity for a
 * result on the BaseActivity, passing the driver's id. Pictures load through a Volley ImageLoader
 * held in each row's ViewHolder, and each bind first cancels that row's pending loads before
 * starting a new one.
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

import com.android.volley.toolbox.ImageLoader;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.DriverInfoActivity;
import com.example.driver.driverclient.activity.DriverManegerActivity;
import com.example.driver.driverclient.bean.CompanyDriverInfo;
import com.example.driver.driverclient.cache.BitmapCache;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class DriverListViewAdapter extends BaseAdapter {
    private List<CompanyDriverInfo> driverInfos;
    /**
     * An Activity rather than a plain Context, since the info button needs startActivityForResult.
     */
    private BaseActivity context;
    private Handler handler;
    public DriverListViewAdapter(BaseActivity context, List<CompanyDriverInfo> driverInfos, Handler handler) {
        this.context = context;
        this.driverInfos = driverInfos;
        this.handler = handler;
    }
    public void update(List<CompanyDriverInfo> driverInfos) {
        this.driverInfos = driverInfos;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return driverInfos.size();
    }

    @Override
    public CompanyDriverInfo getItem(int position) {
        return driverInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CompanyDriverInfo  driverInfo = getItem(position);
        ViewHolder viewHolder = null;
        if(null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_driver, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Must run before setHead, so that the old item's loads are cancelled and the gray default
        // shows before the new load starts.
        viewHolder.setHeadDefault();
        viewHolder.setDriverType(driverInfo.getd_driverID());
        viewHolder.setName(driverInfo.getd_name());
        viewHolder.setHead(driverInfo.getd_logo());
        viewHolder.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = new Message();
                message.what = DriverManegerActivity.DELETE_DRIVER;
                // arg1 holds the position captured when this row was bound.
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
        viewHolder.setInfoClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DriverInfoActivity.class);
                intent.putExtra("id", driverInfo.getd_id());
                // The result comes back to this activity's onActivityResult under
                // Constant.REQUEST_CODE.
                context.startActivityForResult(intent, Constant.REQUEST_CODE);
            }
        });
        return convertView;
    }
    class ViewHolder {
        TextView nameTV;
        TextView driverTypeTV;
        Button deleteBtn;
        Button infoBtn;
        ImageView headIV;
        /**
         * Holds only the listener of the latest load.
         */
        private ImageLoader.ImageListener listener = null;
        /**
         * Containers of the loads started for this row, kept so that setHeadDefault can cancel
         * them.
         */
        private List<ImageLoader.ImageContainer> imageRequests = new ArrayList<>();
        /**
         * Each holder builds its own ImageLoader with a new BitmapCache, on the request queue that
         * HttpRequest returns for the context.
         */
        private ImageLoader imageLoader = new ImageLoader(HttpRequest.getRequestQueue(context),
                new BitmapCache());
        public ViewHolder(View root) {
            nameTV = (TextView) root.findViewById(R.id.name);
            driverTypeTV = (TextView) root.findViewById(R.id.driver_type);
            deleteBtn = (Button) root.findViewById(R.id.delete);
            infoBtn = (Button) root.findViewById(R.id.info);
            headIV = (ImageView) root.findViewById(R.id.head_iv);
        }
        void setName(String name) {
            nameTV.setText(name);
        }
        void setDriverType(String driverType) {
            driverTypeTV.setText(driverType);
        }
        void setDeleteClickListener(View.OnClickListener onClickListener) {
            deleteBtn.setOnClickListener(onClickListener);
        }
        void setInfoClickListener(View.OnClickListener onClickListener) {
            infoBtn.setOnClickListener(onClickListener);
        }
        void setHeadDefault() {
            // Cancels the picture requests of the item this row showed before, so that a late
            // answer cannot put that item's picture into this row.
            for (ImageLoader.ImageContainer request : imageRequests) {
                request.cancelRequest();
            }
            imageRequests.clear();
            headIV.setImageResource(R.mipmap.headimg_gray);
        }
        void setHead(String headURL) {
            String url = null;
            // A missing or empty address keeps the gray default and starts no load.
            if(headURL == null || headURL.isEmpty()) {
                headIV.setImageResource(R.mipmap.headimg_gray);
            } else {
                // relative paths are resolved against the server root
                if(!headURL.startsWith("http")) {
                    // Example: "upload/a.jpg" becomes BASE_PATH + "upload/a.jpg"; anything
                    // starting with "http", including "https", is used as it is.
                    url = UrlPath.BASE_PATH + headURL;
                } else {
                    url = headURL;
                }
                // loading_black is shown while the picture loads and again if the load fails.
                listener = ImageLoader.getImageListener(headIV, R.mipmap.loading_black, R.mipmap.loading_black);
                imageRequests.add(imageLoader.get(url, listener));
            }
        }
    }
}
