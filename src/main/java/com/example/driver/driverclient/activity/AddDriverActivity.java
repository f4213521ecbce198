/*
 * Collects a new driver's name, sex, phone number, ID card number, licence grade and an optional
 * photo, then posts them as a multipart request. initView binds the views, selects the male option
 * and registers this activity as the click and radio listener. Tapping the photo opens a
 * camera-or-gallery chooser. The result is passed to CompressImage.cutImage, and the cropped
 * bitmap comes back under the CUT_IMAGE request code. That bitmap is shown, compressed on a thread
 * handed to CompressImage.startWrite, and haveIamge is set. The submit button validates the fields
 * and uploads the file at imagePath if haveIamge is true; a success code finishes the screen with
 * RESULT_OK.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.util.CompressImage;
import com.example.driver.driverclient.util.FileUtil;
import com.example.driver.driverclient.util.GsonTools;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 为用户添加一位新司机
 */
public class AddDriverActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private EditText nameTV;
    private EditText phoneTV;
    private EditText idCardTV;
    private ImageView headIV;
    private RadioGroup chooseSex;
    private RadioButton manCB;
    private RadioButton womanCB;
    private Button sureChange;
    /**
     * Holds the licence grade asked for by the validation toast; it is sent as dd_driverID.
     */
    private EditText driverTypeTV;

    /**
     * Set to this activity in initView; the anonymous handlers use it because inside them "this"
     * is the inner object.
     */
    private Context context;

    // 当前选择的性别
    private int currentChooseSex = 0;
    /**
     * currentChooseSex starts at 0, which equals CHOOSE_MAN, so it already agrees with the radio
     * button checked in initView.
     */
    private final int CHOOSE_MAN = 0;
    private final int CHOOSE_WOMAN = 1;

    /**
     * Set once in initView; it is both the file the camera is told to write to and the file
     * uploaded as dd_logo.
     */
    private String imagePath; // 图片本地存储地址
    /**
     * Becomes true only after a cropped bitmap arrives, and decides whether submit waits for the
     * write and attaches the image.
     */
    private boolean haveIamge = false; // 是否有图片

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_driver;
    }

    @Override
    protected void initView() {
        setTitleTV("添加司机");
        isNeedTitleBack(true);
        isNeedTitleOption(false);

        context = this;
        // Must be set here, before the chooser can start the camera with imagePath as its output
        // target.
        imagePath = FileUtil.getOtherPath(context);

        headIV = (ImageView) findViewById(R.id.head_iv);
        phoneTV = (EditText) findViewById(R.id.phone);
        idCardTV = (EditText) findViewById(R.id.idcard);
        nameTV = (EditText) findViewById(R.id.name);
        driverTypeTV = (EditText) findViewById(R.id.driver_id);
        chooseSex = (RadioGroup) findViewById(R.id.choose_sex);
        manCB = (RadioButton) findViewById(R.id.choose_man);
        womanCB = (RadioButton) findViewById(R.id.choose_woman);
        sureChange = (Button) findViewById(R.id.sure);

        // Called before the change listener is registered, so onCheckedChanged does not run for
        // this default choice.
        chooseSex.check(R.id.choose_man);

        sureChange.setOnClickListener(this);
        headIV.setOnClickListener(this);
        chooseSex.setOnCheckedChangeListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id leaves currentChooseSex unchanged.
        switch (checkedId) {
            case R.id.choose_man:
                currentChooseSex = CHOOSE_MAN;
                break;
            case R.id.choose_woman:
                currentChooseSex = CHOOSE_WOMAN;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_iv:
                myGetImage();
                break;
            case R.id.sure:
                myChangeInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri temp_uri;
        switch (requestCode) {
            // The camera was given imagePath through EXTRA_OUTPUT, so the photo is read from that
            // file rather than from the returned Intent.
            case Constant.REQ_CODE_CAMERA: // 以拍照的方式获取图片
                if (resultCode == RESULT_OK) {
                    File file = new File(imagePath);
                    // A missing file means no photo was written, so the user gets a toast and no
                    // crop starts.
                    if (file == null || !file.exists()) {
                        ToastUtils.shortToast(context, "获取图片失败");
                        break;
                    }
                    temp_uri = Uri.fromFile(file);

                    // The crop result comes back to the CUT_IMAGE case below.
                    CompressImage.cutImage(this, temp_uri);
                }
                break;
            case Constant.REQ_CODE_PHOTO: // 以相册的方式获取图片
                if (resultCode == RESULT_OK) {
                    // The gallery returns the chosen image's URI in the result Intent, and that
                    // URI goes to the same crop step as a camera photo.
                    temp_uri = data.getData();
                    if (temp_uri == null) {
                        ToastUtils.shortToast(context, "获取图片失败");
                        break;
                    }

                    CompressImage.cutImage(this, temp_uri);
                }
                break;
            case CompressImage.CUT_IMAGE: // 修剪图片后的数据
                if (resultCode == RESULT_OK) {
                    // The cropped image arrives as a Bitmap in the "data" extra; if it is null,
                    // nothing is marked as present.
                    final Bitmap bmap = data.getParcelableExtra("data");
                    if (bmap != null) {
                        // The compression runs on a thread handed to startWrite; myChangeInfo
                        // calls awaitWrites before it reads imagePath.
                        CompressImage.startWrite(new Thread(new Runnable() {
                            @Override
                            public void run() {
                                CompressImage.compressBmpFromBmp(context, bmap, "other.jpg");
                            }
                        }));

                        // The flag and preview are set at once, without waiting for the background
                        // write to finish.
                        haveIamge = true;
                        headIV.setImageBitmap(bmap);
                    } else {
                        ToastUtils.shortToast(context, "获取图片失败");
                    }
                }
                break;
        }
    }

    // 开始上传数据
    private void myChangeInfo() {
        // Checks run in the order the fields are asked for; the first empty one shows its toast
        // and stops. Trimming makes whitespace-only input count as empty.
        if (nameTV.getText() == null || nameTV.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(context, "请输入司机姓名");
            return;
        }

        if (!(currentChooseSex == CHOOSE_MAN || currentChooseSex == CHOOSE_WOMAN)) {
            ToastUtils.shortToast(context, "请选择性别");
            return;
        }

        if (phoneTV.getText() == null || phoneTV.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(context, "请输入司机手机号码");
            return;
        }

        if (idCardTV.getText() == null || idCardTV.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(context, "请输入司机身份证号码");
            return;
        }

        if (driverTypeTV.getText() == null || driverTypeTV.getText().toString().trim().isEmpty()) {
            ToastUtils.shortToast(context, "请输入司机驾驶证等级");
            return;
        }

        // 开始上传个人信息
        RequestParams params = new RequestParams();
        // The owner id sent as did is the string saved under "id" through SharedPreferencesUtils.
        params.put("did", SharedPreferencesUtils.getStringFromSH(this, "id"));

        params.put("dd_name", nameTV.getText().toString().trim());
        // Sex is encoded as one letter: CHOOSE_MAN gives "m", and CHOOSE_WOMAN (1) gives "f".
        params.put("dd_sex", currentChooseSex == CHOOSE_MAN ? "m" : "f");
        params.put("dd_phone", phoneTV.getText().toString().trim());
        params.put("dd_cardID", idCardTV.getText().toString().trim());
        params.put("dd_driverID", driverTypeTV.getText().toString().trim());
        if (haveIamge) {
            // Waits for the background writes before the file at imagePath is checked and
            // attached.
            CompressImage.awaitWrites();
            File imageFile = new File(imagePath);
            // If the file is missing, the whole submission stops and the user is asked to add the
            // photo again.
            if (imageFile == null || !imageFile.exists()) {
                ToastUtils.shortToast(this, "图片本地获取失败，请重新添加");
                return;
            }
            // If put throws FileNotFoundException, the trace is printed and the request is still
            // sent, without dd_logo.
            try {
                params.put("dd_logo", imageFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The progress dialog is shown here and hidden in both callbacks.
        showDialog();
        NetWorkService.postImage(this, UrlPath.BASE_PATH + UrlPath.ADD_DRIVER, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                hideDialog();
                // Only a response code of 1 counts as success; any other code leaves the form open
                // for another try.
                ResponseBase response = GsonTools.jsonToBean(content, ResponseBase.class);
                if (response.getCode() != 1) {
                    ToastUtils.shortToast(context, "上传失败,请重试");
                } else {
                    // Returns RESULT_OK with no data to the activity that started this one.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideDialog();
                ToastUtils.shortToast(context, "上传失败");
            }
        });
    }

    // 获取图片的功能
    // 通过拍照和从相册中取得图片
    private void myGetImage() {
        // Item 0 of R.array.dialog starts the camera and item 1 the gallery; the switch below
        // relies on that order.
        new AlertDialog.Builder(context).setItems(R.array.dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0: // 直接拍照
                        // Gives the camera a file URI for imagePath, so the full-size photo is
                        // written there and not returned in the Intent.
                        Uri dstUri = Uri.fromFile(new File(imagePath));
                        Intent intentCamera = new Intent();
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
                        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intentCamera, Constant.REQ_CODE_CAMERA);
                        break;
                    case 1: // 从相册获取
                        Intent intentPhoto = new Intent();
                        intentPhoto.setAction(Intent.ACTION_PICK);
                        intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intentPhoto, Constant.REQ_CODE_PHOTO);
                        break;
                }
            }
        }).create().show();
    }

}
