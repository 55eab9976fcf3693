package com.caldenex.oauth.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;

/**
 * Codes returned by checkPackageSign. Values 1 and 2 are not used here.
 */
public final class SafetyUtils {
    public static final int SUCCESS = 0;
    public static final int SIGNATURES_INVALIDATE = 3;
    public static final int VERIFY_SIGNATURES_FAIL = 4;
    private static final boolean NEED_VERIFY_CERT = true;
    private static final String TAG = "SafetyUtils";

    private SafetyUtils() {
    }

    /**
     * 验证apk签名
     */
    public static int checkPackageSign(Context context, String apkFilePath) {
        int result = SUCCESS;
        String currentPackageSignatures = showUninstallAPKSignatures(context, apkFilePath);
        if (TextUtils.isEmpty(currentPackageSignatures)) {
            L.e(TAG, "签名验证失败 " + apkFilePath);
            // 签名验证不通过,删除安装包
            new File(apkFilePath).delete();
            result = SafetyUtils.SIGNATURES_INVALIDATE;
        } else {
            String originalSignatures = getSign(context);
            L.e(TAG, "new=" + currentPackageSignatures + ",old=" + originalSignatures);

            // 校验签名两次不一致
            if (!currentPackageSignatures.equals(originalSignatures)) {
                L.e(TAG, "升级包证书和旧版本证书不一致 " + apkFilePath);
                //  证书不一致,删除安装包
                new File(apkFilePath).delete();
                result = SafetyUtils.VERIFY_SIGNATURES_FAIL;
            }
        }
        return result;
    }

    /**
     * 获取未安装的apk包的签名消息，不用安装即可获得
     *
     * @return 签名字符串
     */
    private static String showUninstallAPKSignatures(Context context, String filePath) {
        String result = null;

        try {
            // 用公开的 PackageManager 接口读取未安装 apk 的签名（隐藏的 PackageParser 在新系统上已不可用）
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
            Signature[] info = packageInfo.signatures;

            L.e(TAG, "size:" + info.length);
            // Only the first signature is used. A file that is no package or an empty array throws
            // here, the exception is caught, and the method returns null.
            L.e(TAG, info[0].toCharsString());
            result = info[0].toCharsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取当前apk的签名消息
     */
    private static String getSign(Context context) {
        String result = null;
        try {
            PackageManager pkgMgr = context.getPackageManager();
            PackageInfo packageInfo = pkgMgr.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            result = packageInfo.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 校验包名
     */
    public static boolean checkPackageName(Context context, String apkFilePath) {
        boolean result = false;
        // 先根据压缩包路径,获取PackageInfo
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkFilePath, PackageManager.GET_ACTIVITIES);
        // 校验包名是否相同
        if (packageInfo != null)
            result = TextUtils.equals(context.getPackageName(), packageInfo.packageName);
        return result;
    }

    /**
     * 校验apk文件
     */
    public static boolean checkFile(String filePath, Context context) {
        boolean result = false;
        File file = new File(filePath);
        if (null == file || !file.exists()) {
            Toast.makeText(context, "安装包已被恶意软件删除", Toast.LENGTH_SHORT).show();
        } else if (context == null) {
            Toast.makeText(context, "安装包异常", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }
}
