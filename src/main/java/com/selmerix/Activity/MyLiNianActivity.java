/*
 * Lets the user edit a second profile text field, prefilled from the "ln" extra, with the same
 * save flow as MyJianJieActivity except that no empty-text check is made. A save tap starts
 * MyTask, which posts the text with this screen's own field label to the shared alteration URL.
 * The reply is left in the data field for onPostExecute, which closes the screen on result code 1.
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

public class MyLiNianActivity extends BasicActivity implements View.OnClickListener{
	private EditText contentEdit;
	private ImageView backImage;
	private TextView saveTetx;
	private DataResult data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_linian);
		Intent intent=getIntent();
		Bundle bundle=intent.getExtras();
		// A launch without extras gives a null bundle here, so the caller must pass one.
		String ln=bundle.getString("ln");
		contentEdit=(EditText) findViewById(R.id.linianed);
		contentEdit.setText(ln);
		backImage=(ImageView) findViewById(R.id.linian_backbtn);
		saveTetx=(TextView) findViewById(R.id.linian_baocun);
		backImage.setOnClickListener(this);
		saveTetx.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.linian_backbtn:
			finish();
			break;
		case R.id.linian_baocun:
			// No length check comes first, so an empty edit is posted as an empty string.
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
				// Same URL as the other edit screens; only this label argument tells the requests
				// apart.
				data = util.getUpdataUserText(params[0], "执医理念", contentEdit.getText().toString());
				if (data != null) {
					// Only a marker that a reply arrived; the outcome itself is read from data.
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
				// Result code 1 is the only success case; finish then returns to the caller with
				// no result set.
				if (data.getResultCode() == 1) {
					Toast.makeText(MyLiNianActivity.this, "您的信息已经更新", Toast.LENGTH_SHORT).show(); 
					finish();
				} else {
					Toast.makeText(MyLiNianActivity.this, data.getResultMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(MyLiNianActivity.this, "请检查您的网络！", Toast.LENGTH_SHORT).show();;
			}
		}

	}
}
