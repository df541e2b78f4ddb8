/*
 * Shows the "about us" screen: a background task loads a contact phone number and an about text
 * from the server and puts them in two text views. Tapping the phone row asks for confirmation and
 * then dials whatever number the phone text view holds at that moment.
 */
package com.selmerix.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerix.Bean.AboutUsData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;

public class MyGuanYuActivity extends BasicActivity implements View.OnClickListener{
private ImageView field_guanyu_backbtn;
private RelativeLayout field_guanyu_phone;
private TextView field_about_phone, field_about_about;
private AboutUsData data;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.field_guanyu);
initview();
addlistens();
MyTask mTask=new MyTask();
mTask.execute(Impl.SITE+Impl.my_field_about);
}

private void initview() {
field_guanyu_backbtn=(ImageView) findViewById(R.id.field_guanyu_backbtn);
field_guanyu_phone=(RelativeLayout) findViewById(R.id.field_guanyu_phone);
field_about_phone=(TextView) findViewById(R.id.field_about_phone);
field_about_about=(TextView) findViewById(R.id.field_about_about);
}

private void addlistens() {
field_guanyu_backbtn.setOnClickListener(this);
field_guanyu_phone.setOnClickListener(this);
}

@Override
public void onClick(View v) {
switch (v.getId()) {
case R.id.field_guanyu_backbtn:
this.finish();
break;
case R.id.field_guanyu_phone:
	ShowDialog(MyGuanYuActivity.this);
break;

}

}

/**
 * The positive button places the call directly with ACTION_CALL, which needs the CALL_PHONE
 * permission; the negative button only closes the dialog.
 */
private void ShowDialog(Context context) {
AlertDialog.Builder build=new AlertDialog.Builder(context);
build.setIcon(android.R.drawable.ic_dialog_alert);
build.setTitle("您确定要联系客服么?");
build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.CALL");
		// Reads the number from the text view, not from data, so it dials whatever the view holds
		// when the button is tapped.
		intent.setData(Uri.parse("tel:" + field_about_phone.getText()));
		startActivity(intent);
	}
});
build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
});
build.show();
}

private class MyTask extends AsyncTask<String, Void, String>{
@Override
protected String doInBackground(String... params) {
try {
HttpUtil util=new HttpUtil();
// Stored in a field so onPostExecute can read the phone number and about text.
data=util.getAboutUs(params[0]);
if (data!=null) {
// Null is returned on a missing response, a code other than 1 or an exception; onPostExecute
// treats null as a network problem.
if (data.result.getResultCode()==1) {
return new String("data:"+String.valueOf(data));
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
	if (data.result.getResultCode()==1) {
		// The phone number shown here comes from the server; the call intent dials it.
		field_about_phone.setText(data.phone);
		field_about_about.setText(data.about);
	}else{
		Toast.makeText(MyGuanYuActivity.this, data.result.getResultMsg(),Toast.LENGTH_SHORT).show();
	}
}else{
	Toast.makeText(MyGuanYuActivity.this, "请检查您的网络！",Toast.LENGTH_SHORT).show();
}
}

}

}
