/*
 * Binds one intro row by writing the "subtitle" and "desc" values as text. No image is loaded, and
 * a missing key shows as "null".
 */
package com.selmerix.Adapter;

import android.content.Context;
import android.view.View;

import com.selmerix.Activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 综合-简介列表：每项的小标题和内容。
 */
public class MyJianJieAdapter extends RowAdapter {

	public MyJianJieAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
		super(dataList, context, R.layout.field_zonghe_jianjie_items);
	}

	@Override
	protected void bind(View row, HashMap<String, Object> item, int position) {
		setText(row, R.id.field_zonghe_subtitle, item.get("subtitle"));
		setText(row, R.id.field_zonghe_desc, item.get("desc"));
	}
}
