/*
 * Holds the app-wide login and cache state in one lazily created instance. On construction it
 * reads the login model, a per-user local cache and the doctor search records from object files in
 * the app's files directory, and it reads the check message from SPUtils. Setters update memory
 * and write non-null values back to the same files. Getters return empty strings when nobody is
 * logged in. Being logged in means only that loginModel is non-null, so the load order matters:
 * the local cache file name comes from the user id.
 */
package com.caldenex.oauth.base;

import android.text.TextUtils;
import android.util.Log;

import com.caldenex.component.datarequest.d.ObjectFileCache;
import com.caldenex.oauth.OauthApplication;
import com.caldenex.oauth.model.LocalCacheMedel;
import com.caldenex.oauth.model.LoginModel;
import com.caldenex.oauth.receiver.LoginReceiver;
import com.caldenex.oauth.utils.CommonUtils;
import com.caldenex.oauth.utils.SPUtils;

import java.io.File;

public final class UserInfoCenter {
    /**
     * Built on the first getInstance call. Because the constructor reads every cache, that first
     * call does file I/O.
     */
    private static UserInfoCenter instance;
    /**
     * Null means logged out. The getters and judge methods check it before reading any field.
     */
    private LoginModel loginModel;
    /**
     * Read from a file whose name includes the current user id, so it belongs to whoever was
     * logged in when it was loaded.
     */
    private LocalCacheMedel localCacheMedel;
    private LocalCacheMedel doctorSearchRecordsModel;
    private  boolean isJumpBindPhone=false; //跳转绑定手机号
    /**
     * Persisted under the SPUtils key check_msg and reloaded by initialData.
     */
    private String checkMsg="";

    private UserInfoCenter() {
        initialData();

    }

    public boolean isJumpBindPhone() {
        return isJumpBindPhone;
    }

    public void setJumpBindPhone(boolean jumpBindPhone) {
        isJumpBindPhone = jumpBindPhone;
    }

    /**
     *获取登录信息
     * @return LoginModel
     */
    public LoginModel getLoginModel(){
        return loginModel;
    }

    /**
     * 判断用户是否已经登录
     */
    public boolean isLogin(){

        return loginModel!=null;
    }


    /**
     *获取本地缓存信息
     * @return LocalCacheMedel
     */
    public LocalCacheMedel getLocalCacheMedle(){
        return localCacheMedel;
    }

    /**
     *设置登录信息并保存
     * @param loginModel
     */
    public void setLoginModel(LoginModel loginModel,boolean isSave){
        // Setting null clears the login only in memory and leaves the saved file, so the next
        // construction reloads the old user unless deleteFile has run.
        this.loginModel = loginModel;
        if (isSave && loginModel!=null){
            saveLoginModel(loginModel);

        }
    }




    public void registHX(){
        if (loginModel==null){
            return;
        }
    }

    /**
     *设置本地缓存信息并保存
     * @param localCacheMedel
     */
    public void setLocalCacheMedel(LocalCacheMedel localCacheMedel){
        this.localCacheMedel = localCacheMedel;
        // A null value is kept in memory but not written, so the file keeps the previous cache.
        if (localCacheMedel!=null){
            saveLocalCacheMedel(localCacheMedel);
        }
    }

    public String getCheckMsg() {
        return checkMsg;
    }

    public void setCheckMsg(String checkMsg) {
        this.checkMsg = checkMsg;
        // An empty message changes memory only, so the last non-empty value comes back after a
        // restart.
        if (!TextUtils.isEmpty(checkMsg)){
            SPUtils.put("check_msg", checkMsg);
        }
    }

    /**
     * 退出登录
     */
    public void Logout(){
        // Only broadcasts the logout tag. loginModel and the saved login file are not touched
        // here.
        RouterManager.sendBroadcastToMain(OauthApplication.getContext(), LoginReceiver.LOGOUT);
    }

    /**
     * 通过缓存初始化数据
     */
    public void initialData(){
        //初始化 登录数据
        loadLoginModel();
        //初始化 提醒数据
        loadLocalCacheMedel();
        // 初始化 医生检索记录
        loadDoctorSearchRecords();
        // The loads above must run in this order: loadLoginModel first, because
        // getLocalCacheMedelFilePath builds its name from getUserId. The default is an empty
        // string when the key is absent.
        checkMsg = (String) SPUtils.get("check_msg", "");
    }

