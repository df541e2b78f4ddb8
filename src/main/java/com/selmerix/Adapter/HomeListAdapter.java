/*
 * Binds one question row of the home list from its map. The asker's avatar loads from
 * "avatar_image" and the other values are shown as text. "datetime" must be a Long for the time
 * formatting.
 */
package com.selmerix.Adapter;

import android.content.Context;
import android.view.View;

import com.selmerix.Activity.R;
import com.selmerix.tool.TimeFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页问题列表：提问者头像、昵称、项目、问题内容、时间和解答数。
 */
public class HomeListAdapter extends RowAdapter {

	public HomeListAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
		super(dataList, context, R.layout.main_list_items);
	}

	@Override
	protected void bind(View row, HashMap<String, Object> item, int position) {
		showImage(row, R.id.home_list_touxiang, item.get("avatar_image"));
		setText(row, R.id.home_list_nickname, item.get("nickname"));
		setText(row, R.id.home_list_project_name, item.get("project_name"));
		setText(row, R.id.home_list_content, item.get("content"));
		setText(row, R.id.home_list_datetime, TimeFile.getTimedate((Long) item.get("datetime")));
		// The count is shown in its String.valueOf form, so a missing key shows as "null".
		setText(row, R.id.home_list_review_count, item.get("review_count"));
	}
}
