/*
 * Binds one news row. The picture loads from the "image" URL, with the default head image shown
 * while loading or on failure. Title, subtitle and the formatted "datetime" are set as text.
 */
package com.selmerix.Adapter;

import android.content.Context;
import android.view.View;

import com.selmerix.Activity.R;
import com.selmerix.tool.TimeFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯列表：图片、标题、副标题和日期。
 */
public class InformAdapter extends RowAdapter {

	public InformAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
		super(dataList, context, R.layout.consult_inform_list_items);
	}

	@Override
	protected void bind(View row, HashMap<String, Object> item, int position) {
		showImage(row, R.id.message_list_image, item.get("image"));
		setText(row, R.id.message_list_title, item.get("title"));
		setText(row, R.id.message_list_subtitle, item.get("subtitle"));
		setText(row, R.id.message_list_datetime, TimeFile.getTimedate((Long) item.get("datetime")));
	}
}
