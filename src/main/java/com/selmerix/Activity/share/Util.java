/*
 * Image helpers for sharing. One encodes a bitmap as PNG bytes. The other decodes a file into a
 * size-limited thumbnail, optionally cropped, and reads only the bounds first in order to pick a
 * sampling factor.
 */
package com.selmerix.Activity.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 分享用的图片工具。
 */
public class Util {

	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			// The bitmap cannot be used after recycle, so pass true only when the caller no longer
			// needs it.
			bmp.recycle();
		}
		return output.toByteArray();
	}

	/**
	 * 读取图片文件并缩成 width x height 以内的缩略图；crop 为 true 时从中间裁成正好 width x height。
	 */
	public static Bitmap extractThumbNail(final String path, final int height, final int width, final boolean crop) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		double scaleX = options.outWidth * 1.0 / width;
		double scaleY = options.outHeight * 1.0 / height;
		// For a 1000x800 file and a 200x200 target, scaleX is 5 and scaleY is 4. With crop, 4 is
		// taken so the short side fills the box; otherwise 5 is taken so both sides fit.
		double scale = crop ? Math.min(scaleX, scaleY) : Math.max(scaleX, scaleY);
		options.inJustDecodeBounds = false;
		// Only the whole part of the scale becomes the sample size, and never less than 1.
		options.inSampleSize = Math.max(1, (int) scale);
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		if (bm == null) {
			return null;
		}
		int newWidth = Math.max(1, (int) (options.outWidth / scale));
		int newHeight = Math.max(1, (int) (options.outHeight / scale));
		Bitmap scaled = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
		if (crop) {
			scaled = Bitmap.createBitmap(scaled, (newWidth - Math.min(width, newWidth)) / 2,
					(newHeight - Math.min(height, newHeight)) / 2, Math.min(width, newWidth), Math.min(height, newHeight));
		}
		return scaled;
	}
}
