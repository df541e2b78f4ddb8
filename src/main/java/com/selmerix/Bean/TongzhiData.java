/*
 * Holds a total and a tongzhiItem list of string-keyed rows with a status.
 */
package com.selmerix.Bean;

import java.util.ArrayList;
import java.util.HashMap;

public class TongzhiData {
	public int total;
	public ArrayList<HashMap<String, Object>> tongzhiItem;

	public DataResult result;


}
