/*
 * A plain data holder with public fields only and no table annotation.
 */
package com.selmerix.Activity.chat.model;

import java.util.Date;

// 最近联系人表的一行
public class DBRecentChat {
	public int id;
	public String chatJID;
	public String lastMessage;
	public Date date;
	public int count;
}
