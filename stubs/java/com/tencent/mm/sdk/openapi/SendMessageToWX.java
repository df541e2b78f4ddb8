// Stand-in for the WeChat share SDK (com.tencent.mm.sdk.openapi), a sharing host that cannot be
// had here: it lets the app run, and logs what would be shared.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene = WXSceneSession;
	}
}
