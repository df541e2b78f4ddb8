/*
 * Home screen that, for a logged-in user, loads the account's init data and then pages of
 * questions into a pull-down list. onCreate reads the user id from default shared preferences.
 * With no id it opens login and finishes; otherwise it copies the stored XMPP settings into Impl's
 * static fields, starts an init MyTask and checks for updates. A successful init writes the
 * server's values back to Impl and preferences, opens the user's database, logs in to XMPP when
 * needed and starts the first list task. Refresh, load-more and a result of 1 from a question
 * screen start further list tasks that fill listItem.
 */
package com.selmerix.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.selmerix.Activity.chat.model.UserInfoDataSource;
import com.selmerix.Activity.chat.util.EGGDBHelper;
import com.selmerix.Activity.chat.util.XmppFunction;
import com.selmerix.Adapter.HomeListAdapter;
import com.selmerix.Bean.HomeListData;
import com.selmerix.Bean.InitPublicData;
import com.selmerix.Bean.UserInfoData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.DatabaseManager;
import com.selmerix.tool.HttpUtil;
import com.selmerix.tool.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends BasicActivity implements PullDownView.OnPullDownListener,View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * One-based page number sent with each list request: onRefresh sets it back to 1 and onMore
	 * adds one. The background thread reads it when the request is made.
	 */
	public int Pageindex;
	public int PageCount;
	public int PageTotal;
	
	private ImageButton home_saomiao;
	private Button home_zixun_btn;
	private Button home_guanli_btn;
	private Button home_yuandi_btn;
	private PullDownView mPullDownView;
	/**
	 * Rows the list view shows. MyTask compares its own reference with this field to tell whether
	 * a refresh has replaced the list since the task started.
	 */
	private ArrayList<HashMap<String, Object>> listItem;
	private HomeListAdapter homelistAdapter;
	
	//登陆后初始化数据
	private int postFlag;
	private ListView list;
	/**
	 * Init answer, set by an init task in the background and read by that same task's
	 * onPostExecute.
	 */
	private InitPublicData data;
	private DatabaseManager dbManager;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        
        dbManager = new DatabaseManager(this);
         
		 // postFlag 1 sends the next MyTask to the init request and 2 to the question list. Each
		 // task keeps the value it was made with, so a refresh meanwhile does not change its kind.
		 postFlag = 1;
		 Pageindex=1;
	     PageCount=20;
	     listItem = new ArrayList<HashMap<String,Object>>();
		 home_saomiao = (ImageButton)this.findViewById(R.id.home_saomiao_btn);
		 home_zixun_btn = (Button)this.findViewById(R.id.home_zixun_btn);
		 home_guanli_btn = (Button)this.findViewById(R.id.home_guanli_btn);
		 home_yuandi_btn = (Button)this.findViewById(R.id.home_yuandi_btn);
		 
		 home_saomiao.setOnClickListener(this);
		 home_zixun_btn.setOnClickListener(this);
		 home_guanli_btn.setOnClickListener(this);
		 home_yuandi_btn.setOnClickListener(this);
		 
		 this.mPullDownView = (PullDownView)this.findViewById(R.id.pull_down_view);
		 this.mPullDownView.setOnPullDownListener(this);
		 this.list = this.mPullDownView.getListView();
		 list.setOnItemClickListener(this);
		 list.setDivider(getResources().getDrawable(R.color.bg));
		 list.setDividerHeight(12);
		 this.list.setVerticalScrollBarEnabled(false);
		 
		 SharedPreferences Info = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
		 // 0 is the default when no user id is stored, and it is taken to mean the user is not
		 // logged in.
		 int userid = Info.getInt("userid", 0);
		 //判断登陆
		 if (userid == 0) {
			 this.startActivity(new Intent(this,LoginActivity.class));
			 // Finishing and returning keep the init request and the update check from running
			 // without a user.
			 this.finish();
			 return;
		 }else {
			
			Impl.userid = userid;
			// Chat code sees these stored values until the init answer replaces them; the host
			// defaults to an empty string and the rest to null.
			Impl.xmpp_host = Info.getString("xmpp_host", "");
			Impl.xmpp_port = Info.getString("xmpp_port", null);
			Impl.xmpp_server = Info.getString("xmpp_server", null);
			Impl.xmpp_jid = Info.getString("xmpp_jid", null);
			Impl.xmpp_pwd = Info.getString("xmpp_pwd", null);
		
			//初始化数据
			MyTask mTask = new MyTask();
			mTask.execute(Impl.SITE + Impl.init);
			
			UpdateManager manager = new UpdateManager(MainActivity.this, 0);
		    manager.checkUpdate();
			 
		}

    }

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.home_saomiao_btn://扫描鸡蛋				
			this.startActivity(new Intent(MainActivity.this,SaoMiaoActivity.class));		
			break;
		case R.id.home_zixun_btn://在线咨询
			this.startActivity(new Intent(MainActivity.this,ConsultActivity.class));
			break;
		case R.id.home_guanli_btn://顾客管理
			this.startActivity(new Intent(MainActivity.this,ManageActivity.class));
			break;
		case R.id.home_yuandi_btn://我的原地
			
			this.startActivity(new Intent(MainActivity.this,FieldActivity.class));			
			break;
		}
	}

	
	/**
	 * 返回结果为1时刷新问题列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Only the result code is checked. The question screen is started with request code 1 in
		 // onItemClick, and a result of 1 reloads from page 1.
		 if(resultCode==1){
			 this.onRefresh();
		 }
	}
	
	@Override
	public void onBackPressed() {
		//提示用户 是否真的离开此页面
        new AlertDialog.Builder(this)
                .setTitle("确定离开妙肤？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();

	}

	@Override
	public void onRefresh() {
		Pageindex=1;
	    PageCount=20;
	    this.postFlag = 2;
		// a new list: the list view keeps the old one until the new page comes with its adapter
		listItem = new ArrayList<HashMap<String, Object>>();
	    MyTask mTask = new MyTask();
	    mTask.execute(Impl.SITE + Impl.home_question);
	}

	@Override
	public void onMore() {
		// The current list is kept, so the next page's rows are appended: after page 1 has put 20
		// rows in, page 2's rows become rows 21 to 40.
		Pageindex++;
	    PageCount=20;
	    this.postFlag = 2;
	    MyTask mTask = new MyTask();
	    mTask.execute(Impl.SITE + Impl.home_question);
	    
	}
	

	/**
	 * 
	 * <br>类描述:home 内部类
	 * <br>功能详细描述:初始化，问题列表 数据请求
	 * 
	 */
	private class MyTask extends AsyncTask<String, Void, String>{
		/**
		 * Rows from this task's answer, set in the background and added to the list on the UI
		 * thread.
		 */
		private ArrayList<HashMap<String, Object>> page;
		private int flag = postFlag;
		// The rows this task was started for: a refresh meanwhile starts a new list and loads it.
		private ArrayList<HashMap<String, Object>> rows = listItem;
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			try {
				HttpUtil util=new HttpUtil();
				if(flag == 1){
					
		    		data = util.getInitData(url, "");
		    		// Only result code 1 counts as success; any other code, a null answer or an
		    		// exception falls through to null and the network toast.
		    		if (data !=null && data.result.getResultCode()== 1) {
		    			return new String("init");
		    		}
		    		
				}else {
					
					// This local shadows the init field, so a list task leaves the init answer
					// untouched.
					HomeListData data = util.getHomeData(url, Pageindex, PageCount);
					if (data!=null && data.result.getResultCode() == 1) {
						page = data.listItem;
						PageTotal = data.total;
						
						// Any non-null return means success; onPostExecute branches on flag,
						// not on this text.
						return new String("listItem:" + data.listItem);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			if (result != null ) {
				//初始化
				if (flag == 1) {
					if (data.result.getResultCode() == 1) {
						Impl.token = data.token;
						Impl.userid = data.userid;
						Impl.xmpp_server = data.xmpp_server;
						Impl.xmpp_port = data.xmpp_port;
						Impl.xmpp_jid = data.xmpp_jid;
						Impl.xmpp_host = data.xmpp_host;
						Impl.xmpp_pwd = data.xmpp_pwd;
						
						SharedPreferences Info = PreferenceManager.getDefaultSharedPreferences(MainActivity.this.getApplicationContext());
						// Each value is committed on its own, so the stored settings match the
						// ones the next launch copies into Impl.
						Info.edit().putInt("userid", Impl.userid).commit();
						Info.edit().putString("xmpp_host", Impl.xmpp_host).commit();
						Info.edit().putString("xmpp_port", Impl.xmpp_port).commit();
						Info.edit().putString("xmpp_server", Impl.xmpp_server).commit();
						Info.edit().putString("xmpp_jid", Impl.xmpp_jid).commit();
						Info.edit().putString("xmpp_pwd", Impl.xmpp_pwd).commit();
						
						// The application database is set up for this user, with the id passed as
						// text.
						EGGDBHelper.getInstance().initApplicationDB(MainActivity.this.getApplicationContext(), Impl.userid+""); 
						
						// The chat login runs only when the answer has a JID and no session is
						// logged in yet, so running init again does not log in twice.
						if (Impl.xmpp_jid != null && !XmppFunction.getInstance().isLogined()) {
							// 初始化自己的基础信息  方便 聊天中使用
							UserInfoDataSource.getInstance().getUserByJID(Impl.xmpp_jid, new UserInfoDataSource.UserInfoCallBack() {
								public void getUserInfo(UserInfoData data) {
									UserInfoDataSource.getInstance().userinfo = data;
								}
							});
							
							// The port arrives as a string and must be decimal, since it goes
							// through Integer.parseInt.
							XmppFunction.getInstance().loginXMPPServer(data.xmpp_host, data.xmpp_server, Integer.parseInt(data.xmpp_port), data.xmpp_jid, data.xmpp_pwd);
						}
						//初始化 后 拉取问题列表, unless a refresh meanwhile has already asked for it
						if (rows == listItem) {
							// Setting the flag before building the task makes the new task a list
							// request.
							postFlag = 2;
							MyTask mTask = new MyTask();
						    mTask.execute(Impl.SITE + Impl.home_question);
						}
						
					}else{
						Toast.makeText(MainActivity.this, data.result.getResultMsg(), 0).show();				
					}
					
				}else if (rows == listItem) {//列表显示; an answer for a list that a refresh replaced is dropped
					// The rows change here on the UI thread, where the list view reads them: a new page
					// goes after the rows already held and keeps its own order.
					for (int i = 0; i < page.size(); i++) {
						listItem.add(page.get(i));
					}
					// The adapter is rebuilt over the whole list after every page, for refresh and
					// load-more alike.
					homelistAdapter = new HomeListAdapter(listItem, getApplicationContext());
					list.setAdapter(homelistAdapter);
				
					// Both are called because this answer may end either a refresh or a load-more
					// gesture.
					mPullDownView.notifyDidRefresh();			
					mPullDownView.notifyDidMore();				
				}
				
			}else {
				Toast.makeText(MainActivity.this, "请检查您的网络！", 1).show();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes listItem directly, and each row must hold an Integer under qid.
		int qid = (Integer) listItem.get(position).get("qid");
		Intent intent = new Intent();
		intent.putExtra("qid", qid);
		intent.setClass(this, JiedaActivity.class);
		// Request code 1 pairs with the result check in onActivityResult.
		this.startActivityForResult(intent,1);
		
	}


}
