/*
 * Shows a help page by loading the "url" string extra into a WebView, with UTF-8 as the default
 * text encoding for pages that declare none; the back button closes the screen.
 */
package com.selmerix.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

/**
 * 使用说明详情：网页打开 "url"。
 */
public class ShuoMingActivity extends BasicActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shuo_ming);
		WebView webView = (WebView) findViewById(R.id.webIdi);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.loadUrl(getIntent().getStringExtra("url"));
		findViewById(R.id.shuomingxiangqing_backbtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
