/*
 * Walks a user through filling in missing profile fields, one fragment page per field (nickname,
 * sex, age), with the page list fixed in intView from the launch extras. It also sets the avatar.
 * A camera shot or gallery pick is cropped to a square JPEG, then decoded, saved and uploaded. The
 * returned URL is shown on the nickname page and sent in a user-info update, whose success stores
 * it on the login model. imageUri carries the picture between these steps, and onActivityResult
 * chains them by request code. The Back key is swallowed.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.runtime.permission.helper.PermissionManager;
import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.statistics.ActivityTracker;
import com.caldenex.oauth.R;
import com.caldenex.oauth.base.UserInfoCenter;
import com.caldenex.oauth.fragments.CompleteAgeFragment;
import com.caldenex.oauth.fragments.CompleteNicknameFragment;
import com.caldenex.oauth.fragments.CompleteSexFragment;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.model.entity.ImageEntity;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.constant.Constants;
import com.caldenex.oauth.service.constant.DatabaseRequestType;
import com.caldenex.oauth.service.network.DataRequestTool;
import com.caldenex.oauth.utils.CommonUtils;
import com.caldenex.oauth.utils.FileUtils;
import com.caldenex.oauth.utils.NetUtils;
import com.caldenex.oauth.utils.OauthUtils;
import com.caldenex.oauth.widget.MyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompleteInfoActivity extends BaseActivity implements ViewPager.OnPageChangeListener, DataResponseCallback {

    /**
     * The three activity-result codes below let onActivityResult tell the camera, gallery and crop
     * steps apart. The two permission codes further down are distinct values, so
     * onRequestPermissionsResult can route a grant to the right action.
     */
    private final static int PHOTO_REQUEST_TAKEPHOTO = 16;
    private final static int GET_ALBUM = 17;
    private final static int REQUESTCODE_CUTTING = 18;
    public MyViewPager mInfoPager;
    /**
     * Holds the pages in display order. It is filled only in intView, before the adapter is
     * attached, and CompInfoPagerAdapter reads it directly.
     */
    private List<Fragment> pagerList = new ArrayList<>();
    /**
     * Mirrors the selected page index through onPageSelected. It starts at 0, the first page.
     */
    public int currentPage;
    private CompleteNicknameFragment nicknameFrg;
    private CompleteSexFragment sexFrg;
    private CompleteAgeFragment ageFrg;
    /**
     * Holds, in turn, the camera output file, the picked gallery item, and then the crop output,
     * which uploadPhoto decodes.
     */
    private Uri imageUri;
    /**
     * Set from the upload reply. UpdateAvatarResponse reads it again, so it must be assigned
     * before the user-info update is sent.
     */
    public String imgUrl;
    private static final int PERMISSION_CAMERA_REQUEST_CODE = 10000;
    private static final int PERMISSION_READ_EXTERNAL_STORAGE = 20000;

    /**
     * tag is "register" or "login". actionCode matters only for "login": 0 starts at nickname, 1
     * at sex, 2 at age.
     */
    public static void startActivity(Context context, String tag,int actionCode) {
        Intent intent = new Intent(context, CompleteInfoActivity.class);
        intent.putExtra("actionCode",actionCode);
        intent.putExtra("action", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        intView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onPause(this);
    }

    @Override
    public void setStatistical() {

    }

    private void intView() {
        mInfoPager = (MyViewPager) findView(R.id.info_pager);
        nicknameFrg = new CompleteNicknameFragment();
        sexFrg = new CompleteSexFragment();
        ageFrg = new CompleteAgeFragment();
        String tag = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(tag)) {
            if ("register".equals(tag)) {
                pagerList.add(nicknameFrg);
                pagerList.add(sexFrg);
                pagerList.add(ageFrg);

            } else if ("login".equals(tag)) {
                pagerList.clear();
                // A missing actionCode makes intView return here, before the pager gets its
                // adapter and listener. getPagerMaxIndex then returns 0.
                int actionCode = getIntent().getIntExtra("actionCode",-1);
                if(actionCode==-1){
                    return;
                }else if(actionCode==0){//昵称 ，性别，年龄
                    pagerList.add(nicknameFrg);
                    if(!UserInfoCenter.getInstance().judgeSexExits()){
                        pagerList.add(sexFrg);
                        if(!UserInfoCenter.getInstance().judgeAgeExits()){
                            pagerList.add(ageFrg);
                        }
                    }else{
                        if(!UserInfoCenter.getInstance().judgeAgeExits()){
                            pagerList.add(ageFrg);
                        }
                    }
                }else if(actionCode==1){//性别，年龄
                    pagerList.add(sexFrg);
                    if(!UserInfoCenter.getInstance().judgeAgeExits()){
                        pagerList.add(ageFrg);
                    }
                }else if(actionCode==2){//年龄
                    pagerList.add(ageFrg);
                }
            }
        }

        // Any other tag or action code, or a missing tag, reaches here with an empty list. The
        // adapter then reports 0 pages, and getPagerMaxIndex returns -1.
        mInfoPager.setScrollble(false);
        mInfoPager.setAdapter(new CompInfoPagerAdapter(getSupportFragmentManager()));
        mInfoPager.addOnPageChangeListener(this);
    }

    /**
     * Returns the last valid page index, i.e. page count minus one, or 0 when no adapter is set.
     */
    public int getPagerMaxIndex() {
        return mInfoPager.getAdapter() != null ? mInfoPager.getAdapter().getCount() - 1 : 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * ViewPager的适配器
     */
    private class CompInfoPagerAdapter extends FragmentPagerAdapter {

        public CompInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return pagerList.get(position);
        }

        @Override
        public int getCount() {
            return pagerList.size();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 从相册获取照片
     */
    public void setPhotofromGallery() {
        // The PermissionManager task opens the gallery when it runs. onRequestPermissionsResult
        // also opens it when the request code is PERMISSION_READ_EXTERNAL_STORAGE and the first
        // result is a grant.
        PermissionManager.getInstance().requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_READ_EXTERNAL_STORAGE, new PermissionManager.PermissionTask() {
            @Override
            public void runTask() {
                openAlbum();
            }
        });

    }

    private void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, GET_ALBUM);
    }

    public void setPhotofromCamera() {
        PermissionManager.getInstance().requestPermission(this, Manifest.permission.CAMERA, PERMISSION_CAMERA_REQUEST_CODE, new PermissionManager.PermissionTask() {
            @Override
            public void runTask() {
                takePicture();
            }
        });

    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The img/ directory is created first, because the camera app writes straight to the
        // EXTRA_OUTPUT file inside it. Each shot overwrites the same avata.jpg.
        File file = new File(Constants.imgDirPath + "img/");
        if (!file.exists()) {
            file.mkdirs();
        }

        imageUri = Uri.fromFile(new File(Constants.imgDirPath + "img/", "avata.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 请求被中断时结果可能为空
        if (grantResults.length == 0) {
            return;
        }
        // Only the first result is checked, since each request here asks for a single permission.
        if(requestCode==PERMISSION_CAMERA_REQUEST_CODE){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePicture();
            }

        }else if (requestCode==PERMISSION_READ_EXTERNAL_STORAGE){
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling any step stops the chain.
        if (resultCode != RESULT_CANCELED) {
            // Chains the avatar steps: a camera or gallery result starts the crop, and the crop
            // result starts the upload. The camera case relies on imageUri already pointing at the
            // file takePicture gave the camera.
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    startPhotoZoom();
                    break;
                case GET_ALBUM:
                    // A gallery result without data leaves imageUri unchanged, and nothing further
                    // happens.
                    if (null != data) {
                        // The picked item replaces imageUri, which the crop step then reads
                        // from.
                        imageUri = data.getData();
                        startPhotoZoom();
                    }
                    break;
                case REQUESTCODE_CUTTING:
                    uploadPhoto();
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Asks for a square 720 x 720 JPEG. The result goes through EXTRA_OUTPUT to the app's own
     * avata_crop.jpg, not over the picked picture nor in the returned Intent; imageUri then points
     * there and uploadPhoto decodes it from there.
     */
    public void startPhotoZoom() {
        File cropFile = new File(Constants.imgDirPath + "img/", "avata_crop.jpg");
        // Creates img/ if needed, because a gallery pick may reach this step without takePicture
        // ever having created it.
        cropFile.getParentFile().mkdirs();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 720);
        intent.putExtra("outputY", 720);
        intent.putExtra("scale", true);
        // imageUri is reassigned only after setDataAndType has captured the source picture.
        imageUri = Uri.fromFile(cropFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", false);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 上传头像
     */
    private void uploadPhoto() {
        if (NetUtils.isConnected(this)) {
            // imageUri points at the crop output here. The decoded bitmap is saved under the name
            // "avatar", and that saved file, not the crop file, is uploaded.
            Bitmap bitmap = CommonUtils.decodeUriAsBitmap(CompleteInfoActivity.this, imageUri);
            // 把Bitmap保存成本地文件
            String picName = "avatar";
            String filePath = FileUtils.saveBitmap(bitmap, picName);
            Map<String, File> map = new HashMap<>();
            // If saving fails or the file is missing, nothing is sent and no dialog or message is
            // shown.
            if (null != filePath) {
                File file = new File(filePath);
                if (file.exists()) {
                    map.put("mypic", file);
                    // The upload reply comes back to this activity's onResponse, under the
                    // multipart field name "mypic".
                    ServiceProvider.uploadImg(map, this, DatabaseRequestType.UploadAvatar);
                    showDialog();
                }
            }
        } else {
            showToast(R.string.no_network);
        }
    }

    @Override
    public void onResponse(BaseData baseData) {
        if (null != baseData) {
            if (DataRequestTool.noError(this, baseData, false)) {
                // Only an ImageEntity payload continues the flow. Its URL is shown on the nickname
                // page at once, then sent as the photo in a user-info update, with empty strings
                // for the other three fields.
                Object data = baseData.getData();
                if (data instanceof ImageEntity) {
                    imgUrl = ((ImageEntity) data).getData().getUrl();
                    nicknameFrg.setAvatar(imgUrl);

                    if (NetUtils.isConnected(this)) {
                        ServiceProvider.updateUserinfo(imgUrl, "", "", "", new UpdateAvatarResponse(),
                                DatabaseRequestType.UpdateUserinfo);
                    } else {
                        showToast(R.string.no_network);
                    }

                }
            } else if (!baseData.isIntermediate()) {
                showToast("提交失败");
            }
            // Closes the dialog opened in uploadPhoto on every non-null reply, success or failure,
            // including the intermediate ones that show no toast.
            loadingDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot step out of the page sequence with it. Other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private class UpdateAvatarResponse implements DataResponseCallback {

        @Override
        public void onResponse(BaseData baseData) {
            if (null != baseData) {
                if (DataRequestTool.noError(CompleteInfoActivity.this, baseData, false)) {
                    // On success the payload is read as a string of earned points and passed to
                    // OauthUtils.addIntegral.
                    String mark = (String) baseData.getData();  // 用户获得积分
                    OauthUtils.addIntegral(mark);
                    // Writes the new photo URL into the cached login model and stores it through
                    // setLoginModel with the flag true. The model is assumed non-null here.
                    if (!TextUtils.isEmpty(imgUrl)) {
                        // 更新头像成功
                        LoginModel loginModel = UserInfoCenter.getInstance().getLoginModel();
                        loginModel.setPhoto(imgUrl);
                        UserInfoCenter.getInstance().setLoginModel(loginModel, true);
                    }
                } else if (!baseData.isIntermediate()) {
                    showToast("上传失败，请重新上传");
                }
            }
        }

    }

}
