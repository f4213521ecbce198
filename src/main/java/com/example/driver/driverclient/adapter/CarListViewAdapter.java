/*
 * Lists the driver's cars, each row showing the plate, type, seat count and up to three square
 * photos, with buttons to edit or delete the car. The adapter owns one ImageLoader shared by every
 * row and one photo side length worked out from the screen width. Rows are recycled through a
 * ViewHolder kept in the row's tag. On every bind the holder cancels its earlier photo requests,
 * fills the texts, and shows the photo strip only if at least one photo path is set. Edit opens
 * CarInfoActivity through the fragment with the car as JSON; delete removes nothing itself but
 * posts DELETE_CAR with the row position to the supplied handler.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.BaseFragment;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.activity.CarInfoActivity;
import com.example.driver.driverclient.bean.CarInfo;
import com.example.driver.driverclient.cache.BitmapCache;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.fragment.CarFragment;
import com.example.driver.driverclient.network.HttpRequest;
import com.example.driver.driverclient.util.GsonTools;
import com.example.driver.driverclient.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CarListViewAdapter extends BaseAdapter {
    private List<CarInfo> carInfos;
    /**
     * The fragment's activity cast to BaseActivity, so the fragment must already be attached when
     * the adapter is built.
     */
    private BaseActivity context;
    private int imageHeight = 0;
    /**
     * Each ViewHolder constructor overwrites this with its own first photo's params, and the three
     * photos of that row share the one object.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Built once here and shared by every row for all photo requests.
     */
    private ImageLoader imageLoader;
    private Handler handler;
    private BaseFragment fragment;

    public CarListViewAdapter(BaseFragment fragment, List<CarInfo> list, Handler handler) {
        this.fragment = fragment;
        this.context = (BaseActivity) fragment.getActivity();
        carInfos = list;
        this.handler = handler;
        // The three photos split the screen width minus 40dp; e.g. a 1080 px screen where
        // dip2px(40) returns 120 gives (1080 - 120) / 3.0 = 320 px per side.
        imageHeight = (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 40)) / 3.0);
        imageLoader = new ImageLoader(HttpRequest.getRequestQueue(context), new BitmapCache());
    }

    public void update(List<CarInfo> carInfos) {
        this.carInfos = carInfos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // carInfos must not be null; update swaps in a new list reference.
        return carInfos.size();
    }

    @Override
    public CarInfo getItem(int position) {
        return carInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CarInfo info = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs first, so requests from the car this row showed before are cancelled before
        // setImageLL queues new ones.
        holder.setImageDefault();
        holder.setCarPai(info.getC_number());
        // The seat count fills both the seat label and the people label, each with its own suffix.
        holder.setCarSite(info.getC_seat() + "座");
        holder.setCarType(info.getC_type());
        holder.setPeopleCount(info.getC_seat() + "人");
        holder.setImageLL(info);
        // Both listeners are replaced on every bind so a recycled row acts on the car it now
        // shows; info and position are captured from this call.
        holder.setEditCarListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CarInfoActivity.class);
                // GsonTools turns the car into JSON, which is passed under the "item" extra.
                intent.putExtra("item", GsonTools.objectToJson(info));
                // through the fragment, so that CarFragment.onActivityResult reloads the list
                fragment.startActivityForResult(intent, Constant.REQUEST_CODE);
            }
        });
        holder.setDeleCarListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = CarFragment.DELETE_CAR;
                // arg1 carries the row's position as it was at bind time; the handler's owner maps
                // it to a car and deletes it.
                message.arg1 = position;
                handler.sendMessage(message);
            }
        });
        return convertView;
    }

    /**
     * Caches one row's views and the photo requests started for the car it currently shows.
     */
    class ViewHolder {
        TextView carType;
        TextView carSite;
        TextView peopleCount;
        TextView carPai;
        Button editCar;
        Button deleCar;
        LinearLayout imageLL;
        private ImageView image1;
        private ImageView image2;
        private ImageView image3;
        private ImageLoader.ImageListener listener1 = null;
        private ImageLoader.ImageListener listener2 = null;
        private ImageLoader.ImageListener listener3 = null;
        private List<ImageLoader.ImageContainer> imageRequests = new ArrayList<>();

        public ViewHolder(View view) {
            carType = (TextView) view.findViewById(R.id.car_type);
            carSite = (TextView) view.findViewById(R.id.car_site);
            peopleCount = (TextView) view.findViewById(R.id.car_count);
            carPai = (TextView) view.findViewById(R.id.car_pai);
            editCar = (Button) view.findViewById(R.id.edit_car);
            deleCar = (Button) view.findViewById(R.id.delete_car);
            imageLL = (LinearLayout) view.findViewById(R.id.image_ll);
            image1 = (ImageView) view.findViewById(R.id.image_1);
            image2 = (ImageView) view.findViewById(R.id.image_2);
            image3 = (ImageView) view.findViewById(R.id.image_3);
            // Takes image1's params, sets both sides to imageHeight, and applies that object to
            // all three slots so they form equal squares.
            params = (LinearLayout.LayoutParams) image1.getLayoutParams();
            params.height = imageHeight;
            params.width = imageHeight;
            image1.setLayoutParams(params);
            image2.setLayoutParams(params);
            image3.setLayoutParams(params);
        }

        void setImageDefault() {
            // Cancels the picture requests of the item this row showed before, so that a late
            // answer cannot put that item's picture into this row.
            for (ImageLoader.ImageContainer request : imageRequests) {
                request.cancelRequest();
            }
            imageRequests.clear();
            // The listeners are dropped along with the requests; setImage1 to setImage3 create
            // fresh ones for the new car.
            listener1 = null;
            listener2 = null;
            listener3 = null;
        }

        void setCarType(String carTypeStr) {
            carType.setText(carTypeStr);
        }

        void setCarSite(String carSiteStr) {
            carSite.setText(carSiteStr);
        }

        void setPeopleCount(String peopleCountStr) {
            peopleCount.setText(peopleCountStr);
        }

        void setCarPai(String carPaiStr) {
            carPai.setText(carPaiStr);
        }

        /**
         * Slot visibility is set only when the strip is shown, since a GONE strip hides its
         * children anyway; e.g. a car with only c_img2 set shows the strip with image2 visible and
         * image1 and image3 invisible.
         */
        void setImageLL(CarInfo carInfo) {
            if (isNeedImageLL(carInfo)) {
                imageLL.setVisibility(View.VISIBLE);
                setImage1(carInfo.getC_img1());
                setImage2(carInfo.getC_img2());
                setImage3(carInfo.getC_img3());
            } else {
                imageLL.setVisibility(View.GONE);
            }
        }

        private boolean isNeedImageLL(CarInfo carInfo) {
            // True when at least one of the three paths is neither null nor empty.
            return !(carInfo.getC_img1() == null || carInfo.getC_img1().isEmpty()) || !(carInfo.getC_img2() == null || carInfo.getC_img2().isEmpty()) || !(carInfo.getC_img3() == null || carInfo.getC_img3().isEmpty());
        }

        void setEditCarListener(View.OnClickListener listener) {
            editCar.setOnClickListener(listener);
        }

        void setDeleCarListener(View.OnClickListener listener) {
            deleCar.setOnClickListener(listener);
        }

        /**
         * A null or empty path leaves the slot INVISIBLE rather than GONE, so it keeps its space
         * and the other photos stay in their columns; a path not starting with "http" gets
         * BASE_PATH prepended.
         */
        void setImage1(String path1) {
            if (path1 != null && !path1.isEmpty()) {
                if (!path1.startsWith("http")) {
                    path1 = UrlPath.BASE_PATH + path1;
                }
                image1.setVisibility(View.VISIBLE);
                // Volley's listener shows img_default while loading and img_fail on error; the
                // returned container is kept so setImageDefault can cancel it.
                listener1 = ImageLoader.getImageListener(image1, R.mipmap.img_default, R.mipmap.img_fail);
                imageRequests.add(imageLoader.get(path1, listener1, imageHeight, imageHeight));
            } else {
                image1.setVisibility(View.INVISIBLE);
            }
        }

        void setImage2(String path2) {
            if (path2 != null && !path2.isEmpty()) {
                if (!path2.startsWith("http")) {
                    path2 = UrlPath.BASE_PATH + path2;
                }
                image2.setVisibility(View.VISIBLE);
                listener2 = ImageLoader.getImageListener(image2, R.mipmap.img_default, R.mipmap.img_fail);
                imageRequests.add(imageLoader.get(path2, listener2, imageHeight, imageHeight));
            } else {
                image2.setVisibility(View.INVISIBLE);
            }
        }

        void setImage3(String path3) {
            if (path3 != null && !path3.isEmpty()) {
                if (!path3.startsWith("http")) {
                    path3 = UrlPath.BASE_PATH + path3;
                }
                image3.setVisibility(View.VISIBLE);
                listener3 = ImageLoader.getImageListener(image3, R.mipmap.img_default, R.mipmap.img_fail);
                imageRequests.add(imageLoader.get(path3, listener3, imageHeight, imageHeight));
            } else {
                image3.setVisibility(View.INVISIBLE);
            }
        }
    }
}
