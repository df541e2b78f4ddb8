/*
 * Shows the registration form as a web page in a WebView, loaded from a fixed address at creation.
 */
package com.selmerix.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

public class RegistActivity extends BasicActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.regist);
		WebView myWebView = (WebView) findViewById(R.id.regist_webview);
		// WebView scripts stay off until this call; the SuppressLint annotation above silences the
		// lint warning it raises.
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.loadUrl("https://www.clinic-portal.example/manager/managerUser/managerUser_registMobilePersonalInit.action");
	}
}
