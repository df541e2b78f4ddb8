/*
 * Drives the password reset in two steps: request a verification code for an 11-character phone
 * number, then submit the phone, code and new password. The get-code button starts a 60-second
 * TimeCount. Its ticks clear isTime, so further taps are ignored until it finishes or a failed
 * request resets it. Each step runs through MyTask, which copies postTag when created to choose
 * both the request and how onPostExecute reports it. A successful reset closes the screen.
 */
package com.selmerix.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerix.Bean.DataResult;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;

public class FindActivity extends BasicActivity implements View.OnClickListener  {

	private ImageView backImage ;
	/**
	 * 1 requests a verification code, 2 submits the reset; each MyTask keeps the value it was
	 * started with.
	 */
	private int postTag = 1;

	private EditText mobilenum;
	private EditText code;
	private EditText pass;
	private TextView timeText;
	private TextView submitText;
	private TimeCount time;
	/**
	 * True when a new code may be requested; cleared by each countdown tick, and set back on
	 * finish or after a failed code request.
	 */
	private Boolean isTime = true;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find);
		initview();
	}
	@Override
	protected void onDestroy() {
		// The countdown would go on ticking into this screen's views after it is gone.
		time.cancel();
		super.onDestroy();
	}
	private void initview() {
		mobilenum = (EditText)findViewById(R.id.input_number);
		code = (EditText)findViewById(R.id.input_yanzheng);
		pass = (EditText)findViewById(R.id.input_newpassword);
		timeText=(TextView)findViewById(R.id.get_yanzheng);
		timeText.setOnClickListener(this);
		submitText=(TextView)findViewById(R.id.tijiao);
		submitText.setOnClickListener(this);
		backImage=(ImageView)findViewById(R.id.find_backbtn);
		backImage.setOnClickListener(this);
		// 60000 ms in total with 1000 ms steps: about one tick per second for a minute.
		time=new TimeCount(60000,1000);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.find_backbtn:
			FindActivity.this.finish();
			break;
		case R.id.get_yanzheng:
			if(isTime){
				// Only the length is checked, so any 11 characters pass. The countdown starts
				// before the request so that a failure can cancel it.
				if(mobilenum.getText().toString().length() ==  11){
				   time.start();
				   postTag = 1;
				   FindActivity.MyTask mTask = new FindActivity.MyTask();
					mTask.execute(new String[] { Impl.SITE+Impl.find_acquire });
				}else{
				   Toast.makeText(this, "输入的手机号有误，请仔细查看下。", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case R.id.tijiao:
		   	// All three fields must be non-empty; the phone length is not checked again here.
		   	if(mobilenum.getText().toString().length() != 0 && code.getText().toString().length() !=0 
			   && pass.getText().toString().length() !=0){
				   postTag =2;
				   FindActivity.MyTask mTask = new FindActivity.MyTask();
				   mTask.execute(new String[] { Impl.SITE+Impl.forget });
				}else{
				   Toast.makeText(this, "所填写的信息不全", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}

	class TimeCount extends CountDownTimer {        
		public TimeCount(long millisInFuture, long countDownInterval) {          
			super(millisInFuture, countDownInterval);        
			}          
		    @Override        
		    public void onFinish() {            
		         timeText.setText("重发验证码");
		         isTime = true;
		    }          
		    @Override        
		    public void onTick(long millisUntilFinished){ 
		         isTime = false;
		         // Integer division floors the seconds, so 59400 ms left shows "59秒".
		         timeText.setText(millisUntilFinished /1000+"秒"); 
		    }    
	}

	private class MyTask extends AsyncTask<String, Void, String> {
		// Each request keeps its own kind and answer, so a code request still under way is never
		// taken for the reset.
		private int postTag = FindActivity.this.postTag;
		private DataResult Dataresult;
		/**
		 * The returned "hello" only marks that a response object arrived; onPostExecute reads
		 * Dataresult, not this string.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil util = new HttpUtil();
				if (postTag == 1) {
					Dataresult = util.getVerCode(params[0],
							mobilenum.getText().toString());
					if (Dataresult != null) {
						return new String("hello");
					}
				} else if (postTag == 2) {
					Dataresult = util.getForgetPass(params[0],
							mobilenum.getText().toString(), code.getText().toString(),
							pass.getText().toString());
					if (Dataresult != null) {
						return new String("hello");
					} 
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
        protected void onPostExecute(String result){
			if(postTag ==1 ){
				// A code request with result code 1 shows nothing and lets the countdown run; a
				// server error or no response stops it and re-enables the button.
				if(Dataresult != null){
				   if(Dataresult.getResultCode() !=1 ){
					  Toast.makeText(FindActivity.this, Dataresult.getResultMsg(), Toast.LENGTH_LONG).show();
					  time.cancel();
					  timeText.setText("重发验证码");
				      isTime = true;
					}
				}else{
				   	Toast.makeText(FindActivity.this, "请检查您的网络！", Toast.LENGTH_LONG).show();
				    time.cancel();
					timeText.setText("重发验证码");
				    isTime = true;
				}
			}else if(postTag ==2 ){
				if(Dataresult != null){
			       // Only code 1 counts as success and closes the screen; other codes show the
			       // server's message and keep the fields for another try.
			       if(Dataresult.getResultCode() == 1){
			   	       Toast.makeText(FindActivity.this, "密码重置成功！", Toast.LENGTH_LONG).show();
			   	       FindActivity.this.finish();
			       }else{
			   	      Toast.makeText(FindActivity.this,Dataresult.getResultMsg(), Toast.LENGTH_LONG).show();
			       }
				}else{
					Toast.makeText(FindActivity.this, "服务器返回错误，请稍后重试！", Toast.LENGTH_LONG).show();
				}
			}			
    	}
    }
}
