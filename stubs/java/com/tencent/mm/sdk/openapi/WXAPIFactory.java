// Stand-in for the WeChat share SDK (com.tencent.mm.sdk.openapi), a sharing host that cannot be
// had here: it lets the app run, and logs what would be shared.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				String url = req.message.mediaObject instanceof WXWebpageObject
						? ((WXWebpageObject) req.message.mediaObject).webpageUrl : "";
				Log.i("WXAPI", "share title=" + req.message.title + " url=" + url + " scene=" + req.scene);
				return true;
			}
		};
	}
}
