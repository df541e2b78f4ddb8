/*
 * Holds a version string and an update URL with a status.
 */
package com.selmerix.Bean;

public class UpdataData {
	public String updateUrl;

	public DataResult result;

	public String version;
}
