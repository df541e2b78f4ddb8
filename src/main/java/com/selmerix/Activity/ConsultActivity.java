/*
 * Shows the consult screen: a list of recent chats, plus the latest notice title, with taps
 * leading to the chat, notice and message screens. The list has no data of its own. Both the
 * adapter and the item click listener read the RecentChatDataSource singleton by position, so a
 * tapped row opens ActivityChat for the chat it displays. onCreate builds the views, wires the
 * listeners and starts a background fetch whose notice title fills a text view. While registered
 * with EGGMessageListener, each incoming message refreshes the list on the UI thread.
 */
package com.selmerix.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerix.Activity.chat.ActivityChat;
import com.selmerix.Activity.chat.model.ChatRecord;
import com.selmerix.Activity.chat.model.RecentChat;
import com.selmerix.Activity.chat.model.RecentChatDataSource;
import com.selmerix.Activity.chat.model.UserInfoDataSource;
import com.selmerix.Activity.chat.util.EGGMessageListener;
import com.selmerix.Adapter.ConsultListAdapter;
import com.selmerix.Bean.UserInfoData;
import com.selmerix.Bean.xinxizixunData;
import com.selmerix.Impl.Impl;
import com.selmerix.tool.HttpUtil;

import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalBitmap;

public class ConsultActivity extends BasicActivity implements View.OnClickListener,EGGMessageListener.EGGMessageResponser{
	private ImageView consult_back;
	private RelativeLayout consult_inform;
	private ListView list;
	private ConsultListAdapter consultlistadapter;
	private TextView content;
    private xinxizixunData data;
	/**
	 * Position indexes RecentChatDataSource the same way getView does, so the chat opened matches
	 * the row tapped.
	 */
	public AdapterView.OnItemClickListener onitemclick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			Intent intent=new Intent();
			intent.setClass(ConsultActivity.this, ActivityChat.class);
			intent.putExtra(ActivityChat.KEY_JID_Extra, RecentChatDataSource.getInstance().get(position).chatJID);
			startActivity(intent);
		}
	};
	
	/**
	 * Cache of one row's child views, stored as the tag of each inflated chat_log_item so recycled
	 * rows skip the findViewById lookups.
	 */
	public class ViewHolder{
		public ImageView headerImage;
		public TextView txt_name;
		public TextView txt_last_msg;
		public TextView txt_time;
		public TextView countText;
	}
	
	private RelativeLayout consult_message;                     //消息对话框
	/**
	 * getCount and getView read RecentChatDataSource on every call, so notifyDataSetChanged is
	 * enough to show its latest contents.
	 */
	public BaseAdapter messageAdapter = new BaseAdapter() {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder holder=null;
				// A null convertView means a fresh row must be inflated; otherwise the holder
				// saved with setTag is reused.
				if(convertView==null){
					convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.chat_log_item, null);
					holder=new ViewHolder();
					holder.countText = (TextView) convertView.findViewById(R.id.t_unread_number);
					holder.headerImage = (ImageView) convertView.findViewById(R.id.cover_user_photo);
					holder.txt_name=(TextView)convertView.findViewById(R.id.t_chat_name);
					holder.txt_last_msg = (TextView) convertView.findViewById(R.id.t_last_message);
					holder.txt_time = (TextView) convertView.findViewById(R.id.t_last_message_time);
					convertView.setTag(holder);
				}else{
					holder=(ViewHolder)convertView.getTag();
				}
			// If the data source returns null, the row is returned as inflated or recycled,
			// keeping whatever text it last showed.
			final RecentChat chat =RecentChatDataSource.getInstance().get(position);
			if(chat != null){
				// The JID is shown first as a placeholder; the callback below replaces it with the
				// nickname once user info arrives.
				holder.txt_name.setText(chat.chatJID);
				holder.txt_last_msg.setText(chat.lastMessage);
				// The badge shows only for positive counts; zero or negative hides it and resets
				// its text to "0".
				if(chat.count > 0){
					holder.countText.setText(chat.count+"");
					holder.countText.setVisibility(View.VISIBLE);
				}else{
					holder.countText.setText("0");
					holder.countText.setVisibility(View.GONE);
				}
				final TextView txtName = holder.txt_name;
				final ImageView imageView = holder.headerImage;
				// The callback stores the looked-up user on the chat. It then moves to the UI
				// thread, where view changes must run, to set the nickname and load the avatar URL
				// into this row's image with FinalBitmap.
				UserInfoDataSource.UserInfoCallBack callBack = new UserInfoDataSource.UserInfoCallBack(){
					public void getUserInfo(UserInfoData data) {
						final UserInfoData d = data;
						chat.otherUser = data;
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								txtName.setText(d.nickname);
								FinalBitmap bitmap = FinalBitmap.create(ConsultActivity.this);
								bitmap.display(imageView, d.avatar_image);
							}
						});
					}
				};
				if(chat.date != null){
					// The pattern gives a zero-padded year/month/day, so March shows as 03; rows
					// with no date keep whatever time text they had.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
					holder.txt_time.setText(sdf.format(chat.date));
				}
				// Only the part before the first "@" is the lookup key: "42@server" gives "42",
				// and a JID without "@" is passed whole.
				UserInfoDataSource.getInstance().getUserByJID(chat.chatJID.split("@")[0], callBack);
			}
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			return RecentChatDataSource.getInstance().size();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consult);
		initview();
		addlistens();
		ConsultActivity.MyTask mTask = new ConsultActivity.MyTask();
		// The fetch URL is Impl.SITE followed by Impl.consult.
		mTask.execute(new String[] { Impl.SITE+Impl.consult });
	    list.setOnItemClickListener(onitemclick);
	}
	
    /**
     * doInBackground keeps the parsed response in the activity's data field and returns a non-null
     * marker only when the result code is 1. Any other code, a null response or an exception gives
     * null, which onPostExecute reports as a network problem.
     */
    private class MyTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpUtil util = new HttpUtil();
				data = util.getXinxizixun(params[0]);
				if (data != null) { 					
	                if(data.result.getResultCode() ==1){ //返回结果成功
	                	consultlistadapter = new ConsultListAdapter(data.noticesItem,ConsultActivity.this.getApplicationContext());
		                return new String("noticesItem:"+data.noticesItem);
	                }
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
        protected void onPostExecute(String result){
			if(result!=null){
			   // Even with a success code, an empty notice list shows the server's message instead
			   // of setting the title.
			   if(data.noticesItem.size()>0){ 
				   content.setText(data.title);
			   }else{
				   Toast.makeText(ConsultActivity.this, data.result.getResultMsg(), Toast.LENGTH_LONG).show();
			   }
			}else{
				Toast.makeText(ConsultActivity.this, "请检查您的网络!", Toast.LENGTH_LONG).show();
			}
    	}
    }

    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the responder added in onResume.
		EGGMessageListener.getInstance().removeMessageResponser(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		// Registers for message events and rereads the data source, which may have changed while
		// another screen was in front.
		EGGMessageListener.getInstance().addMessageResponser(this);
		messageAdapter.notifyDataSetChanged();		
	}
	
	private void addlistens() {
		consult_back.setOnClickListener(this);
		consult_inform.setOnClickListener(this);
		consult_message.setOnClickListener(this);
	}
	
	/**
	 * Must run before addlistens, which sets listeners on the views found here.
	 */
	private void initview() {
		consult_back=(ImageView)findViewById(R.id.consult_backbtn);
		consult_inform=(RelativeLayout)findViewById(R.id.consult_inform);
		consult_message=(RelativeLayout)findViewById(R.id.consult_message);
		list = (ListView)findViewById(R.id.consult_list);
		content=(TextView)findViewById(R.id.textView6);
		list.setAdapter(messageAdapter);
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.consult_backbtn:
			finish();
			break;
		case R.id.consult_inform:
			Intent intent=new Intent(ConsultActivity.this,InformActivity.class);
			startActivity(intent);
			break;
		case R.id.consult_message:
			startActivity(new Intent(ConsultActivity.this, MessageActivity.class));
			break;
		default:
			break;
		}
	}
	   @Override
		public String getResponserJID() {
			return null;
		}

		@Override
		public void recevicerMessage(ChatRecord msg) {
			
		}

		@Override
		public void recevicerAllMessage(ChatRecord msg) {
			// Message callbacks are handed to the UI thread because adapter notifications must run
			// there.
			runOnUiThread(new Runnable(){
				public void run() {
					messageAdapter.notifyDataSetChanged();
				}
			});
		}

}
