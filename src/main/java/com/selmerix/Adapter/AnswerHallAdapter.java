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
import com.selmerix.Activity.chat.VoicePlayer;
import com.selmerix.tool.BitmapCache;
import com.selmerix.tool.TimeFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 解答列表：解答医生的头像、昵称、医院、时间、内容；有语音的解答点击播放。
 */
public class AnswerHallAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	private LayoutInflater layoutInflater;
	private ImageLoader mImageLoader;
	private Context context;

	public AnswerHallAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
		this.list = dataList;
		this.context = context;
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
			convertView = layoutInflater.inflate(R.layout.answer_hall_list_items, null);
		}
		HashMap<String, Object> item = list.get(position);
		ImageView avatar = (ImageView) convertView.findViewById(R.id.answer_hall_img);
		mImageLoader.get(item.get("avatar_image").toString(),
				ImageLoader.getImageListener(avatar, R.drawable.home_head, R.drawable.home_head));
		((TextView) convertView.findViewById(R.id.answer_hall_list_nickname)).setText(item.get("nickname").toString());
		((TextView) convertView.findViewById(R.id.answer_hall_list_hospital)).setText(item.get("hospital").toString());
		((TextView) convertView.findViewById(R.id.answer_hall_list_datetime)).setText(TimeFile.getTimedate((Long) item.get("datetime")));
		((TextView) convertView.findViewById(R.id.answer_hall_list_content)).setText(item.get("content").toString());

		// 语音解答：显示时长，点击播放（再次点击停止）
		View voiceView = convertView.findViewById(R.id.answer_hall_yuyin);
		TextView timeView = (TextView) convertView.findViewById(R.id.answer_hall_time);
		final String voice = item.get("voice").toString();
		if (voice.length() > 0) {
			voiceView.setVisibility(View.VISIBLE);
			timeView.setText(item.get("duration") + "\"");
			voiceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VoicePlayer.getInstance().context = context;
					VoicePlayer.getInstance().playMusicString(voice);
				}
			});
		} else {
			voiceView.setVisibility(View.GONE);
			timeView.setText("");
		}
		return convertView;
	}
}
