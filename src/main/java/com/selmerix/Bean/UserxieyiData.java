/*
 * Holds one content string with a status.
 */
package com.selmerix.Bean;

public class UserxieyiData {
	public String content;
	public DataResult result;
}
