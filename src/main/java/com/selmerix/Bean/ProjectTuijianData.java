/*
 * Holds two lists of string-keyed map rows, DataItem and recommendItem, with a status.
 */
package com.selmerix.Bean;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectTuijianData {

	public ArrayList<HashMap<String, Object>> DataItem;
	public ArrayList<HashMap<String, Object>> recommendItem;
	public DataResult result;
}
