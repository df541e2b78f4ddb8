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
 * 资讯列表：图片、标题、副标题和日期。
 */
public class InformAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	private LayoutInflater layoutInflater;
	private ImageLoader mImageLoader;

	public InformAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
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
			convertView = layoutInflater.inflate(R.layout.consult_inform_list_items, null);
		}
		HashMap<String, Object> item = list.get(position);
		ImageView message_list_image = (ImageView) convertView.findViewById(R.id.message_list_image);
		mImageLoader.get(item.get("image").toString(),
				ImageLoader.getImageListener(message_list_image, R.drawable.home_head, R.drawable.home_head));
		((TextView) convertView.findViewById(R.id.message_list_title)).setText(item.get("title").toString());
		((TextView) convertView.findViewById(R.id.message_list_subtitle)).setText(item.get("subtitle").toString());
		((TextView) convertView.findViewById(R.id.message_list_datetime)).setText(TimeFile.getTimedate((Long) item.get("datetime")));
		return convertView;
	}
}
