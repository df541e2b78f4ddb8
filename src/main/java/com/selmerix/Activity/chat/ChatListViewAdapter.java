/*
 * Backs the chat message list: each position in the shared RecentChat's recentMessages becomes one
 * row, inflated from a left or right layout by sender and recycled through a ChatTextItemHolder.
 * getView hides every content section, then shows the one for the record's content type and binds
 * text, a Base64 image, a voice clip or an appointment. An appointment row loads its details over
 * HTTP on first display, stores them on the record and redraws the list. Its confirm and cancel
 * buttons post the answer, update the stored flag and report the result through chatInterface.
 * Sender avatars are fetched per row and drawn on the UI thread.
 */
package com.selmerix.Activity.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmerix.Activity.R;
import com.selmerix.Activity.chat.model.Appointment;
import com.selmerix.Activity.chat.model.Appointment.YuYueState;
import com.selmerix.Activity.chat.model.ChatRecord;
import com.selmerix.Activity.chat.model.ChatRecord.Chat_Message_Content_Type;
import com.selmerix.Activity.chat.model.RecentChat;
import com.selmerix.Activity.chat.model.UserInfoDataSource;
import com.selmerix.Activity.chat.model.UserInfoDataSource.UserInfoCallBack;
import com.selmerix.Activity.chat.util.HttpUtils;
import com.selmerix.Activity.chat.util.XmppFunction;
import com.selmerix.Bean.UserInfoData;
import com.selmerix.tool.TimeFile;

