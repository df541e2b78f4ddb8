/*
 * Turns a Date or an epoch-millisecond value into a display string: a relative elapsed-time label,
 * a calendar-day label with the time, or a plain yyyy.MM.dd date. The formatters live in
 * ThreadLocals so that each thread reuses its own SimpleDateFormat. The long-argument methods wrap
 * the value in a Date and delegate to the Date-based ones.
 */
package com.selmerix.tool;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 处理时间格式转换
 * 
 * 
 */
public class TimeFile {
	/**
	 * These are millisecond units, so a day is a fixed 86,400,000 ms whatever the calendar does.
	 */
	private static final long minute = 60 * 1000;// 1分钟
	private static final long hour = 60 * minute;// 1小时
	private static final long day = 24 * hour;// 1天

	@SuppressLint("SimpleDateFormat")
	private static final ThreadLocal<SimpleDateFormat> dateFormaterAll = new ThreadLocal<SimpleDateFormat>(){
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy.MM.dd HH:mm");
		};
	};
	@SuppressLint("SimpleDateFormat")
	private static final ThreadLocal<SimpleDateFormat> dateFormaterYMD = new ThreadLocal<SimpleDateFormat>(){
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("yyyy.MM.dd");
		};
	};
	@SuppressLint("SimpleDateFormat")
	private static final ThreadLocal<SimpleDateFormat> dateFormaterHM = new ThreadLocal<SimpleDateFormat>(){
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("HH:mm");
		};
	};

	@SuppressLint("SimpleDateFormat") 
	public static String getTimeFormatText(Date date){
		String r = "";
		if (date == null) {
			return r;
		}
		// A future date gives a negative diff and falls through to the just-now label.
		long diff = new Date().getTime() - date.getTime();
		long count = 0;
		String dateText = dateFormaterYMD.get().format(date);
		// Thresholds are strict and counts truncate. For example, 50 hours gives 2 days ago, while
		// 4 or more days show the yyyy.MM.dd date.
		if (diff > day) {
			count = (diff / day);
			if(count<=3){
				r = count + "天前";
			}else{
				r = dateText;
			}
		} else if (diff > hour) {
			count = (diff / hour);
			r = count + "个小时前";	
		} else if (diff > minute) {
			count = (diff / minute);
			r = count + "分钟前";
		}else if(diff<=minute){
			r = "刚刚";
		}
		return r;
	}
	
	@SuppressLint("SimpleDateFormat") 
	public static String getTimeConclude(Date date){
		String r = "";
		if (date == null) {
			return r;
		}
		Date nowDate = date;
		Date dateOne = new Date();
		long t = dateOne.getTime();
		String today = dateFormaterYMD.get().format(dateOne);
	
		Date dateTwo = new Date();
		// Labels compare calendar dates in the default time zone, not elapsed time.
		long t2 = t - day;
		dateTwo.setTime(t2);
		String yestoday = dateFormaterYMD.get().format(dateTwo);
		Date dateThree = new Date();
		// Stepping back another fixed day gives the day before yesterday.
		long t3 = t2 - day;
		dateThree.setTime(t3);
		String thedaybeforeyestoday = dateFormaterYMD.get().format(dateThree);
		String timeday = dateFormaterHM.get().format(date);
		// The full date and time is kept when the date's day matches none of the three day
		// strings.
		r = dateFormaterAll.get().format(date);
		if (nowDate != null) {
			String tempdate = dateFormaterYMD.get().format(date);
			if (tempdate.equals(today)) {
				r = "今天" + timeday;
			} else if (tempdate.equals(yestoday)) {
				r = "昨天" + timeday;
			} else if (tempdate.equals(thedaybeforeyestoday)) {
				r = "前天" + timeday;
			}
		}
		return r;
	}
	
	@SuppressLint("SimpleDateFormat") 
	public static String getTimedate(long date){
		Date d=new Date(date);
		String timestr=TimeFile.getTimeFormatText(d);
		return timestr;
	}
	
	@SuppressLint("SimpleDateFormat") 
	public static String getTimer(long date){
		Date d=new Date(date);
		// Only the date part is shown here, with no relative wording.
		String timestr=TimeFile.getTimee(d);
		return timestr;
	}
	
	private static String getTimee(Date date){
    	if(date==null)
    		return "";
    	return dateFormaterYMD.get().format(date);
    	
    }
	
}
