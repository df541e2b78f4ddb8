/*
 * Binds one message-list row. The avatar loads through RowAdapter's image loader, and the
 * nickname, the status and the time from "datetime" are written as text. "datetime" must hold a
 * Long.
 */
package com.selmerix.Adapter;

import android.content.Context;
import android.view.View;

import com.selmerix.Activity.R;
import com.selmerix.tool.TimeFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息列表：用户头像、昵称、状态和时间。
 */
public class ConsultListAdapter extends RowAdapter {

	public ConsultListAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
		super(dataList, context, R.layout.consult_list_items);
	}

	@Override
	protected void bind(View row, HashMap<String, Object> item, int position) {
		showImage(row, R.id.cover_user_photo, item.get("avatar_image"));
		setText(row, R.id.consult_list_nickname, item.get("nickname"));
		// The "status" value is shown in the title view.
		setText(row, R.id.consult_list_title, item.get("status"));
		setText(row, R.id.consult_list_datetime, TimeFile.getTimedate((Long) item.get("datetime")));
	}
}
