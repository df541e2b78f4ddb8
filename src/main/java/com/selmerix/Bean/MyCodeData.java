/*
 * Holds hospital, avatar, code, project and nickname strings with a status.
 */
package com.selmerix.Bean;

public class MyCodeData {
	public DataResult result;
	public String hospital;
	public String avatar_image;
	public String code;
	public String project_name;
	public String nickname;
}
