/*
 * Loads one driver's details from the server into editable fields, lets the user change them and
 * pick a new head image, and posts the edits back as a multipart upload. initView wires the views
 * and calls loadMessage, whose success handler passes the parsed response to setValue, which
 * stores info and fills the form. Tapping the image opens myGetImage; onActivityResult decodes the
 * result, shows it, sets haveIamge and starts a background write through CompressImage.startWrite.
 * myChangeInfo validates the form, waits on CompressImage.awaitWrites, attaches the file at
 * imagePath if an image was picked, and finishes with RESULT_OK once the server reports code 1.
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

import com.android.volley.toolbox.ImageLoader;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.bean.CompanyDriverInfo;
import com.example.driver.driverclient.cache.BitmapCache;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.network.HttpRequest;
import com.example.driver.driverclient.network.NetWorkService;
import com.example.driver.driverclient.network.VolleyHandleResponse;
import com.example.driver.driverclient.response.ResponseBase;
import com.example.driver.driverclient.response.ResponseCompanyDriverInfo;
import com.example.driver.driverclient.util.CompressImage;
import com.example.driver.driverclient.util.FileUtil;
import com.example.driver.driverclient.util.GsonTools;
import com.example.driver.driverclient.util.Logger;
import com.example.driver.driverclient.util.SharedPreferencesUtils;
import com.example.driver.driverclient.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * 司机详情以及修改
 */
