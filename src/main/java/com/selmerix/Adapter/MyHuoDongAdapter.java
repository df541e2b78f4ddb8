/*
 * Binds one event row: the image loads from its URL, and the title, a status label and the sign-up
 * count are shown.
 */
package com.selmerix.Adapter;

import android.content.Context;
import android.view.View;

import com.selmerix.Activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 精英汇活动列表：图片、标题、状态和已报名人数。
 */
public class MyHuoDongAdapter extends RowAdapter {

	public MyHuoDongAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
		super(dataList, context, R.layout.field_huodong_list_items);
	}

	@Override
	protected void bind(View row, HashMap<String, Object> item, int position) {
		showImage(row, R.id.field_huodong_list_image, item.get("image"));
		setText(row, R.id.field_huodong_list_title, item.get("title"));
		// status 1 为进行中，其他为已结束
		setText(row, R.id.field_huodong_list_status, (Integer) item.get("status") == 1 ? "进行中" : "已结束");
		// For su_num 12 the text reads 已有12人参加.
		setText(row, R.id.field_huodong_list_su_num, "已有" + item.get("su_num") + "人参加");
	}
}