    public LocalCacheMedel getDoctorSearchRecordsModel() {
        return doctorSearchRecordsModel;
    }

    public void setDoctorSearchRecordsModel(LocalCacheMedel doctorSearchRecordsModel) {
        this.doctorSearchRecordsModel = doctorSearchRecordsModel;
        if (doctorSearchRecordsModel!=null){
            saveDoctorSearchRecords(doctorSearchRecordsModel);
        }
    }

    public String getUserId() {
        // Returns an empty string rather than null when logged out, so callers can use
        // TextUtils.isEmpty alone.
        return loginModel!=null?loginModel.getUserid():"";
    }

    public String getUserPhone() {
        return loginModel!=null?loginModel.getUserphone():"";
    }

    //绑手机
    public boolean judgeBindingPhone(){
        boolean unbound = false;
        if(loginModel != null){
            String status = loginModel.getAuth_phone_status();
            // True only when the status is exactly "0". For example, "1", a null status or no
            // login all give false.
            unbound = "0".equals(status);
        }
        return unbound;
    }
    /**
     * 判断是否完善资料
     * @return 0 昵称或头像未完善，1 性别未完善，2 年龄未完善，-1 其他
     */
    public  int judgeCompleteInfo(){
        // Results: an empty nickname, one starting with "会员" or "xywy", or an empty photo, gives
        // 0. Empty sex gives 1. Age 0, including age text that does not parse, gives 2. A complete
        // profile or no login gives -1.
        int result  = 0;
        if (loginModel!= null){
            String nickName = loginModel.getNickname();
            String sex = loginModel.getSex();
            int age = CommonUtils.StringToInt(loginModel.getAge(), 0);
            // result starts at 0, so the two empty branches fall through and return 0. For
            // example, the nickname "xywy123" returns 0 even when sex and age are also missing.
            if (TextUtils.isEmpty(nickName) || nickName.startsWith("会员") || nickName.startsWith("xywy")) {
            } else if(TextUtils.isEmpty(loginModel.getPhoto())){

            }else if(TextUtils.isEmpty(sex)){
                return 1;
            }else if(age == 0){
                return 2;
            }else{
                result = -1;
            }
        }else{
            result = -1;
        }

        return result;
    }

    /**
     * 判断是否存昵称
     */
    public boolean judgeNicknameExits(){
        // With no login this returns true, so a missing model never triggers a nickname prompt.
        // The nickname rules match the first branch of judgeCompleteInfo.
        if (loginModel!= null){
            String nickName = loginModel.getNickname();
            if (TextUtils.isEmpty(nickName)) {
                return false;
            }else if(nickName.startsWith("会员")){
                return false;
            }else if(nickName.startsWith("xywy")){
                return false;
            }
            return true;
        }

        return true;
    }

    /**
     * 判断是否存性别
     */
    public boolean judgeSexExits(){
        // With no login this returns true. Only an empty or null sex counts as missing.
        if (loginModel!= null){
            String sex = loginModel.getSex();
            if (TextUtils.isEmpty(sex)) {
                return false;
            }else{
                return true;
            }
        }

        return true;
    }

    /**
     * 判断是否存年龄
     */
    public boolean judgeAgeExits(){
        if (loginModel!= null){
            String age = loginModel.getAge();
            if (TextUtils.isEmpty(age)) {
                return false;
            }else if(CommonUtils.StringToInt(age, 0) == 0){
                return false;
            }

            return true;
        }

        return true;
    }


    public String getAuth_phone_status(){
        return loginModel!=null?loginModel.getAuth_phone_status():"";
    }

    public String getToken() {
        return loginModel!=null?loginModel.getToken():"";
    }

    //更新token并保存
    public void saveLoginModel(String token){
        // Does nothing when logged out. Otherwise the token changes in memory and the whole model
        // is rewritten to the login file.
        if (loginModel==null){
            return;
        }
        String filePath = getLoginFilePath();
        if (!TextUtils.isEmpty(filePath)){
            loginModel.setToken(token);
            ObjectFileCache.save(filePath, loginModel);
        }else {
            Log.d("userinfo", "登录初始化数据失败");
        }
    }
    /**
     *保存登录信息
     * @param model
     */
    private void saveLoginModel(LoginModel model){
        String filePath = getLoginFilePath();
        if (!TextUtils.isEmpty(filePath)){
            ObjectFileCache.save(filePath, model);
        }else {
            Log.d("userinfo", "登录初始化数据失败");
        }
    }

