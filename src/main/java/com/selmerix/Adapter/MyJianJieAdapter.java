package com.selmerix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.selmerix.Activity.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 综合-简介列表：每项的小标题和内容。
 */
public class MyJianJieAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	private LayoutInflater layoutInflater;

	public MyJianJieAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
		this.list = dataList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.field_zonghe_jianjie_items, null);
		}
		HashMap<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.field_zonghe_subtitle)).setText(item.get("subtitle").toString());
		((TextView) convertView.findViewById(R.id.field_zonghe_desc)).setText(item.get("desc").toString());
		return convertView;
	}
}
