/*
 * Binds one customer row: the avatar loads from "avatar_image", and the nickname and the formatted
 * "datetime" are shown as text.
 */
package com.selmerix.Adapter;

import android.content.Context;
import android.view.View;

import com.selmerix.Activity.R;
import com.selmerix.tool.TimeFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 顾客管理列表：顾客头像、昵称、项目和时间。
 */
public class ManageAdapter extends RowAdapter {

	public ManageAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
		super(dataList, context, R.layout.manage_list_items);
	}

	@Override
	protected void bind(View row, HashMap<String, Object> item, int position) {
		showImage(row, R.id.cover_user_photo, item.get("avatar_image"));
		setText(row, R.id.manege_list_nickname, item.get("nickname"));
		// The project name is shown in the content view.
		setText(row, R.id.manage_list_content, item.get("project_name"));
		setText(row, R.id.manage_list_datetime, TimeFile.getTimedate((Long) item.get("datetime")));
	}
}
