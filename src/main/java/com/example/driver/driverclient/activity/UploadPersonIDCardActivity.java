/*
 * Registration screen for uploading an identity card photo. The user taps the image frame and
 * chooses camera or gallery, and the decoded picture appears in the ImageView. Next posts the file
 * at imagePath to the ID-card upload URL. A response code of 1 opens InputCarCodeActivity for a
 * result. When that screen returns RESULT_OK, this one returns RESULT_OK to its caller and
 * finishes, closing the chain step by step. imagePath and haveIamge link the picking callbacks to
 * the upload.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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

public class UploadPersonIDCardActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Assigned in initView so the dialog and HTTP callbacks, which are anonymous classes, can use
     * the activity.
     */
    private Context context;
    /**
     * Path from FileUtil.getIDCardPath. It is the camera's output target and the only file myNext
     * uploads.
     */
    private String imagePath;
    private Button next;
    private TextView type;
    private FrameLayout uploadImg;
    private ImageView img;

    /**
     * Becomes true only when a capture or pick yields a non-null bitmap, and myNext checks it
     * first. No code here resets it, so one good image keeps it true even if a later pick fails.
     */
    private boolean haveIamge = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_paper;
    }

    @Override
    protected void initView() {
        setTitleTV("注册");
        isNeedTitleOption(false);
        isNeedTitleBack(true);
        context = this;
        // Set before the listeners are attached, so every later step reads the same path.
        imagePath = FileUtil.getIDCardPath(this);
        next = (Button) findViewById(R.id.next);
        type = (TextView) findViewById(R.id.type);
        uploadImg = (FrameLayout) findViewById(R.id.upload_img);
        img = (ImageView) findViewById(R.id.img);

        type.setText("请上传身份证");

        next.setOnClickListener(this);
        uploadImg.setOnClickListener(this);
    }

    @Override
    protected boolean needTitle() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                myNext();
                break;
            case R.id.upload_img:
                myUploadImg();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Constant.REQ_CODE_CAMERA:
                // The camera wrote straight to imagePath via EXTRA_OUTPUT, so the file is checked
                // rather than the result intent.
                if (resultCode == RESULT_OK) {
                    //拍照返回
                    File tempFile = new File(imagePath);
                    if (tempFile == null || !tempFile.exists()) {
                        ToastUtils.shortToast(context, "获取图片失败");
                    } else {
                        // A null decode counts as a failure, the same as a missing file.
                        Bitmap bitmap_camera = CompressImage.compressImageFromFile(imagePath);
                        if (bitmap_camera != null) {
                            haveIamge = true;
                            img.setImageBitmap(bitmap_camera);
                        } else {
                            ToastUtils.shortToast(context, "获取图片失败");
                        }
                    }
                }
                break;
            case Constant.REQ_CODE_PHOTO:
                if (resultCode == RESULT_OK) {
                    //本地选取照片返回
                    Uri uri = data.getData();
                    // The picker returned no Uri, so there is nothing to decode and haveIamge is
                    // left alone.
                    if (uri == null) {
                        ToastUtils.shortToast(context, "获取图片失败");
                    } else {
                        final Bitmap bitmap_photo = CompressImage.compressImageFromFile(context, uri);
                        if (bitmap_photo != null) {
                            haveIamge = true;
                            img.setImageBitmap(bitmap_photo);
                            // The preview appears immediately, while CompressImage work for
                            // IDCard.jpg runs on a thread passed to startWrite; myNext waits with
                            // awaitWrites before it reads the file.
                            CompressImage.startWrite(new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CompressImage.compressBmpFromBmp(context, bitmap_photo, "IDCard.jpg");
                                }
                            }));

                        } else {
                            ToastUtils.shortToast(context, "获取图片失败");
                        }
                    }
                }
                break;
            // RESULT_OK from the next screen is passed upward and this screen finishes; any other
            // result leaves it open to retry.
            case Constant.REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
        }
    }

    private void myNext() {
        if (!haveIamge) {
            ToastUtils.shortToast(this, "请添加图片");
            return;
        }
        // Comes before the existence check. For a gallery image nothing shown here writes
        // imagePath, so the check relies on what the background CompressImage work produced by the
        // time this returns.
        CompressImage.awaitWrites();
        File imageFile = new File(imagePath);
        if (imageFile == null || !imageFile.exists()) {
            ToastUtils.shortToast(this, "图片本地获取失败，请重新添加");
            return;
        }
        RequestParams params = new RequestParams();
        // did is read from shared preferences under the key id.
        params.put("did", SharedPreferencesUtils.getStringFromSH(this, "id"));
        try {
            params.put("img", imageFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // hideDialog appears in both callbacks, so the progress dialog shown here always closes
        // once the request ends.
        showDialog();
        NetWorkService.postImage(this, UrlPath.BASE_PATH + UrlPath.UPLOAD_ID_CARD, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                hideDialog();
                ResponseBase rb = GsonTools.jsonToBean(content, ResponseBase.class);
                // Code 1 is the only success value. For example, a parsed code of 0 shows the
                // retry toast and the user stays here.
                if (rb.getCode() != 1) {
                    ToastUtils.shortToast(context, "上传失败,请重试");
                } else {
                    // Started for a result so that its RESULT_OK arrives at the REQUEST_CODE case
                    // above.
                    startActivityForResult(new Intent(context, InputCarCodeActivity.class), Constant.REQUEST_CODE);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideDialog();
                ToastUtils.shortToast(context, "上传失败");
            }
        });

    }

    private void myUploadImg() {
        // The dialog items come from R.array.dialog, and their order fixes which index is camera
        // and which is gallery; other indexes do nothing.
        new AlertDialog.Builder(context)
          .setItems(R.array.dialog, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  switch (which) {
                      case 0:
                          // Index 0 points the camera's output at imagePath, the same file
                          // onActivityResult and myNext read.
                          Uri dstUri = Uri.fromFile(new File(imagePath));
                          Intent intentCamera = new Intent();
                          intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);
                          intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                          startActivityForResult(intentCamera, Constant.REQ_CODE_CAMERA);
                          break;
                      case 1:
                          // Index 1 opens the picker over external images; the content Uri it
                          // returns is decoded in onActivityResult.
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
