/*
 * Holds a total and two separate lists of string-keyed map rows, eventItem and infoItem, plus a
 * status.
 */
package com.selmerix.Bean;

import java.util.ArrayList;
import java.util.HashMap;

public class MysaveData {
	public int total;
	public DataResult result;
	public ArrayList<HashMap<String, Object>> eventItem;
	public ArrayList<HashMap<String, Object>> infoItem;


}
