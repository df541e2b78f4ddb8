/*
 * Represents one chat message and moves it between three forms: an incoming Smack Message with its
 * EGGPacketExtension, a DBChatRecord row, and this object. The enums turn stored integer codes
 * into types and back through getValue, and save() writes those codes through the FinalDb from
 * EGGDBHelper. The static methods query DB_ChatRecord by a conversation JID, matching it as either
 * sender or receiver, and pass it through escapeSql before building each SQL string.
 */
package com.selmerix.Activity.chat.model;

import com.selmerix.Activity.chat.util.EGGDBHelper;
import com.selmerix.Activity.chat.util.EGGPacketExtension;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import org.jivesoftware.smack.packet.Message;

//聊天记录类（每条消息都对应的一条）
public class ChatRecord implements Serializable {
	private static final long serialVersionUID = -8495398546591814268L;

	// for update chatRecord cell
	public Object otherInfo;

	public String fromID; // 消息来源ID
	public String toID;
	public String chatID; // 消息ID
	public Date createTime; // 创建时间
	public Chat_Message_Content_Type contentType; // 内容类型（文本｜语音｜图片）
	public DW_Message_From_Type msgType;// 客户端来源
	public String chatContent;// 文本内容
	public int duration;// 语音时间长度
	public Boolean haveRead;// 是否已读
	public String groupID;// 组ID
	public String filepath;// 语音文件的地址


	public Boolean isFromMe() {
		return false;
	}

	// 内容类型
	public enum Chat_Message_Content_Type {
		/**
		 * The non-zero codes are powers of two; getType maps any unlisted code to
		 * ChatMessage_ContentType_Unknow.
		 */
		ChatMessage_ContentType_Unknow(0), // 未知类型
		ChatMessage_ContentType_Txt(1), // 文本类型
		ChatMessage_ContentType_Voice(2), // 语音类型
		ChatMessage_ContentType_Image(4),// 图片类型
		ChatMessage_ContentType_Position(8),// 定位
		ChatMessage_ContentType_Yuyue(16),//预约
		ChatMessage_ContentType_System(32);//系统消息

		public static final int TypeSize = 6;

		private int value = 1;

		private Chat_Message_Content_Type(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public static Chat_Message_Content_Type getType(int value) {
			switch (value) {
			case 0:
				return ChatMessage_ContentType_Unknow;
			case 1:
				return ChatMessage_ContentType_Txt;
			case 2:
				return ChatMessage_ContentType_Voice;
			case 4:
				return ChatMessage_ContentType_Image;
			case 8:
				return ChatMessage_ContentType_Position;
			case 16:
				return ChatMessage_ContentType_Yuyue;
			case 32:
				return ChatMessage_ContentType_System;
			default:
				return ChatMessage_ContentType_Unknow;
			}
		}
	};

	// 消息来源
	public enum DW_Message_From_Type {
		DW_Message_From_APP_CLIENT(1), // 来自App客户端
		DW_Message_From_SERVER(2), // 来自服务器端
		DW_Message_From_PC(4);// 来自PC

		private int value = 1;

		private DW_Message_From_Type(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Unlisted codes map to DW_Message_From_APP_CLIENT.
		 */
		public static DW_Message_From_Type getType(int value) {
			switch (value) {
			case 1:
				return DW_Message_From_APP_CLIENT;
			case 2:
				return DW_Message_From_SERVER;
			case 4:
				return DW_Message_From_PC;
			default:
				return DW_Message_From_APP_CLIENT;
			}
		}
	};

	public ChatRecord(String chatID, String toid, String fromID, Date createTime, int contentType, int messageType,
			String chatContent, Boolean haveRead,int duration, String groupID, String filepath) {
		this.chatID = chatID;
		this.toID = toid;
		this.fromID = fromID;
		this.createTime = createTime;
		this.contentType = Chat_Message_Content_Type.getType(contentType);
		this.msgType = DW_Message_From_Type.getType(messageType);
		this.chatContent = chatContent;
		this.haveRead = haveRead;
		this.duration = duration;
		this.groupID = groupID;
		this.filepath = filepath;
	}

	// 消息接收
	public ChatRecord(Message msg) {
		// Time, type, origin, body and duration come from the extension under NAME_SPACE, which
		// must be present; a received message starts as unread.
		this.fromID = msg.getFrom();
		this.toID = msg.getTo();
		this.chatID = msg.getPacketID();
		EGGPacketExtension ext = (EGGPacketExtension)msg.getExtension(EGGPacketExtension.NAME_SPACE);
		this.createTime = ext.cretateTime;
		this.contentType = Chat_Message_Content_Type.getType(ext.contentType);
		this.msgType = DW_Message_From_Type.getType(ext.fromType);
		this.chatContent = ext.body;
		this.haveRead = false;
		this.duration = ext.duration;
		this.otherInfo = null;
	}

