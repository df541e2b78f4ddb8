package com.selmerix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selmerix.Activity.R;
import com.selmerix.tool.BitmapCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 精英汇活动列表：图片、标题、状态和已报名人数。
 */
public class MyHuoDongAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	private LayoutInflater layoutInflater;
	private ImageLoader mImageLoader;

	public MyHuoDongAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
		this.list = dataList;
		layoutInflater = LayoutInflater.from(context);
		mImageLoader = new ImageLoader(Volley.newRequestQueue(context), new BitmapCache());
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
			convertView = layoutInflater.inflate(R.layout.field_huodong_list_items, null);
		}
		HashMap<String, Object> item = list.get(position);
		ImageView field_huodong_list_image = (ImageView) convertView.findViewById(R.id.field_huodong_list_image);
		mImageLoader.get(item.get("image").toString(),
				ImageLoader.getImageListener(field_huodong_list_image, R.drawable.home_head, R.drawable.home_head));
		((TextView) convertView.findViewById(R.id.field_huodong_list_title)).setText(item.get("title").toString());
		// status 1 为进行中，其他为已结束
		((TextView) convertView.findViewById(R.id.field_huodong_list_status)).setText((Integer) item.get("status") == 1 ? "进行中" : "已结束");
		((TextView) convertView.findViewById(R.id.field_huodong_list_su_num)).setText("已有" + item.get("su_num") + "人参加");
		return convertView;
	}
}
