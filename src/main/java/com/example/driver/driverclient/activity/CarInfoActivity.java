/*
 * Edits a driver's car. The car arrives as JSON in the "item" extra; its seat count, type, plate
 * and service area fill the form, and up to three stored photos load into square thumbnails. Each
 * thumbnail's delete icon hides it and sets a flag, and the flags become a list only when the form
 * is submitted. A new service area is picked through AddServicePositionActivity and comes back in
 * onActivityResult, which fills serviceArea. Submitting validates the fields, posts them with the
 * deletion list to the change-car endpoint, and on success returns RESULT_OK to the caller.
 */
package com.example.driver.driverclient.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.CarInfo;
import com.example.driver.driverclient.bean.ServiceArea;
import com.example.driver.driverclient.cache.BitmapCache;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.HttpRequest;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.GsonTools;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.ScreenUtils;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title : CarInfoActivity
 * @Description : 车辆信息详情
 */
public class CarInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Editable fields prefilled from the car; their trimmed text is what gets submitted.
     */
    private EditText carSite;

    private EditText carType;

    private EditText carCode;

    private TextView servicePosition;

    private LinearLayout addServicePosition;

    private Button changeCar;

    private LinearLayout imageLL;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    /**
     * Side length in pixels shared by all three thumbnails and used as the maximum decode size for
     * each image request.
     */
    private int imageWidth = 0;
    private ViewGroup.LayoutParams layoutParams = null;
    /**
     * Each is set by its matching delete icon and never cleared; together they decide which image
     * numbers go into delimgs.
     */
    private boolean remove1 = false;
    private boolean remove2 = false;
    private boolean remove3 = false;

    private ImageLoader imageLoader;

    /**
     * Each is replaced with a fresh listener whenever the matching setImage method loads a
     * picture.
     */
    private ImageLoader.ImageListener listener1 = null;
    private ImageLoader.ImageListener listener2 = null;
    private ImageLoader.ImageListener listener3 = null;

    private ImageView move1;
    private ImageView move2;
    private ImageView move3;

    private Context context;

    private CarInfo info;

    /**
     * Stays null until a service area is picked; while it is null, submission sends the car's
     * original service id and name.
     */
    private ServiceArea serviceArea;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_info;
    }

    @Override
    protected void initView() {
        setTitleTV("车辆信息");

        isNeedTitleOption(false);
        isNeedTitleBack(true);

        context = this;

        changeCar = (Button) findViewById(R.id.change_car);

        carSite = (EditText) findViewById(R.id.car_site);
        carType = (EditText) findViewById(R.id.car_type);
        carCode = (EditText) findViewById(R.id.car_code);

        servicePosition = (TextView) findViewById(R.id.position);

        addServicePosition = (LinearLayout) findViewById(R.id.add_position);

        imageLL = (LinearLayout) findViewById(R.id.image_ll);
        imageView1 = (ImageView) findViewById(R.id.imageview1);
        imageView2 = (ImageView) findViewById(R.id.imageview2);
        imageView3 = (ImageView) findViewById(R.id.imageview3);
        move1 = (ImageView) findViewById(R.id.delete1);
        move2 = (ImageView) findViewById(R.id.delete2);
        move3 = (ImageView) findViewById(R.id.delete3);

        changeCar.setOnClickListener(this);
        addServicePosition.setOnClickListener(this);

        /**
         * 设置ImageView大小
         */
        imageWidth = (int) ((ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 50)) / 3.0);
        // Three squares fit across the screen after 50dp of margins. If dip2px turns 50dp into 150
        // pixels, a 1080-pixel screen gives (1080 - 150) / 3 = 310. One LayoutParams object, taken
        // from imageView1, is set on all three views, so they share that size.
        layoutParams = imageView1.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;
        imageView1.setLayoutParams(layoutParams);
        imageView2.setLayoutParams(layoutParams);
        imageView3.setLayoutParams(layoutParams);

        move1.setOnClickListener(this);
        move2.setOnClickListener(this);
        move3.setOnClickListener(this);

        // Each listener shows img_default while loading and img_fail if the request fails.
        listener1 = ImageLoader.getImageListener(imageView1, R.mipmap.img_default, R.mipmap.img_fail);
        listener2 = ImageLoader.getImageListener(imageView2, R.mipmap.img_default, R.mipmap.img_fail);
        listener3 = ImageLoader.getImageListener(imageView3, R.mipmap.img_default, R.mipmap.img_fail);
        // The loader uses the app's shared request queue with a BitmapCache for decoded images.
        imageLoader = new ImageLoader(HttpRequest.getRequestQueue(context), new BitmapCache());
        // If the extra yields null, setViewValue only shows a failure toast and the submit button
        // reports the same.
        info = GsonTools.jsonToBean(getIntent().getStringExtra("item"),CarInfo.class);
        setViewValue(info);
    }

    private void setViewValue(CarInfo info){
        if(info == null){
            ToastUtils.shortToast(context,"加载数据失败");
        }else{
            carSite.setText(String.valueOf(info.getC_seat()));
            carType.setText(info.getC_type());
            carCode.setText(info.getC_number());
            servicePosition.setText(info.getC_servicename());
            // An image slot is shown only when its path is non-empty, and any single image present
            // also makes the whole row visible.
            if(info.getC_img1() != null && !info.getC_img1().isEmpty()){
                imageLL.setVisibility(View.VISIBLE);
                imageView1.setVisibility(View.VISIBLE);
                move1.setVisibility(View.VISIBLE);
                setImage1(info.getC_img1(),imageView1);
            }
            if(info.getC_img2() != null && !info.getC_img2().isEmpty()){
                imageLL.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                move2.setVisibility(View.VISIBLE);
                setImage2(info.getC_img2(),imageView2);
            }
            if(info.getC_img3() != null && !info.getC_img3().isEmpty()){
                imageLL.setVisibility(View.VISIBLE);
                imageView3.setVisibility(View.VISIBLE);
                move3.setVisibility(View.VISIBLE);
                setImage3(info.getC_img3(),imageView3);
            }
        }
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.add_position:
                myAddPosition();
                break;
            // Deleting only hides the thumbnail here; the server learns of it through delimgs when
            // the form is submitted.
            case R.id.delete1:
                remove1 = true;
                imageView1.setVisibility(View.GONE);
                move1.setVisibility(View.GONE);
                break;
            case R.id.delete2:
                remove2 = true;
                imageView2.setVisibility(View.GONE);
                move2.setVisibility(View.GONE);
                break;
            case R.id.delete3:
                remove3 = true;
                imageView3.setVisibility(View.GONE);
                move3.setVisibility(View.GONE);
                break;
            case R.id.change_car:
                myChageCar();
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only results for Constant.REQUEST_CODE, used for the service-area picker, are
            // handled; the picker's "position" and "id" extras become the new area.
            case Constant.REQUEST_CODE:
                if(resultCode == RESULT_OK){
                    if(serviceArea == null){
                        serviceArea = new ServiceArea();
                    }
                    // serviceArea is created on the first return and overwritten on later picks,
                    // so only the last choice is submitted.
                    serviceArea.setS_name(data.getStringExtra("position"));
                    serviceArea.setS_id(data.getStringExtra("id"));
                    servicePosition.setText(serviceArea.getS_name());
                }
                break;
        }
    }

    /**
     * @Function : myAddPosition
     * @Description : 修改服务地区
     */
    private void myAddPosition() {
        startActivityForResult(new Intent(this,AddServicePositionActivity.class),Constant.REQUEST_CODE);
    }

    /**
     * @Function : myChageCar
     * @Description : 修改车辆信息
     */
    private void myChageCar() {
        if(info == null){
            ToastUtils.shortToast(context,"加载数据失败");
        }else{
            // Checks run in the order type, seats, plate, service area. The first blank field
            // shows its prompt and stops submission, and whitespace-only input counts as blank.
            if(carType.getText() == null ||carType.getText().toString().trim().isEmpty()){
                ToastUtils.shortToast(context,"请输入车型");
            }else if(carSite.getText() == null ||carSite.getText().toString().trim().isEmpty()){
                ToastUtils.shortToast(context,"请输入车辆座位数");
            }else if(carCode.getText() == null ||carCode.getText().toString().trim().isEmpty()) {
                ToastUtils.shortToast(context, "请输入车辆车牌号");
            }else if(servicePosition.getText() == null || servicePosition.getText().toString().trim().isEmpty()){
                ToastUtils.shortToast(context,"请确认车辆服务地区");
            }else{
                // This RequestParams holds the same values as the map built below, and the map is
                // what gets posted.
                RequestParams params = new RequestParams();
                params.put("did",SharedPreferencesUtils.getStringFromSH(context,"id"));
                params.put("c_id",info.getC_id());
                params.put("c_type",carType.getText().toString().trim());
                params.put("c_seat",carSite.getText().toString().trim());
                params.put("c_number",carCode.getText().toString().trim());
                if(serviceArea == null){
                    params.put("c_serviceid",info.getC_serviceid());
                    params.put("c_servicename",info.getC_servicename());
                }else{
                    params.put("c_serviceid",serviceArea.getS_id());
                    params.put("c_servicename",servicePosition.getText().toString());
                }
                // Builds delimgs from the flags: deleting images 1 and 3 gives "1,3", deleting all
                // three gives "1,2,3", and deleting none gives an empty string.
                String deleteImage = "";
                if(remove1){
                    deleteImage+="1,";
                }
                if(remove2){
                    deleteImage+="2,";
                }
                if(remove3){
                    deleteImage +="3";
                }
                params.put("delimgs",deleteImage);
                showDialog();
                Logger.log(params.toString());

                // NetWorkService posts this map. The service area comes from serviceArea when one
                // was picked, otherwise from the loaded car.
                Map<String,String> param = new HashMap<>();

                param.put("did",SharedPreferencesUtils.getStringFromSH(context,"id"));
                param.put("c_id",info.getC_id());
                param.put("c_type",carType.getText().toString().trim());
                param.put("c_seat",carSite.getText().toString().trim());
                param.put("c_number",carCode.getText().toString().trim());
                if(serviceArea == null){
                    param.put("c_serviceid",info.getC_serviceid());
                    param.put("c_servicename",info.getC_servicename());
                }else{
                    param.put("c_serviceid",serviceArea.getS_id());
                    param.put("c_servicename",servicePosition.getText().toString());
                }
                param.put("delimgs",deleteImage);
                showDialog();
                Logger.log(param.toString());
                // The reply is parsed as a plain ResponseBase, so only its code is inspected.
                NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.CHANGE_CAR_INFO, param, new VolleyHandleResponse() {
                    @Override
                    protected Class<?> getObjectClass() {
                        return ResponseBase.class;
                    }

                    @Override
                    protected void onResponseSuccess(ResponseBase base) {
                        hideDialog();
                        // Only code 1 counts as success; RESULT_OK then tells the caller to
                        // refresh and the page closes. Any other code keeps the form open for
                        // another try.
                        if (base.getCode() == 1) {
                            ToastUtils.shortToast(context, "操作成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtils.shortToast(context, "操作失败");
                        }
                    }

                    @Override
                    protected void onResponseFailed(ResponseBase base) {
                        hideDialog();
                        ToastUtils.shortToast(context, "操作失败");
                    }
                });
            }
        }
    }

    /**
     * @Function : setImage
     * @Description : 设置图片
     */
    private void setImage1(String path,ImageView imageView){
        // An empty path hides the view with INVISIBLE, which keeps its space in the row. Relative
        // paths get BASE_PATH prefixed, while anything starting with "http", including https, is
        // used as is.
        if(path == null || path.isEmpty()){
            imageView.setVisibility(View.INVISIBLE);
        }else{
            if(!path.startsWith("http"))
                path = UrlPath.BASE_PATH + path;
            listener1 = ImageLoader.getImageListener(imageView, R.mipmap.img_default, R.mipmap.img_fail);
            // Passing imageWidth as both the maximum width and height lets Volley decode the
            // picture scaled down to thumbnail size.
            imageLoader.get(path, listener1, imageWidth, imageWidth);
        }
    }
    /**
     * Same as setImage1, but keeps its listener in listener2.
     */
    private void setImage2(String path,ImageView imageView){
        if(path == null || path.isEmpty()){
            imageView.setVisibility(View.INVISIBLE);
        }else{
            if(!path.startsWith("http"))
                path = UrlPath.BASE_PATH + path;
            listener2 = ImageLoader.getImageListener(imageView, R.mipmap.img_default, R.mipmap.img_fail);
            imageLoader.get(path, listener2, imageWidth, imageWidth);
        }
    }
    /**
     * Same as setImage1, but keeps its listener in listener3.
     */
    private void setImage3(String path,ImageView imageView){
        if(path == null || path.isEmpty()){
            imageView.setVisibility(View.INVISIBLE);
        }else{
            if(!path.startsWith("http"))
                path = UrlPath.BASE_PATH + path;
            listener3 = ImageLoader.getImageListener(imageView, R.mipmap.img_default, R.mipmap.img_fail);
            imageLoader.get(path, listener3, imageWidth, imageWidth);
        }
    }

}
