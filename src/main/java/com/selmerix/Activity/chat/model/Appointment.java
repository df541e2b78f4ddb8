/*
 * Holds one appointment parsed from JSON, with its numeric flag turned into a YuYueState.
 */
package com.selmerix.Activity.chat.model;

import java.util.Date;

import org.json.JSONObject;

public class Appointment {
	public Date datetime;
	public int flag;
	public String nickName;
	public String projectName;
	public int user_id;
	public YuYueState state;
	
	public enum YuYueState {
		YuyueState_begin(0),// 待确认
		YuyueState_start(1),//已确认
		YuyueState_cancel(2),//取消
		YuyueState_finish(3);//完成
		
		private int value = 0;

		private YuYueState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Unknown codes, such as 7 or -1, fall back to YuyueState_begin.
		 */
		public static YuYueState getType(int value) {
			switch (value) {
			case 0:
				return YuyueState_begin;
			case 1:
				return YuyueState_start;
			case 2:
				return YuyueState_cancel;
			case 3:
				return YuyueState_finish;
			default:
				return YuyueState_begin;
			}
		}
	};
	
	public Appointment(JSONObject json){
		// Missing keys yield 0 or an empty string, so a missing datetime becomes the epoch instead
		// of failing.
		datetime = new Date(json.optLong("datetime"));
		flag = json.optInt("flag");
		nickName = json.optString("nickName");
		projectName = json.optString("project_name");
		user_id = json.optInt("user_id");
		
		// state is derived from flag only here, so later changes to flag must set state too.
		state = YuYueState.getType(flag);
	}
}
