/*
 * Shows the signed-in user's avatar and lets them replace it through a chain of activity results:
 * a menu item asks for a permission, then opens the gallery or the camera, whose result feeds a
 * square crop, whose result is decoded, saved and uploaded. The upload response carries the new
 * image URL, which is then sent in a user-info update; when that update succeeds, the stored login
 * model and the preview are refreshed. The field imageUri carries the picture between steps: the
 * camera or gallery sets it, the crop step reads it and then repoints it at its own output, and
 * uploadPhoto reads that. Pending upload and update requests are cancelled by type in onDestroy.
 */
package com.caldenex.oauth.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.runtime.permission.helper.PermissionManager;
import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.utils.DebugLogger;
import com.caldenex.oauth.R;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.model.entity.ImageEntity;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.constant.Constants;
import com.caldenex.oauth.service.constant.DatabaseRequestType;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.CommonUtils;
import com.caldenex.oauth.utils.FileUtils;
import com.caldenex.oauth.utils.ImageLoadUtils;
import com.caldenex.oauth.utils.NetUtils;
import com.caldenex.oauth.utils.OauthUtils;
import com.caldenex.oauth.utils.XYWYImageLoader;
import com.caldenex.oauth.widget.MorePopWindow;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity itself receives the upload response, while the later user-info update goes to the
 * inner UpdateAvatarResponse, so the two responses are never handled by the same method.
 */
