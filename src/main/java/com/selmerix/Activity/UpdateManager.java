/*
 * Checks for a newer app version and installs it. checkUpdate starts a task that fetches the
 * update info into data. If its version string differs from the installed versionName, a dialog
 * offers the update. Accepting opens a progress dialog that cannot be cancelled, while a second
 * task downloads data.updateUrl to update.apk. When the download ends, the dialog closes and the
 * file is handed to the package installer through ACTION_VIEW. The tasks share data, mProgress,
 * mDownloadDialog and apkFile, and each one is set before the step that reads it.
 */
package com.selmerix.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.selmerix.Bean.UpdataData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本检查：服务器版本与本机 versionName 不同时提示更新，下载安装包（显示进度）后交给安装程序。
 */
public class UpdateManager {

	private Context mContext;
	private UpdataData data;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	private File apkFile;

	public UpdateManager(Context context, int type) {
		this.mContext = context;
	}

	public void checkUpdate() {
		new MyTask().execute(Impl.SITE + Impl.update);
	}

	private String getVersionName() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// An empty name differs from any non-empty server version, so a failed lookup leads to
			// the update prompt.
			return "";
		}
	}

	private class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			data = new HttpUtil().getUpdate(params[0]);
			if (data != null && data.result != null && data.result.getResultCode() == 1) {
				return data.version;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String version) {
			if (version == null) {
				Toast.makeText(mContext, "请检查您的网络！", Toast.LENGTH_SHORT).show();
			} else if (!version.equals(getVersionName())) {
				showNoticeDialog();
			} else {
				Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext).setTitle("软件更新").setMessage("发现新版本 " + data.version + "，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.pb_update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle("正在更新").setView(v).setCancelable(false).show();
		new DownloadTask().execute(data.updateUrl);
	}

	private class DownloadTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(params[0]).openConnection();
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				// Uses the internal cache when external storage is unavailable; the fixed name
				// means each download overwrites the previous file.
				apkFile = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir(), "update.apk");
				FileOutputStream fos = new FileOutputStream(apkFile);
				byte[] buf = new byte[4096];
				int count = 0;
				int n;
				while ((n = is.read(buf)) > 0) {
					fos.write(buf, 0, n);
					count += n;
					if (length > 0) {
						// Percent done: for example, 1,048,576 of 4,194,304 bytes gives 25.
						// Without a Content-Length the bar does not move.
						publishProgress(count * 100 / length);
					}
				}
				fos.close();
				is.close();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			mProgress.setProgress(values[0]);
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			mDownloadDialog.dismiss();
			if (ok) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				// Needed because mContext may not be an Activity, and starting an activity from
				// such a context requires a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				Toast.makeText(mContext, "下载失败，请稍后重试！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
