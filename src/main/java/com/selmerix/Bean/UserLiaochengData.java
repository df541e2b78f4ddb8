/*
 * Holds a project name and three lists of string-keyed rows (untreated, treated and next) with a
 * status.
 */
package com.selmerix.Bean;

import java.util.ArrayList;
import java.util.HashMap;

public class UserLiaochengData {
	public DataResult result;
	public String project_name;
	public ArrayList<HashMap<String, Object>> untreateddataItem;
	public ArrayList<HashMap<String, Object>> treateddataItem;
	public ArrayList<HashMap<String, Object>> nextDataItem;
	
}
