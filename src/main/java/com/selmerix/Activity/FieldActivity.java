/*
 * Runs the personal-centre screen: it loads the user's profile summary in the background, shows
 * the nickname, hospital, project and avatar, and sends each menu row to its screen. The profile
 * fetch runs from onCreate, and again whenever a started screen returns result code 1. Both go
 * through MyTask, which keeps the response in the shared data field for onPostExecute to read. The
 * logout row asks XmppFunction to log out. Its callback then erases the stored login and XMPP keys
 * from the default SharedPreferences and relaunches the app's launch activity.
 */
package com.selmerix.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selmerix.Activity.chat.util.XmppFunction;
import com.selmerix.Bean.MyzongheData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.BitmapCache;
import com.selmerix.tool.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class FieldActivity extends BasicActivity implements View.OnClickListener{
	private RelativeLayout field_geren;
	private ImageView field_backbtn;
	private LinearLayout field_zonghe;
	private LinearLayout field_shoucang;
	private LinearLayout field_huodong;
	private LinearLayout field_guanyu;
	private LinearLayout field_yijian;
	private LinearLayout field_shuoming;
	private LinearLayout field_jiancha;
	private LinearLayout field_erweima;
	private LinearLayout field_tuichu;
	public ArrayList<HashMap<String,Object>> IntroItem;
	private MyzongheData data;
	private RequestQueue mQueue;//请求队列
    private ImageLoader mImageLoader;//图片加载类
	private ImageView field_avatar_image;
	private TextView field_nickname;
	private TextView field_hospital;
	private TextView field_project;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.field);
		initView();
		addlistens();
		FieldActivity.MyTask mTask = new FieldActivity.MyTask();
		mTask.execute(new String[] { Impl.SITE+Impl.my_field });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// The two codes are joined as text, so request 2 with result 1 logs "21".
		Log.v("request.result", ""+requestCode + resultCode );
		// Only result code 1 triggers a reload; any other result, including a cancel, leaves the
		// shown profile as it is.
		if(resultCode == 1){
			FieldActivity.MyTask mTask = new FieldActivity.MyTask();
			mTask.execute(new String[] { Impl.SITE+Impl.my_field });
		}
	}
	
    /**
     * doInBackground returns a non-null marker only when the response parsed and its result code
     * is 1. An exception or any other code gives null, which onPostExecute shows as a network
     * problem.
     */
    private class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil util = new HttpUtil();
				data = util.getMyzonghe(params[0]);
				if (data != null) { 					
	                if(data.result.getResultCode() ==1){ 
		                return new String("IntroItem:"+String.valueOf(data));
	                }
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
        protected void onPostExecute(String result){
			if(result!=null){
				if(data.result.getResultCode() == 1) {
				   field_nickname.setText(data.nickname);
				   field_hospital.setText(data.hospital);
				   field_project.setText(data.project);
						//网络图片
						mQueue = Volley.newRequestQueue(getBaseContext());
						mImageLoader = new ImageLoader(mQueue, new BitmapCache());
						ImageLoader.ImageListener listener = ImageLoader.getImageListener(
								field_avatar_image, R.drawable.home_head, R.drawable.home_head);
						String url = data.avatar_image;
						mImageLoader.get(url, listener);
			   }else{
			       Toast.makeText(FieldActivity.this,data.result.getResultMsg(),Toast.LENGTH_SHORT).show();
			   }
			}else{
				Toast.makeText(FieldActivity.this,"请检查您的网络！",Toast.LENGTH_SHORT).show();
			}
    	}
    }
	
	/**
	 * Must run before addlistens, which sets a listener on every view found here.
	 */
	private void initView(){
		field_backbtn=(ImageView)findViewById(R.id.field_backbtn);
		field_geren=(RelativeLayout)findViewById(R.id.field_geren);
		field_zonghe=(LinearLayout)findViewById(R.id.field_zonghe);
		field_shoucang=(LinearLayout)findViewById(R.id.field_shoucang);
		field_huodong=(LinearLayout)findViewById(R.id.field_huodong);
		field_guanyu=(LinearLayout)findViewById(R.id.field_guanyu);
		field_yijian=(LinearLayout)findViewById(R.id.field_yijian);
		field_shuoming=(LinearLayout)findViewById(R.id.field_shuoming);
		field_jiancha=(LinearLayout)findViewById(R.id.field_jiancha);
		field_erweima=(LinearLayout)findViewById(R.id.field_erweima);
		field_tuichu=(LinearLayout)findViewById(R.id.field_tuichu);
		field_avatar_image = (ImageView)findViewById(R.id.cover_user_photo);
		field_nickname=(TextView)findViewById(R.id.field_nickname);
		field_hospital=(TextView)findViewById(R.id.field_hospital);
		field_project=(TextView)findViewById(R.id.field_project);
	}
	
	private void addlistens(){
		field_backbtn.setOnClickListener(this);
		field_geren.setOnClickListener(this);
		field_zonghe.setOnClickListener(this);
		field_shoucang.setOnClickListener(this);
		field_huodong.setOnClickListener(this);
		field_guanyu.setOnClickListener(this);
		field_yijian.setOnClickListener(this);
		field_shuoming.setOnClickListener(this);
		field_jiancha.setOnClickListener(this);
		field_erweima.setOnClickListener(this);
		field_tuichu.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.field_backbtn:
			finish();
			break;
		case R.id.field_geren:
			Intent intent1=new Intent();
			intent1.setClass(this,
					MyGeRenActivity.class);
			// Request code 2 is passed, but onActivityResult decides only on the result code.
			startActivityForResult(intent1, 2);
			break;
		case R.id.field_zonghe:
			Intent intent=new Intent(this,MyZongHeActivity.class);
			startActivity(intent);
			break;
		case R.id.field_shoucang:
			Intent intent2=new Intent(this,MyShouCangActivity.class);
			startActivity(intent2);
			break;
		case R.id.field_huodong:
			Intent intent3=new Intent(this,MyHuoDongActivity.class);
			startActivity(intent3);
			break;
		case R.id.field_shuoming:
			Intent intent4=new Intent(this,MyShuoMingActivity.class);
			startActivity(intent4);
			break;
		case R.id.field_guanyu:
			Intent intent5=new Intent(this,MyGuanYuActivity.class);
			startActivity(intent5);
			break;
		case R.id.field_yijian:
			Intent intent6=new Intent(this,MyFanKuiActivity.class);
			startActivity(intent6);
			break;
		case R.id.field_erweima:
			startActivity(new Intent(this, SaoMiaoActivity.class));
			break;
		case R.id.field_jiancha:
			UpdateManager manager = new UpdateManager(FieldActivity.this, 0);
			manager.checkUpdate();
			break;
		case R.id.field_tuichu:
			// Runs after XmppFunction finishes logging out. It removes each stored key with its
			// own commit, then starts the launch intent with FLAG_ACTIVITY_CLEAR_TOP, which clears
			// the activities stacked above the launch activity if it is already running.
			XmppFunction.LoginOutCallBack callback = new XmppFunction.LoginOutCallBack(){
				public void loginOutCallBack() {
					SharedPreferences Info = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					Info.edit().remove("userid").commit();
					Info.edit().remove("xmpp_host").commit();
					Info.edit().remove("xmpp_port").commit();
					Info.edit().remove("xmpp_server").commit();
					Info.edit().remove("xmpp_jid").commit();
					Info.edit().remove("xmpp_pwd").commit();
					Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName());
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
				}
			};
			XmppFunction.getInstance().loginOut(callback);
			break;
		default:
		    break;
		}
	}
}
