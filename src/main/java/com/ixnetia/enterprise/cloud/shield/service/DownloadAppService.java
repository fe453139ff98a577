package com.ixnetia.enterprise.cloud.shield.service;

import com.ixnetia.enterprise.cloud.shield.config.UrlConfig;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import auth.biometric.AccountUtils;
import auth.biometric.Logger;
import auth.biometric.ToastUtil;

import com.ixnetia.enterprise.cloud.shield.R;

import com.ixnetia.bspatch.jni.NativeLoader;
import com.ixnetia.enterprise.cloud.shield.beans.UpdateInfo;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class DownloadAppService extends Service {
	public static boolean idle = true;
	public UpdateInfo updateInfo;
	public DownloadManager downloadManager;
	public long downloadId = -1;
	public String oldApkPath;
	public String newApkPath;
	public String patchPath;
	public static String apkFileName;
	public static String patchFileName;
	public DownloadCompleteReceiver receiver;

    public class DownloadBinder extends Binder {
		public void startUpdate(Context context, UpdateInfo info) {
			updateInfo = info;
			idle = false;
			File newApk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getApkFileName());
			newApkPath = newApk.getAbsolutePath();
			logMessage(context, " ");
			if (newApk.exists()) {
				logMessage(context, "新安装包已存在");
				logMessage(context, "路径：" + newApkPath);
				String newApkMD5Native = AccountUtils.getFileMD5(newApk);
				long newApkSizeNative = newApk.length();
				logMessage(context, "newApkMD5Native = " + newApkMD5Native);
				logMessage(context, "newApkMD5Service = " + info.newApkMD5);
				logMessage(context, String.format(Locale.CHINA, "newApkSizeNative = %.2f MB", newApkSizeNative / 1024.0 / 1024.0));
				logMessage(context, String.format(Locale.CHINA, "newApkSizeService = %.2f MB", info.newApkSize / 1024.0 / 1024.0));
				if (info.newApkMD5.equals(newApkMD5Native) && info.newApkSize == newApkSizeNative) {
					logMessage(context, "新安装包数据匹配，安装");
					installApk(context);
				}
				else {
					logMessage(context, "新安装包数据不匹配，删除，下载");
					newApk.delete();
					checkUpdate(context);
				}
			}
			else {
				logMessage(context, "新安装包不存在，下载");
				checkUpdate(context);
			}
		}
	}

	public DownloadBinder binder = new DownloadBinder();

	public static String getApkFileName() {
		return apkFileName;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		receiver = new DownloadCompleteReceiver();
		registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		String appName = getResources().getString(R.string.app_name);
		apkFileName = appName + ".apk";
		patchFileName = appName + ".patch";
	}

	public final void checkUpdate(Context context) {
		logMessage(context, " ");
		if (updateInfo.updateType == 1) {
			logMessage(context, "全量更新");
			downloadFullPackage(context);
		}
		else {
			logMessage(context, "增量更新");
			File oldApk = getInstalledApkFile(context);
			if (null != oldApk) {
				logMessage(context, "旧安装包存在");
				oldApkPath = oldApk.getAbsolutePath();
				logMessage(context, "路径：" + oldApkPath);
				String oldApkMD5Native = AccountUtils.getFileMD5(oldApk);
				long oldApkSizeNative = oldApk.length();
				logMessage(context, "oldApkMD5Native = " + oldApkMD5Native);
				logMessage(context, "oldApkMD5Service = " + updateInfo.oldApkMD5);
				logMessage(context, String.format(Locale.CHINA, "oldApkSizeNative = %.2f MB", oldApkSizeNative / 1024.0 / 1024.0));
				logMessage(context, String.format(Locale.CHINA, "oldApkSizeService = %.2f MB", updateInfo.oldApkSize / 1024.0 / 1024.0));
				if (updateInfo.oldApkMD5.equals(oldApkMD5Native) && updateInfo.oldApkSize == oldApkSizeNative) {
					logMessage(context, "旧安装包数据匹配");
					File patch = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), patchFileName);
					patchPath = patch.getAbsolutePath();
					if (patch.exists()) {
						logMessage(context, "本地增量包已存在");
						logMessage(context, "路径：" + patchPath);
						applyPatch(context, patch);
					}
					else {
						logMessage(context, "增量包不存在，下载增量包");
						downloadPatch(context);
					}
				}
				else {
					logMessage(context, "旧安装包数据不匹配，下载全量包");
					updateInfo.updateType = 1;
					downloadFullPackage(context);
				}
			}
			else {
				logMessage(context, "旧安装不存在，下载全量包");
				updateInfo.updateType = 1;
				downloadFullPackage(context);
			}
		}
	}

	public final void applyPatch(Context context, File patch) {
		logMessage(context, " ");
		String patchMD5Native = AccountUtils.getFileMD5(patch);
		long patchSizeNative = patch.length();
		logMessage(context, "patchMD5Native = " + patchMD5Native);
		logMessage(context, "patchMD5Service = " + updateInfo.patchMD5);
		logMessage(context, String.format(Locale.CHINA, "patchSizeNative = %.2f MB", patchSizeNative / 1024.0 / 1024.0));
		logMessage(context, String.format(Locale.CHINA, "patchSizeService = %.2f MB", updateInfo.patchSize / 1024.0 / 1024.0));
		if (updateInfo.patchMD5.equals(patchMD5Native) && updateInfo.patchSize == patchSizeNative) {
			logMessage(context, "增量包数据匹配");
			File newApk = new File(newApkPath);
			NativeLoader.bspatch(oldApkPath, newApkPath, patchPath);
			if (newApk.exists()) {
				logMessage(context, "合成完毕");
				logMessage(context, "路径：" + newApkPath);
				String newApkMD5Native = AccountUtils.getFileMD5(newApk);
				long newApkSizeNative = newApk.length();
				logMessage(context, "newApkMD5Native = " + newApkMD5Native);
				logMessage(context, "newApkMD5Service = " + updateInfo.newApkMD5);
				logMessage(context, String.format(Locale.CHINA, "newApkSizeNative = %.2f MB", newApkSizeNative / 1024.0 / 1024.0));
				logMessage(context, String.format(Locale.CHINA, "newApkSizeService = %.2f MB", updateInfo.newApkSize / 1024.0 / 1024.0));
				if (updateInfo.newApkMD5.equals(newApkMD5Native) && updateInfo.newApkSize == newApkSizeNative){
					logMessage(context, "合成全量包数据匹配，安装");
					patch.delete();
					installApk(context);
				}
				else {
					logMessage(context, "合成全量包数据不匹配，删除，下载全量包");
					patch.delete();
					newApk.delete();
					updateInfo.updateType = 1;
					downloadFullPackage(context);
				}
			}
			else {
				logMessage(context, "合成失败，删除，下载全量包");
				patch.delete();
				newApk.delete();
				updateInfo.updateType = 1;
				downloadFullPackage(context);
			}
		}
		else {
			logMessage(context, "增量包数据不匹配，删除，终止");
			patch.delete();
			updateInfo.updateType = 1;
			downloadFullPackage(context);
		}
	}

	public final void downloadFullPackage(Context context) {
		logMessage(context, "下载全量包");
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(UrlConfig.root() + "/wqyd/download/android/axd_android.apk"));
		request.setTitle(getResources().getString(R.string.app_name));
		request.setDestinationUri(Uri.fromFile(new File(newApkPath)));
		downloadId = downloadManager.enqueue(request);
	}

	public final void downloadPatch(Context context) {
		logMessage(context, "下载增量包");
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateInfo.patchURL));
		request.setTitle(getResources().getString(R.string.app_name));
		request.setDestinationUri(Uri.fromFile(new File(patchPath)));
		downloadId = downloadManager.enqueue(request);
	}

	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) return;
			logMessage(context, " ");
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
				logMessage(context, "DownloadManager.ACTION_DOWNLOAD_COMPLETE");
			}
			if (updateInfo.updateType == 2) {
				File patch = new File(patchPath);
				if (patch.exists()) {
					logMessage(context, "增量包下载完成");
					logMessage(context, "路径：" + patchPath);
					applyPatch(context, patch);
				}
				else {
					logMessage(context, "增量包下载失败，下载全量包");
					updateInfo.updateType = 1;
					downloadFullPackage(context);
				}
			}
			else {
				File newApk = new File(newApkPath);
				if (newApk.exists()) {
					logMessage(context, "全量包下载完成");
					logMessage(context, "路径：" + newApkPath);
					String newApkMD5Native = AccountUtils.getFileMD5(newApk);
					long newApkSizeNative = newApk.length();
					logMessage(context, "newApkMD5Native = " + newApkMD5Native);
					logMessage(context, "newApkMD5Service = " + updateInfo.newApkMD5);
					logMessage(context, String.format(Locale.CHINA, "newApkSizeNative = %.2f MB", newApkSizeNative / 1024.0 / 1024.0));
					logMessage(context, String.format(Locale.CHINA, "newApkSizeService = %.2f MB", updateInfo.newApkSize / 1024.0 / 1024.0));
					if (updateInfo.newApkMD5.equals(newApkMD5Native) && updateInfo.newApkSize == newApkSizeNative) {
						logMessage(context, "全量包数据匹配，安装");
						installApk(context);
					}
					else {
						logMessage(context, "全量包数据不匹配，删除，终止");
						newApk.delete();
						ToastUtil.showToast(context, "数据出错，终止操作");
						idle = true;
					}
				}
				else {
					logMessage(context, "全量包下载失败，终止");
					ToastUtil.showToast(context, "下载失败，终止操作");
					idle = true;
				}
			}
		}
	}

	public final File getInstalledApkFile(Context context) {
		logMessage(context, " ");
		String apkPath = context.getPackageResourcePath();
		if (TextUtils.isEmpty(apkPath)) {
			return null;
		}
		File installedApk = new File(apkPath);
		if (!installedApk.exists()) {
			return null;
		}
		return installedApk;
	}

	public final void makeApkExecutable() {
		String command = "chmod 777 " + newApkPath;
		Runtime runtime = Runtime.getRuntime();
		try {
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void installApk(Context context) {
		makeApkExecutable();
		File apk = new File(newApkPath);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= 24) {
			// From Android N on, the APK has to be shared through a FileProvider
			Uri contentUri = FileProvider.getUriForFile(context, "com.ixnetia.enterprise.cloud.shield", apk);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
		}
		else {
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		}
		idle = true;
		context.startActivity(intent);
	}

	public final void logMessage(Context context, String message) {
		Logger.log(context, message);
	}
}
