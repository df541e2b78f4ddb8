/*
 * Lets the user edit one profile text field: onCreate binds the views, registers clicks, then
 * fills the edit with the "jj" string from the launching intent's extras. A save tap checks that
 * the text is non-empty and starts MyTask, which posts it to the server with a fixed field label.
 * The reply is kept in the data field, and onPostExecute reads it to close the screen on result
 * code 1 or show a message otherwise.
 */
package com.selmerix.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerix.Bean.DataResult;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;

public class MyJianJieActivity extends BasicActivity implements View.OnClickListener{
    private ImageView field_jianjie_backbtn;
    private TextView my_geren_baocun;
    private EditText jianjieEdit;
    private DataResult data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_jianjie);
		initview();
		addlistener();
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// getExtras returns null when the intent carries no extras, so the launcher must supply a
		// bundle; a missing "jj" key only leaves the edit empty.
		String jj=bundle.getString("jj");
		jianjieEdit.setText(jj);
	}
	private void addlistener() {
		field_jianjie_backbtn.setOnClickListener(this);
		my_geren_baocun.setOnClickListener(this);
		// Taps on the edit match no case in onClick, so they do nothing.
		jianjieEdit.setOnClickListener(this);
	}

	private void initview() {
		field_jianjie_backbtn=(ImageView) findViewById(R.id.field_jianjie_backbtn);
		my_geren_baocun=(TextView) findViewById(R.id.my_geren_baocun);
		jianjieEdit=(EditText) findViewById(R.id.jianjie_ed);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.field_jianjie_backbtn:
			finish();
			break;
		case R.id.my_geren_baocun:
			// Only zero-length text is refused; text made of spaces is still sent.
			if(jianjieEdit.getText().length()<1){
				Toast.makeText(this, "请输入您的简介内容", Toast.LENGTH_LONG).show();
				return;
			}
			MyTask mTask = new MyTask();
			mTask.execute(Impl.SITE + Impl.my_geren_alter);
			break;
		}
	}
	private class MyTask extends AsyncTask<String, Void, String> {


		@Override
		protected String doInBackground(String... params) {
			String content = jianjieEdit.getText().toString();
			try {				
				HttpUtil util = new HttpUtil();
				// The URL is the same one the other two edit screens use; only this label argument
				// differs between them.
				data = util.getUpdataUserText(params[0], "个人简介", content);
				// The returned string is only a non-null marker; onPostExecute takes the outcome
				// from data.
				if (data != null) {
					return "finish" ;
				}			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Non-null for any reply: a refused update shows the server's message, and only an
			// exception or no reply shows the network message.
			if (result != null) {			
				if (data.getResultCode() == 1) {
					Toast.makeText(MyJianJieActivity.this, "您的简介已经更新", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(MyJianJieActivity.this, data.getResultMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MyJianJieActivity.this, "请检查您的网络！", Toast.LENGTH_SHORT).show();;
			}
		}

	}

}
