/*
 * Resolves the image path after a camera or gallery result. A file Uri gives its path directly,
 * and any other Uri is queried for MediaStore's DATA column. Without a usable Uri, the newest
 * regular file in dir is returned, or null if there is none.
 */
package com.selmerix.Activity.share.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 取得拍照或选图返回的图片路径。
 */
public class CameraUtil {

	/**
	 * 返回的 Intent 带 Uri 时取其文件路径（媒体库的 Uri 经查询得到），否则取 dir 下最新的文件。
	 */
	public static String getResultPhotoPath(Context context, Intent intent, String dir) {
		Uri uri = intent != null ? intent.getData() : null;
		if (uri != null) {
			if ("file".equals(uri.getScheme())) {
				return uri.getPath();
			}
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(0);
					}
				} finally {
					cursor.close();
				}
			}
		}
		File latest = null;
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File f : files) {
				// A later file replaces the current pick only when its time is strictly later, so
				// ties keep the first file seen.
				if (f.isFile() && (latest == null || f.lastModified() > latest.lastModified())) {
					latest = f;
				}
			}
		}
		return latest != null ? latest.getAbsolutePath() : null;
	}
}