import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatListViewAdapter extends BaseAdapter {

	/**
	 * Used for inflation, toasts and the avatar callback; getView casts it to Activity, and to
	 * ActivityChat for image taps, so it must be one.
	 */
	Context context; 
	/**
	 * Its recentMessages list supplies count, items and view types by position, so any change to
	 * that list must be followed by notifyDataSetChanged.
	 */
	public RecentChat rc;
	
	/**
	 * The constructor does not set this; it must be assigned before an appointment request
	 * succeeds, since both success paths call it.
	 */
	public ChatAdapterInterface chatInterface;
	
	public interface ChatAdapterInterface{
		/**
		 * Receives true after an appointment is confirmed and false after one is cancelled.
		 */
		public void sendAppointmentState(Boolean isSure);
	}

	public ChatListViewAdapter(Context context,RecentChat rc) 
	{
		this.context = context;
		this.rc = rc;
	}
	
	@SuppressLint("SimpleDateFormat") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
			// 0 means sent by this user and uses the right layout; 1 uses the left layout.
			int type = getItemViewType(position);

			final ChatTextItemHolder holder;

			// A recycled row already matches this position's type, so only a new row is inflated
			// and has its views looked up.
			if (convertView == null) {
				if(type == 1)
				{
					LayoutInflater inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(R.layout.chat_text_left_item,null);
		
					
				}else{
					LayoutInflater inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(R.layout.chat_text_right_item,null);

				}
				holder = new ChatTextItemHolder();
		
				
				holder.txt_content_View = (TextView) convertView.findViewById(R.id.t_message_text);
				holder.txt_img_Header = (ImageView) convertView.findViewById(R.id.i_chat_head);
				holder.voice_img_Header = (ImageView) convertView.findViewById(R.id.voice_chat_head);
				holder.image_img_Header = (ImageView) convertView.findViewById(R.id.img_chat_head);
				holder.txtDate = (TextView) convertView.findViewById(R.id.t_message_time);
				holder.voice_content = (ImageView) convertView.findViewById(R.id.voice_message_text);
				holder.image_content = (ImageView) convertView.findViewById(R.id.img_message_text);
				holder.txtView = convertView.findViewById(R.id.txt_layout);
				holder.imageView = convertView.findViewById(R.id.image_layout);
				holder.voiceView = convertView.findViewById(R.id.voice_layout);
				holder.yuyueView = convertView.findViewById(R.id.yuyue_layout);
				holder.yuyue_content = (TextView)convertView.findViewById(R.id.t_message_yuyue);
				holder.yuyue_cancel_btn = (Button)convertView.findViewById(R.id.btn_cancel);
				holder.yuyue_sure_btn = (Button)convertView.findViewById(R.id.btn_sure);
				holder.txtSystem = (TextView)convertView.findViewById(R.id.txtSystem);
				
				// The holder is kept in the view's tag so that recycled rows skip the findViewById
				// calls.
				convertView.setTag(holder);
				
			}else 
			{	
				
				holder = (ChatTextItemHolder) convertView.getTag();
				
			}
			final ChatRecord r = rc.recentMessages.get(position);

				if (r != null)
				{
					// Every section is hidden first because a recycled row may still show the
					// previous message's section; yuyueView is checked because a layout may lack
					// it.
					holder.txtView.setVisibility(View.GONE);
					holder.imageView.setVisibility(View.GONE);
					holder.voiceView.setVisibility(View.GONE);
					holder.txtSystem.setVisibility(View.GONE);
					if(holder.yuyueView != null)
						holder.yuyueView.setVisibility(View.GONE);
					
					
					// Each section has its own avatar view; img records which one receives the
					// sender's avatar.
					ImageView img = null;
					if (r.contentType == Chat_Message_Content_Type.ChatMessage_ContentType_Txt) {
						img = holder.txt_img_Header;

						holder.txt_content_View.setText(r.chatContent);
						holder.txtView.setVisibility(View.VISIBLE);
					} else if(r.contentType == Chat_Message_Content_Type.ChatMessage_ContentType_Image)
					{
						img = holder.image_img_Header;
						
						// The bitmap is decoded on every bind; it is held in a final local so the
						// click handler passes the same bitmap to ActivityChat.ShowImage.
						final Bitmap showImage = getBitmapFromString(r.chatContent);
						holder.image_content.setImageBitmap(showImage);
						holder.imageView.setVisibility(View.VISIBLE);
						
						holder.image_content.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								((ActivityChat)context).ShowImage(showImage);
							}
						});
					} else if(r.contentType == Chat_Message_Content_Type.ChatMessage_ContentType_Voice)
					{
						img = holder.voice_img_Header;
						
						holder.voiceView.setVisibility(View.VISIBLE);
						
						// The Base64 clip is captured and handed to the shared VoicePlayer on tap;
						// tapping again while it plays stops it.
						final String voiceData = r.chatContent;
						holder.voice_content.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								VoicePlayer.getInstance().playMusicString(voiceData);
							}
						});
					} else if(r.contentType == Chat_Message_Content_Type.ChatMessage_ContentType_Yuyue)
					{
						img = holder.voice_img_Header;
						
						holder.yuyueView.setVisibility(View.VISIBLE);
						// For appointment messages chatContent holds the appointment id as a
						// decimal string; parseInt throws if it is not one.
						final String apid = r.chatContent;
						// Both buttons start hidden and appear only once details are loaded and
						// the appointment is still pending.
						holder.yuyue_cancel_btn.setVisibility(View.GONE);
						holder.yuyue_sure_btn.setVisibility(View.GONE);
						
						final RecentChat recentChat = rc;
						final ChatRecord chat = r;
						
						// Appointment details are fetched once, then the list is redrawn with them
						if(r.otherInfo == null)
							loadYuyue(Integer.parseInt(apid), new LoadAppointment() {
								
								@Override
								public void getApSuccess(Appointment ap) {
									
									// Storing the appointment on the record means the redraw below
									// takes the else branch instead of fetching again.
									recentChat.updateChatAppointment(chat, ap);
									
									ChatListViewAdapter.this.notifyDataSetChanged();
								}
								
								@Override
								public void getApFail() {
									
								}
							});
						else
						{
							Appointment ap = ((Appointment)r.otherInfo);
							SimpleDateFormat formate = new SimpleDateFormat("yyyy/MM/dd");
						
							// Builds the prompt from the requester's nickname and the appointment
							// date, formatted as year/month/day.
							holder.yuyue_content.setText(ap.nickName+"预约了您"+formate.format(ap.datetime)+"到医院就诊,请确认是否同意预约!");
							
							// Flag 0 is treated as pending; any other flag hides both buttons.
							holder.yuyue_cancel_btn.setVisibility(ap.flag==0 ? View.VISIBLE : View.GONE);
							holder.yuyue_sure_btn.setVisibility(ap.flag==0 ? View.VISIBLE : View.GONE);
							
							final int ap_id = Integer.parseInt(apid) ;
							holder.yuyue_sure_btn.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									// Sends answer 1. On result code 1 the record's flag becomes
									// the start state and the row is redrawn with it. A response
									// that is not JSON reaches the catch and shows the same
									// failure toast as any other code.
									HttpUtils.getInstance().sureApInfoData(ap_id, 1, new AjaxCallBack<Object>() {
										
										@Override
										public void onSuccess(Object t) {
											super.onSuccess(t);
											
											try {
												JSONObject obj = new JSONObject((String)t);
												JSONObject result = obj.optJSONObject("result");
												
												if(result.optInt("code")==1)
												{
													rc.updateChatAppointmentFlag(chat, YuYueState.YuyueState_start.getValue());
													
													ChatListViewAdapter.this.notifyDataSetChanged();
													
													chatInterface.sendAppointmentState(true);
													
												}else
												{
													Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
												}
												
											} catch (JSONException e) {
												e.printStackTrace();
												
												Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							});
							
							holder.yuyue_cancel_btn.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									
									// Same flow as confirm, but it sends answer 0, stores the
									// cancel state and reports false.
									HttpUtils.getInstance().sureApInfoData(ap_id, 0, new AjaxCallBack<Object>() {
										
										@Override
										public void onSuccess(Object t) {
											super.onSuccess(t);
											
											try {
												JSONObject obj = new JSONObject((String)t);
												JSONObject result = obj.optJSONObject("result");
												
												if(result.optInt("code")==1)
												{
													rc.updateChatAppointmentFlag(chat, YuYueState.YuyueState_cancel.getValue());
													
													ChatListViewAdapter.this.notifyDataSetChanged();
													
													chatInterface.sendAppointmentState(false);
												}else
												{
													Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
												}
												
											} catch (JSONException e) {
												e.printStackTrace();
												
												Toast.makeText(context, "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							});
							
						}
						
						

					} else if(r.contentType == Chat_Message_Content_Type.ChatMessage_ContentType_System)
					{
						holder.txtSystem.setVisibility(View.VISIBLE);
						holder.txtSystem.setText(r.chatContent);
						
						// System messages return early, so they get no date and no avatar lookup.
						return convertView;
					}else
					{
						// Content types not handled above fall back to showing the text section
						// and the text avatar.
						img = holder.txt_img_Header;
						
						holder.txtView.setVisibility(View.VISIBLE);
					}
					

		
					// TimeFile.getTimeConclude formats the creation time; a missing time clears
					// any date left in a recycled row.
					if(r.createTime != null)

						holder.txtDate.setText(TimeFile.getTimeConclude(r.createTime));
					else
						holder.txtDate.setText("");
					
					
					// Copied to a final local so the asynchronous callback can reach it.
					final ImageView header = img;
					
					UserInfoCallBack callBack = new UserInfoCallBack() {
						
						// The lookup may answer on any thread, so the display is posted to the UI
						// thread, where FinalBitmap loads data.avatar_image into the captured
						// header.
						@Override
						public void getUserInfo(final UserInfoData data) {
							
							
							((Activity)context).runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									
									FinalBitmap fb = FinalBitmap.create(context);
									fb.display(header, data.avatar_image);
								}
							});
							
							
						}
					};
					
					
					// Looks up the sender by the part of fromID before the first '@'. For example,
					// 'u42@host/res' gives 'u42', and an id without '@' is used whole.
					UserInfoDataSource.getInstance().getUserByJID(r.fromID.split("@")[0], callBack);

				}
			

	

		return convertView;
	}
	
	
	/**
	 * BitmapFactory returns null when the decoded bytes are not an image, and Base64.decode throws
	 * IllegalArgumentException on invalid input.
	 */
	public Bitmap getBitmapFromString(String dataStr) 
	{
		byte[] data = Base64.decode(dataStr, Base64.DEFAULT);
		Bitmap bitmap  = BitmapFactory.decodeByteArray(data, 0, data.length);
		
		return bitmap;
	}
	
	@Override
	public int getCount() {
		int count = rc.recentMessages.size();
		

		
		return count;
	}

	@Override
	public Object getItem(int arg0) {
		return rc.recentMessages.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are positions, so they do not stay fixed when the list changes.
		return arg0;
	}
	
	
		
	@Override
	public int getViewTypeCount() {
		// Must cover both values that getItemViewType returns, 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		
		ChatRecord r = rc.recentMessages.get(position);
		// XmppFunction.isFromMe chooses the side: 0 for this user's own messages, 1 for everyone
		// else's.
		return XmppFunction.isFromMe(r.fromID) ? 0:1;
		
	}

	/**
	 * Caches one row's views and is stored as that row's tag.
	 */
	public class ChatTextItemHolder
	{
		public TextView txt_content_View;
		public ImageView txt_img_Header;
		public ImageView voice_img_Header;
		public ImageView image_img_Header;
		public ImageView voice_content;
		public ImageView image_content;
		public TextView txtDate;

		public View txtView;
		public View imageView;
		public View voiceView;
		public View yuyueView;
		public TextView txtSystem;
		
		public TextView yuyue_content;
		public Button yuyue_sure_btn;
		public Button yuyue_cancel_btn;
	}
	
	
	/**
	 * Fetches appointment apid. Result code 1 builds an Appointment from the body object and calls
	 * getApSuccess; any other code, or a JSON error, calls getApFail.
	 */
	public void loadYuyue(int apid,final LoadAppointment loadap)
	{
		HttpUtils.getInstance().getApInfoData(apid, new AjaxCallBack<Object>() {
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				// A network failure reaches neither callback, so otherInfo stays null and the row
				// requests again the next time it is bound.
				super.onFailure(t, errorNo, strMsg);
			}
			
			@Override
			public void onStart() {
				super.onStart();
			}
			
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				
				try {
					JSONObject obj = new JSONObject((String)t);
					
					// getJSONObject throws when result or body is absent, which sends control to
					// getApFail.
					JSONObject result = obj.getJSONObject("result");
					
					if(result.optInt("code") == 1)
					{
						JSONObject body = obj.getJSONObject("body");
						Appointment ap = new Appointment(body);
						loadap.getApSuccess(ap);
					}else
					{
						loadap.getApFail();
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					loadap.getApFail();
				}
			}
		});
	}
	
	/**
	 * Callbacks for loadYuyue; one of them runs for each HTTP response that is received.
	 */
	public interface LoadAppointment
	{
		void getApSuccess(Appointment ap);
		void getApFail();
	}
  
}
