/*
 * Submits a text answer to the question whose id arrives in the "qid" extra. Submit rejects text
 * that is blank after trimming. Otherwise a background task posts the text and keeps the
 * DataResult in data. On result code 1 the screen returns result code 1 to its caller and closes;
 * otherwise it shows the server message or a network hint.
 */
package com.selmerix.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selmerix.Bean.DataResult;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;

/**
 * 我要解答：为 "qid" 的问题提交文字解答，成功后以结果码 1 返回。
 */
public class MyAnswerActivity extends BasicActivity implements View.OnClickListener {

	private EditText content;
	private int qid;
	private DataResult data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myanswer);
		// getExtras() is used directly, so the starting intent must carry extras; a missing "qid"
		// reads as 0.
		qid = getIntent().getExtras().getInt("qid");
		content = (EditText) findViewById(R.id.my_answer_tv);
		findViewById(R.id.my_answer_backbtn).setOnClickListener(this);
		findViewById(R.id.my_answer_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_answer_backbtn:
			finish();
			break;
		case R.id.my_answer_submit:
			if (content.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请输入解答内容", Toast.LENGTH_SHORT).show();
			} else {
				new MyTask().execute(Impl.SITE + Impl.Myjieda);
			}
			break;
		}
	}

	private class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// The text is sent untrimmed; the trim only decides whether to submit.
			data = new HttpUtil().getTijiaojieda(params[0], qid, null, "", 0, content.getText().toString());
			return data != null ? new String("data") : null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result == null) {
				Toast.makeText(MyAnswerActivity.this, "请检查您的网络！", Toast.LENGTH_SHORT).show();
			} else if (data.getResultCode() == 1) {
				Toast.makeText(MyAnswerActivity.this, "解答成功！", Toast.LENGTH_SHORT).show();
				setResult(1);
				finish();
			} else {
				Toast.makeText(MyAnswerActivity.this, data.getResultMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
