/*
 * Runs a screen where a driver enters a car's type, seat count and plate number, picks a service
 * area on another screen, and attaches up to three car photos from the camera or the gallery, then
 * posts it all as one multipart request. The three photos live in ordered slots, each made of a
 * path (car1..car3), a flag (isHaveCar1..3) and an image view, and currentOptionCar records which
 * slot a pending photo belongs to. Camera, gallery and area-picker results all come back through
 * onActivityResult, told apart by request code. Each accepted photo is shown at once and handed to
 * CompressImage.startWrite for a background write, and myAddCar calls CompressImage.awaitWrites
 * before it checks and attaches the files. On a response code of 1 the screen returns RESULT_OK to
 * its caller and closes.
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

public class AddCarActivityCopy extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in initView; toasts, dialogs, FileUtil path lookups and the background compress
     * runnables all use it.
     */
    private Context context;

    //添加车辆信息要用到控件
    private ImageView imageView1, imageView2, imageView3;
    /**
     * Submit button; its click runs myAddCar.
     */
    private Button addCar;
    private EditText carSite, carType, carCode;
    /**
     * Tapping it opens the area picker, whose result fills servicePosition and serviceArea.
     */
    private LinearLayout addServicePosition;//添加服务地区的按钮
    private TextView servicePosition;// 显示添加服务地区地址的view
    //选择完图片存储的位置
    private String car1, car2, car3;
    /**
     * True when the slot holds a photo. myAddCar attaches only flagged slots, and deleteCarImage
     * checks them from slot 3 down to find the last filled one.
     */
    private boolean isHaveCar1, isHaveCar2, isHaveCar3;
    /**
     * Stays null until the area picker first returns OK; myAddCar refuses to submit while it is
     * null.
     */
    private ServiceArea serviceArea;

    //显示图片的view的宽度
    private int imageWidth = 0;
    //图片控件的布局参数
    private ViewGroup.LayoutParams layoutParams = null;

    //当前操作的图片是哪一张
    private int currentOptionCar = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_car;
    }

    @Override
    protected void initView() {
        setTitleTV("添加车辆");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        // Must be set before the FileUtil calls below, which take the context to build the three
        // slot paths.
        context = this;
        //图片地址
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

        // Three equal squares share the screen width minus 50dp. For example, on a 1080 px screen
        // where dip2px turns 50dp into 150 px, each image is (1080 - 150) / 3 = 310 px.
        imageWidth = (int) ((double) (ScreenUtils.getScreenWidth(this) - ScreenUtils.dip2px(this, 50)) / 3);// 图片的宽度
        layoutParams = imageView1.getLayoutParams();
        // One LayoutParams object is shared by all three views, and setting height equal to width
        // makes each view square.
        layoutParams.height = layoutParams.width = imageWidth;
        imageView1.setLayoutParams(layoutParams);
        imageView2.setLayoutParams(layoutParams);
        imageView3.setLayoutParams(layoutParams);

        addCar.setOnClickListener(this);
        addServicePosition.setOnClickListener(this);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);

    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_position:
                myAddPosition();
                break;
            case R.id.imageview1:
                // The slot is stored before the dialog opens because the camera or gallery result
                // arrives later in onActivityResult, which reads it to decide where the photo
                // goes.
                currentOptionCar = 1;
                addCarImage(currentOptionCar, car1);
                break;
            case R.id.imageview2:
                currentOptionCar = 2;
                addCarImage(currentOptionCar, car2);
                break;
            case R.id.imageview3:
                currentOptionCar = 3;
                addCarImage(currentOptionCar, car3);
                break;
            case R.id.add_car:
                myAddCar();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The camera app was told to write its photo to the slot's path through EXTRA_OUTPUT,
            // so this branch looks for that file instead of reading the returned intent.
            case Constant.REQ_CODE_CAMERA:
                //拍照获取图片
                if (resultCode == RESULT_OK) {
                    switch (currentOptionCar) {
                        case 1:
                            File filea = new File(car1);
                            if (filea == null || !filea.exists()) {
                                ToastUtils.shortToast(context, "获取图片失败");
                                return;
                            }
                            // The decoded, scaled bitmap serves both for display and as the source
                            // of the background compressed write named after the slot's file.
                            final Bitmap bitmap_camera1 = CompressImage.compressImageFromFile(car1);
                            CompressImage.startWrite(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CompressImage.compressBmpFromBmp(context, bitmap_camera1, new File(car1).getName());
                                }
                            }));
                            if (bitmap_camera1 != null) {
                                isHaveCar1 = true;
                                imageView1.setImageBitmap(bitmap_camera1);
                                // Filling slot 1 reveals slot 2, so photos get added in slot
                                // order.
                                imageView2.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.shortToast(context, "获取图片失败");
                            }
                            break;
                        case 2:
                            File fileb = new File(car2);
                            if (fileb == null || !fileb.exists()) {
                                ToastUtils.shortToast(context, "获取图片失败");
                                return;
                            }
                            final Bitmap bitmap_camera2 = CompressImage.compressImageFromFile(car2);
                            CompressImage.startWrite(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CompressImage.compressBmpFromBmp(context, bitmap_camera2, new File(car2).getName());
                                }
                            }));
                            if (bitmap_camera2 != null) {
                                isHaveCar2 = true;
                                imageView2.setImageBitmap(bitmap_camera2);
                                imageView3.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.shortToast(context, "获取图片失败");
                            }
                            break;
                        case 3:
                            File filec = new File(car3);
                            if (filec == null || !filec.exists()) {
                                ToastUtils.shortToast(context, "获取图片失败");
                                return;
                            }
                            final Bitmap bitmap_camera3 = CompressImage.compressImageFromFile(car3);
                            CompressImage.startWrite(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CompressImage.compressBmpFromBmp(context, bitmap_camera3, new File(car3).getName());
                                }
                            }));
                            if (bitmap_camera3 != null) {
                                isHaveCar3 = true;
                                // Slot 3 is the last one, so no further view is revealed.
                                imageView3.setImageBitmap(bitmap_camera3);
                            } else {
                                ToastUtils.shortToast(context, "获取图片失败");
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case Constant.REQ_CODE_PHOTO:
                //相册获取图片
                if (resultCode == RESULT_OK) {
                    // A gallery pick returns a content URI rather than a file at the slot path.
                    // The bitmap decoded from it is shown, and its compressed copy is written
                    // under the slot file's name.
                    Uri uri = data.getData();
                    if (uri == null) {
                        ToastUtils.shortToast(context, "获取图片失败");
                    } else {
                        // 通过URI获取Bitmap并压缩
                        final Bitmap bitmap_photo = CompressImage.compressImageFromFile(context, uri);
                        if (bitmap_photo != null) {
                            // The slot comes from currentOptionCar, set when the image view was
                            // tapped. Any other value drops the bitmap without a message.
                            switch (currentOptionCar) {
                                case 1:
                                    isHaveCar1 = true;
                                    imageView1.setImageBitmap(bitmap_photo);
                                    imageView2.setVisibility(View.VISIBLE);
                                    CompressImage.startWrite(new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CompressImage.compressBmpFromBmp(context, bitmap_photo, new File(car1).getName());
                                        }
                                    }));
                                    break;
                                case 2:
                                    isHaveCar2 = true;
                                    imageView2.setImageBitmap(bitmap_photo);
                                    imageView3.setVisibility(View.VISIBLE);
                                    CompressImage.startWrite(new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CompressImage.compressBmpFromBmp(context, bitmap_photo, new File(car2).getName());
                                        }
                                    }));
                                    break;
                                case 3:
                                    isHaveCar3 = true;
                                    imageView3.setImageBitmap(bitmap_photo);
                                    CompressImage.startWrite(new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CompressImage.compressBmpFromBmp(context, bitmap_photo, new File(car3).getName());
                                        }
                                    }));
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            ToastUtils.shortToast(context, "获取图片失败");
                        }
                    }
                }
                break;
            // The area picker returns the area name under "position" and its id under "id". Any
            // existing ServiceArea is reused and overwritten.
            case Constant.REQUEST_CODE:
                //添加服务地区返回
                if (resultCode == RESULT_OK) {
                    if (serviceArea == null) {
                        serviceArea = new ServiceArea();
                    }
                    serviceArea.setS_name(data.getStringExtra("position"));
                    serviceArea.setS_id(data.getStringExtra("id"));
                    servicePosition.setText(serviceArea.getS_name());
                }
                break;
            default:
                break;
        }
    }


    //增加车辆信息
    private void myAddCar() {
        //进行判断
        if (carType.getText() == null || carType.getText().toString().trim().isEmpty()) {
            // Fields are checked in this order: type, seats, plate, then area. The first failure
            // shows a toast and stops, and text that is only whitespace counts as empty.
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
        // Values are sent trimmed, and the driver id is read from shared preferences under the key
        // "id".
        RequestParams params = new RequestParams();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("c_type", carType.getText().toString().trim());
        params.put("c_seat", carSite.getText().toString().trim());
        params.put("c_number", carCode.getText().toString().trim());
        params.put("c_serviceid", serviceArea.getS_id());
        params.put("c_servicename", serviceArea.getS_name());

        // Called before the slot files are checked and attached, so the background writes started
        // in onActivityResult are dealt with before upload.
        CompressImage.awaitWrites();
        // A flagged slot whose file is missing stops the whole submit with a toast before any
        // request is sent. A FileNotFoundException from put is only printed, and that image field
        // is left out.
        if (isHaveCar1) {
            File car1image = new File(car1);
            if (car1image == null || !car1image.exists()) {
                ToastUtils.shortToast(context, "获取图片失败，请重新添加图片");
                return;
            }
            try {
                Logger.log(car1image.getAbsolutePath());
                params.put("c_img1", car1image);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (isHaveCar2) {
            File car2image = new File(car2);
            if (car2image == null || !car2image.exists()) {
                ToastUtils.shortToast(context, "获取图片失败，请重新添加图片");
                return;
            }
            try {
                Logger.log(car2image.getAbsolutePath());
                params.put("c_img2", car2image);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }
        if (isHaveCar3) {
            File car3image = new File(car3);
            if (car3image == null || !car3image.exists()) {
                ToastUtils.shortToast(context, "获取图片失败，请重新添加图片");
                return;
            }
            try {
                Logger.log(car3image.getAbsolutePath());
                params.put("c_img3", car3image);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        // c_img4 and c_img5 are always sent as empty strings, while unflagged c_img1..c_img3 are
        // left out entirely.
        params.put("c_img4", "");
        params.put("c_img5", "");
        // The progress dialog is hidden in both the success and failure callbacks.
        showDialog();
        NetWorkService.postImage(context, UrlPath.BASE_PATH + UrlPath.ADD_CAR, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String s) {
                hideDialog();
                Logger.log(s);
                // The body is parsed into ResponseBase, and only its code decides the outcome.
                ResponseBase responseBase = GsonTools.jsonToBean(s, ResponseBase.class);
                // Only code 1 counts as success. Any other code shows a toast and keeps the screen
                // open so the user can retry.
                if (responseBase.getCode() != 1) {
                    ToastUtils.shortToast(context, "上传失败,请重试");
                } else {
                    // Reports success to the screen that started this one, then closes.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                Logger.log(s);
                hideDialog();
                ToastUtils.shortToast(context, "上传失败");
            }
        });
    }

    //添加服务地区
    private void myAddPosition() {
        // The result is handled in the Constant.REQUEST_CODE branch of onActivityResult.
        startActivityForResult(new Intent(this, AddServicePositionActivity.class), Constant.REQUEST_CODE);
    }


    /***
     * 选择相机和相册的dialog
     */
    private void addCarImage(final int position, final String imagePath) {
        // The item index follows the order of R.array.car_image_option as handled below: 0 is
        // camera, 1 is gallery, 2 is delete.
        new AlertDialog.Builder(context).setItems(R.array.car_image_option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        //相机获取照片
                        Uri dstUri = Uri.fromFile(new File(imagePath));
                        Intent intentCamera = new Intent();
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
                        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intentCamera, Constant.REQ_CODE_CAMERA);
                        break;
                    case 1:
                        //相册获取照片
                        Intent intentPhoto = new Intent();
                        // The gallery pick does not use imagePath; the slot is worked out later
                        // from currentOptionCar.
                        intentPhoto.setAction(Intent.ACTION_PICK);
                        intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intentPhoto, Constant.REQ_CODE_PHOTO);
                        break;
                    case 2:
                        //删除
                        deleteCarImage(position);
                        break;
                    default:
                        break;
                }

            }
        }).create().show();
    }

    /**
     * 当删除图片之后，对图片的显示进行操作
     */
    private void deleteCarImage(int position) {
        // Clears the flag of the highest filled slot and rotates the paths so the remaining photos
        // move down to fill the gap, keeping filled slots contiguous from slot 1. For example,
        // with all three filled, deleting slot 1 sets car1 to the old car2 and car2 to the old
        // car3, and the removed photo's path moves to car3. Views 1 and 2 are reloaded from disk,
        // and view 3 shows the upload button again. The freed path is reused, so the next photo
        // taken for that slot overwrites it.
        switch (position) {
            case 1:
                if (isHaveCar3) {
                    isHaveCar3 = false;
                    String temp = car1;
                    car1 = car2;
                    car2 = car3;
                    car3 = temp;
                    setBitmap(imageView1, car1);
                    setBitmap(imageView2, car2);
                    imageView3.setImageResource(R.mipmap.btn_upload);
                } else if (isHaveCar2) {
                    isHaveCar2 = false;
                    String temp = car1;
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
            case 2:
                // Deleting slot 2 while slot 3 is filled moves slot 3's path down into slot 2, and
                // slot 3 becomes the empty add button.
                if (isHaveCar3) {
                    isHaveCar3 = false;
                    String temp = car2;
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
                // Slot 3 has nothing after it to shift, so only its flag and image are reset.
                if (isHaveCar3) {
                    isHaveCar3 = false;
                    imageView3.setImageResource(R.mipmap.btn_upload);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 设置图片，如果设置不了，就提示获取图片失败
     */
    private void setBitmap(ImageView imageView, String path) {
        // Reloads the image from disk after the paths are rotated. On failure the view keeps
        // whatever it showed before and only a toast appears.
        Bitmap bitmap = CompressImage.compressImageFromFile(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            ToastUtils.shortToast(context, "获取图片失败");
        }


    }
}
