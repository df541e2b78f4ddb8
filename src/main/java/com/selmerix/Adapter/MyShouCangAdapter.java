/*
 * Binds each map in a list to a row showing an image loaded through a Volley ImageLoader, a title,
 * and a date formatted as year-month-day, left blank when its value is 0. Rows are recycled, and
 * the list is read by position on each call.
 */
package com.selmerix.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.selmerix.Activity.R;
import com.selmerix.tool.BitmapCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
* @类功能说明: 我的收藏列表自定义adapter
*/
public class MyShouCangAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	private LayoutInflater layoutInflater;
	private RequestQueue mQueue;
	private ImageLoader mImageLoader;

	/**
	 * 构造方法
	 * 
	 * @param dataList
	 *            一个dataList列表
	 * @param context
	 *            上下文
	 */
	public MyShouCangAdapter(ArrayList<HashMap<String, Object>> dataList,
			Context context) {
		this.list = dataList;
		layoutInflater = LayoutInflater.from(context);
		mQueue = RowAdapter.queue(context);
		mImageLoader = new ImageLoader(mQueue,new BitmapCache());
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

	/**
	 * Sets the image, title and date on every call, so a recycled row takes its new entry's
	 * values.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.field_shoucang_list_items, null);
		}
		ImageView field_shoucang_list_image = (ImageView) convertView
				.findViewById(R.id.field_shoucang_list_image);
		TextView field_shoucang_list_title = (TextView) convertView
				.findViewById(R.id.field_shoucang_list_title);
		TextView field_shoucang_list_datetime = (TextView) convertView
				.findViewById(R.id.field_shoucang_list_datetime);
		
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				field_shoucang_list_image, R.drawable.home_head,
				R.drawable.home_head);
		// 对列表中的图片和图片对象进行绑定
		String url = list.get(position).get("image").toString();
		// 通过绑定好的listener对图片进行缓存; a recycled row drops its earlier request first
		RowAdapter.get(mImageLoader, url, field_shoucang_list_image, listener);
		
		field_shoucang_list_title.setText(list.get(position).get("title").toString());
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Going through toString lets the datetime value be a Long, an Integer or a numeric
		// String; anything non-numeric throws NumberFormatException, and a missing key throws
		// NullPointerException.
		Long datetime = Long.valueOf(list.get(position).get("datetime").toString());
		// 0 stands for no date and clears the text, which also wipes a date left behind by a
		// recycled row.
		if(datetime==0){
			field_shoucang_list_datetime.setText("");
		}else{
			// The value is read as milliseconds since the epoch and formatted in the device's
			// default time zone; in UTC, 86400000 becomes 1970-01-02.
			String date = sdf.format(new Date(datetime));
			field_shoucang_list_datetime.setText(date);
		}
		
		return convertView;
	}
}
