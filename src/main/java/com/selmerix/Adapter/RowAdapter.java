/*
 * Base class for the list adapters. It holds the data list, inflates the given row layout when no
 * recycled view is supplied, and calls the subclass's bind for each row. Images load through one
 * Volley request queue shared by all adapters. Each adapter has its own ImageLoader with its own
 * BitmapCache, created on first use.
 */
package com.selmerix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.selmerix.Activity.R;
import com.selmerix.tool.BitmapCache;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表适配器的公共部分：数据列表，每行一个布局；子类只把一行的数据显示到行视图上。
 */
public abstract class RowAdapter extends BaseAdapter {

	/**
	 * The list is used as given, so later changes to it show once notifyDataSetChanged is called.
	 */
	protected ArrayList<HashMap<String, Object>> list;
	protected Context context;
	private LayoutInflater layoutInflater;
	private int layout;
	private ImageLoader mImageLoader;
	private static RequestQueue mQueue;

	public RowAdapter(ArrayList<HashMap<String, Object>> dataList, Context context, int layout) {
		this.list = dataList;
		this.context = context;
		this.layout = layout;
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
		// The position serves as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the root layout params of the row layout are not
			// applied.
			convertView = layoutInflater.inflate(layout, null);
		}
		bind(convertView, list.get(position), position);
		return convertView;
	}

	/** 把第 position 行的数据显示到行视图上 */
	protected abstract void bind(View row, HashMap<String, Object> item, int position);

	/**
	 * Any value is shown through String.valueOf, so a null value shows as the text "null".
	 */
	protected void setText(View row, int id, Object text) {
		((TextView) row.findViewById(id)).setText(String.valueOf(text));
	}

	/** 异步加载网络图片，加载中和失败时显示默认头像 */
	protected void showImage(View row, int id, Object url) {
		if (mImageLoader == null) {
			mImageLoader = new ImageLoader(queue(context), new BitmapCache());
		}
		ImageView image = (ImageView) row.findViewById(id);
		get(mImageLoader, String.valueOf(url), image, ImageLoader.getImageListener(image, R.drawable.home_head, R.drawable.home_head));
	}

	/** 所有列表共用的请求队列：每个队列的工作线程都不会停止 */
	static RequestQueue queue(Context context) {
		if (mQueue == null) {
			// The application context is kept so that the static queue does not hold on to an
			// activity.
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return mQueue;
	}

	/** 为 image 加载 url；复用的行先取消它之前的请求，迟到的图片不会盖住本行的图片 */
	static void get(ImageLoader loader, String url, ImageView image, ImageLoader.ImageListener listener) {
		ImageLoader.ImageContainer before = (ImageLoader.ImageContainer) image.getTag();
		if (before != null) {
			before.cancelRequest();
		}
		// The container returned by get is stored as the view's tag, for use when the row is next
		// reused.
		image.setTag(loader.get(url, listener));
	}
}
