/*
 * Keeps one shared in-memory list of RecentChat entries, loaded from the database on the first
 * getInstance call, and routes each new ChatRecord to the entry of its sender or receiver.
 */
package com.selmerix.Activity.chat.model;

import com.selmerix.Activity.chat.util.XmppFunction;

import java.util.ArrayList;

// 最近联系人的数据源
public class RecentChatDataSource {
	ArrayList<RecentChat> data = new ArrayList<RecentChat>();
	
	private static RecentChatDataSource instance; 
	
	public static RecentChatDataSource getInstance(){
		if(instance == null){
			instance = new RecentChatDataSource();
			instance.data = RecentChat.findALL();
		}
			
		return instance;
	}
	
	public void clearData()
	{
		data.clear();
	}
	
	public void add(RecentChat chat)
	{
		// contains uses RecentChat.equals, so a second entry for the same JID, ignoring case, is
		// skipped.
		if(!data.contains(chat))
			data.add(chat);
	}
	
	public void remove(RecentChat chat)
	{
		data.remove(chat);
	}
	
	public int size()
	{
		return data.size();
	}
	
	public RecentChat get(int index)
	{
		return data.get(index);
	}
	
	public RecentChat getByJID(String jid)
	{
		for(RecentChat rc : data)
		{
			if(rc.chatJID.equalsIgnoreCase(jid))
				return rc;
		}
		return null;
	}
	
	/**
	 * With no entry for either side, a new RecentChat is built, which also saves the record; with
	 * one match, that entry is updated; when both sides have entries, the record goes to neither.
	 */
	public void add(ChatRecord record)
	{
		RecentChat rc = getByJID(record.fromID);
		RecentChat rc2 = getByJID(record.toID);
		if(rc == null && rc2 == null)
		{
			RecentChat recentChat = new RecentChat(record, XmppFunction.getCurrentJID());
			add(recentChat);
		}
		else if(rc == null && rc2 != null)
			rc2.update(record, XmppFunction.getCurrentJID());
		else if(rc != null && rc2 == null)
			rc.update(record, XmppFunction.getCurrentJID());
	}
}
