/*
 * Chat screen for a single conversation, identified by its JID. onCreate resolves the RecentChat
 * from the intent, loads its stored records, marks them read and binds them to a
 * ChatListViewAdapter. Typed text, recorded voice and picked images become ChatRecord objects,
 * with voice and image content Base64-encoded, and XmppFunction sends them. From onResume until
 * onDestroy the activity is registered with EGGMessageListener, and incoming records for this JID
 * reload the chat on the UI thread. Image picking runs through ImagePicker and the request codes
 * in onActivityResult; voice runs through the VoiceRecoderManager callbacks.
 */
package com.selmerix.Activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmerix.Activity.LiaoChengActivity;
import com.selmerix.Activity.R;
import com.selmerix.Activity.chat.model.ChatRecord;
import com.selmerix.Activity.chat.model.RecentChat;
import com.selmerix.Activity.chat.model.RecentChatDataSource;
import com.selmerix.Activity.chat.model.UserInfoDataSource;
import com.selmerix.Activity.chat.util.EGGMessageListener;
import com.selmerix.Activity.chat.util.XmppFunction;
import com.selmerix.Bean.UserInfoData;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.sql.Date;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ActivityChat extends FinalActivity implements EGGMessageListener.EGGMessageResponser, VoiceRecoderManager.VoiceRecoderManagerListener, ImagePicker.ImagePickerListener
{
	/**
	 * Intent extra that carries the partner's JID as a string; it is read only when no serialized
	 * RecentChat was passed under "recent".
	 */
	public static final String KEY_JID_Extra="KEY_JID_Extra";
	@ViewInject(id=R.id.consult_message_title)
	TextView txttitle;
	@ViewInject(id = R.id.messageList)
	ListView messageList;
	@ViewInject(click = "selectImage", id = R.id.btn_image)
	ImageButton btn_image;
	@ViewInject(click = "sendTextMessage", id = R.id.btn_send)
	Button btn_send;
	@ViewInject(click = "changeMode", id = R.id.btn_change_mode)
	ImageButton btn_changeMode;
	@ViewInject(id = R.id.txt_content)
	EditText txt_content;
	@ViewInject(id = R.id.btn_voice)
	Button btn_voice;

	@ViewInject(id = R.id.image)
	ImageViewTouch mImage;
	@ViewInject(click = "jumpLiaoChen", id = R.id.chat_liaocheng)
	TextView txtRightTitle;

	/**
	 * Looks up the partner by the chat JID and opens LiaoChengActivity with their userid, which
	 * must be a numeric string because Integer.parseInt throws on anything else.
	 */
	public void jumpLiaoChen(View V)
	{
		UserInfoDataSource.getInstance().getUserByJID(getResponserJID(),
				new UserInfoDataSource.UserInfoCallBack() {

					@Override
					public void getUserInfo(UserInfoData user) {
						Intent intent = new Intent(ActivityChat.this,
								LiaoChengActivity.class);
						intent.putExtra("userid",
								Integer.parseInt(user.userid));
						startActivity(intent);
					}
				});
	}
		
	/**
	 * The send button's layout width, saved in onCreate so changeMode can restore it after voice
	 * mode has set it to 0.
	 */
	int btn_send_width;

	ImagePicker imagePicker;
	VoiceRecoderManager voiceRecoder;
	/**
	 * The conversation on screen; recevicerMessage replaces it with a fresh lookup and hands that
	 * instance to the adapter.
	 */
	public RecentChat rc;
	/**
	 * Filled by the user info callback in onCreate; sendAppointmentState reads its nickname, so it
	 * is null until that lookup answers.
	 */
	UserInfoData otherUser;

	ChatListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		
		// There are two entry paths: a serialized RecentChat, or only a JID string under
		// KEY_JID_Extra.
		rc=(RecentChat) getIntent().getSerializableExtra("recent");
		if(rc==null)
		{
			String rid=getIntent().getStringExtra(KEY_JID_Extra);
			if(rid!=null)
			{
				rc=RecentChatDataSource.getInstance().getByJID(rid);
			}
			else
			{
				finish();
			}
			
			// When the data source has no chat for the JID, a new RecentChat is built for it, so
			// later steps always have an rc to work on.
			if(rc==null)
			{
				rc=new RecentChat(null, rid);
				rc.chatJID=rid;
			}

		}
		else
		{
			// Only the passed chat's chatJID is used; the stored instance is fetched again from
			// RecentChatDataSource.
			rc=RecentChatDataSource.getInstance().getByJID(rc.chatJID);
		}
		// Loads every stored record for the JID, marks them read in storage, then zeroes the
		// unread count held on rc.
		rc.recentMessages=ChatRecord.getAllChatRecordByJID(rc.chatJID);
		ChatRecord.readRecordByJID(rc.chatJID);
		rc.count=0;
		// The customer is looked up as jumpLiaoChen does, whichever screen opened the chat: the
		// title and the appointment messages name them.
		UserInfoDataSource.getInstance().getUserByJID(getResponserJID(),
				new UserInfoDataSource.UserInfoCallBack() {

					@Override
					public void getUserInfo(UserInfoData user) {
						otherUser = user;
						txttitle.setText(user.nickname);
					}
				});
		adapter = new ChatListViewAdapter(this, rc);
		// The adapter calls this with true to confirm an appointment or false to cancel it; both
		// cases send a system-type record.
		adapter.chatInterface = new ChatListViewAdapter.ChatAdapterInterface() {
			
			@Override
			public void sendAppointmentState(Boolean isSure) {
				String userMessage=null;
				if(isSure)
				{
					// Builds a system message from the own nickname and the customer's.
					userMessage=UserInfoDataSource.getInstance().userinfo.nickname+"确定了"+otherUser.nickname+"的预约";
				}
				else {
					userMessage=UserInfoDataSource.getInstance().userinfo.nickname+"取消"+otherUser.nickname+"的预约";
				}
				
				// The id is the current time in milliseconds as a string; the record goes to the
				// chat JID from the own JID and is marked as sent from the app client.
				ChatRecord chatRecord = new ChatRecord(System.currentTimeMillis()+"",rc.chatJID , XmppFunction.getCurrentJID(), new Date(System.currentTimeMillis()), ChatRecord.Chat_Message_Content_Type.ChatMessage_ContentType_System.getValue(), ChatRecord.DW_Message_From_Type.DW_Message_From_APP_CLIENT.getValue(),userMessage, true, 0,null,null);
				XmppFunction.getInstance().sendChatMessage(chatRecord);
			}
		};
		messageList.setAdapter(adapter);

		android.widget.RelativeLayout.LayoutParams p = (android.widget.RelativeLayout.LayoutParams) btn_send
				.getLayoutParams();
		btn_send_width = p.width;

		// This activity listens to both helpers: ImagePicker answers through selectImage(Bitmap)
		// and VoiceRecoderManager through stopRecordVoice.
		imagePicker = new ImagePicker(this, this);
		voiceRecoder = new VoiceRecoderManager(btn_voice,
				findViewById(R.id.rcChat_popup), this, this);

		VoicePlayer.getInstance().context = this;
		
		// A single tap hides the full-screen image again; ShowImage makes it visible.
		mImage.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {

			@Override
			public void onSingleTapConfirmed() {
				mImage.setVisibility(View.GONE);
			}
		});
	}

	public void chat_backbtn(View view)
	{
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so incoming messages are no longer delivered to this destroyed activity.
		EGGMessageListener.getInstance().removeMessageResponser(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Registers for incoming messages and refreshes the list, since records may have changed
		// while the screen was in the background.
		EGGMessageListener.getInstance().addMessageResponser(this);
		adapter.notifyDataSetChanged();
	}

	/**
	 * EGGMessageListener uses this JID for this responder, and both user info lookups use it as
	 * well.
	 */
	@Override
	public String getResponserJID()
	{
		return rc.chatJID;
	}
	public void selectImage(View v) {
		imagePicker.selectImage();

	}

	public void changeMode(View v) {
		android.widget.RelativeLayout.LayoutParams p = (android.widget.RelativeLayout.LayoutParams) btn_send
				.getLayoutParams();
		// A visible text field means typing mode, so this branch switches to voice: the send
		// button collapses to width 0 and the keyboard hides. The else branch reverses all of it
		// and shows the keyboard.
		if (txt_content.getVisibility() == View.VISIBLE) {
			btn_changeMode.setImageResource(R.drawable.input_text);
			btn_voice.setVisibility(View.VISIBLE);
			txt_content.setVisibility(View.GONE);
			p.width = 0;
			showOrHideInputMethod(false);
		} else {
			btn_changeMode.setImageResource(R.drawable.input_voice);
			btn_voice.setVisibility(View.GONE);
			txt_content.setVisibility(View.VISIBLE);
			p.width = btn_send_width;
			showOrHideInputMethod(true);
		}
		btn_send.setLayoutParams(p);
	}

	public void sendTextMessage(View v) {
		// Empty input is ignored; the field is cleared only after the record has been handed to
		// XmppFunction.
		if (txt_content.getText().toString().length()>0) {
			ChatRecord chatRecord = new ChatRecord(System.currentTimeMillis()+"",rc.chatJID , XmppFunction.getCurrentJID(), new Date(System.currentTimeMillis()), ChatRecord.Chat_Message_Content_Type.ChatMessage_ContentType_Txt.getValue(), ChatRecord.DW_Message_From_Type.DW_Message_From_APP_CLIENT.getValue(),txt_content.getText().toString(), true, 0,null,null);
			XmppFunction.getInstance().sendChatMessage(chatRecord);
			txt_content.setText("");
		}
	}

	/**
	 * The record's content is the whole recording in Base64, and it also stores the duration and
	 * local path. Nothing is sent when the file cannot be read, because getVoiceString then
	 * returns null.
	 */
	public void sendVoiceMessage(String filepath,int duraction) {
		String vd = getVoiceString(filepath);
		if (vd != null && vd.length()>0) {
			ChatRecord chatRecord = new ChatRecord(System.currentTimeMillis()+"",rc.chatJID , XmppFunction.getCurrentJID(), new Date(System.currentTimeMillis()), ChatRecord.Chat_Message_Content_Type.ChatMessage_ContentType_Voice.getValue(), ChatRecord.DW_Message_From_Type.DW_Message_From_APP_CLIENT.getValue(), vd, true, duraction,null,filepath);
			XmppFunction.getInstance().sendChatMessage(chatRecord);
			txt_content.setText("");
		}
	}
	public void sendImageMessage(Bitmap bitmap) {
		// getImageString returns null for a null bitmap, and selectImage screens that case out
		// before calling here.
		String vd = getImageString(bitmap);
		if (vd.length()>0) {
			ChatRecord chatRecord = new ChatRecord(System.currentTimeMillis()+"",rc.chatJID , XmppFunction.getCurrentJID(), new Date(System.currentTimeMillis()), ChatRecord.Chat_Message_Content_Type.ChatMessage_ContentType_Image.getValue(), ChatRecord.DW_Message_From_Type.DW_Message_From_APP_CLIENT.getValue(), vd, true, 0,null,null);
			XmppFunction.getInstance().sendChatMessage(chatRecord);
			txt_content.setText("");
		}
	}

	@Override
	public void recevicerMessage(ChatRecord msg) {
		// Only records sent to or from this chat's JID are handled. The adapter update is posted
		// with runOnUiThread, because views may only be changed on the UI thread.
		if (msg.fromID.equals(rc.chatJID) || msg.toID.equals(rc.chatJID)) {
			final ChatRecord r = msg;
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
						// The record counts as read because the chat is open. rc is then reloaded
						// from the data source and passed to the adapter, so the list includes the
						// new record.
						r.haveRead=true;

						rc = RecentChatDataSource.getInstance().getByJID(
								rc.chatJID);
						adapter.rc = rc;
						adapter.notifyDataSetChanged();
					}
				});
		}

	}

	@Override
	public void recevicerAllMessage(ChatRecord msg) {

	}

	/**
	 * Showing the keyboard needs focus on the text field first; hiding it uses the window token of
	 * the focused view and is skipped when nothing has focus.
	 */
	private void showOrHideInputMethod(boolean isShowSoftInput) {
		if (isShowSoftInput) {
			txt_content.requestFocus();
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(txt_content, 0);
		} else {
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					InputMethodManager imm = (InputMethodManager) this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(this.getCurrentFocus()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}

	}

	@Override
	public void startRecordVoice() {
		
	}
	/**
	 * Called by VoiceRecoderManager when recording stops; the message is sent only if a file
	 * exists at the given path.
	 */
	@Override
	public void stopRecordVoice(String filepath,int duraction) {
		File file = new File(filepath);
		// 判断文件是否存在
		if (file.exists()) {
			sendVoiceMessage(filepath, duraction);
		}
	}
	/**
	 * Returns null for a null bitmap; otherwise the bitmap is compressed to JPEG at quality 100
	 * and the bytes are encoded with Base64.DEFAULT.
	 */
	public static String getImageString(Bitmap mBitmap) {
		String imageString = null;
		if (mBitmap != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();// 先将bitmap转化为
																	// 字节数组输出流
			
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			// 将字节数组输出流的数据写入字节数组
			imageString=Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
			System.out.println(imageString);
		}
		return imageString;
	}
	/**
	 * Reads the file with one read into a buffer 100 bytes longer than the file and encodes only
	 * the bytes actually read: a 3000-byte file gives a 3100-byte buffer, length 3000, and the
	 * Base64 of those 3000 bytes. Returns null if the file is missing or reading fails.
	 */
	public static String getVoiceString(String filePath) {
		File file = new File(filePath);
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length() + 100];
			int length = in.read(buffer);
			in.close();
			return Base64.encodeToString(buffer, 0, length, Base64.DEFAULT);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped.
		if (resultCode != RESULT_OK)
			return;
		// 0: camera, 1: album, 2: crop
		switch (requestCode) 
		{
			case 0:
				imagePicker.handleImageUri();
				break;
			case 1:
				// An album pick is first cropped to 200 by 200; the crop result comes back as
				// request code 2, and ImagePicker then turns it into a bitmap.
				imagePicker.cropImageUri(imagePicker.getImgeURI(),200,200,2);
				break;
			case 2:
				imagePicker.handleImageUri();
				break;
		}
	}
	/**
	 * ImagePicker delivers the final bitmap here; a null bitmap sends nothing.
	 */
	@Override
	public void selectImage(Bitmap bitmap) {
		if (bitmap != null) {
			sendImageMessage(bitmap);
		}
				
	}
	/**
	 * Shows a bitmap in the zoomable full-screen view with an identity Matrix; the single-tap
	 * listener set in onCreate hides it again.
	 */
	public void ShowImage(Bitmap bitmap)
	{
		mImage.setVisibility(View.VISIBLE);
		mImage.setImageBitmap(bitmap,new Matrix(),-1f,-1f);
	}
}
