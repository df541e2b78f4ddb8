/*
 * Lets the user edit a third profile text field, prefilled from the "sc" extra, using the same
 * save flow as the other two edit screens and, like MyLiNianActivity, without an empty-text check.
 * A save tap starts MyTask, which posts the text with this screen's field label to the shared
 * alteration URL. The reply is kept in the data field, and onPostExecute closes the screen on
 * result code 1 or shows the server's message.
 */
package com.selmerix.Activity;

import android.annotation.SuppressLint;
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

@SuppressLint("CutPasteId")
public class MyShanChangActivity extends BasicActivity implements View.OnClickListener {
	private EditText contentEdit;
	private DataResult data;
	private ImageView backImage;
	private TextView saveTetx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_shanchang);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		String sc=bundle.getString("sc");
		// The edit, back and save views come from the ids help_feedback, field_guanyu_backbtn and
		// textView1; onClick switches on the last two, so the layout must keep those ids.
		contentEdit=(EditText) findViewById(R.id.help_feedback);
		contentEdit.setText(sc);
		backImage=(ImageView) findViewById(R.id.field_guanyu_backbtn);
		saveTetx=(TextView) findViewById(R.id.textView1);
		backImage.setOnClickListener(this);
		saveTetx.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.field_guanyu_backbtn:
			finish();
			break;
		// The save view is the one with id textView1; an empty edit is still posted.
		case R.id.textView1:
			MyTask mTask = new MyTask();
			mTask.execute(Impl.SITE + Impl.my_geren_alter);
			break;
		}
	}


	private class MyTask extends AsyncTask<String, Void, String> {


		@Override
		protected String doInBackground(String... params) {
			try {				
				HttpUtil util = new HttpUtil();
				// The label is the only argument that differs from the other edit screens' calls.
				data = util.getUpdataUserText(params[0], "专业擅长", contentEdit.getText().toString());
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
				// Result code 1 means success; finish returns to the caller with no result set.
				if (data.getResultCode() == 1) {
					Toast.makeText(MyShanChangActivity.this, "您的信息已经更新", Toast.LENGTH_SHORT).show(); 
					finish();
				} else {
					Toast.makeText(MyShanChangActivity.this, data.getResultMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MyShanChangActivity.this, "请检查您的网络！", Toast.LENGTH_SHORT).show();;
			}
		}

	}
}
