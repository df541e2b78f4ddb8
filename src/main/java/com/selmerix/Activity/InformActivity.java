/*
 * Lists items fetched page by page from Impl.zixunList inside a PullDownView. Pulling down
 * restarts at page 1 with a fresh list, and pulling up advances PageIndex. MyTask appends each
 * returned page to ItemArr and rebinds a new adapter. MyTask reads PageIndex and PageCount when it
 * runs, so they must be set before execute. Tapping a row opens MsgContentActivity; a result code
 * of 2 from it reloads the list.
 */
package com.selmerix.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selmerix.Adapter.InformAdapter;
import com.selmerix.Bean.zixunData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;
import com.selmerix.tool.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class InformActivity extends BasicActivity implements
		PullDownView.OnPullDownListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView list;
	private PullDownView mPullDownView;

	private ArrayList<HashMap<String, Object>> ItemArr; // 消息列表的集合
	private InformAdapter adapter;
	private zixunData data; // 数据 模型
	private int PageIndex = 1; // 下拉加载，当前加载的页码
	private int PageCount = 20; // 每页显示的条数, 固定为20条
	private int PageTotal = 1; // 总的数据条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_inform);

		ItemArr = new ArrayList<HashMap<String, Object>>();

		// 布局
		mPullDownView = (PullDownView) findViewById(R.id.pull_down_view);
		mPullDownView.setOnPullDownListener(this);
		list = mPullDownView.getListView();
		list.setOnItemClickListener(this);
		list.setDivider(getResources().getDrawable(R.color.bg));

		// 取服务器数据
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.zixunList);
	}

	public void consult_inform_backbtn(View view) {
		finish();
	}

	// =========================收藏回调刷新列表====================================
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only the result code is checked; the request code is ignored.
		if (resultCode == 2) { // 收藏后返回，刷新当前列表
			onRefresh();
		}
	}

	// =========================ListView项点击====================================
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each row map must hold url, issave, id, title and subtitle; issave and id must be
		// Integer values, or the casts throw.
		String contentUrl = ItemArr.get(position).get("url").toString();
		int issave = (Integer) ItemArr.get(position).get("issave");
		int infoId = (Integer) ItemArr.get(position).get("id");
		String title = ItemArr.get(position).get("title").toString();
		String subtitle = ItemArr.get(position).get("subtitle").toString();

		Intent intent = new Intent();
		intent.putExtra("url", contentUrl);
		intent.putExtra("issave", issave);
		intent.putExtra("infoId", infoId);
		intent.putExtra("title", title);
		intent.putExtra("subtitle", subtitle);
		intent.setClass(InformActivity.this, MsgContentActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public void onRefresh() {
		PageIndex = 1;
		PageCount = 20;
		// A new list is made instead of clearing the old one, so the adapter still on screen keeps
		// its rows until the reply arrives.
		ItemArr = new ArrayList<HashMap<String, Object>>();
		// 取服务器数据
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.zixunList);
	}

	@Override
	public void onMore() {
		// Paging stops once the rows held reach the server total: with a total of 45, pages of 20,
		// 20 and 5 give 45 rows, and 45 >= 45 stops.
		if (ItemArr.size() >= PageTotal) {
			Toast.makeText(this, "服务器返回错误", Toast.LENGTH_SHORT).show();
			mPullDownView.notifyDidMore();
			return;
		}
		PageIndex++;
		PageCount = 20;
		// 取服务器数据
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.zixunList);
	}

	// ================================异步获取数据===================
	private class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpUtil mHttpUtil = new HttpUtil();
			// The request uses whatever PageIndex and PageCount hold when the worker runs.
			data = mHttpUtil.getZixun(params[0], PageIndex, PageCount);
			if (data == null) {
				return null;
			}
			return new String("data");
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// A non-null result guarantees data is set.
				if (data.result.getResultCode() == 1) { // 成功，
					PageTotal = data.total; // 总条数
					// Each page goes after the rows already held.
					for (int i = 0; i < data.zixunItem.size(); i++) {
						ItemArr.add((HashMap<String, Object>) data.zixunItem.get(i));
					}
					adapter = new InformAdapter(ItemArr, getApplicationContext());
					list.setAdapter(adapter);
				} else { // 失败
					Toast.makeText(InformActivity.this,
							data.result.getResultMsg(), Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(InformActivity.this, "服务器返回错误，请稍后重试！",
						Toast.LENGTH_LONG).show();
			}
			// Both notifications run on every outcome, so the loading state from either pull
			// gesture always ends.
			mPullDownView.notifyDidRefresh(); // 刷新列表
			mPullDownView.notifyDidMore();
		}
	}

}
