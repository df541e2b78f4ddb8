/*
 * Collects a text feedback of at most 140 characters and posts it to the feedback endpoint. A tap
 * on the submit label rejects empty input, otherwise starts MyTask and clears the field. MyTask
 * copies the text before the clearing, sends it on a background thread and stores the server
 * answer in data. A result code of 1 thanks the user and closes the screen, other codes show the
 * server message, and an exception or no answer shows a network toast.
 */
package com.selmerix.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerix.Bean.DataResult;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;

public class MyFanKuiActivity extends BasicActivity implements View.OnClickListener {
	private TextView but_help_feedback;
	private ImageView field_fankui_backbtn;
	EditText help_feedback = null;
	private DataResult data;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.field_fankui);
		initviews();
		addlistener();
	}

	private void addlistener() {
		field_fankui_backbtn.setOnClickListener(this);
		but_help_feedback.setOnClickListener(this);
	}

	private void initviews() {
		but_help_feedback = (TextView) findViewById(R.id.but_help_feedback);
		field_fankui_backbtn = (ImageView) findViewById(R.id.field_fankui_backbtn);
		help_feedback = (EditText) findViewById(R.id.help_feedback);

		// The length filter caps the text at 140 characters as it is entered.
		help_feedback.setFilters(new InputFilter[] { new InputFilter.LengthFilter(140) });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.field_fankui_backbtn :
				finish();
				break;
			case R.id.but_help_feedback :
				// Only an empty field is rejected; whitespace alone passes.
				if (help_feedback.getText().length() < 1) {
					Toast.makeText(MyFanKuiActivity.this, "请输入您要反馈的内容", Toast.LENGTH_LONG)
							.show();
				} else {
					MyTask mTask = new MyTask();
					mTask.execute(Impl.SITE + Impl.my_field_fankui);
					// The field is emptied at once, before the answer arrives.
					help_feedback.setText("");
				}
				break;
			default :
				break;
		}
	}

	private class MyTask extends AsyncTask<String, Void, String> {
		private String content;

		// Read the text on the UI thread before the input field is cleared
		@Override
		protected void onPreExecute() {
			content = help_feedback.getText().toString();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil userHttpUtil = new HttpUtil();
				data = userHttpUtil.getYijianfankui(params[0], content);
				// A non-null answer counts as finished; its result code is checked on the UI
				// thread in onPostExecute.
				if (data != null) {
					return "finish";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// Only code 1 closes the screen; other codes keep it open to show the server
				// message.
				if (data.getResultCode() == 1) {
					Toast.makeText(MyFanKuiActivity.this, "感谢您的反馈，我们会尽快处理您的意见！",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(MyFanKuiActivity.this, data.getResultMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(MyFanKuiActivity.this, "请检查您的网络！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
