/*
 * Holds one entry's author fields, project, content, long datetime, image string list and reply
 * rows, plus a total and a status.
 */
package com.selmerix.Bean;

import java.util.ArrayList;
import java.util.HashMap;

public class jiedaData {


	public int total;

	public DataResult result;

	public String project_name;

	public long datetime;
	public String content;

	public String user_jid;
	public ArrayList<String> imageArr;
	public ArrayList<HashMap<String, Object>> replyItem;

	public String nickname;

	public int user_id;

	public String avatar_image;

}
