/*
 * Binds each entry of a list of key/value maps to a row showing a reviewer's avatar, nickname,
 * date, project, description and three five-star score rows. The list passed in is kept by
 * reference and read on every getView call, so its size drives getCount and each position indexes
 * straight into it. Avatars are fetched through a Volley ImageLoader built over the shared request
 * queue and a per-adapter bitmap cache. Every map must carry each key read below with a value of
 * the expected type, or binding its row throws.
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
import com.selmerix.tool.TimeFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
* @类功能说明: 我的评价列表自定义adapter
*/
public class MyPingJiaAdapter extends BaseAdapter {

	/**
	 * Row data owned by the caller; no copy is made, and changes to it show only after the hosting
	 * list is told the data changed.
	 */
	private ArrayList<HashMap<String, Object>> list;
	private LayoutInflater layoutInflater;
	private RequestQueue mQueue;
	/**
	 * Created once per adapter, so its bitmap cache lives as long as the adapter and serves every
	 * row it binds.
	 */
	private ImageLoader mImageLoader;

	/**
	 * 构造方法
	 * 
	 * @param dataList
	 *            一个dataList列表
	 * @param context
	 *            上下文
	 */
	public MyPingJiaAdapter(ArrayList<HashMap<String, Object>> dataList,
			Context context) {
		this.list = dataList;
		layoutInflater = LayoutInflater.from(context);
		// Each adapter builds its own bitmap cache; the Volley request queue is the one all lists
		// share, and the image loader below uses them.
		mQueue = RowAdapter.queue(context);
		mImageLoader = new ImageLoader(mQueue,new BitmapCache());
	}

	/**
	 * Counts the caller's list at the moment of the call; a null list throws here.
	 */
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * Ids are positions, so an id names a different entry once the list is reordered or shrunk.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rebinds the row's views on each call, so a recycled row takes the values of its new position
	 * except where a score branch below sets nothing.
	 */
	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row of this layout and is reused as is; inflating
		// with a null parent means the root's layout params from the XML are not applied.
		if (convertView == null) {
			convertView = layoutInflater.inflate(
					R.layout.field_zonghe_pingjia_items, null);
		}
		ImageView pingjia_list_avatar_image = (ImageView) convertView
				.findViewById(R.id.cover_user_photo);
		TextView pingjia_list_nickname = (TextView) convertView
				.findViewById(R.id.pingjia_list_nickname);
		TextView pingjia_list_datetime = (TextView) convertView
				.findViewById(R.id.pingjia_list_datetime);
		
		TextView pingjia_list_project = (TextView) convertView
				.findViewById(R.id.pingjia_list_project);
		TextView pingjia_list_desc = (TextView) convertView
				.findViewById(R.id.pingjia_list_desc);
		
		// toString throws if the map lacks the nickname key or holds null for it; the same holds
		// for avatar_image, project and desc.
		pingjia_list_nickname.setText(list.get(position).get("nickname").toString());
		
		// home_head serves both as the image shown while loading and as the image shown if loading
		// fails.
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(
				pingjia_list_avatar_image, R.drawable.home_head,
				R.drawable.home_head);
		// 对列表中的图片和图片对象进行绑定
		String url = list.get(position).get("avatar_image").toString();
		// 通过绑定好的listener对图片进行缓存; a recycled row drops its earlier request first
		RowAdapter.get(mImageLoader, url, pingjia_list_avatar_image, listener);
		
