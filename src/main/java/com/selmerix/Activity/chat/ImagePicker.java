/*
 * Lets the user pick a chat image from the gallery or the camera. Both routes and the crop step
 * are told to write to one cache file, chat_image.jpg. The hosting activity gets the results in
 * onActivityResult, with request code 1 for the gallery and 0 for the camera. It can then call
 * cropImageUri on the returned image, and finally calls handleImageUri, which decodes that file
 * and passes the bitmap to the listener.
 */
package com.selmerix.Activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.selmerix.Activity.R;
import com.selmerix.Activity.share.util.MMAlert;

import java.io.File;

/**
 * 聊天选图：拍照（请求码 0）或相册（请求码 1），图片都写到同一个临时文件，
 * 裁剪结果也写回该文件，最后解码交给监听者。
 */
public class ImagePicker {

	public interface ImagePickerListener {
		void selectImage(Bitmap bitmap);
	}

	private Activity activity;
	private ImagePickerListener listener;
	private Uri imageUri;

	public ImagePicker(Activity activity, ImagePickerListener listener) {
		this.activity = activity;
		this.listener = listener;
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		// The Uri is built once, so every pick and crop targets the same file and each new image
		// replaces the last.
		imageUri = Uri.fromFile(new File(dir, "chat_image.jpg"));
	}

	public Uri getImgeURI() {
		return imageUri;
	}

	/** send_headpic_item：0 相册，1 拍照 */
	public void selectImage() {
		MMAlert.showAlert(activity, activity.getString(R.string.send_pic),
				activity.getResources().getStringArray(R.array.send_headpic_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						if (whichButton == 0) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							activity.startActivityForResult(intent, 1);
						} else if (whichButton == 1) {
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							activity.startActivityForResult(intent, 0);
						}
					}
				});
	}

	public void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Aspect 1:1 makes the crop square; with return-data false, the cropped JPEG goes to
		// imageUri instead of coming back inside the result intent.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, requestCode);
	}

	public void handleImageUri() {
		// decodeFile gives null when the file is missing or cannot be decoded, and the listener
		// then receives that null as is.
		listener.selectImage(BitmapFactory.decodeFile(imageUri.getPath()));
	}
}
