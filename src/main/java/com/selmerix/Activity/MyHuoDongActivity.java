/*
 * Shows a paged list of activities loaded from the server 15 items at a time. Pulling down calls
 * onRefresh, which goes back to page 1 with a fresh empty list; loading more calls onMore, which
 * asks for the next page. Each response is added to DataItem and the adapter is rebuilt. Tapping
 * an item opens HospitalActivity, and a result code of 2 from it triggers a full refresh.
 */
package com.selmerix.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selmerix.Adapter.MyHuoDongAdapter;
import com.selmerix.Bean.HuodongData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;
import com.selmerix.tool.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyHuoDongActivity extends BasicActivity implements PullDownView.OnPullDownListener, View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Pageindex is the next page to request, starting at 1; PageCount is the page size, always
	 * reset to 15.
	 */
	public int Pageindex,PageCount;
	private ArrayList<HashMap<String, Object>> DataItem;
	private PullDownView mPullDownView;
	private ListView list;
	private MyHuoDongAdapter adapter;
	private HuodongData data;

@Override
protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
setContentView(R.layout.field_huodong);
Pageindex=1;
PageCount=15;
DataItem=new ArrayList<HashMap<String, Object>>();
mPullDownView = (PullDownView) findViewById(R.id.pull_down_view);
mPullDownView.setOnPullDownListener(this);
//获取ListView对象
     list = mPullDownView.getListView();
    list.setOnItemClickListener(this);
  //设置list的itme的分割条
     list.setDivider(getResources().getDrawable(R.color.bg));
 	// setDividerHeight takes pixels, so the gap between items is 12 pixels.
 	list.setDividerHeight(12);
MyTask mTask=new MyTask();
mTask.execute(Impl.SITE+Impl.my_field_huodong);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Result code 2 reloads the list from page 1, so changes made in the detail screen show up.
	if (resultCode==2) {
		onRefresh();
	}
}

public void field_huodong_backbtn(View view){
MyHuoDongActivity.this.finish();
}

@Override
public void onClick(View v) {
	
}

private class MyTask extends AsyncTask<String, Void, String>{
@Override
protected String doInBackground(String... params) {
try {
HttpUtil util=new HttpUtil();
// Reads Pageindex when the task runs; after two calls to onMore it asks for page 3.
data=util.getHuodong(params[0], Pageindex, PageCount);
if (data!=null) {
// Any non-null response counts as success here; the result code is checked on the UI thread.
return new String("DataItem:"+data.DataItem);
}
} catch (Exception e) {
e.printStackTrace(); 
}
return null;
}

@Override
protected void onPostExecute(String result) {
if (result!=null) {
if (data.result.getResultCode()==1) {
// Each page goes after the items already in the list. Only onRefresh empties it.
for (int i = 0; i < data.DataItem.size(); i++) {
	DataItem.add(data.DataItem.get(i));
}
adapter = new MyHuoDongAdapter(DataItem, getApplicationContext());
list.setAdapter(adapter);
}else {
	Toast.makeText(MyHuoDongActivity.this, data.result.getResultMsg(), Toast.LENGTH_SHORT).show();
}
}
else {
	Toast.makeText(MyHuoDongActivity.this, "请检查您的网络！", Toast.LENGTH_SHORT).show();
}
// Both notifications are sent after every load, so the spinner ends whether a refresh or a
// load-more started it.
mPullDownView.notifyDidRefresh();
mPullDownView.notifyDidMore();
}

}


@Override
public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
	// Each map must hold non-null webUrl and title, and Integer values for isSave and id;
	// otherwise these lookups throw.
	String contentUrl = DataItem.get(position).get("webUrl").toString();
	int issave=(Integer) DataItem.get(position).get("isSave");
	int saveId=(Integer) DataItem.get(position).get("id");
	String title=DataItem.get(position).get("title").toString();
	Intent intent=new Intent();
	intent.putExtra("webUrl", contentUrl);
	intent.putExtra("issave", issave);
	intent.putExtra("saveid", saveId);
	intent.putExtra("title", title);
	intent.setClass(MyHuoDongActivity.this, HospitalActivity.class);
	// Request code 1; only the returned result code is checked when the detail screen finishes.
	startActivityForResult(intent, 1);
}



@Override
public void onRefresh() {
	Pageindex=1;
	PageCount=15;
	// Replaces the list instead of clearing it, so the old adapter keeps its items until the new
	// page arrives.
	DataItem = new ArrayList<HashMap<String, Object>>();
	MyTask mTask=new MyTask();
	mTask.execute(Impl.SITE+Impl.my_field_huodong);
}

@Override
public void onMore() {
	// No upper bound is checked; each pull for more asks for one page beyond the last.
	Pageindex++;
	PageCount=15;
	MyTask mTask=new MyTask();
	mTask.execute(Impl.SITE+Impl.my_field_huodong);
}

}
