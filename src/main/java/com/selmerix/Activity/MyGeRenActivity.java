/*
 * Shows the signed-in user's profile and lets the user replace the avatar. When the screen opens,
 * MyTask fetches the profile in the background and fills in the avatar, nickname, birthday, gender
 * and certificate code. Tapping the avatar row offers the gallery or the camera, and
 * onActivityResult sends either image through a square crop. The cropped bitmap is
 * JPEG-compressed, Base64-encoded into photoStr and uploaded by photoTask. A successful upload
 * sets isUpdataPhoto, so leaving the screen returns result code 1 to the caller.
 */
package com.selmerix.Activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selmerix.Activity.share.util.MMAlert;
import com.selmerix.Bean.DataResult;
import com.selmerix.Bean.UserInfoData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.BitmapCache;
import com.selmerix.tool.HttpUtil;
import com.selmerix.tool.TimeFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MyGeRenActivity extends BasicActivity implements View.OnClickListener{
private ImageView field_geren_backbtn;
private RelativeLayout field_geren_touxiang;
private RelativeLayout field_geren_shengri;
private RelativeLayout field_geren_shancahng, field_geren_jianjie, field_geren_linian;
private ImageView field_geren_touxiang_pic;
private TextView field_geren_shengri_xianshi;
private UserInfoData Data;
private RequestQueue mQueue;
private ImageLoader mImageLoader;
public static final String IMAGE_UNSPECIFIED = "image/*";
private static final int MMAlertSelect1 = 0;
private static final int MMAlertSelect2 = 1;
/**
 * The date the picker opens on and that updateDate formats; it starts at the current time and is
 * changed only by the date listener.
 */
private Calendar cal = Calendar.getInstance();
/**
 * NONE is compared with resultCode, not used as a request code; its value 0 equals
 * Activity.RESULT_CANCELED, so a cancelled picker, camera or crop is ignored.
 */
public static final int NONE = 0;
public static final int PHOTOHRAPH = 1;// 拍照
public static final int PHOTOZOOM = 2; // 缩放
public static final int PHOTORESOULT = 3;// 结果
/**
 * Set on the UI thread just before photoTask starts, because photoTask's background thread reads
 * it.
 */
public String photoStr = "";
public DataResult resultData;
/**
 * Becomes true only after the server confirms an upload; both ways of leaving the screen then
 * report result code 1.
 */
public Boolean isUpdataPhoto = false;

/**
 * The picker's month is zero-based like Calendar.MONTH, so all three values are copied straight
 * into cal before the text is refreshed.
 */
private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
@Override
  public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
   cal.set(Calendar.YEAR, year);
   cal.set(Calendar.MONTH, monthOfYear);
   cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
   updateDate();
  }
};

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.field_geren);
initview();
addlistens();
// Starts only after the views are bound, because onPostExecute writes into them.
MyTask mTask=new MyTask();
mTask.execute(Impl.SITE+Impl.my_geren);
}

private void initview() {
field_geren_backbtn=(ImageView) findViewById(R.id.field_geren_backbtn);
field_geren_touxiang=(RelativeLayout) findViewById(R.id.field_geren_touxiang);
field_geren_shengri=(RelativeLayout) findViewById(R.id.field_geren_shengri);
field_geren_shancahng=(RelativeLayout) findViewById(R.id.field_geren_shancahng);
field_geren_jianjie=(RelativeLayout) findViewById(R.id.field_geren_jianjie);
field_geren_linian=(RelativeLayout) findViewById(R.id.field_geren_linian);
field_geren_touxiang_pic=(ImageView) findViewById(R.id.cover_user_photo);
field_geren_shengri_xianshi=(TextView) findViewById(R.id.field_geren_birthday);
}

private void addlistens() {
field_geren_backbtn.setOnClickListener(this);
field_geren_touxiang.setOnClickListener(this);
field_geren_shancahng.setOnClickListener(this);
field_geren_jianjie.setOnClickListener(this);
field_geren_linian.setOnClickListener(this);
}






 @Override
	public void onBackPressed() {
		if (isUpdataPhoto) {
			setResult(1);
		}
		super.onBackPressed();
	}



