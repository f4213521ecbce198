/*
 * Screen for registering a vehicle. It collects the type, the seat count, the plate number, a
 * service area picked in AddServicePositionActivity, and up to three photos, then posts them all
 * as one multipart request to the add-car endpoint. A photo goes through these steps: tapping a
 * slot opens a dialog, the camera or gallery result is sent to CompressImage.cutImage, and the
 * crop result is shown and handed to a background compress job. currentOptionCar records which
 * slot a pending result belongs to. The isHaveCar flags and the car1..car3 paths track filled
 * slots, and the paths are rotated on delete so filled slots stay contiguous from slot 1.
 */
package com.example.driver.driverclient.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.ServiceArea;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.CompressImage;
import com.example.driver.driverclient.util.FileUtil;
import com.example.driver.driverclient.util.GsonTools;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.ScreenUtils;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class AddCarActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set to this in initView; the anonymous dialog, thread and HTTP callbacks use it as their
     * Context.
     */
    private Context context;
    //图片存储路径
    private String car1,car2, car3;

    // 按钮
    private Button addCar;

    // 文本框
    private EditText carSite;
    private EditText carType;
    private EditText carCode;

    //服务地区
    private TextView servicePosition;
    /**
     * Tapping this row starts AddServicePositionActivity, whose result arrives under
     * Constant.REQUEST_CODE.
     */
    private LinearLayout addServicePosition;

    //图片
    private ImageView imageView1;
    /**
     * Slots 2 and 3 become visible in onActivityResult once the slot before them holds a crop, and
     * deleteCarImage hides them again.
     */
    private ImageView imageView2;
    private ImageView imageView3;
    //图片宽度
    private int imageWidth = 0;
    /**
     * A single LayoutParams object is shared by all three image views, so they are always the same
     * square size.
     */
    private ViewGroup.LayoutParams layoutParams = null;

    // 服务区域信息类 保存一些关于服务区域的信息
    private ServiceArea serviceArea;

    // 判断三张图片是否插入
    private boolean isHaveCar1;
    /**
     * Each flag is set only when a crop lands in its slot. deleteCarImage clears the highest set
     * flag, so the set flags always form a prefix: 1, then 1–2, then 1–3.
     */
    private boolean isHaveCar2;
    private boolean isHaveCar3;

    // 当前被操作的imageview
    private int currentOptionCar = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_car;
    }

    @Override
    protected void initView() {
        // 设置 title
        setTitleTV("添加车辆");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        this.context = this;
        // 设置暂存路径
        car1 = FileUtil.getCar1Path(context);
        car2 = FileUtil.getCar2Path(context);
        car3 = FileUtil.getCar3Path(context);

        addCar = (Button) findViewById(R.id.add_car);
        carSite = (EditText) findViewById(R.id.car_site);
        carType = (EditText) findViewById(R.id.car_type);
        carCode = (EditText) findViewById(R.id.car_code);
        servicePosition = (TextView) findViewById(R.id.position);
        addServicePosition = (LinearLayout) findViewById(R.id.add_position);
        imageView1 = (ImageView) findViewById(R.id.imageview1);
        imageView2 = (ImageView) findViewById(R.id.imageview2);
        imageView3 = (ImageView) findViewById(R.id.imageview3);
        // Fits three squares across the screen with 50dp left over for margins. For example, on a
        // 1080px-wide screen where dip2px returns 150, the width is (1080 - 150) / 3 = 310px.
        imageWidth = (int)((ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 50)) / 3.0);
        // Reuses the first view's params object and makes it square, then applies that same object
        // to all three views.
        layoutParams = imageView1.getLayoutParams();
        layoutParams.width = imageWidth;
        layoutParams.height = imageWidth;
        imageView1.setLayoutParams(layoutParams);
        imageView2.setLayoutParams(layoutParams);
        imageView3.setLayoutParams(layoutParams);

        // The activity itself handles every click and dispatches on the view id in onClick.
        this.addCar.setOnClickListener(this);
        this.addServicePosition.setOnClickListener(this);
        this.imageView1.setOnClickListener(this);
        this.imageView2.setOnClickListener(this);
        this.imageView3.setOnClickListener(this);

    }

    @Override
    protected boolean needTitle() {
        return true;

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.add_position:         //添加服务地区
                myAddPosition();
                break;
            case R.id.imageview1:           //图片1操作
                // The slot is stored before the dialog opens because the camera and crop results
                // come back later through onActivityResult, which uses this field to decide which
                // path and view to use.
                currentOptionCar = 1;
                addCarImage(1, car1);
                break;
            case R.id.imageview2:           //图片2操作
                currentOptionCar = 2;
                addCarImage(2, car2);
                break;
            case R.id.imageview3:           //图片3操作
                currentOptionCar = 3;
                addCarImage(3, car3);
                break;
            case R.id.add_car:              //添加一辆汽车
                myAddCar();
                break;
        }

    }

    // 处理拍照、图库、服务地区和裁剪的返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // All four request codes are handled here. A non-OK result code is ignored in every case,
        // so a cancelled camera, gallery, area or crop screen leaves the state unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.REQ_CODE_CAMERA: //打开照相机
                if (resultCode == RESULT_OK) {
                    File file = null;
                    // The camera was told to write to the slot's path through EXTRA_OUTPUT, so the
                    // photo is read from that file rather than from data. If currentOptionCar is
                    // 0, file stays null and the failure toast is shown.
                    switch (currentOptionCar) {
                        case 0:
                            break;
                        case 1:
                            file = new File(car1);
                            break;
                        case 2:
                            file = new File(car2);
                            break;
                        case 3:
                            file = new File(car3);
                            break;
                    }
                    if (file != null && file.exists()) {
                        Uri uri = Uri.fromFile(file);
                        // Starts the crop step. Its result returns as CompressImage.CUT_IMAGE and
                        // is handled below.
                        CompressImage.cutImage(this, uri);
                    } else {

                        ToastUtils.shortToast(context, "获取图片失败");
                    }
                }
                break;
            case Constant.REQ_CODE_PHOTO: //打开图库
                if (resultCode == RESULT_OK) {
                    // A gallery pick returns the chosen image's content Uri in the result intent.
                    Uri uri = data.getData();
                    if (uri != null) {
                        CompressImage.cutImage(this, uri);
                    } else {
                        ToastUtils.shortToast(context, "获取图片失败");
                    }
                }
                break;
            case Constant.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // serviceArea is created on the first pick and overwritten on later picks.
                    // Until then myAddCar refuses to submit.
                    if (serviceArea == null) {
                        serviceArea = new ServiceArea();
                    }
                    serviceArea.setS_name(data.getStringExtra("position"));
                    serviceArea.setS_id(data.getStringExtra("id"));
                    servicePosition.setText(serviceArea.getS_name());
                }
                break;
            case CompressImage.CUT_IMAGE: //裁剪结果
                if (resultCode == RESULT_OK) {
                    // The cropped image comes back as a Bitmap parcelable under the "data" extra.
                    // It is final so the worker threads below can capture it.
                    final Bitmap bmap = data.getParcelableExtra("data");

                    // 进行分类处理
                    if (bmap != null) {
                        switch (currentOptionCar) {
                            case 0:
                                break;
                            case 1:
                                isHaveCar1 = true;
                                imageView1.setImageBitmap(bmap);
                                // 设置第二个图片视图可见
                                imageView2.setVisibility(View.VISIBLE);
                                // Compression runs on a separate thread started through
                                // CompressImage.startWrite, so the UI thread only shows the
                                // bitmap.
                                CompressImage.startWrite(new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Only the file's name is passed, not its full path. The
                                        // name is read from car1 at the moment the thread runs.
                                        CompressImage.compressBmpFromBmp(context, bmap, new File(car1).getName());
                                    }
                                }));
                                break;
                            case 2:
                                isHaveCar2 = true;
                                imageView2.setImageBitmap(bmap);
                                // 设置第3个图片视图可见
                                imageView3.setVisibility(View.VISIBLE);
                                CompressImage.startWrite(new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CompressImage.compressBmpFromBmp(context, bmap, new File(car2).getName());
                                    }
                                }));
                                break;
                            case 3:
                                isHaveCar3 = true;
                                imageView3.setImageBitmap(bmap);
                                CompressImage.startWrite(new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        CompressImage.compressBmpFromBmp(context, bmap, new File(car3).getName());
                                    }
                                }));
                                break;
                        }
                    } else {
                        ToastUtils.shortToast(context, "获取图片失败");
                    }
                }

                break;

        }
    }


    // 添加车
    private void myAddCar() {
        // The fields are checked in this order: type, seat count (from carSite), plate, then
        // service area. The first one that fails shows its toast and stops the submit.
        // Whitespace-only input counts as empty.
        if (carType.getText() == null || carType.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(context, "请输入车型");
            return;
        }
        if (carSite.getText() == null || carSite.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(context, "请输入车辆座位数");
            return;
        }
        if (carCode.getText() == null || carCode.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(context, "请输入车辆车牌号");
            return;
        }
        if (serviceArea == null) {
            ToastUtils.shortToast(context, "请选择服务地区");
            return;
        }
        RequestParams params = new RequestParams();
        // The driver id is read from shared preferences under the key "id".
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("c_type", carType.getText().toString().trim());
        params.put("c_seat", carSite.getText().toString().trim());
        params.put("c_number", carCode.getText().toString().trim());
        params.put("c_serviceid", serviceArea.getS_id());
        params.put("c_servicename", serviceArea.getS_name());
        // Called before any slot file is checked, so the existence checks below come after the
        // compress jobs started in onActivityResult.
        CompressImage.awaitWrites();
        File file = null;
        // Every filled slot must have its file on disk. If one is missing, the whole submit is
        // cancelled with a toast, even if other images are present.
        if (isHaveCar1) {
            file = new File(car1);
            if (file != null && file.exists()) {
                try {
                    Logger.log(file.getAbsolutePath());
                    // If this throws FileNotFoundException, it is only printed, and the request is
                    // still sent without this image.
                    params.put("c_img1", file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.shortToast(context, "获取图片失败，请重新添加图片");
                return;
            }
        }

        if (isHaveCar2) {
            file = new File(car2);
            if (file != null && file.exists()) {
                try {
                    Logger.log(file.getAbsolutePath());
                    params.put("c_img2", file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.shortToast(context, "获取图片失败，请重新添加图片");
                return;
            }
        }

        if (isHaveCar3) {
            file = new File(car3);
            if (file != null && file.exists()) {
                try {
                    Logger.log(file.getAbsolutePath());
                    params.put("c_img3", file);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.shortToast(context, "获取图片失败，请重新添加图片");
                return;
            }
        }
        // The two extra image fields are always sent, as empty strings.
        params.put("c_img4","");
        params.put("c_img5","");

        // The progress dialog is hidden in both onSuccess and onFailure.
        showDialog();

        NetWorkService.postImage(context, UrlPath.BASE_PATH + UrlPath.ADD_CAR, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String s) {

                hideDialog();

                Logger.log(s);
                // Response code 1 means success. RESULT_OK is then returned to the caller and the
                // screen closes. Any other code leaves the form filled so the user can retry.
                ResponseBase response = GsonTools.jsonToBean(s, ResponseBase.class);
                if (response.getCode() == 1){
                    setResult(RESULT_OK);
                    finish();
                }else {
                    ToastUtils.shortToast(context, "上传失败,请重试");
                }

            }

            @Override
            public void onFailure(Throwable throwable, String s) {

                // The dialog is dismissed before the toast, so the user can edit and resubmit.
                Logger.log(s);
                hideDialog();

                ToastUtils.shortToast(context, "上传失败");
            }
        });

    }

    // 添加服务地区
    private void myAddPosition() {
        Intent intent = new Intent(this, AddServicePositionActivity.class);
        // AddServicePositionActivity is expected to return "position" and "id" extras, which
        // onActivityResult stores in serviceArea.
        startActivityForResult(intent, Constant.REQUEST_CODE);
    }

    //添加图片
    private void addCarImage(final int position, final String imagePath) {
        // The options come from R.array.car_image_option. Index 0 takes a photo, 1 picks from the
        // gallery, and 2 deletes.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setItems(R.array.car_image_option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: //拍照
                        // The camera writes directly to this slot's path, which the
                        // REQ_CODE_CAMERA branch then reads back.
                        Uri dstUri = Uri.fromFile(new File(imagePath));
                        Intent intentCamera = new Intent();
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
                        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intentCamera, Constant.REQ_CODE_CAMERA);
                        break;
                    case 1: //图库
                        Intent intentPhoto = new Intent();
                        intentPhoto.setAction(Intent.ACTION_PICK);
                        // Limits the picker to images in external media storage.
                        intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intentPhoto, Constant.REQ_CODE_PHOTO);
                        break;
                    case 2: //删除
                        // Delete is offered even for an empty slot. deleteCarImage then changes
                        // nothing if the slot and the slots after it are empty.
                        deleteCarImage(position);
                        break;
                }
            }
        }).create();
        dialog.show();
    }

    //删除图片
    private void deleteCarImage(int position) {
        // Removing a photo shifts the later photos down by rotating the path strings instead of
        // copying files. For example, with all three filled, deleting slot 1 sets car1 = old car2,
        // car2 = old car3, car3 = old car1. Slots 1 and 2 are reloaded from the rotated files, and
        // slot 3 is reset to the upload button.
        String temp;
        switch (position) {
            case 0:
                break;
            case 1:
                // The branch is chosen by the highest filled slot, since the flags form a prefix.
                // Only that flag is cleared, because after the shift the last slot is the one left
                // empty.
                if (isHaveCar3) {
                    isHaveCar3 = false;
                    temp = car1;
                    car1 = car2;
                    car2 = car3;
                    car3 = temp;
                    setBitmap(imageView1, car1);
                    setBitmap(imageView2, car2);
                    imageView3.setImageResource(R.mipmap.btn_upload);
                } else if (isHaveCar2) {
                    isHaveCar2 = false;
                    temp = car1;
                    car1 = car2;
                    car2 = temp;
                    setBitmap(imageView1, car1);
                    imageView2.setImageResource(R.mipmap.btn_upload);
                    imageView3.setVisibility(View.INVISIBLE);
                } else if (isHaveCar1) {
                    isHaveCar1 = false;
                    imageView1.setImageResource(R.mipmap.btn_upload);
                    imageView2.setVisibility(View.INVISIBLE);
                }
                break;
            // Slot 1 is kept. The rotation only covers slots 2 and 3.
            case 2:
                if (isHaveCar3) {
                    isHaveCar3 = false;
                    temp = car2;
                    car2 = car3;
                    car3 = temp;
                    setBitmap(imageView2, car2);
                    imageView3.setImageResource(R.mipmap.btn_upload);
                } else if (isHaveCar2) {
                    isHaveCar2 = false;
                    imageView2.setImageResource(R.mipmap.btn_upload);
                    imageView3.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                // The last slot has nothing after it to shift, so it is simply cleared.
                if (isHaveCar3) {
                    isHaveCar3 = false;
                    imageView3.setImageResource(R.mipmap.btn_upload);
                }
                break;
        }
    }

    //用压缩图来设置bitmap
    private void setBitmap(ImageView imageView, String path) {
        // The bitmap is reloaded from the rotated file, not from the bitmap already shown. If the
        // decode returns null, the view keeps its old image and a failure toast is shown.
        Bitmap bitmap = CompressImage.compressImageFromFile(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            ToastUtils.shortToast(context, "获取图片失败");
        }
    }

}
