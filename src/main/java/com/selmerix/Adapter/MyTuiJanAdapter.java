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
 * 综合-推荐项目列表：项目名称和价格。
 */
public class MyTuiJanAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	private LayoutInflater layoutInflater;

	public MyTuiJanAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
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
			convertView = layoutInflater.inflate(R.layout.field_zonghe_tuijian_items, null);
		}
		HashMap<String, Object> item = list.get(position);
		((TextView) convertView.findViewById(R.id.field_tuijian_list_name)).setText(item.get("name").toString());
		((TextView) convertView.findViewById(R.id.field_tuijian_list_price)).setText("¥" + item.get("price"));
		return convertView;
	}
}
