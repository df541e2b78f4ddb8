/*
 * A plain data holder for one chat message, stored through the afinal @Table annotation on the
 * class; it has only public fields.
 */
package com.selmerix.Activity.chat.model;

import java.util.Date;

import net.tsz.afinal.annotation.sqlite.Table;

// 聊天记录表（DB_ChatRecord）的一行
@Table(name = "DB_ChatRecord")
public class DBChatRecord {
	public int id;
	public String fromID;
	public String toID;
	public String chatID;
	public Date createTime;
	public int contentType;
	public int msgType;
	public String chatContent;
	public Boolean haveRead;
	public int duration;
}
