/*
 * Shows one company driver's details for editing, then posts the edited fields, with an optional
 * new head image, back to the server. initView wires the views and calls loadMessage, whose Volley
 * response fills the form through setValue and stores the loaded record in info. The head image
 * flows from the camera or gallery (myGetImage) through cropping in onActivityResult, where the
 * cropped bitmap is previewed and compressed on a background thread. myChangeInfo needs info from
 * a successful load, validates the form, waits on the image write if one was chosen, and sends a
 * multipart request whose success code ends the activity with RESULT_OK.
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

public class DriverInfoActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView headIV;
    private EditText phoneTV;
    private EditText idCardTV;
    private EditText driverIdTV;
    private EditText nameTV;
    private RadioGroup chooseSex;
    private RadioButton manCB;
    private RadioButton womanCB;
    private Button sureChange;
    private Context context;
    /**
     * Set to true only after a crop returns a non-null bitmap; it decides whether myChangeInfo
     * waits for the image write and attaches the file at imagePath.
     */
    private boolean haveIamge = false;
    /**
     * The same path serves as the camera's output target and as the file uploaded as dd_logo.
     */
    private String imagePath;
    /**
     * Null until the load succeeds; myChangeInfo refuses to submit while it is null and takes
     * dd_id from it.
     */
    private CompanyDriverInfo info;
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener listener;
    /**
     * Starts at CHOOSE_MAN and is updated only by onCheckedChanged; setValue's check() calls also
     * pass through that listener, so the loaded sex lands here.
     */
    private int currentChooseSex = 0;
    private final int CHOOSE_MAN = 0;
    private final int CHOOSE_WOMAN = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_driver_info;
    }

    @Override
    protected void initView() {
        setTitleTV("司机详情");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;
        imagePath = FileUtil.getOtherPath(context);
        // Image requests share the app's Volley request queue, with BitmapCache as the in-memory
        // cache.
        imageLoader = new ImageLoader(HttpRequest.getRequestQueue(this),new BitmapCache());

        headIV = (ImageView) findViewById(R.id.head_iv);
        phoneTV = (EditText) findViewById(R.id.phone);
        idCardTV = (EditText) findViewById(R.id.idcard);
        nameTV = (EditText) findViewById(R.id.name);
        driverIdTV = (EditText) findViewById(R.id.driver_id);
        chooseSex = (RadioGroup) findViewById(R.id.choose_sex);
        manCB = (RadioButton) findViewById(R.id.choose_man);
        womanCB = (RadioButton) findViewById(R.id.choose_woman);
        sureChange = (Button) findViewById(R.id.sure);

        sureChange.setOnClickListener(this);
        headIV.setOnClickListener(this);
        // The listener is registered before loadMessage, so the check() calls in setValue update
        // currentChooseSex.
        chooseSex.setOnCheckedChangeListener(this);
        loadMessage();
    }

    private void loadMessage(){
        Map<String,String> params = new HashMap<String,String>();
        // did comes from the value stored under key "id" in shared preferences, and dd_id from the
        // launching intent's "id" extra, so callers must supply that extra.
        params.put("did", SharedPreferencesUtils.getStringFromSH(context,"id"));
        params.put("dd_id",getIntent().getStringExtra("id"));
        // The progress dialog opened here is closed in both the success and failure callbacks.
        showDialog();
        NetWorkService.post(context, UrlPath.BASE_PATH + UrlPath.GET_DRIVER_INFO, params, new VolleyHandleResponse() {
            @Override
            protected Class<?> getObjectClass() {
                return ResponseCompanyDriverInfo.class;
            }

            @Override
            protected void onResponseSuccess(ResponseBase responseBase) {
                hideDialog();
                // The response is parsed as ResponseCompanyDriverInfo because getObjectClass names
                // that class, which is what allows the cast in setValue.
                setValue(responseBase);
            }

            @Override
            protected void onResponseFailed(ResponseBase responseBase) {
                hideDialog();
                ToastUtils.shortToast(context, responseBase.getMessage());
            }
        });
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_iv:
                myGetImage();
                break;
            case R.id.sure:
                myChangeInfo();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i){
            case R.id.choose_man:
                currentChooseSex = CHOOSE_MAN;
                break;
            case R.id.choose_woman:
                currentChooseSex = CHOOSE_WOMAN;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.REQ_CODE_CAMERA://相机图片
                if(resultCode == RESULT_OK){
                    // The camera was given imagePath through EXTRA_OUTPUT, so the photo is read
                    // from that file rather than from the returned intent.
                    File file = new File(imagePath);
                    if(file!=null&&file.exists()){
                        Uri uri = Uri.fromFile(file);
                        CompressImage.cutImage(DriverInfoActivity.this,uri);
                    }else {
                        ToastUtils.shortToast(context,"获取图片失败");
                    }
                }
                break;
            case Constant.REQ_CODE_PHOTO://相册图片
                if(resultCode == RESULT_OK){
                    // A gallery pick returns a content Uri in the result data, which goes straight
                    // to the cropper.
                    Uri uri = data.getData();
                    if (uri != null) {
                        CompressImage.cutImage(DriverInfoActivity.this,uri);
                    } else {
                        ToastUtils.shortToast(context,"获取图片失败");
                    }
                }
                break;
            case CompressImage.CUT_IMAGE://截取图片
                if (resultCode == RESULT_OK) {
                    // The crop result carries the bitmap itself in the "data" extra.
                    Bitmap bmap = data.getParcelableExtra("data");
                    if (bmap != null) {
                        // Compression runs off the UI thread through CompressImage.startWrite;
                        // myChangeInfo calls awaitWrites before it reads the image file.
                        CompressImage.startWrite(new Thread(new Runnable() {
                            @Override
                            public void run() {
                                CompressImage.compressBmpFromBmp(context, bmap, "other.jpg");
                            }
                        }));
                        haveIamge = true;
                        // The preview shows the cropped bitmap at once, before the background
                        // write runs.
                        headIV.setImageBitmap(bmap);
                    } else {
                        ToastUtils.shortToast(context,"获取图片失败");
                    }
                }
                break;
        }
    }

    private void setValue(ResponseBase res){
        ResponseCompanyDriverInfo response = (ResponseCompanyDriverInfo)res;
        info = response.getDriversdriver();
        phoneTV.setText(info.getd_phone());
        idCardTV.setText(info.getd_cardID());
        nameTV.setText(info.getd_name());
        driverIdTV.setText(info.getd_driverID());
        // Only the exact value "m" selects male; anything else, including null, selects female.
        if("m".equals(info.getd_sex())){
            chooseSex.check(R.id.choose_man);
        }else {
            chooseSex.check(R.id.choose_woman);
        }
        // While the image loads the view shows img_default, and on a load error it shows img_fail.
        listener = ImageLoader.getImageListener(headIV,R.mipmap.img_default,R.mipmap.img_fail);
        String url = info.getd_logo();
        if(url!=null && !url.isEmpty()){
            // relative paths are resolved against the server root
            if (!url.startsWith("http")) {
                url = UrlPath.BASE_PATH + url;
            }
            imageLoader.get(url, listener);
        }else {
            // With no logo URL, a gray placeholder is shown and no request is made.
            headIV.setImageResource(R.mipmap.headimg_gray);
        }
    }

    private void myChangeInfo(){
        // Submission needs the record from a successful load, because dd_id is read from it.
        if(info == null){
            ToastUtils.shortToast(context,"加载数据失败");
            return;
        }
        if(nameTV.getText() == null || nameTV.getText().toString().trim().isEmpty()){
            ToastUtils.shortToast(context,"请输入司机姓名");
            return;
        }
        if(currentChooseSex != CHOOSE_MAN && currentChooseSex != CHOOSE_WOMAN){
            ToastUtils.shortToast(context,"请选择性别");
            return;
        }
        if(phoneTV.getText() == null || phoneTV.getText().toString().trim().isEmpty()){
            ToastUtils.shortToast(context,"请输入司机手机号码");
            return;
        }
        if(idCardTV.getText() == null || idCardTV.getText().toString().trim().isEmpty()){
            ToastUtils.shortToast(context,"请输入司机身份证号码");
            return;
        }
        if(driverIdTV.getText() == null || driverIdTV.getText().toString().trim().isEmpty()){
            ToastUtils.shortToast(context,"请输入司机驾驶证等级");
            return;
        }
        // Each text field is trimmed before sending, so input like " Li " is sent as "Li"; the
        // checks above have already rejected empty or blank fields.
        RequestParams params = new RequestParams();
        params.put("did", SharedPreferencesUtils.getStringFromSH(this,"id"));
        // The driver id is taken from the loaded record rather than the intent extra.
        params.put("dd_id",info.getd_id());
        params.put("dd_name", nameTV.getText().toString().trim());
        // CHOOSE_MAN (0) is sent as "m" and CHOOSE_WOMAN (1) as "f".
        params.put("dd_sex", currentChooseSex == CHOOSE_MAN ? "m" : "f");
        params.put("dd_phone", phoneTV.getText().toString().trim());
        params.put("dd_cardID", idCardTV.getText().toString().trim());
        params.put("dd_driverID", driverIdTV.getText().toString().trim());
        if(haveIamge){
            // awaitWrites is called before the file at imagePath is checked, following the write
            // handed to startWrite after cropping.
            CompressImage.awaitWrites();
            File imageFile = new File(imagePath);
            if(imageFile!=null && imageFile.exists()){
                try {
                    // If this put throws FileNotFoundException, the error is only printed and the
                    // request still goes out without dd_logo.
                    params.put("dd_logo", imageFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }else {
                // A chosen image whose file is missing stops the submit, so the fields are not
                // sent without the image.
                ToastUtils.shortToast(this,"图片本地获取失败，请重新添加");
                return;
            }
        }
        Logger.log(params.toString());
        showDialog();
        // postImage takes loopj RequestParams, so a multipart request can carry the image file
        // with the text fields.
        NetWorkService.postImage(this, UrlPath.BASE_PATH + UrlPath.CHANGE_DRIVER_INFO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Logger.log(response);
                hideDialog();
                ResponseBase res = GsonTools.jsonToBean(response,ResponseBase.class);
                // Code 1 means success; RESULT_OK tells the launching screen that the driver
                // changed, and finish closes this screen.
                if(res.getCode() == 1){
                    DriverInfoActivity.this.setResult(RESULT_OK);
                    finish();
                }else {
                    ToastUtils.shortToast(context,"上传失败,请重试");
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                Logger.log(content);
                hideDialog();
                // A transport failure only logs the response body and shows a toast; the form
                // stays filled so the user can try again.
                ToastUtils.shortToast(context,"上传失败");
            }
        });
    }

    private void myGetImage(){
        new AlertDialog.Builder(context).setItems(R.array.dialog, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Index 0 in the dialog array starts the camera and index 1 starts the
                            // gallery; other indexes do nothing.
                            case 0://拍照
                                Uri dstUri = Uri.fromFile(new File(imagePath));
                                Intent intentCamera = new Intent();
                                // EXTRA_OUTPUT tells the camera app to write the full photo to
                                // imagePath, which the REQ_CODE_CAMERA branch then opens.
                                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
                                intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                startActivityForResult(intentCamera, Constant.REQ_CODE_CAMERA);
                                break;
                            case 1://选择照片
                                Intent intentPhoto = new Intent();
                                intentPhoto.setAction(Intent.ACTION_PICK);
                                // The picker is limited to image MIME types from external media
                                // storage.
                                intentPhoto.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        "image/*");
                                startActivityForResult(intentPhoto, Constant.REQ_CODE_PHOTO);
                                break;
                            default:
                                break;
                        }
                    }
                }
        ).create().show();
    }
}
