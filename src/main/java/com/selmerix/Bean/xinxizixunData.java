/*
 * Holds a title, long datetime, count, id and a list of notice rows with a status.
 */
package com.selmerix.Bean;

import java.util.ArrayList;
import java.util.HashMap;

public class xinxizixunData {
	public String title;
	public long datetime;
	public int count;
	public DataResult result;

	public ArrayList<HashMap<String, Object>> noticesItem;

	public int id;

}