	// 从数据库中读取记录（入口）
	public ChatRecord(DBChatRecord rec) {
		// Copies back exactly the fields that save() writes, so groupID, filepath and otherInfo
		// stay null.
		this.fromID = rec.fromID;
		this.toID = rec.toID;
		this.chatID = rec.chatID;
		this.createTime = rec.createTime;
		this.contentType = Chat_Message_Content_Type.getType(rec.contentType);
		this.msgType = DW_Message_From_Type.getType(rec.msgType);
		this.chatContent = rec.chatContent;
		this.haveRead = rec.haveRead;
		this.duration = rec.duration;
	}

	// 存储到数据库
	public void save() {
		// Writes a new row on each call; contentType and msgType must be non-null, because their
		// codes are what gets stored.
		DBChatRecord rec = new DBChatRecord();
		rec.fromID = this.fromID;
		rec.toID = this.toID;
		rec.chatID = this.chatID;
		rec.createTime = this.createTime;
		rec.contentType = this.contentType.getValue();
		rec.msgType = this.msgType.getValue();
		rec.chatContent = this.chatContent;
		rec.haveRead = this.haveRead;
		rec.duration = this.duration;
		EGGDBHelper.getInstance().getDb().save(rec);
	}

	// 转义 SQL 字符串字面量中的单引号
	static String escapeSql(String value) {
		// A null becomes the text "null", and each quote is doubled, so it's becomes it''s inside
		// the quoted literal.
		return String.valueOf(value).replace("'", "''");
	}

	// 根据对话对象取所有聊天内容
	public static ArrayList<ChatRecord> getAllChatRecordByJID(String jid) {
		// Returns the conversation oldest first, ordered by createTime, or an empty list when
		// nothing matches.
		ArrayList<ChatRecord> array = new ArrayList<ChatRecord>();
		ArrayList<DBChatRecord> arr = (ArrayList<DBChatRecord>)EGGDBHelper.getInstance().getDb()
				.findAllByWhere(DBChatRecord.class, "fromID='" + escapeSql(jid) + "' or toID='" + escapeSql(jid) + "'", "createTime");
		for (DBChatRecord rec : arr) {
			ChatRecord rr = new ChatRecord(rec);
			array.add(rr);
		}
		return array;
	}

	// 根据对话对象取最后聊天内容
	public static ChatRecord getLastChatRecordByJID(String jid) {
		String sql = "where fromID='" + escapeSql(jid) + "' or toID='" + escapeSql(jid) + "'";
		// max(createTime) with a bare chatID column makes SQLite return the chatID of the latest
		// row.
		String id = EGGDBHelper.getInstance().getDb()
				.findDbModelBySQL("select chatID as cid, max(createTime) as time from DB_ChatRecord " + sql)
				.getString("cid");
		// With no matching rows, max() still yields one row whose cid is null, so the method
		// returns null.
		if (id != null) {
			ArrayList<DBChatRecord> arr = (ArrayList<DBChatRecord>)EGGDBHelper.getInstance().getDb()
					.findAllByWhere(DBChatRecord.class, "chatID ='" + escapeSql(id) + "'");
			if (arr.size() > 0) {
				ChatRecord record = new ChatRecord(arr.get(0));
				return record;
			}
		}
		return null;
	}

	// 根据对话对象取未读聊天内容
	public static int getChatRecordUnReadCountByJID(String jid) {
		// Counts the JID's rows still at haveRead=0, in both directions.
		int count = EGGDBHelper.getInstance()
				.getDb()
				.findDbModelBySQL(
						"select count(fromID) as ct from DB_ChatRecord " + "where (fromID='" + escapeSql(jid) + "' or toID='"
								+ escapeSql(jid) + "') and haveRead=0").getInt("ct");
		return count;
	}

	/**
	 * Marks every row of the conversation as read in one UPDATE, so a later unread count for this
	 * JID is 0.
	 */
	public static void readRecordByJID(String jid) {
		String sql = "where (fromID='" + escapeSql(jid) + "' or toID='" + escapeSql(jid) + "')";
		EGGDBHelper.getInstance().getDb().db.execSQL("update DB_ChatRecord set haveRead=1 " + sql);
	}


}
