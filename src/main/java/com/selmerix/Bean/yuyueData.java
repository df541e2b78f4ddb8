/*
 * Holds nickname, project name, long datetime, integer flag and user id with a status.
 */
package com.selmerix.Bean;

public class yuyueData {
	public String nickname;
	public String project_name;
	public long datetime;
	public DataResult result;
	public int flag;
	public int user_id;
}
