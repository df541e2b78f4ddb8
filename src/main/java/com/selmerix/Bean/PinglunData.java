/*
 * Holds a total and a list of string-keyed map rows with a status.
 */
package com.selmerix.Bean;

import java.util.ArrayList;
import java.util.HashMap;

public class PinglunData {

	public int total;

	public DataResult result;

	public ArrayList<HashMap<String, Object>> DataItem;

}
