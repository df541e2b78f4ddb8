/*
 * Holds initialization output: XMPP credentials and endpoints, a token, user id, version string
 * and an integer forced_update value, plus a status.
 */
package com.selmerix.Bean;

public class InitPublicData {

	public DataResult result;

	public String xmpp_pwd;

	public String url;

	public String xmpp_server;

	public String token;

	public int userid;

	public String version;

	public String xmpp_host;

	public String xmpp_jid;

	public String xmpp_port;

	public int forced_update;

}
