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
 * 使用说明列表：序号和标题。
 */
public class MyShuoMingAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	private LayoutInflater layoutInflater;

	public MyShuoMingAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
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
			convertView = layoutInflater.inflate(R.layout.field_shuoming_list_items, null);
		}
		HashMap<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.field_shuoming_id)).setText((position + 1) + ".");
		((TextView) convertView.findViewById(R.id.field_shuoming_title)).setText(item.get("title").toString());
		return convertView;
	}
}
