/*
 * Shows a list of appraisal entries, each row holding a date, a name, the appraisal text and up to
 * five square pictures loaded over the network. The adapter holds the list and works out one
 * picture side length from the screen width when it is built. getView recycles rows through a
 * ViewHolder kept in the row's tag. On every bind the holder first cancels the picture requests it
 * started before and hides the picture strip. It then fills the texts and starts one request for
 * each picture path that is set.
 */
package com.example.driver.driverclient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.AppraiseInfo;
import com.example.driver.driverclient.cache.BitmapCache;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.HttpRequest;
import com.example.driver.driverclient.util.DateAndStringTools;
import com.example.driver.driverclient.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class AppraiseListViewAdapter extends BaseAdapter {
    /**
     * Backing data read directly by getCount and getItem, so it must not be null; update swaps in
     * the new reference without copying the entries.
     */
    private List<AppraiseInfo> appraiseInfos;
    private Context context;
    /**
     * Side length in pixels shared by all five picture slots and used as the size hint passed to
     * the image loader.
     */
    private int imageWidth = 0;

    /**
     * Each ViewHolder constructor overwrites this with its own first picture's params, and all
     * five pictures of that row then share the one object.
     */
    private LinearLayout.LayoutParams layoutParams;

    public AppraiseListViewAdapter(Context context, List<AppraiseInfo> appraiseInfos) {
        this.context = context;
        this.appraiseInfos = appraiseInfos;
        // The five pictures split the screen width minus 70dp; e.g. a 1080 px screen where
        // dip2px(70) returns 210 gives (1080 - 210) / 5.0 = 174 px, which the int cast truncates.
        imageWidth = (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 70)) / 5.0);
    }

    public void update(List<AppraiseInfo> infos) {
        this.appraiseInfos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return appraiseInfos.size();
    }

    @Override
    public AppraiseInfo getItem(int position) {
        return appraiseInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppraiseInfo info = getItem(position);
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its holder
        // is stored in the tag; otherwise the holder made earlier for that view is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_appraise, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must run before setImgLL: it cancels the previous item's requests and hides the strip,
        // and setImgLL shows the strip again only if at least one path is present.
        holder.setImgLLDefault();
        holder.setTimeTV(DateAndStringTools.getYYYY_MM_DDFromString(info.getAp_addtime(), " "));
        holder.setNameTV(info.getAp_uname());
        holder.setAppraiseTV(info.getAp_content());
        holder.setImgLL(info);
        return convertView;
    }

    /**
     * Caches one row's views and owns that row's picture requests, so they can be cancelled when
     * the row is rebound.
     */
    class ViewHolder {
        TextView timeTV;
        TextView nameTV;
        TextView appraiseTV;
        LinearLayout imgLL;
        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        ImageView image5;
        /**
         * Each holder builds its own loader with a new BitmapCache instance, and every loader uses
         * the request queue from HttpRequest.
         */
        private ImageLoader imageLoader = new ImageLoader(HttpRequest.getRequestQueue(context), new BitmapCache());
        private ImageLoader.ImageListener listener1 = null;
        private ImageLoader.ImageListener listener2 = null;
        private ImageLoader.ImageListener listener3 = null;
        private ImageLoader.ImageListener listener4 = null;
        private ImageLoader.ImageListener listener5 = null;
        /**
         * Containers for the requests started for the item currently bound; emptied on every
         * rebind.
         */
        private List<ImageLoader.ImageContainer> imageRequests = new ArrayList<>();

        public ViewHolder(View view) {
            appraiseTV = (TextView) view.findViewById(R.id.appraise);
            nameTV = (TextView) view.findViewById(R.id.name);
            timeTV = (TextView) view.findViewById(R.id.time);
            imgLL = (LinearLayout) view.findViewById(R.id.img_ll);
            image1 = (ImageView) view.findViewById(R.id.image_1);
            image2 = (ImageView) view.findViewById(R.id.image_2);
            image3 = (ImageView) view.findViewById(R.id.image_3);
            image4 = (ImageView) view.findViewById(R.id.image_4);
            image5 = (ImageView) view.findViewById(R.id.image_5);
            // Takes image1's params, sets both sides to imageWidth, and applies that same object
            // to all five slots so they render as equal squares.
            layoutParams = (LinearLayout.LayoutParams) image1.getLayoutParams();
            layoutParams.height = imageWidth;
            layoutParams.width = imageWidth;
            image1.setLayoutParams(layoutParams);
            image2.setLayoutParams(layoutParams);
            image3.setLayoutParams(layoutParams);
            image4.setLayoutParams(layoutParams);
            image5.setLayoutParams(layoutParams);
        }

        void setTimeTV(String timeStr) {
            timeTV.setText(timeStr);
        }

        void setNameTV(String nameStr) {
            nameTV.setText(nameStr);
        }

        void setAppraiseTV(String appraiseStr) {
            appraiseTV.setText(appraiseStr);
        }

        void setImgLLDefault() {
            // Cancels the picture requests of the item this row showed before, so that a late
            // answer cannot put that item's picture into this row.
            for (ImageLoader.ImageContainer request : imageRequests) {
                request.cancelRequest();
            }
            imageRequests.clear();
            imgLL.setVisibility(View.GONE);
        }

        /**
         * All five slots follow the same steps: a null or empty path hides only that slot, while
         * any other path makes the slot and the strip visible and queues a request; e.g. paths "",
         * "a.jpg", null, null, null show only image2, make the strip visible and leave one
         * container in imageRequests.
         */
        void setImgLL(AppraiseInfo appraiseInfo) {
            String imgPath1 = appraiseInfo.getAp_img1();
            if (imgPath1 != null && !imgPath1.isEmpty()) {
                // A path that does not begin with "http" is taken as server-relative and gets
                // BASE_PATH prepended; any other path is used as it is.
                if (!imgPath1.startsWith("http")) {
                    imgPath1 = UrlPath.BASE_PATH + imgPath1;
                }
                image1.setVisibility(View.VISIBLE);
                imgLL.setVisibility(View.VISIBLE);
                // The Volley listener shows img_default while the picture loads and img_fail if
                // the request fails.
                listener1 = ImageLoader.getImageListener(image1, R.mipmap.img_default, R.mipmap.img_fail);
                // The width and height are upper bounds for decoding; the returned container is
                // kept so setImgLLDefault can cancel it.
                imageRequests.add(imageLoader.get(imgPath1, listener1, imageWidth, imageWidth));
            } else {
                image1.setVisibility(View.GONE);
            }
            String imgPath2 = appraiseInfo.getAp_img2();
            if (imgPath2 != null && !imgPath2.isEmpty()) {
                if (!imgPath2.startsWith("http")) {
                    imgPath2 = UrlPath.BASE_PATH + imgPath2;
                }
                image2.setVisibility(View.VISIBLE);
                imgLL.setVisibility(View.VISIBLE);
                listener2 = ImageLoader.getImageListener(image2, R.mipmap.img_default, R.mipmap.img_fail);
                imageRequests.add(imageLoader.get(imgPath2, listener2, imageWidth, imageWidth));
            } else {
                image2.setVisibility(View.GONE);
            }
            String imgPath3 = appraiseInfo.getAp_img3();
            if (imgPath3 != null && !imgPath3.isEmpty()) {
                if (!imgPath3.startsWith("http")) {
                    imgPath3 = UrlPath.BASE_PATH + imgPath3;
                }
                image3.setVisibility(View.VISIBLE);
                imgLL.setVisibility(View.VISIBLE);
                listener3 = ImageLoader.getImageListener(image3, R.mipmap.img_default, R.mipmap.img_fail);
                imageRequests.add(imageLoader.get(imgPath3, listener3, imageWidth, imageWidth));
            } else {
                image3.setVisibility(View.GONE);
            }
            String imgPath4 = appraiseInfo.getAp_img4();
            if (imgPath4 != null && !imgPath4.isEmpty()) {
                if (!imgPath4.startsWith("http")) {
                    imgPath4 = UrlPath.BASE_PATH + imgPath4;
                }
                image4.setVisibility(View.VISIBLE);
                imgLL.setVisibility(View.VISIBLE);
                listener4 = ImageLoader.getImageListener(image4, R.mipmap.img_default, R.mipmap.img_fail);
                imageRequests.add(imageLoader.get(imgPath4, listener4, imageWidth, imageWidth));
            } else {
                image4.setVisibility(View.GONE);
            }
            String imgPath5 = appraiseInfo.getAp_img5();
            if (imgPath5 != null && !imgPath5.isEmpty()) {
                if (!imgPath5.startsWith("http")) {
                    imgPath5 = UrlPath.BASE_PATH + imgPath5;
                }
                image5.setVisibility(View.VISIBLE);
                imgLL.setVisibility(View.VISIBLE);
                listener5 = ImageLoader.getImageListener(image5, R.mipmap.img_default, R.mipmap.img_fail);
                imageRequests.add(imageLoader.get(imgPath5, listener5, imageWidth, imageWidth));
            } else {
                image5.setVisibility(View.GONE);
            }
        }
    }
}