public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener,
        DataResponseCallback {

    private ImageView mBack;
    private ImageView mMore;
    private ImageView mPreview;

    /**
     * Built on the first tap of the more button and reused after that; it is given this activity
     * as its click listener, which is why onClick also handles the gallery and camera item ids.
     */
    private MorePopWindow morePopWindow;
    /**
     * Holds the camera output file, then the picked gallery item, then the crop output file, in
     * that order through one update.
     */
    private Uri imageUri;

    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart;
     * the two permission codes below are matched in onRequestPermissionsResult instead.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 16;
    private static final int GET_ALBUM = 17;
    private static final int REQUESTCODE_CUTTING = 18;
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 10000;
    private static final int PERMISSION_WRITE_EXTERNAL_STORAGE = 20000;
    /**
     * URL returned by the upload, kept here so UpdateAvatarResponse can store and display it once
     * the user-info update succeeds.
     */
    private String imgUrl;


    /**
     * Starts with no extras, because the screen reads everything it shows from UserInfoCenter.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        // getView must run first, since initView reads the views it assigns.
        getView();
        initView();
    }

    @Override
    public void setStatistical() {

    }

    private void getView() {
        mBack = (ImageView) findView(R.id.iv_left);
        mMore = (ImageView) findView(R.id.iv_more);
        mPreview = (ImageView) findView(R.id.iv_preview);
    }

    private void initView() {
        LoginModel loginModel = UserInfoCenter.getInstance().getLoginModel();
        if (UserInfoCenter.getInstance().isLogin()) {
            DebugLogger.log("头像链接：" + loginModel.getPhoto());
            // The placeholder is chosen by sex: "0" gives the male icon, and any other value,
            // including null, gives the female one.
            ImageLoadUtils.INSTANCE.loadCircleImageView(mPreview, loginModel.getPhoto(),
                    "0".equals(loginModel.getSex()) ? R.drawable.icon_head_male_login : R.drawable.icon_head_female_login);

        } else {
            // Signed-out users see a fixed placeholder, but the listeners below are still set, so
            // the menu stays usable.
            mPreview.setBackgroundResource(R.drawable.icon_head_male_unlogin);
        }


        mBack.setOnClickListener(this);
        mMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {

            finish();
        } else if (id == R.id.iv_more) {
            if( morePopWindow == null){
                morePopWindow = new MorePopWindow(this,this);
            }
            morePopWindow.showPopupWindow(v);
        }else if( id == R.id.tv_from_gallery){
            // The same request code is checked in onRequestPermissionsResult, which restarts the
            // gallery pick once the user grants access.
            PermissionManager.getInstance().requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, PERMISSION_WRITE_EXTERNAL_STORAGE, new PermissionManager.PermissionTask() {

                @Override
                public void runTask() {
                    setPhotofromGallery();
                }
            });
            // The menu is dismissed right after the request so it does not stay over the picker or
            // the permission dialog.
            morePopWindow.dismiss();
        }else if( id == R.id.tv_from_camera) {
            PermissionManager.getInstance().requestPermission(this, Manifest.permission.CAMERA, PERMISSION_CAMERA_REQUEST_CODE, new PermissionManager.PermissionTask() {

                @Override
                public void runTask() {
                    takePicture();
                }
            });
            morePopWindow.dismiss();

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the permission request was interrupted
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
        }
        if (requestCode == PERMISSION_WRITE_EXTERNAL_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setPhotofromGallery();
        }
    }

    /**
     * 从相册选择照片
     */
    public void setPhotofromGallery() {

        Intent intent = new Intent(Intent.ACTION_PICK, null);//调用相册
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        this.startActivityForResult(intent, GET_ALBUM);
    }

    /**
     * 照相
     */

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用照相机
        // The directory is created before the camera is asked to write into it; the result of
        // mkdirs is not checked.
        File file = new File(Constants.imgDirPath + "img/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The camera writes to the fixed file avata.jpg, replacing it each time; since
        // EXTRA_OUTPUT is set, the capture case in onActivityResult ignores the result intent and
        // reads imageUri.
        imageUri = Uri.fromFile(new File(Constants.imgDirPath + "img/", "avata.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancelled goes on, so a crop that returns a custom result code
        // still triggers the upload.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    startPhotoZoom();
                    break;

                case GET_ALBUM:
                    // A gallery result without data is dropped, and imageUri keeps whatever it
                    // held before.
                    if (data != null) {
                        imageUri = data.getData();
                        startPhotoZoom();
                    }
                    break;
                // Finishing the crop starts the upload, which reads the cropped image through
                // imageUri.
                case REQUESTCODE_CUTTING:
                    uploadPhoto();
                    break;
            }
        }
    }

    /**
     * 裁剪图片方法实现
     */

    public void startPhotoZoom() {
        // The crop reads from imageUri and writes its output to the app's own avata_crop.jpg, never
        // over the picked picture; imageUri then points there. With return-data false no bitmap
        // comes back, so uploadPhoto reads the cropped image from imageUri.
        File cropFile = new File(Constants.imgDirPath + "img/", "avata_crop.jpg");
        cropFile.getParentFile().mkdirs();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        // A 1:1 aspect ratio with a 720 by 720 output gives a square avatar.
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 720);
        intent.putExtra("scale", true);
        imageUri = Uri.fromFile(cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }


    private void uploadPhoto() {
        if (NetUtils.isConnected(this)) {
            // Decodes the crop output that imageUri now points to, then saves it again under the
            // name "avatar"; the path FileUtils returns is the file that is sent.
            Bitmap bitmap = CommonUtils.decodeUriAsBitmap(this, imageUri);
            String fileName = "avatar";
            String finalImagePath = FileUtils.saveBitmap(bitmap, fileName);

            Map<String, File> files = new HashMap<>();
            // When saving yields no path or no file, nothing is sent and no dialog is shown, so
            // the user gets no message.
            if (finalImagePath != null && new File(finalImagePath).exists()) {
                // The server receives the image under the form field "mypic".
                files.put("mypic", new File(finalImagePath));
                ServiceProvider.uploadImg(files, this, DatabaseRequestType.UploadAvatar);
                // The loading dialog opens after the request is queued and is closed in
                // onResponse.
                showDialog();
            }
        } else {
            showToast(R.string.no_network);
        }
    }

    @Override
    public void onResponse(BaseData baseData) {
        if (baseData != null) {
            if (DataRequestTool.noError(this, baseData, false)) {
                Object data = baseData.getData();
                if (data instanceof ImageEntity) {
                    ImageEntity entity =
                            (ImageEntity) data;
                    // Only the URL is sent in the update; the other three profile fields are
                    // passed as empty strings.
                    imgUrl = entity.getData().getUrl();
                    if (NetUtils.isConnected(this)) {
                        ServiceProvider.updateUserinfo(imgUrl, "", "", "",
                                new UpdateAvatarResponse(), DatabaseRequestType.UpdateUserinfo);
                    } else {
                        showToast(R.string.no_network);
                    }
                }
            } else if (!baseData.isIntermediate()) {
                showToast("提交失败");
            }
            // Closes the dialog for every non-null response, intermediate ones included.
            loadingDialog.dismiss();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels by request type both calls this screen may have in flight.
        ServiceProvider.cancel(DatabaseRequestType.UploadAvatar);
        ServiceProvider.cancel(DatabaseRequestType.UpdateUserinfo);
    }

    private class UpdateAvatarResponse implements DataResponseCallback {

        @Override
        public void onResponse(BaseData baseData) {
            if (baseData != null) {
                if (DataRequestTool.noError(ImagePreviewActivity.this, baseData, false)) {
                    // The update response's data is cast to String and passed to addIntegral
                    // before the avatar is stored.
                    OauthUtils.addIntegral((String) baseData.getData());
                    // The stored login model is changed only when a URL came back; it is saved
                    // again with the true flag.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        LoginModel loginModel = UserInfoCenter.getInstance().getLoginModel();
                        loginModel.setPhoto(imgUrl);
                        UserInfoCenter.getInstance().setLoginModel(loginModel, true);
                    }
                    // The preview is reloaded from the new URL even when the check above skipped
                    // the stored model.
                    XYWYImageLoader.getInstance().displayImage(imgUrl, mPreview);
                } else {
                    if (!baseData.isIntermediate()) {
                        showToast("上传失败，请重新上传");
                    }
                }
            }
        }
    }
}
