// Stand-in for the WeChat share SDK (com.tencent.mm.sdk.openapi), a sharing host that cannot be
// had here: it lets the app run, and logs what would be shared.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
