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
import com.selmerix.tool.TimeFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息列表：用户头像、昵称、状态和时间。
 */
public class ConsultListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	private LayoutInflater layoutInflater;
	private ImageLoader mImageLoader;

	public ConsultListAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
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
			convertView = layoutInflater.inflate(R.layout.consult_list_items, null);
		}
		HashMap<String, Object> item = list.get(position);
		ImageView cover_user_photo = (ImageView) convertView.findViewById(R.id.cover_user_photo);
		mImageLoader.get(item.get("avatar_image").toString(),
				ImageLoader.getImageListener(cover_user_photo, R.drawable.home_head, R.drawable.home_head));
		((TextView) convertView.findViewById(R.id.consult_list_nickname)).setText(item.get("nickname").toString());
		((TextView) convertView.findViewById(R.id.consult_list_title)).setText(item.get("status").toString());
		((TextView) convertView.findViewById(R.id.consult_list_datetime)).setText(TimeFile.getTimedate((Long) item.get("datetime")));
		return convertView;
	}
}
