/*
 * Binds one recommended-project row with its "name" and its "price", prefixed by the yuan sign.
 */
package com.selmerix.Adapter;

import android.content.Context;
import android.view.View;

import com.selmerix.Activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 综合-推荐项目列表：项目名称和价格。
 */
public class MyTuiJanAdapter extends RowAdapter {

	public MyTuiJanAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
		super(dataList, context, R.layout.field_zonghe_tuijian_items);
	}

	@Override
	protected void bind(View row, HashMap<String, Object> item, int position) {
		setText(row, R.id.field_tuijian_list_name, item.get("name"));
		// The value is not formatted: a price of 299 shows as ¥299, and 299.0 would show as
		// ¥299.0.
		setText(row, R.id.field_tuijian_list_price, "¥" + item.get("price"));
	}
}
