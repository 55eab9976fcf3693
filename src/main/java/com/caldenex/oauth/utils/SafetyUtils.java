/*
 * Checks a downloaded APK before installation. checkPackageSign compares the archive's first
 * signing certificate with the running app's and deletes the file when they differ or none can be
 * read. checkPackageName compares package names, and checkFile checks that the file exists. The
 * archive certificate is read through the hidden PackageParser by reflection, with
 * PackageManager.getPackageArchiveInfo as the fallback. Certificates are compared as toCharsString
 * hex text.
 */
package com.caldenex.oauth.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.L;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class SafetyUtils {
    /**
     * Return codes of checkPackageSign.
     */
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
        // Returns SUCCESS, SIGNATURES_INVALIDATE when the archive yields no certificate, or
        // VERIFY_SIGNATURES_FAIL on mismatch, and both failures delete the APK. If the app's own
        // signature cannot be read, getSign returns null, equals fails and the result is
        // VERIFY_SIGNATURES_FAIL.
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
        // The reflection builds PackageParser(String path), calls parsePackage(File, String,
        // DisplayMetrics, int) with GET_SIGNATURES, runs collectCertificates on the parsed
        // package, then reads its private mSignatures array; any missing class, method or field
        // throws into the catch.
        String result = null;

        try {
            Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
            Class<?>[] typeArgs = new Class<?>[1];
            typeArgs[0] = String.class;
            Constructor<?> pkgParserCt = pkgParserCls.getConstructor(typeArgs);
            Object[] valueArgs = new Object[1];
            valueArgs[0] = filePath;
            Object pkgParser = pkgParserCt.newInstance(valueArgs);
            L.e(TAG, "pkgParser:" + pkgParser.toString());
            // 这个是与显示有关的, 里面涉及到一些像素显示等等，我们使用默认的情况
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();

            typeArgs = new Class<?>[4];
            typeArgs[0] = File.class;
            typeArgs[1] = String.class;
            typeArgs[2] = DisplayMetrics.class;
            typeArgs[3] = int.class;
            Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", typeArgs);

            valueArgs = new Object[4];
            valueArgs[0] = new File(filePath);
            valueArgs[1] = filePath;
            valueArgs[2] = metrics;
            valueArgs[3] = PackageManager.GET_SIGNATURES;
            Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, valueArgs);

            typeArgs = new Class<?>[2];
            typeArgs[0] = pkgParserPkg.getClass();
            typeArgs[1] = int.class;
            Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod("collectCertificates", typeArgs);
            valueArgs = new Object[2];
            valueArgs[0] = pkgParserPkg;
            valueArgs[1] = PackageManager.GET_SIGNATURES;
            pkgParser_collectCertificatesMtd.invoke(pkgParser, valueArgs);
            // 应用程序信息包, 这个公开的, 不过有些函数, 变量没公开
            Field packageInfoFld = pkgParserPkg.getClass().getDeclaredField("mSignatures");
            Signature[] info = (Signature[]) packageInfoFld.get(pkgParserPkg);

            L.e(TAG, "size:" + info.length);
            L.e(TAG, info[0].toCharsString());
            // Only the first certificate is kept; an empty array throws here and moves on to the
            // fallback.
            result = info[0].toCharsString();
        } catch (Exception e) {
            e.printStackTrace();
            // 新系统上没有隐藏的 PackageParser：用公开接口读取同一文件的签名
            try {
                // If this path also fails, for example because getPackageArchiveInfo returns null
                // for an unreadable file, the exception is printed and null is returned.
                result = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES).signatures[0].toCharsString();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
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
            // Only the installed app's first certificate is used; a NameNotFoundException leaves
            // null.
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
        // GET_ACTIVITIES is passed, but packageName is filled either way; an unparsable archive
        // gives null and the check returns false.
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
        // Returns true only when the file exists and context is non-null; a missing file shows a
        // toast and returns false.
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
