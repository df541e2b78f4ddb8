/*
 * Binds one help-list row with a number taken from the row's position and the "title" value.
 */
package com.selmerix.Adapter;

import android.content.Context;
import android.view.View;

import com.selmerix.Activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 使用说明列表：序号和标题。
 */
public class MyShuoMingAdapter extends RowAdapter {

	public MyShuoMingAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
		super(dataList, context, R.layout.field_shuoming_list_items);
	}

	@Override
	protected void bind(View row, HashMap<String, Object> item, int position) {
		// Numbering starts at 1: position 0 shows "1." and position 4 shows "5.".
		setText(row, R.id.field_shuoming_id, (position + 1) + ".");
		setText(row, R.id.field_shuoming_title, item.get("title"));
	}
}
