package com.selmerix.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerix.Activity.chat.ActivityChat;
import com.selmerix.Activity.chat.util.XmppFunction;
import com.selmerix.Adapter.ManageAdapter;
import com.selmerix.Bean.GukeGuanliData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;
import com.selmerix.tool.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * <br>类描述:客户管理
 * 
 */
public class ManageActivity extends BasicActivity implements PullDownView.OnPullDownListener, AdapterView.OnItemClickListener{

	
	private ManageAdapter manageAdapter;
	private ImageView manage_backbtn;
	private TextView manage_yilaiyuan;
	private TextView manage_weilaiyuan;
	private PullDownView mPullDownView;
	private ArrayList<HashMap<String, Object>> listItem;
	private ListView list;
	
	public long time;
	public int status;
	public int Pageindex;
	public int PageCount;
	public int PageTotal;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage);
		
		// status picks the customer group sent with each request: 1 for the 已来源 tab, 2 for the 未来源
		// tab.
		status = 1;
		Pageindex=1;
	    PageCount=20;
	    // time goes with every request. Refresh and tab changes reset it to 0; onMore leaves it
	    // unchanged.
	    time=0;
		listItem = new ArrayList<HashMap<String,Object>>();
		
		
		this.mPullDownView = (PullDownView)this.findViewById(R.id.pull_down_view);
		this.mPullDownView.setOnPullDownListener(this);
		this.list = this.mPullDownView.getListView();
		list.setOnItemClickListener(this);	
		list.setDividerHeight(0);
		
		
		// The request starts before initview; the task only touches list and the pull-down view,
		// which are already bound above.
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.manage);
		
		this.initview();		
	}
	/**
	 * 
	 * <br>方法描述:初始化view
	 */
	private void initview(){
		this.manage_backbtn = (ImageView)this.findViewById(R.id.manage_backbtn);
		this.manage_yilaiyuan = (TextView)this.findViewById(R.id.manage_yilaiyuan);
		this.manage_weilaiyuan = (TextView)this.findViewById(R.id.manage_weilaiyuan);
		MyclickListener manage = new MyclickListener();
		this.manage_backbtn.setOnClickListener(manage);
		this.manage_yilaiyuan.setOnClickListener(manage);
		this.manage_weilaiyuan.setOnClickListener(manage);
	}
	/**
	 * 
	 * <br>类描述:内部类
	 * <br>功能详细描述:实现view的监听接口
	 * 
	 */
	public class MyclickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.manage_backbtn://返回按钮
				ManageActivity.this.finish();
				break;
			case R.id.manage_yilaiyuan://已来源的客户
				// Red marks the selected tab. Switching tabs empties the rows and restarts at page
				// 1, so the two groups never mix.
				manage_yilaiyuan.setTextColor(Color.RED);
				manage_weilaiyuan.setTextColor(Color.BLACK);
				// a new list: the one the list view shows must not change before its new adapter comes
				listItem = new ArrayList<HashMap<String,Object>>();
				status = 1;
				Pageindex=1;
			    PageCount=20;
			    time=0;
				MyTask mTask1 = new MyTask();
				mTask1.execute(Impl.SITE + Impl.manage);
				break;
			case R.id.manage_weilaiyuan://未来源的客户
				manage_yilaiyuan.setTextColor(Color.BLACK);
				manage_weilaiyuan.setTextColor(Color.RED);
				listItem = new ArrayList<HashMap<String,Object>>();
				status = 2;
				Pageindex=1;
			    PageCount=20;
			    time=0;
				MyTask mTask2 = new MyTask();
				mTask2.execute(Impl.SITE + Impl.manage);
				break;
			default:
				break;
			}
		}
		
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this, ActivityChat.class);
		HashMap<String, Object> map = listItem.get(position);
		// The row's user_jid passes through getUserJID and reaches ActivityChat under
		// KEY_JID_Extra.
		intent.putExtra(ActivityChat.KEY_JID_Extra,XmppFunction.getInstance().getUserJID((String) map.get("user_jid")));
		this.startActivity(intent);
	}
	
	@Override
	public void onRefresh() {
		listItem = new ArrayList<HashMap<String,Object>>();
		Pageindex = 1;
		PageCount = 20;
		time = 0;
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.manage);
	}
	@Override
	public void onMore() {
		// Only Pageindex moves; time and status stay, so the next page continues the same query.
		Pageindex++;
		PageCount = 20;
		MyTask mTask = new MyTask();
		mTask.execute(Impl.SITE + Impl.manage);
	}
	
	
	private class MyTask extends AsyncTask<String, Void, String>{
		// Each task keeps its own answer and the rows it was started for: a tab change or refresh
		// meanwhile starts a new list, and this answer is then dropped.
		private GukeGuanliData data;
		private ArrayList<HashMap<String, Object>> rows = listItem;
		@Override
		protected String doInBackground(String... params) {
			String url=params[0];	
			try {
				HttpUtil util=new HttpUtil();
				data = util.getGukeGuanli(url,time,status,Pageindex,PageCount);
				
				if (data != null && data.result != null) {
					
					// onPostExecute, on the UI thread, shows the server's message for a code other than 1.
					return new String("Success");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			if (rows != listItem) {
				return;
			}
			// A null result means no response or an exception.
			if (result != null ) {
				if(data.result.getResultCode() == 1){
					// Rows change here on the UI thread, since the list shows them: the new page goes
					// after the rows already held. The adapter is rebuilt over them.
					for (int i = 0; i < data.DataItem.size(); i++) {
						listItem.add(data.DataItem.get(i));
					}
					manageAdapter = new ManageAdapter(listItem,ManageActivity.this);
					list.setAdapter(manageAdapter);
				}else { 
					Toast.makeText(ManageActivity.this, data.result.getResultMsg(), 0).show(); 
				}				
			} else {
				Toast.makeText(ManageActivity.this, "请检查您的网络！", 1).show();
			}
			// Both run on every outcome, so whichever gesture started the load has its indicator ended.
			mPullDownView.notifyDidRefresh();			
			mPullDownView.notifyDidMore();
		}
	}

}
