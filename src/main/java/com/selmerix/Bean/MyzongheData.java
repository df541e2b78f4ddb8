/*
 * Holds profile strings (nickname, hospital, project, qualifications), integer score, answer and
 * like counts, a doc_id and jid, and IntroItem rows with a status.
 */
package com.selmerix.Bean;

import java.util.ArrayList;
import java.util.HashMap;

public class MyzongheData {
	public String qualifications;
	public int score;
	public int doc_id;
	public String doc_jid;
	public int score_count;
	public String project;
	public String nickname;
	public String avatar_image;
	public String hospital;
	public int answer;
	public int like;

	public DataResult result;
	
	public ArrayList<HashMap<String, Object>> IntroItem ;
}
