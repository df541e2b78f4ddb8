/*
 * Serializable user profile that is either filled from a JSONObject or left empty. The fixed
 * serialVersionUID keeps stored instances readable after compatible changes to the class.
 */
package com.selmerix.Bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserInfoData implements Serializable {

	private static final long serialVersionUID = 1292827619837292928L;

	public DataResult result;

	public String userid;

	public String nickname;
	public String xmppJid;
	public String certificate_code;
	public String avatar_image;
	public String qualifications;
	public ArrayList<HashMap<String, Object>> IntroItem;

	public long birthday;
	
	public int gender;

	/**
	 * Copies only four keys, reading user_id as a string. optString gives an empty string for a
	 * missing key, so these fields are never null here. The other fields keep their defaults.
	 */
	public UserInfoData(JSONObject obj) {
		nickname = obj.optString("nickname");
		xmppJid = obj.optString("xmpp_jid");
		avatar_image = obj.optString("avatar_image");
		userid = obj.optString("user_id");
	}

	public UserInfoData() {
		super();
	}

}
