/*
 * Holds about text and a phone string, with a DataResult status.
 */
package com.selmerix.Bean;

public class AboutUsData {
	public DataResult result;
	public String about;
	public String phone;
}
