/*
 * Holds a total and a zixunItem list of string-keyed rows with a status.
 */
package com.selmerix.Bean;

import java.util.ArrayList;
import java.util.HashMap;

public class zixunData {
	public ArrayList<HashMap<String, Object>> zixunItem;
	public DataResult result;
	public int total;


	
}