		// The datetime value must be boxed as a Long, not an Integer or String, or this cast
		// throws ClassCastException.
		pingjia_list_datetime.setText(TimeFile.getTimedate((Long)list.get(position).get("datetime")));
		pingjia_list_project.setText(list.get(position).get("project").toString());
		pingjia_list_desc.setText(list.get(position).get("desc").toString());
		
		
		ImageView jishu1 =(ImageView)convertView.findViewById(R.id.jishu1);
		ImageView jishu2 =(ImageView)convertView.findViewById(R.id.jishu2);
		ImageView jishu3 =(ImageView)convertView.findViewById(R.id.jishu3);
		ImageView jishu4 =(ImageView)convertView.findViewById(R.id.jishu4);
		ImageView jishu5 =(ImageView)convertView.findViewById(R.id.jishu5);
		// Unboxing throws if score_skill is missing, and the cast throws unless the value is an
		// Integer.
		int jishu = (Integer)list.get(position).get("score_skill");
		// The score counts red stars from the left: for 3, stars 1 to 3 get star_red and stars 4
		// and 5 star_grey. A score outside 0 to 5 matches no branch and leaves the stars as they
		// were, which on a recycled row shows the previous entry's rating.
		if(jishu==0){
			jishu1.setBackgroundResource(R.drawable.star_grey);
			jishu2.setBackgroundResource(R.drawable.star_grey);
			jishu3.setBackgroundResource(R.drawable.star_grey);
			jishu4.setBackgroundResource(R.drawable.star_grey);
			jishu5.setBackgroundResource(R.drawable.star_grey);
		}else if(jishu==1){
			jishu1.setBackgroundResource(R.drawable.star_red);
			jishu2.setBackgroundResource(R.drawable.star_grey);
			jishu3.setBackgroundResource(R.drawable.star_grey);
			jishu4.setBackgroundResource(R.drawable.star_grey);
			jishu5.setBackgroundResource(R.drawable.star_grey);
		}else if(jishu==2){
			jishu1.setBackgroundResource(R.drawable.star_red);
			jishu2.setBackgroundResource(R.drawable.star_red);
			jishu3.setBackgroundResource(R.drawable.star_grey);
			jishu4.setBackgroundResource(R.drawable.star_grey);
			jishu5.setBackgroundResource(R.drawable.star_grey);
		}else if(jishu==3){
			jishu1.setBackgroundResource(R.drawable.star_red);
			jishu2.setBackgroundResource(R.drawable.star_red);
			jishu3.setBackgroundResource(R.drawable.star_red);
			jishu4.setBackgroundResource(R.drawable.star_grey);
			jishu5.setBackgroundResource(R.drawable.star_grey);
		}else if(jishu==4){
			jishu1.setBackgroundResource(R.drawable.star_red);
			jishu2.setBackgroundResource(R.drawable.star_red);
			jishu3.setBackgroundResource(R.drawable.star_red);
			jishu4.setBackgroundResource(R.drawable.star_red);
			jishu5.setBackgroundResource(R.drawable.star_grey);
		}else if(jishu==5){
			jishu1.setBackgroundResource(R.drawable.star_red);
			jishu2.setBackgroundResource(R.drawable.star_red);
			jishu3.setBackgroundResource(R.drawable.star_red);
			jishu4.setBackgroundResource(R.drawable.star_red);
			jishu5.setBackgroundResource(R.drawable.star_red);
		}
		