public class DriverInfoActivityCopy extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set to this activity in initView; the anonymous callbacks use it for toasts and requests.
     */
    private Context context;
    /**
     * Stays null until the first load succeeds, so myChangeInfo refuses to submit before then; it
     * also supplies dd_id for the update.
     */
    private CompanyDriverInfo info;

    private ImageView headIV;
    private EditText phoneTV, idCardTV, nameTV, driverIdTV;
    private RadioGroup chooseSex;
    private RadioButton manCB, womanCB;
    private Button sureChange;
    /**
     * The camera is told to write its photo here, and the upload reads the image file from here.
     */
    private String imagePath;  // 图片本地路径
    /**
     * Set only after a picked image decodes to a non-null bitmap and never cleared, so it alone
     * decides whether dd_logo is attached.
     */
    private boolean haveIamge = false;  // 是否重新选择了图片

    /**
     * Built with the app's Volley request queue and a BitmapCache so the head image is fetched
     * asynchronously.
     */
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener listener;

    /**
     * Kept in step with the radio group by onCheckedChanged; the default 0 equals CHOOSE_MAN, so
     * the man choice holds until the listener reports otherwise.
     */
    private int currentChooseSex = 0;
    private final int CHOOSE_MAN = 0;
    private final int CHOOSE_WOMAN = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_info;
    }

    /**
     * context must be assigned before imagePath and loadMessage, because both read it.
     */
    @Override
    protected void initView() {
        setTitleTV("司机详情");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;
        imagePath = FileUtil.getOtherPath(context);
        imageLoader = new ImageLoader(HttpRequest.getRequestQueue(this), new BitmapCache());
        headIV = (ImageView)findViewById(R.id.head_iv);
        phoneTV = (EditText)findViewById(R.id.phone);
        idCardTV = (EditText)findViewById(R.id.idcard);
        nameTV = (EditText)findViewById(R.id.name);
        driverIdTV = (EditText)findViewById(R.id.driver_id);
        chooseSex = (RadioGroup)findViewById(R.id.choose_sex);
        manCB = (RadioButton)findViewById(R.id.choose_man);
        womanCB = (RadioButton)findViewById(R.id.choose_woman);
        sureChange = (Button)findViewById(R.id.sure);
        sureChange.setOnClickListener(this);
        headIV.setOnClickListener(this);
        chooseSex.setOnCheckedChangeListener(this);
        // Listeners are attached before loading, so the sex radio check made by setValue already
        // reaches onCheckedChanged.
        loadMessage();
    }

    // 加载网络数据
    private void loadMessage()
    {
        // did is the logged-in account id saved in shared preferences; dd_id is the driver id
        // passed by the launching Intent under "id".
        Map<String, String> params = new HashMap<>();
        params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
        params.put("dd_id", getIntent().getStringExtra("id"));
        // Both callbacks call hideDialog, so the progress dialog closes whether the request
        // succeeds or fails.
        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_DRIVER_INFO, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                // Tells the response handler which type to parse into, which is what makes the
                // cast in setValue valid.
                return ResponseCompanyDriverInfo.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase base) {
                hideDialog();
                setValue(base);
            }

            @Override
            protected void onResponseFailed(ResponseBase base) {
                hideDialog();
                ToastUtils.shortToast(context, base.getMessage());
            }
        });
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id: the head image opens the picture chooser and the confirm button
        // submits the form.
        switch (v.getId())
        {
            case R.id.head_iv:
                myGetImage();
                break;
            case R.id.sure:
                myChangeInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked radio id onto CHOOSE_MAN or CHOOSE_WOMAN; any other id leaves the
        // current choice unchanged.
        switch (checkedId)
        {
            case R.id.choose_man:
                currentChooseSex = CHOOSE_MAN;
                break;
            case R.id.choose_woman:
                currentChooseSex = CHOOSE_WOMAN;
                break;
            default:
                break;
        }
    }

    // 获取图片返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // The camera returns no image data in the Intent here; it wrote the photo to imagePath
            // through EXTRA_OUTPUT, so the file is read back from that path.
            case Constant.REQ_CODE_CAMERA:
                if(resultCode == RESULT_OK)
                {
                    File file = new File(imagePath);
                    if(file != null && file.exists())
                    {
                        final Bitmap bitmap_camera =  CompressImage.compressImageFromFile(imagePath);
                        // The compressed copy is written on a separate thread so the UI is not
                        // blocked; myChangeInfo later waits for these writes.
                        CompressImage.startWrite(new Thread(new Runnable() {
                            @Override
                            public void run() {
                                CompressImage.compressBmpFromBmp(context, bitmap_camera, "other.jpg");
                            }
                        }));
                        // The flag and the preview change only on a successful decode; otherwise
                        // the old image and haveIamge stay as they were.
                        if(bitmap_camera != null)
                        {
                            haveIamge = true;
                            headIV.setImageBitmap(bitmap_camera);
                        }
                        else
                            ToastUtils.shortToast(context, "获取图片失败");
                    }
                    else
                        ToastUtils.shortToast(context, "获取图片失败");
                }
                break;
            case Constant.REQ_CODE_PHOTO:
                if(resultCode == RESULT_OK)
                {
                    // The gallery returns the chosen picture as a content Uri in the result
                    // Intent, rather than as a file path.
                    Uri uri = data.getData();
                    if(uri == null)
                        ToastUtils.shortToast(context, "获取图片失败");
                    else
                    {
                        // Here the write is started only after the null check succeeds, so a
                        // failed decode starts no background write.
                        final Bitmap bitmap_photo = CompressImage.compressImageFromFile(context, uri);
                        if(bitmap_photo != null)
                        {
                            haveIamge = true;
                            headIV.setImageBitmap(bitmap_photo);
                            CompressImage.startWrite(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CompressImage.compressBmpFromBmp(context, bitmap_photo, "other.jpg");
                                }
                            }));
                        }
                        else
                            ToastUtils.shortToast(context, "获取图片失败");
                    }
                }
                break;
            default:
                break;
        }
    }

    // 页面初始赋值
    private void setValue(ResponseBase base)
    {
        // The cast holds because getObjectClass in loadMessage named ResponseCompanyDriverInfo.
        ResponseCompanyDriverInfo response = (ResponseCompanyDriverInfo) base;
        info = response.getDriversdriver();
        phoneTV.setText(info.getd_phone());
        idCardTV.setText(info.getd_cardID());
        nameTV.setText(info.getd_name());
        driverIdTV.setText(info.getd_driverID());
        // Any sex value other than "m", including null, selects the woman button; for example "f"
        // or "" both check choose_woman.
        if("m".equals(info.getd_sex()))
            chooseSex.check(R.id.choose_man);
        else
            chooseSex.check(R.id.choose_woman);
        // The listener shows img_default while the request runs and img_fail if it fails.
        listener = ImageLoader.getImageListener(headIV, R.mipmap.img_default, R.mipmap.img_fail);
        String url = info.getd_logo();
        // A null or empty logo shows the gray placeholder and makes no network request.
        if(url == null || url.isEmpty())
            headIV.setImageResource(R.mipmap.headimg_gray);
        else
        {
            // A relative logo path gets BASE_PATH prepended; anything already starting with http,
            // which also covers https, is used unchanged.
            if(!url.startsWith("http"))
                url = UrlPath.BASE_PATH + url;
            imageLoader.get(url, listener);
        }
    }

    // 修改
    private void myChangeInfo()
    {
        // Checks run in order and only the first failure is reported; text fields count as empty
        // when only whitespace remains after trimming.
        if(info == null)
            ToastUtils.shortToast(context, "加载数据失败");
        else if(nameTV.getText() == null || nameTV.getText().toString().trim().isEmpty())
            ToastUtils.shortToast(context, "请输入司机姓名");
        else if(currentChooseSex != CHOOSE_MAN && currentChooseSex != CHOOSE_WOMAN)
            ToastUtils.shortToast(context, "请选择性别");
        else if(phoneTV.getText() == null || phoneTV.getText().toString().trim().isEmpty())
            ToastUtils.shortToast(context, "请输入司机手机号码");
        else if(idCardTV.getText() == null || idCardTV.getText().toString().trim().isEmpty())
            ToastUtils.shortToast(context, "请输入司机身份证号码");
        else if(driverIdTV.getText() == null || driverIdTV.getText().toString().trim().isEmpty())
            ToastUtils.shortToast(context, "请输入司机驾驶证等级");
        else
        {
            // RequestParams is used here instead of a plain map because it can carry the image
            // file as multipart data.
            RequestParams params = new RequestParams();
            params.put("did", SharedPreferencesUtils.getStringFromSH(this, "id"));
            params.put("dd_id", info.getd_id());
            params.put("dd_name", nameTV.getText().toString().trim());
            // This is the inverse of the mapping in setValue: CHOOSE_MAN sends "m" and anything
            // else sends "f".
            params.put("dd_sex", currentChooseSex == CHOOSE_MAN ? "m" : "f");
            params.put("dd_phone", phoneTV.getText().toString().trim());
            params.put("dd_cardID", idCardTV.getText().toString().trim());
            params.put("dd_driverID", driverIdTV.getText().toString().trim());
            if(haveIamge)
            {
                // Blocks until the background compression writes finish, so the file read next is
                // complete rather than half written.
                CompressImage.awaitWrites();
                File imageFile = new File(imagePath);
                // A missing file aborts the whole submit before any request is sent, and the user
                // must pick the image again.
                if(imageFile == null || !imageFile.exists())
                {
                    ToastUtils.shortToast(this, "图片本地获取失败，请重新添加");
                    return ;
                }
                else
                {
                    try {
                        // A FileNotFoundException is only printed, and the request then goes out
                        // without dd_logo.
                        params.put("dd_logo", imageFile);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
            Logger.log(params.toString());
            showDialog();
            NetWorkService.postImage(this, UrlPath.BASE_PATH + UrlPath.CHANGE_DRIVER_INFO, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    Logger.log(content);
                    hideDialog();
                    ResponseBase response = GsonTools.jsonToBean(content, ResponseBase.class);
                    // Only code 1 counts as success; RESULT_OK tells the launching screen that the
                    // driver changed before this one closes.
                    if(response.getCode() != 1)
                        ToastUtils.shortToast(context, "上传失败,请重试");
                    else
                    {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String content) {
                    Logger.log(content);
                    hideDialog();
                    ToastUtils.shortToast(context, "上传失败");
                }
            });
        }
    }

    // 选择图片
    private void myGetImage()
    {
        // 弹出dialog
        new AlertDialog.Builder(context).setItems(R.array.dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog's item index selects the source: 0 takes a photo with the camera and
                // 1 picks from the gallery, in the order of the R.array.dialog entries.
                switch (which)
                {
                    case 0:
                        // 相机
                        Uri dstUri = Uri.fromFile(new File(imagePath));
                        // Pointing EXTRA_OUTPUT at imagePath makes the camera save the full-size
                        // photo there, which the REQ_CODE_CAMERA branch then reads.
                        Intent intentCamera = new Intent();
                        //设置拍照后的图片保存路径
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
                        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        //开启拍照
                        startActivityForResult(intentCamera, Constant.REQ_CODE_CAMERA);
                        break;
                    case 1:
                        // 相册
                        Intent intentPhoto = new Intent();
                        intentPhoto.setAction(Intent.ACTION_PICK);
                        intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//选择图片
                        //调用外部存储相册
                        startActivityForResult(intentPhoto,
                                Constant.REQ_CODE_PHOTO);
                        break;
                    default:
                        break;
                }
            }
        }).create().show();
    }
}
