/*
 * Holds a list of string-keyed map rows, a status and a total count.
 */
package com.selmerix.Bean;

import java.util.ArrayList;
import java.util.HashMap;

public class ShiyongshouceData {


	public ArrayList<HashMap<String, Object>> DataItem;


	public DataResult result;

	public int total;


}
