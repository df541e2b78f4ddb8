/*
 * Fills one row of the answer list from its map: avatar, nickname, hospital, formatted time and
 * content. A voice area is shown only for answers whose "voice" value is non-empty, and tapping it
 * hands the voice string to VoicePlayer.
 */
package com.selmerix.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selmerix.Activity.R;
import com.selmerix.Activity.chat.VoicePlayer;
import com.selmerix.tool.TimeFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 解答列表：解答医生的头像、昵称、医院、时间、内容；有语音的解答点击播放。
 */
public class AnswerHallAdapter extends RowAdapter {

	public AnswerHallAdapter(ArrayList<HashMap<String, Object>> dataList, Context context) {
		super(dataList, context, R.layout.answer_hall_list_items);
	}

	@Override
	protected void bind(View row, HashMap<String, Object> item, int position) {
		showImage(row, R.id.answer_hall_img, item.get("avatar_image"));
		setText(row, R.id.answer_hall_list_nickname, item.get("nickname"));
		setText(row, R.id.answer_hall_list_hospital, item.get("hospital"));
		setText(row, R.id.answer_hall_list_datetime, TimeFile.getTimedate((Long) item.get("datetime")));
		setText(row, R.id.answer_hall_list_content, item.get("content"));

		// 语音解答：显示时长，点击播放（再次点击停止）
		View voiceView = row.findViewById(R.id.answer_hall_yuyin);
		TextView timeView = (TextView) row.findViewById(R.id.answer_hall_time);
		// The "voice" key must be present because toString is called on it; an empty string means
		// no voice.
		final String voice = item.get("voice").toString();
		if (voice.length() > 0) {
			voiceView.setVisibility(View.VISIBLE);
			timeView.setText(item.get("duration") + "\"");
			voiceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The adapter's context is handed to the VoicePlayer instance before each
					// play.
					VoicePlayer.getInstance().context = context;
					VoicePlayer.getInstance().playMusicString(voice);
				}
			});
		} else {
			// Rows are reused, so a row without voice must hide the area and clear any time text
			// left by an earlier item.
			voiceView.setVisibility(View.GONE);
			timeView.setText("");
		}
	}
}
