/*
 * Holds two QR code strings, user and doctor, with a DataResult status.
 */
package com.selmerix.Bean;

public class CodeData {
	public DataResult result;

	public String user_qrcode;

	public String doctor_qrcode;
}