@Override
public void onClick(View v) {
switch (v.getId()) {
case R.id.field_geren_backbtn:
	// Same rule as onBackPressed, so the caller learns of a new avatar whichever way the user
	// leaves.
	if (isUpdataPhoto) {
		setResult(1);
	}
	this.finish();
break;

case R.id.field_geren_touxiang:
	showDialog(this);
	
break;

// Each of these three rows opens its own screen and passes an empty string under a key that
// differs per screen.
case R.id.field_geren_shancahng:
Intent intentsc=new Intent();
intentsc.putExtra("sc", "");
intentsc.setClass(MyGeRenActivity.this, MyShanChangActivity.class);
startActivity(intentsc);
break;

case R.id.field_geren_jianjie:
	Intent intentjj=new Intent();
	intentjj.putExtra("jj", "");
	intentjj.setClass(MyGeRenActivity.this, MyJianJieActivity.class);
	startActivity(intentjj);
	break;
case R.id.field_geren_linian:
	Intent intentln=new Intent();
	intentln.putExtra("ln", "");
	intentln.setClass(MyGeRenActivity.this, MyLiNianActivity.class);
	startActivity(intentln);
	break;
}
}

// 打开日期选择器
public void show(View v) {
   // Opens on the date held in cal, so a reopened picker shows the last chosen date.
   new DatePickerDialog(this, listener, 
     cal.get(Calendar.YEAR), 
     cal.get(Calendar.MONTH), 
     cal.get(Calendar.DAY_OF_MONTH)).show();
}

// 更新显示日期
@SuppressLint("SimpleDateFormat")
private void updateDate(){
   // For example, a chosen date of 5 March 1990 is shown as 1990-03-05.
   SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
   field_geren_shengri_xianshi.setText(fmt.format(cal.getTime()));
  }

/**
 * Fills the shared Data field on the worker thread; onPostExecute then reads it on the UI thread.
 */
