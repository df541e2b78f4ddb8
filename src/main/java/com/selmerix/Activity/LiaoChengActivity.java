/*
 * Shows one customer's treatment course. On create it reads "userid" from the intent and fetches
 * the course from the server in a background task. It then fills in the project name and three
 * lists. The task stores the parsed reply in the field data, which onPostExecute reads on the UI
 * thread after the task has written it. A failed call shows the server's message when a reply came
 * back, and otherwise a network hint.
 */
package com.selmerix.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerix.Bean.UserLiaochengData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;
import com.selmerix.tool.TimeFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 顾客疗程：项目名称，下次、已治疗、未治疗三个列表。
 */
public class LiaoChengActivity extends BasicActivity {

	private int userid;
	private UserLiaochengData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_liaocheng);
		// Defaults to 0 when the caller put no "userid" extra.
		userid = getIntent().getIntExtra("userid", 0);
		findViewById(R.id.chat_backbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		new MyTask().execute(Impl.SITE + Impl.liaocheng);
	}

	// 每行显示项目名称和日期
	private void showList(int listId, ArrayList<HashMap<String, Object>> items) {
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> item : items) {
			// The item is copied so that adding "date" leaves the lists held in data unchanged.
			HashMap<String, Object> row = new HashMap<String, Object>(item);
			row.put("date", TimeFile.getTimedate((Long) item.get("datetime")));
			rows.add(row);
		}
		((ListView) findViewById(listId)).setAdapter(new SimpleAdapter(this, rows, R.layout.liaocheng_items,
				new String[] { "project_name", "date" }, new int[] { R.id.liaocheng_title, R.id.liaocheng_date }));
	}

	private class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			data = new HttpUtil().getUserLiaocheng(params[0], userid);
			// Only result code 1 counts as success; the returned string is just a non-null marker
			// for onPostExecute.
			if (data != null && data.result != null && data.result.getResultCode() == 1) {
				return new String("data");
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				((TextView) findViewById(R.id.liaocheng_xiangmu)).setText(data.project_name);
				showList(R.id.liaocheng_nextlist, data.nextDataItem);
				showList(R.id.liaocheng_treatedlist, data.treateddataItem);
				showList(R.id.liaocheng_untreatedlist, data.untreateddataItem);
			} else if (data != null && data.result != null) {
				Toast.makeText(LiaoChengActivity.this, data.result.getResultMsg(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(LiaoChengActivity.this, "请检查您的网络！", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
