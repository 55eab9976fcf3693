/*
 * Runs the app update check as a singleton callback. checkVersion stores the context and requests
 * the server version; onResponse compares it with the installed one and offers an optional or
 * forced update, which downloads the APK on a background thread while a notification shows
 * progress. The file is then matched by MD5 against the key from the response and checked by
 * SafetyUtils before the installer opens. Context, version, key, file name and notification live
 * in shared fields, so checkVersion must run before the response and createNotification before any
 * download.
 */
package com.caldenex.oauth.utils;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.utils.L;
import com.caldenex.component.datarequest.neworkWrapper.BaseData;
import com.caldenex.component.datarequest.neworkWrapper.DataResponseCallback;
import com.caldenex.network.HostConfig;
import com.caldenex.oauth.R;
import com.caldenex.oauth.model.entity.VersionResultEntity;
import com.caldenex.oauth.service.ServiceProvider;
import com.caldenex.oauth.service.constant.Constants;
import com.caldenex.oauth.service.constant.DatabaseRequestType;
import com.caldenex.oauth.service.network.DataRequestTool;

import java.io.File;
import java.io.IOException;

public final class CheckVersionUtils implements DataResponseCallback {

	private static final String TAG = "CheckVersionUtils";
	/**
	 * One shared instance, so each checkVersion call overwrites the state left by the previous
	 * one.
	 */
	private static CheckVersionUtils instance = null;
	private Context mContext;
	private HttpHandler<File> downloadHandler;
	/**
	 * versionName is the installed version; version is the server's, set in onResponse and shown
	 * in the notification.
	 */
	private String versionName;
	private String version;
	private NotificationManager notificationManager;
	private Notification notification;
	private Dialog dialog;
	private RemoteViews notificationViews;
	/**
	 * True when the user started the check from settings: a progress dialog and an up-to-date
	 * toast are shown, and choosing later stores no reminder.
	 */
	private boolean isCheckInSeting;
	private ProgressDialog progressDialog;
	/**
	 * Set by downLoadAPK to the last URL segment and read by the verify and install steps.
	 */
	private String filename = "";
	/**
	 * Value from the response that the downloaded file's MD5 string must equal.
	 */
	private String app_secret_key;
	private File apkFileDir;
	private Toast toast = null;

	private CheckVersionUtils() {

	}

	public static synchronized CheckVersionUtils getInstance() {
		if (instance == null) {
			instance = new CheckVersionUtils();
		}
		return instance;
	}

	/**
	 * The apks folder is created on every call; when offline only a toast is shown and no request
	 * is sent.
	 */
	public void checkVersion(Context context, boolean isCheckInSeting) {

		apkFileDir = new File(Constants.imgDirPath + "apks");
		if (!apkFileDir.exists()) {
			apkFileDir.mkdirs();
		}

		this.mContext = context;
		this.isCheckInSeting = isCheckInSeting;
		versionName = AppUtils.getVersionName(mContext);
		if (NetUtils.isConnected(context)) {
			if (this.isCheckInSeting) {
				dialog = DialogManager.showCheckVersionDialog(context);
			}

			ServiceProvider.checkVerson(this, versionName,
					DatabaseRequestType.CheckVersions);
		} else {
			showToast(mContext.getString(R.string.no_network));
		}
	}