private class MyTask extends AsyncTask<String, Void, String>{
@Override
protected String doInBackground(String... params) {
try {
HttpUtil util=new HttpUtil();
Data=util.getUserInfo(params[0]);
// A non-null return means the profile loaded and the result code was 1; null covers a missing
// response, any other code and any exception.
if (Data!=null) {
if (Data.result.getResultCode()==1) {
return new String("IntroItem:"+String.valueOf(Data));
}
}
} catch (Exception e) {
e.printStackTrace(); 
}
return null;
}

@Override
protected void onPostExecute(String result) {
if (result!=null) {
if (Data.result.getResultCode()==1) {
ImageView field_geren_avatar_image = (ImageView)findViewById(R.id.cover_user_photo);
// The loader shows home_head while the avatar URL downloads and keeps it if the download fails.
mQueue = Volley.newRequestQueue(getBaseContext());
mImageLoader=new ImageLoader(mQueue,new BitmapCache());
ImageLoader.ImageListener listener = ImageLoader.getImageListener( 
				field_geren_avatar_image , R.drawable.home_head, R.drawable.home_head); 
		String url = Data.avatar_image;
		mImageLoader.get(url, listener);
TextView field_geren_nickname=(TextView) findViewById(R.id.field_geren_nickname);
TextView field_geren_birthday=(TextView) findViewById(R.id.field_geren_birthday);
TextView field_geren_gender=(TextView) findViewById(R.id.field_geren_gender);
TextView field_geren_certificate_code=(TextView) findViewById(R.id.field_geren_certificate_code);

field_geren_nickname.setText(Data.nickname);
// A birthday of 0 means unset and shows placeholder text; any other value is formatted by
// TimeFile.getTimedate.
if (Data.birthday==0) {
	field_geren_birthday.setText("未设置");
}else{
	field_geren_birthday.setText(TimeFile.getTimedate(Data.birthday));
}
// Gender code 1 and code 2 each get their own label; any other code leaves the field blank.
if (Data.gender==1) {
	field_geren_gender.setText("男");
}else if(Data.gender==2){
	field_geren_gender.setText("女");
}else{
	field_geren_gender.setText("");
}
field_geren_certificate_code.setText(Data.certificate_code);
}else {
Toast.makeText(MyGeRenActivity.this, Data.result.getResultMsg(), Toast.LENGTH_LONG).show();
}
}
else{
	Toast.makeText(MyGeRenActivity.this, "请检查您的网络！", Toast.LENGTH_LONG).show();
}
}
}

 private void showDialog(Context context) {
		 MMAlert.showAlert(this, getString(R.string.send_headpic),
					getResources().getStringArray(R.array.send_headpic_item),
					null, new MMAlert.OnAlertSelectId() {

						@Override
						public void onClick(int whichButton) {
							// whichButton is the index of the chosen send_headpic_item entry: 0
							// opens the gallery and 1 opens the camera.
							switch (whichButton) {
							case MMAlertSelect1:
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										IMAGE_UNSPECIFIED);
								MyGeRenActivity.this.startActivityForResult(intent,
										PHOTOZOOM);
								break;
							case MMAlertSelect2:
								// The camera writes its photo to temp.jpg in the external storage
								// root, and the PHOTOHRAPH branch reads that same path back.
								Intent intent1 = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// 指定调用相机拍照后照片的储存路径
								intent1.putExtra(
										android.provider.MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(new File(Environment
												.getExternalStorageDirectory(),
												"temp.jpg")));
								MyGeRenActivity.this.startActivityForResult(intent1,
										PHOTOHRAPH);
								break;
							}
						}
					});
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	if (resultCode != NONE) {
		// The camera branch does not use the returned intent, so it comes before the data null
		// check.
		if (requestCode == PHOTOHRAPH) {
			// 设置文件保存路径这里放在跟目录下
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			startPhotoZoom(Uri.fromFile(picture));
		}
 
		if (data != null) {
			if (requestCode == PHOTOZOOM) {
				startPhotoZoom(data.getData());
			}
 
			// The crop returns the bitmap itself under "data" because startPhotoZoom sets
			// return-data.
			if (requestCode == PHOTORESOULT) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// JPEG quality 50; the preview shows the bitmap at once, before the upload
					// result is known.
					photo.compress(Bitmap.CompressFormat.JPEG, 50, stream);// (0-100)压缩文件    
					field_geren_touxiang_pic.setImageBitmap(photo);	
					if(stream != null){
					byte []bt = stream.toByteArray();
					
					// Base64.DEFAULT wraps the output with line breaks, and that wrapped text is
					// what gets uploaded.
					photoStr= Base64.encodeToString(bt, Base64.DEFAULT);
					photoTask task=new photoTask();
					task.execute(Impl.SITE+Impl.my_geren_alter);
					}
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
 
/**
 * Requests a 1:1 crop scaled to 64 by 64 pixels and returned as inline data; the result comes back
 * as PHOTORESOULT.
 */
public void startPhotoZoom(Uri uri) {
	Intent intent = new Intent("com.android.camera.action.CROP");
	intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
	intent.putExtra("crop", "true");
	intent.putExtra("aspectX", 1); // 输出是X方向的比例
	intent.putExtra("aspectY", 1);
	intent.putExtra("outputX",64); // 输出X方向的像素
	intent.putExtra("outputY", 64);
	intent.putExtra("return-data", true);
	startActivityForResult(intent, PHOTORESOULT);
}

private class photoTask extends AsyncTask<String, Void, String>{
@Override
protected String doInBackground(String... params) {
try {
HttpUtil util=new HttpUtil();
// Sends photoStr, which was set in onActivityResult before this task started.
resultData=util.getUpdataUser(params[0],photoStr);
if (resultData!=null) {
if (resultData.getResultCode()==1) {
return new String("IntroItem:");
}
}
} catch (Exception e) {
e.printStackTrace(); 
}
return null;
}

@Override
protected void onPostExecute(String result) {
if (result!=null) {
if (resultData.getResultCode()==1) {
//文件上传成功
isUpdataPhoto = true;
Toast.makeText(MyGeRenActivity.this, "头像上传成功！", Toast.LENGTH_LONG).show();
}else {
Toast.makeText(MyGeRenActivity.this, resultData.getResultMsg(), Toast.LENGTH_LONG).show();
}
}
else{
	Toast.makeText(MyGeRenActivity.this, "请检查您的网络！", Toast.LENGTH_LONG).show();
}
}
}





}
