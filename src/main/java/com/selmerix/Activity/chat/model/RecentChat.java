/*
 * Summarizes one conversation for a recent-chats list: the other party's JID, a preview of the
 * last message, its time and a count. Each update from a ChatRecord derives these, keeps the
 * record in memory, saves it to DB_ChatRecord and then upserts the matching DBRecentChat row
 * through save2DB. findALL rebuilds the list from the stored rows and takes the count from the
 * unread messages, not the stored value. Two instances are equal when their JIDs match ignoring
 * case.
 */
package com.selmerix.Activity.chat.model;

import com.selmerix.Activity.chat.model.ChatRecord.Chat_Message_Content_Type;
import com.selmerix.Activity.chat.util.EGGDBHelper;
import com.selmerix.Bean.UserInfoData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalDb;

@SuppressWarnings("serial")
public class RecentChat implements Serializable {
	public String chatJID; // 对话人ID
	public String lastMessage;
	public Date date;
	public UserInfoData otherUser;
	public int count;
	public ArrayList<ChatRecord> recentMessages = new ArrayList<ChatRecord>();
	public ChatRecord chatRecord;
	private static final long serialVersionUID = 123450091L;

	public RecentChat(ChatRecord chatRecord, String ownerJID) {
		update(chatRecord, ownerJID);
	}

	public RecentChat(String jid, String lastMessage, Date date, int count) {
		this.chatJID = jid;
		this.lastMessage = lastMessage;
		// A stored row without a date gets the current time.
		this.date = date != null ? date : new Date(System.currentTimeMillis());
		this.count = count;
	}

	/**
	 * The partner is whichever side isn't ownerJID, compared ignoring case: for a record from the
	 * owner to x, the JID is x, and otherwise it is the sender. Text previews keep at most 40
	 * characters, and other types get a fixed label. A null record changes nothing.
	 */
	public void update(ChatRecord chatRecord, String ownerJID) {
		if (chatRecord != null) {
			if (chatRecord.fromID.equalsIgnoreCase(ownerJID))
				this.chatJID = chatRecord.toID;
			else
				this.chatJID = chatRecord.fromID;

			if (chatRecord.contentType == Chat_Message_Content_Type.ChatMessage_ContentType_Txt)
				this.lastMessage = chatRecord.chatContent.substring(0,
						Math.min(40, chatRecord.chatContent.length()));
			else if (chatRecord.contentType == Chat_Message_Content_Type.ChatMessage_ContentType_Image)
				this.lastMessage = "图片";
			else if (chatRecord.contentType == Chat_Message_Content_Type.ChatMessage_ContentType_Voice)
				this.lastMessage = "语音";
			else if(chatRecord.contentType == Chat_Message_Content_Type.ChatMessage_ContentType_Yuyue)
				this.lastMessage = "预约";

			else
				this.lastMessage = "其它";
			this.date = chatRecord.createTime;
			this.chatRecord = chatRecord;
			// Counts every update, including the one from the first constructor, so an instance
			// built from a record starts at 1.
			this.count ++ ;
			
			this.recentMessages.add(chatRecord);


			chatRecord.save();// 保存记录
			save2DB(); // 更新最近显示消息
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof RecentChat) {
			RecentChat rec = (RecentChat) obj;
			return rec.chatJID.equalsIgnoreCase(this.chatJID);
		}
		return false;
	}


	// 更新或插入（DB_RecentChat的核心方法）
	public void save2DB() {
		// Looks up the row by chatJID, so this method keeps at most one row per partner; the same
		// four fields are either inserted or overwritten.
		DBRecentChat rec = RecentChat.findByID(this.chatJID);
		if (rec == null) {
			rec = new DBRecentChat();
			rec.chatJID = this.chatJID;
			rec.count = this.count;
			rec.lastMessage = this.lastMessage;
			rec.date = this.date;
			EGGDBHelper.getInstance().getDb().save(rec);
		} else {

			rec.chatJID = this.chatJID;
			rec.count = this.count;
			rec.lastMessage = this.lastMessage;
			rec.date = this.date;
			EGGDBHelper.getInstance().getDb().update(rec);
		}
	}


	public static ArrayList<RecentChat> findALL() {
		ArrayList<DBRecentChat> arr = RecentChat.findALLRecentRecord();
		ArrayList<RecentChat> result_arr = new ArrayList<RecentChat>();
		for (DBRecentChat dbRec : arr) {
			RecentChat rec = new RecentChat(dbRec.chatJID,
					dbRec.lastMessage, dbRec.date, dbRec.count);
			// The stored count is replaced by the unread count, and recentMessages starts empty
			// for loaded chats.
			rec.count = ChatRecord.getChatRecordUnReadCountByJID(dbRec.chatJID);
			rec.chatRecord = ChatRecord.getLastChatRecordByJID(dbRec.chatJID);
			result_arr.add(rec);
		}
		
		return result_arr;
	}

	// 取最近相关对话人的记录
	public static ArrayList<DBRecentChat> findALLRecentRecord() {
		FinalDb db = EGGDBHelper.getInstance().getDb();
		ArrayList<DBRecentChat> arr = (ArrayList<DBRecentChat>)db.findAll(DBRecentChat.class);
		return arr;
	}

	// 通过对话人ID查找（DB_RecentChat的核心方法）
	public static DBRecentChat findByID(String jid) {
		ArrayList<DBRecentChat> arr = (ArrayList<DBRecentChat>)EGGDBHelper.getInstance().getDb()
				.findAll(DBRecentChat.class, "chatJID = '" + ChatRecord.escapeSql(jid) + "'");
		if (arr.size() > 0)
			return arr.get(0);
		return null;
	}
	
	/**
	 * Only records held in recentMessages are tagged, matched by chatID ignoring case.
	 */
	public void updateChatAppointment(ChatRecord record, Appointment ap){
		for(ChatRecord cr : recentMessages){
			if(cr.chatID.equalsIgnoreCase(record.chatID))
				cr.otherInfo = ap;
		}
	}
	
	/**
	 * Expects updateChatAppointment to have attached an Appointment to the matching record
	 * already; flag and state are kept in step.
	 */
	public void updateChatAppointmentFlag(ChatRecord record, int flag){
		for(ChatRecord cr : recentMessages){
			if(cr.chatID.equalsIgnoreCase(record.chatID)){
				Appointment ap = (Appointment)cr.otherInfo;
				ap.flag = flag;
				ap.state = Appointment.YuYueState.getType(flag);
			}
		}	  
	}

}