		ImageView fuwu1 =(ImageView)convertView.findViewById(R.id.fuwu1);
		ImageView fuwu2 =(ImageView)convertView.findViewById(R.id.fuwu2);
		ImageView fuwu3 =(ImageView)convertView.findViewById(R.id.fuwu3);
		ImageView fuwu4 =(ImageView)convertView.findViewById(R.id.fuwu4);
		ImageView fuwu5 =(ImageView)convertView.findViewById(R.id.fuwu5);
		// Same 0 to 5 mapping as the skill score, read from score_service; for 1 only the first
		// star is red.
		int fuwu = (Integer)list.get(position).get("score_service");
		if(fuwu==0){
			fuwu1.setBackgroundResource(R.drawable.star_grey);
			fuwu2.setBackgroundResource(R.drawable.star_grey);
			fuwu3.setBackgroundResource(R.drawable.star_grey);
			fuwu4.setBackgroundResource(R.drawable.star_grey);
			fuwu5.setBackgroundResource(R.drawable.star_grey);
		}else if(fuwu==1){
			fuwu1.setBackgroundResource(R.drawable.star_red);
			fuwu2.setBackgroundResource(R.drawable.star_grey);
			fuwu3.setBackgroundResource(R.drawable.star_grey);
			fuwu4.setBackgroundResource(R.drawable.star_grey);
			fuwu5.setBackgroundResource(R.drawable.star_grey);
		}else if(fuwu==2){
			fuwu1.setBackgroundResource(R.drawable.star_red);
			fuwu2.setBackgroundResource(R.drawable.star_red);
			fuwu3.setBackgroundResource(R.drawable.star_grey);
			fuwu4.setBackgroundResource(R.drawable.star_grey);
			fuwu5.setBackgroundResource(R.drawable.star_grey);
		}else if(fuwu==3){
			fuwu1.setBackgroundResource(R.drawable.star_red);
			fuwu2.setBackgroundResource(R.drawable.star_red);
			fuwu3.setBackgroundResource(R.drawable.star_red);
			fuwu4.setBackgroundResource(R.drawable.star_grey);
			fuwu5.setBackgroundResource(R.drawable.star_grey);
		}else if(fuwu==4){
			fuwu1.setBackgroundResource(R.drawable.star_red);
			fuwu2.setBackgroundResource(R.drawable.star_red);
			fuwu3.setBackgroundResource(R.drawable.star_red);
			fuwu4.setBackgroundResource(R.drawable.star_red);
			fuwu5.setBackgroundResource(R.drawable.star_grey);
		}else if(fuwu==5){
			fuwu1.setBackgroundResource(R.drawable.star_red);
			fuwu2.setBackgroundResource(R.drawable.star_red);
			fuwu3.setBackgroundResource(R.drawable.star_red);
			fuwu4.setBackgroundResource(R.drawable.star_red);
			fuwu5.setBackgroundResource(R.drawable.star_red);
		}
		
		
		ImageView liaoxiao1 =(ImageView)convertView.findViewById(R.id.liaoxiao1);
		ImageView liaoxiao2 =(ImageView)convertView.findViewById(R.id.liaoxiao2);
		ImageView liaoxiao3 =(ImageView)convertView.findViewById(R.id.liaoxiao3);
		ImageView liaoxiao4 =(ImageView)convertView.findViewById(R.id.liaoxiao4);
		ImageView liaoxiao5 =(ImageView)convertView.findViewById(R.id.liaoxiao5);
		// score_result drives the third row the same way; 5 turns all five stars red and 0 all
		// grey.
		int liaoxiao = (Integer)list.get(position).get("score_result");
		if(liaoxiao==0){
			liaoxiao1.setBackgroundResource(R.drawable.star_grey);
			liaoxiao2.setBackgroundResource(R.drawable.star_grey);
			liaoxiao3.setBackgroundResource(R.drawable.star_grey);
			liaoxiao4.setBackgroundResource(R.drawable.star_grey);
			liaoxiao5.setBackgroundResource(R.drawable.star_grey);
		}else if(liaoxiao==1){
			liaoxiao1.setBackgroundResource(R.drawable.star_red);
			liaoxiao2.setBackgroundResource(R.drawable.star_grey);
			liaoxiao3.setBackgroundResource(R.drawable.star_grey);
			liaoxiao4.setBackgroundResource(R.drawable.star_grey);
			liaoxiao5.setBackgroundResource(R.drawable.star_grey);
		}else if(liaoxiao==2){
			liaoxiao1.setBackgroundResource(R.drawable.star_red);
			liaoxiao2.setBackgroundResource(R.drawable.star_red);
			liaoxiao3.setBackgroundResource(R.drawable.star_grey);
			liaoxiao4.setBackgroundResource(R.drawable.star_grey);
			liaoxiao5.setBackgroundResource(R.drawable.star_grey);
		}else if(liaoxiao==3){
			liaoxiao1.setBackgroundResource(R.drawable.star_red);
			liaoxiao2.setBackgroundResource(R.drawable.star_red);
			liaoxiao3.setBackgroundResource(R.drawable.star_red);
			liaoxiao4.setBackgroundResource(R.drawable.star_grey);
			liaoxiao5.setBackgroundResource(R.drawable.star_grey);
		}else if(liaoxiao==4){
			liaoxiao1.setBackgroundResource(R.drawable.star_red);
			liaoxiao2.setBackgroundResource(R.drawable.star_red);
			liaoxiao3.setBackgroundResource(R.drawable.star_red);
			liaoxiao4.setBackgroundResource(R.drawable.star_red);
			liaoxiao5.setBackgroundResource(R.drawable.star_grey);
		}else if(liaoxiao==5){
			liaoxiao1.setBackgroundResource(R.drawable.star_red);
			liaoxiao2.setBackgroundResource(R.drawable.star_red);
			liaoxiao3.setBackgroundResource(R.drawable.star_red);
			liaoxiao4.setBackgroundResource(R.drawable.star_red);
			liaoxiao5.setBackgroundResource(R.drawable.star_red);
		}
		
		// The view is returned whether recycled or freshly inflated, so on reuse the caller gets
		// back the row it passed in.
		return convertView;
	}
}
