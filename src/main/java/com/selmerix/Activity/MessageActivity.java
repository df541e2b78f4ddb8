/*
 * Notice screen that loads pages of notices into a pull-down list and appends each page to
 * ItemArr. onCreate starts the first load, and refresh starts over at page 1 with a new list.
 * Load-more asks for the next page only while fewer rows are held than the server's last reported
 * total.
 */
package com.selmerix.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selmerix.Adapter.ConsultListAdapter;
import com.selmerix.Bean.TongzhiData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;
import com.selmerix.tool.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageActivity extends BasicActivity implements PullDownView.OnPullDownListener, View.OnClickListener, AdapterView.OnItemClickListener {

	private ArrayList<HashMap<String, Object>> ItemArr;
	
	private int PageIndex = 1;
	private int PageCount = 20;
	/**
	 * Starts at 1, so a load-more before any answer is still allowed; each successful answer
	 * replaces it with the server's total.
	 */
	private int PageTotal = 1;
	
	private ListView list;
	private PullDownView mPullDownView;
	
	private TongzhiData data;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult_message);
		
		ItemArr = new ArrayList<HashMap<String,Object>>();
		
		this.mPullDownView = (PullDownView)findViewById(R.id.pull_down_view);
		this.mPullDownView.setOnPullDownListener(this);
		this.list = this.mPullDownView.getListView();
		list.setOnItemClickListener(this);
		list.setDivider(getResources().getDrawable(R.color.bg));
		
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.tongzhiList);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onRefresh() {
		PageIndex = 1;
		PageCount = 20;
		// a new list: the list view keeps the old one until the new page comes with its adapter
		ItemArr = new ArrayList<HashMap<String, Object>>();
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.tongzhiList);
	}

	@Override
	public void onMore() {
		// Compares the rows held with the reported total: with a total of 45, holding 40 loads the
		// next page, while holding 45 makes no request and only ends the load-more indicator.
		if(ItemArr.size() >= PageTotal){
			Toast.makeText(this, "服务器错误 请稍后重试！", 0).show();
			mPullDownView.notifyDidMore();
		}else{
			PageIndex++;
			PageCount = 20;
			MyTask mTask = new MyTask();
			mTask.execute(Impl.SITE + Impl.tongzhiList);
		}
	}
	
	private class MyTask extends AsyncTask<String, Void, String>{

		@Override
		protected String doInBackground(String... params) {

			HttpUtil util = new HttpUtil();
			
			// The answer goes into the shared field that onPostExecute reads; a null answer or a
			// code other than 1 returns null.
			data = util.getTongzhi(params[0], PageIndex, PageCount);
			
			if (data != null ) {
				if(data.result.getResultCode() == 1){
					return new String("aaa");
				}
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			// Rows are added here on the UI thread, each page after the rows already held.
			if (result != null) {
				if(data.result.getResultCode() == 1){
					PageTotal = data.total;
					for (int i = 0; i < data.tongzhiItem.size(); i++) {
						ItemArr.add(data.tongzhiItem.get(i));
					}
					// A new adapter over all held rows is set after each page.
					list.setAdapter(new ConsultListAdapter(ItemArr, MessageActivity.this));
				}else {
					Toast.makeText(MessageActivity.this, data.result.getResultMsg(), 0).show();
				}
				
			}else{
				Toast.makeText(MessageActivity.this, "服务器错误 请稍后重试！", 0).show();
			}
			
			// Both run on every outcome, ending whichever gesture started this load.
			mPullDownView.notifyDidRefresh();			
			mPullDownView.notifyDidMore();
		}
		
	}
}