    /**
     * 保存本地缓存信息
     * @param localCacheMedel
     */
    public void saveLocalCacheMedel(LocalCacheMedel localCacheMedel){
        String filePath = getLocalCacheMedelFilePath();
        if (!TextUtils.isEmpty(filePath)){

            File file = new File(filePath);
            if (file.exists()){
                // A directory at the target path is removed first, since the object cannot be
                // written over it. File.delete removes only an empty directory.
                if (file.isDirectory()){
                    file.delete();
                }
            }

            // Only the search history list is copied into the held instance, which is then saved,
            // so other fields of the argument are not stored. When called from setLocalCacheMedel,
            // both references are the same object.
            this.localCacheMedel.setSearch_hisotry_list(localCacheMedel.getSearch_hisotry_list());
            ObjectFileCache.save(filePath, this.localCacheMedel);
        }else {
            Log.d("remindModel", "提醒初始化数据失败");
        }
    }

    private void saveDoctorSearchRecords(LocalCacheMedel localCacheMedel){
        String filePath = getDoctorSearchRecordsFilePath();
        if (!TextUtils.isEmpty(filePath)){
            // As with the local cache, only the history list moves into the held model before it
            // is written.
            this.doctorSearchRecordsModel.setSearch_hisotry_list(localCacheMedel.getSearch_hisotry_list());
            ObjectFileCache.save(filePath, this.doctorSearchRecordsModel);
        }else {
            Log.d("remindModel", "提醒初始化数据失败");
        }
    }
    /**
     * 提取登录数据
     */
    private void loadLoginModel(){
        String filePath = getLoginFilePath();
        if (!TextUtils.isEmpty(filePath)){
            try {
                Object cached = ObjectFileCache.read(filePath);
                // A missing file, another type or a read exception leaves loginModel null, which
                // means logged out. The model goes through setLoginModel with isSave false so it
                // is not rewritten straight away.
                if (cached instanceof LoginModel){
                    setLoginModel((LoginModel)cached,false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
    /**
     *加载提醒数据
     */
    private void loadLocalCacheMedel(){

        String filePath = getLocalCacheMedelFilePath();
        if (!TextUtils.isEmpty(filePath)){
            try {
                Object cached = ObjectFileCache.read(filePath);
                if (cached instanceof LocalCacheMedel){
                    // On a read failure or wrong type the field keeps its previous value, which is
                    // null at construction.
                    localCacheMedel = (LocalCacheMedel) cached;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     *加载医生检索记录
     */
    private void loadDoctorSearchRecords(){

        String filePath = getDoctorSearchRecordsFilePath();
        if (!TextUtils.isEmpty(filePath)){
            try {
                Object cached = ObjectFileCache.read(filePath);
                if (cached instanceof LocalCacheMedel){
                    doctorSearchRecordsModel = (LocalCacheMedel) cached;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getLoginFilePath(){
        return OauthApplication.getContext().getFilesDir().toString()+ "/userinfo";
    }

    private String getLocalCacheMedelFilePath(){
        // Each user gets a separate file. For example, user id 123 gives localcacheinfo123, and no
        // login gives localcacheinfoun_login_user, so saving before and after login writes
        // different files.
        String user = TextUtils.isEmpty(getUserId())?"un_login_user":getUserId();
        return OauthApplication.getContext().getFilesDir().toString()+ "/localcacheinfo"+user;
    }

    private String getDoctorSearchRecordsFilePath(){
        // A single file shared by all users, unlike the per-user local cache.
        return OauthApplication.getContext().getFilesDir().toString()+ "/doctorSearchRecords";
    }

    /**
     * Synchronized so two threads cannot each build an instance. The constructor's file reads run
     * while the lock is held.
     */
    public synchronized static UserInfoCenter getInstance() {
        if (null == instance) {
            instance = new UserInfoCenter();
        }
        return instance;
    }

    public void deleteFile(){
        String filePath = getLoginFilePath();
        // Removes only the login file. loginModel in memory is unchanged, so isLogin stays true
        // until setLoginModel(null, ...) is called.
        ObjectFileCache.delete(filePath);
    }

}
