/*
 * Lets the driver replace the profile picture. The current image is loaded from the "head" extra
 * into a round view; tapping it offers camera or gallery, and either pick is passed to
 * CompressImage.cutImage, whose CUT_IMAGE result carries the bitmap that is previewed and written
 * out on a background thread through CompressImage.startWrite. The confirm button closes at once
 * if no new picture was received; otherwise it calls CompressImage.awaitWrites, uploads the file
 * at imagePath with the driver id as a multipart post, and returns RESULT_OK when the server
 * answers with code 1.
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

import com.android.volley.toolbox.ImageLoader;
import com.example.driver.driverclient.BaseActivity;
import com.example.driver.driverclient.R;
import com.example.driver.driverclient.cache.BitmapCache;
import com.example.driver.driverclient.constant.Constant;
import com.example.driver.driverclient.constant.UrlPath;
import com.example.driver.driverclient.myview.RoundImageView;
import com.example.driver.driverclient.network.HttpRequest;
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

public class ChangeHeadActivity extends BaseActivity implements View.OnClickListener {
    private RoundImageView head;
    private Button sure;

    /**
     * Set only once a cropped bitmap has been received; mySure uses it to choose between closing
     * and uploading.
     */
    private boolean haveChange = false;
    /**
     * Path from FileUtil.getHeadPath; the camera writes its photo here and mySure uploads the file
     * found here.
     */
    private String imagePath;
    private Context context;

    private String headUrl;
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_head;
    }

    @Override
    protected void initView() {
        setTitleTV("头像修改");
        isNeedTitleBack(true);
        isNeedTitleOption(false);
        context = this;

        // Volley loader over the shared request queue with a BitmapCache, used by setValue to
        // fetch the current picture.
        imageLoader = new ImageLoader(HttpRequest.getRequestQueue(this), new BitmapCache());
        imagePath = FileUtil.getHeadPath(context);

        head = (RoundImageView) findViewById(R.id.head_iv);
        sure = (Button) findViewById(R.id.sure);

        headUrl = getIntent().getStringExtra("head");

        // Shows headimg_gray both while loading and when the load fails.
        listener = ImageLoader.getImageListener(head, R.mipmap.headimg_gray, R.mipmap.headimg_gray);
        setValue(headUrl);

        head.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_iv:
                myGetHead();
                break;
            case R.id.sure:
                mySure();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        switch (requestCode) {
            case Constant.REQ_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // EXTRA_OUTPUT in myGetHead sends the photo to imagePath, so success is judged
                    // by that file existing rather than by the result intent.
                    File f = new File(imagePath);
                    if (f != null && f.exists()) {
                        uri = Uri.fromFile(f);
                        CompressImage.cutImage(this, uri);
                    } else
                        ToastUtils.shortToast(context, "获取图片失败");
                }
                break;
            case Constant.REQ_CODE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The gallery returns the chosen image as the result intent's data URI.
                    uri = data.getData();
                    if (uri == null) {
                        ToastUtils.shortToast(context, "获取图片失败");
                    } else {
                        CompressImage.cutImage(this, uri);
                    }
                }
                break;
            case CompressImage.CUT_IMAGE:
                if (resultCode == RESULT_OK) {
                    // The cropped image arrives as a Bitmap parcelable under "data".
                    Bitmap bmap = data.getParcelableExtra("data");
                    if (bmap != null) {
                        // The write to "head.jpg" runs on its own thread so the UI thread is not
                        // held up, while the preview is set at once from the bitmap in memory.
                        CompressImage.startWrite(new Thread(new Runnable() {
                            @Override
                            public void run() {
                                CompressImage.compressBmpFromBmp(context, bmap, "head.jpg");
                            }
                        }));
                        haveChange = true;
                        head.setImageBitmap(bmap);
                    } else
                        ToastUtils.shortToast(context, "获取图片失败");
                }
                break;
            case Constant.REQUEST_CODE:
                // A RESULT_OK from a child started with REQUEST_CODE closes this screen and passes
                // RESULT_OK on.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    //set value
    private void setValue(String url) {
        // A path that does not start with "http" gets BASE_PATH prefixed, so "img/a.jpg" becomes
        // BASE_PATH + "img/a.jpg"; an empty value shows the default image with no request.
        if (!url.isEmpty()) {
            if (!url.startsWith("http")) {
                url = UrlPath.BASE_PATH + url;
            }
            imageLoader.get(url, listener);
        } else {
            head.setImageResource(R.mipmap.headimg_gray);
        }
    }

    //去换头像
    private void myGetHead() {
        new AlertDialog.Builder(context).setItems(R.array.dialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positions follow the order of R.array.dialog: 0 starts the camera, 1 the gallery
                // picker.
                switch (which) {
                    case 0:
                        // 调用相机
                        Uri uri;
                        File out = new File(imagePath);
                        uri = Uri.fromFile(out);
                        Intent intentCamera = new Intent();
                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intentCamera, Constant.REQ_CODE_CAMERA);
                        break;
                    case 1:
                        // 调用相册
                        Intent intentPhoto = new Intent();
                        intentPhoto.setAction(Intent.ACTION_PICK);
                        intentPhoto.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intentPhoto, Constant.REQ_CODE_PHOTO);
                        break;
                }
            }
        }).create().show();
    }


    //提交更改
    private void mySure() {
        // With no new picture there is nothing to upload, so the screen closes without RESULT_OK.
        if (!haveChange) {
            finish();
        } else {
            //上传图片
            CompressImage.awaitWrites();
            // awaitWrites is called before this check, so the writes queued by startWrite come
            // before the file at imagePath is tested and uploaded.
            File front = new File(imagePath);
            if (front == null || !front.exists()) {
                ToastUtils.shortToast(context, "获取图片失败,请重新获取");
            } else {
                RequestParams params = new RequestParams();
                params.put("did", SharedPreferencesUtils.getStringFromSH(context, "id"));
                try {
                    params.put("img", front);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                showDialog();

                NetWorkService.postImage(context, UrlPath.BASE_PATH + UrlPath.CHANGE_USER_HEAD_IMG, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String s) {
                        hideDialog();
                        ResponseBase response = GsonTools.jsonToBean(s, ResponseBase.class);
                        // Only code 1 counts as success; any other code keeps the screen open so
                        // the user can retry.
                        if (response.getCode() != 1) {
                            ToastUtils.shortToast(context, "上传失败,请重试");
                        } else {
                            ToastUtils.shortToast(context, "操作成功");
                            setResult(RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        hideDialog();
                        ToastUtils.shortToast(context, "上传失败,请重试");
                    }
                });
            }
        }
    }
}