	@Override
	public void onResponse(BaseData result) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (result != null) {
			// needToast is false, so a failed check is only logged in the else branch below.
			if (DataRequestTool.noError(mContext, result, false)) {
				VersionResultEntity versionResult = (VersionResultEntity) result
						.getData();
				VersionResultEntity.DataEntity versionData = versionResult
						.getData();
				String apkurl = versionData.getUrl();
				// A result whose URL is missing or lacks the expected prefix is dropped with no
				// feedback.
				if (apkurl == null
						|| !apkurl
								.startsWith("http://appdl.example/android/app")) {
					return;
				}
				version = versionData.getVersion();
				String msg = versionData.getMsg();
				app_secret_key = versionData.getApp_secret_key();
				// 逐段按数字比较版本号
				String[] ser = version.split("\\."), local = versionName.split("\\.");
				int cmp = 0;
				// Stops at the first unequal segment, and cmp > 0 means the server is newer.
				// Example: server 1.10.0 against local 1.9 compares 1 with 1, then 10 with 9, so
				// cmp is 1; 2.0 against 2.0.0 stays 0.
				for (int i = 0; cmp == 0 && i < Math.max(ser.length, local.length); i++) {
					cmp = Integer.compare(versionPart(ser, i), versionPart(local, i));
				}
				if (cmp == 0) {
					// 则当前使用版本信息与服务器相同，需要清空apks文件夹，只保留当前版本组件
					FileUtils.deleteFile(apkFileDir);
				}

				// 更新类型 0(显示更新)或 1(强制更新)
				switch (Integer.parseInt(versionData.getIs_upgrade().trim())) {
				// An optional update is offered only when cmp > 0; values other than 0 and 1 do
				// nothing.
				case 0:
					if (cmp > 0) {
						Constants.hasNewVersion = true;// 有更新
						if (isCheckInSeting) {
							remindUpdate("发现新版本,是否立即更新？", versionData.getUrl(),
									2);
						} else {
							Boolean isRemind = (Boolean) SPUtils.get(
									"isRemind", false);
							// After an earlier later choice outside settings, the prompt returns
							// only once DateUtils.getDay() exceeds the stored day: a stored 12
							// keeps it hidden while getDay() is 12 and shows it at 13.
							if (isRemind) {
								int day = (Integer) SPUtils
										.get("remindDay", 0);
								if (DateUtils.getDay() > day) {
									remindUpdate("发现新版本,是否立即更新？",
											versionData.getUrl(), 2);
								}
							} else {
								remindUpdate("发现新版本,是否立即更新？",
										versionData.getUrl(), 2);
							}
						}

					} else {
						if (isCheckInSeting) {
							showToast("当前已是最新版本");
						}
						L.e("当前已是最新版本");
					}
					break;
				// The forced update runs whatever cmp is.
				case 1:
					forceUpdate(msg, versionData.getUrl());
					break;
				}
			} else {
				L.e("version", "code=" + result.getCode() + ",msg="
						+ result.getMsg());
			}
		}
	}

	private void forceUpdate(String message, final String targetUrl) {
		// The button creates the notification before starting the download thread, because the
		// download callbacks update that notification.
		DialogManager.showSingleButton(mContext, R.string.new_version_title,
				message, R.string.new_version_ok, false,

				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						createNotification();
						final Thread downloadThread = new Thread() {
							@Override
							public void run() {
								downLoadAPK(targetUrl, false);
							}
						};
						downloadThread.start();
					}
				});

	}

	private void remindUpdate(String message, final String targetUrl,
			final int style) {
		DialogManager.showSelectDialog(mContext, R.string.new_version_title,
				message, "立即更新", "下次再说", false,
				new DialogManager.DialogListener() {

					@Override
					public void onPositive() {
						// Only style 2 is handled; any other style makes the positive button do
						// nothing.
						switch (style) {
						case 2:
							createNotification();
							final Thread downloadThread = new Thread() {
								@Override
								public void run() {
									downLoadAPK(targetUrl, false);
								}
							};
							downloadThread.start();
							break;
						}
					}

					@Override
					public void onNegative() {
						// The reminder day is saved only for automatic checks, so a later choice
						// made in settings does not mute future prompts.
						if (!isCheckInSeting) {
							SPUtils.put("isRemind", true);
							SPUtils.put("remindDay", DateUtils.getDay());
						}
					}
				});
	}

	public void createNotification() {
		notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.tickerText = version
				+ mContext.getString(R.string.is_downing);
		notification.icon = R.drawable.ic_launcher;
		notification.when = System.currentTimeMillis();
		notification.flags = Notification.FLAG_INSISTENT;
		notificationViews = new RemoteViews(mContext.getPackageName(),
				R.layout.notification_item);
		notificationViews.setTextViewText(R.id.notificationTitle,
				(version + " " + mContext.getString(R.string.is_downing)) + "0%");
		notificationViews.setProgressBar(R.id.pb_notificationProgress, 100, 0, false);
		notification.contentView = notificationViews;
		// Id 0 is shared by every update of this notification and by the cancels after download
		// and before install.
		notificationManager.notify(0, notification);
	}

	private void downLoadAPK(String url, final boolean isForceUpdate) {
		HttpUtils downloader = new HttpUtils();

		// Example: a URL ending in app/foo-2.1.apk gives foo-2.1.apk, the target file inside
		// apkFileDir.
		filename = url.substring(url.lastIndexOf("/") + 1, url.length());
		downloadHandler = downloader.download(HostConfig.resolve(url), apkFileDir + "/" + filename, true,
				false, new RequestCallBack<File>() {

					@Override
					public void onLoading(long totalSize, long loadedSize,
							boolean isUploading) {
						// The percent uses long arithmetic, so loadedSize * 100 cannot overflow an
						// int; 500000 of 2000000 bytes gives 25%.
						notificationViews.setTextViewText(R.id.notificationTitle, version
								+ " "
								+ mContext.getString(R.string.is_downing)
								+ ((loadedSize * 100) / totalSize) + "%");

						notificationViews.setProgressBar(R.id.pb_notificationProgress, 100,
								(int) ((loadedSize * 100) / totalSize), false);
						notification.contentView = notificationViews;
						notificationManager.notify(0, notification);
						if (isForceUpdate) {
							progressDialog.setMax((int) totalSize);
							progressDialog.setProgress((int) loadedSize);
							progressDialog.setMessage(((loadedSize * 100) / totalSize)
									+ "%");
							if (!progressDialog.isShowing()) {
								progressDialog.show();
							}
							if (totalSize == loadedSize) {
								progressDialog.dismiss();
							}
						}
						super.onLoading(totalSize, loadedSize, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// The progress notification is cleared before verification, which may
						// toast or open the installer.
						notificationManager.cancel(0);
						downloadHandler.cancel();
						judgeInstallApk();

					}

					// 416 (range not satisfiable) is treated as an already complete download
					@Override
					public void onFailure(HttpException error, String msg) {
						int statusCode = error.getExceptionCode();
						if (statusCode == 416) {
							notificationManager.cancel(0);
							judgeInstallApk();
						} else {
							// Any other failure replaces the insistent progress notification with
							// an auto-cancel one showing the failure text.
							downloadHandler.cancel();
							notificationViews.setTextViewText(R.id.notificationTitle,
									mContext.getString(R.string.down_fail));
							notification.contentView = notificationViews;
							notification.flags = Notification.FLAG_AUTO_CANCEL;
							notificationManager.notify(0, notification);
						}
					}
				});
	}

	private void judgeInstallApk() {
		try {
			File apkFile = new File(apkFileDir + "/" + filename);
			// A missing file ends this step silently; a file whose MD5 differs from app_secret_key
			// is deleted with a toast, otherwise checkSafe runs.
			if (apkFile.exists()) {
				String apk_MD5 = MD5FileUtil.getFileMD5String(apkFile);
				if (apkFileDir.exists()
						&& TextUtils.equals(app_secret_key, apk_MD5)) {
					checkSafe();
				} else {
					showToast("检测到下载的版本存在异常，请重新下载");
					apkFile.delete();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void checkSafe() {

		// The checks run in order: file, then package name, then signature, and only
		// SafetyUtils.SUCCESS installs. A failed file check or an unlisted signature result ends
		// with no message.
		boolean checkapk = SafetyUtils.checkFile(apkFileDir + "/" + filename,
				mContext);
		if (checkapk) {
			boolean checkName = SafetyUtils.checkPackageName(mContext,apkFileDir + "/" + filename);
			if (!checkName) {
				showToast("升级包被恶意软件篡改 请重新升级下载安装");
				FileUtils.deleteFile(apkFileDir + "/" + filename);
			} else {
				switch (SafetyUtils.checkPackageSign(mContext,apkFileDir + "/" + filename)) {
				case SafetyUtils.SUCCESS:
					installApk();
					break;
				case SafetyUtils.SIGNATURES_INVALIDATE:
					showToast("升级包安全校验失败 请重新升级");
					break;
				case SafetyUtils.VERIFY_SIGNATURES_FAIL:
					showToast("升级包为盗版应用 请重新升级");
					break;
				}
			}
		}

	}

	private void installApk() {

		// Opens the system installer for the file URI with the APK MIME type; NEW_TASK is needed
		// to start an activity from a context that is not an Activity.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse("file://" + apkFileDir + "/"
				+ filename), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationManager.cancel(0);
		mContext.startActivity(intent);
	}
	
	
	public void showToast(String text) {
		// One Toast is kept and its text replaced, so quick messages update a single toast instead
		// of queuing several.
		if (toast == null) {
			toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
		} else {
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setText(text);
		}
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** 版本号第 i 段的数值：缺少的段按 0 计，段中非数字的后缀不计 */
	private static int versionPart(String[] parts, int i) {
		// Prefixing 0 keeps parseInt from seeing an empty string. Example: 12rc3 becomes 012, so
		// 12, and a missing or non-numeric segment becomes 0.
		return Integer.parseInt("0" + (i < parts.length ? parts[i] : "").replaceAll("\\D.*", ""));
	}
}
