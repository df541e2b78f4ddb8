/*
 * Holds a jid, avatar, nickname, integer user id and string coordinates with a status.
 */
package com.selmerix.Bean;

public class GetDocHosInfoData {

	public DataResult result;

	public String xmpp_jid;

	public String avatar_image;

	public String nickname;

	public int user_id;
	
	public String lat;
	
	public String lng;
}
