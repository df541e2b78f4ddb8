/*
 * Holds login output: user id, XMPP connection fields and token, with a DataResult status.
 */
package com.selmerix.Bean;

public class LoginData {
	public int userid;
	public String xmpp_port;
	public String xmpp_host;
	public String xmpp_jid;
	public String xmpp_pwd;
	public String xmpp_server;
	public String token;

	public DataResult result;

}
