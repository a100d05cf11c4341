/*
 * Shows a help page in a WebView with JavaScript turned on, loading the address that
 * HttpRequestTask.serverUrl builds. The back button finishes the activity.
 */
package com.solvanor.android.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.aeye.android.facerecog.laolai.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.solvanor.android.api.HttpRequestTask;
import com.solvanor.android.ui.base.BaseActivity;

public class HowToAuthenticetionActivity extends BaseActivity {
	@ViewInject(R.id.wv)
	private WebView webView;
	
	@OnClick(R.id.btn_back)
	public void backToLast(View view){
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_how_to_authentication);
		// Injection has to come after setContentView so that the WebView field can be found in the
		// inflated layout.
		ViewUtils.inject(this);
		WebSettings setting=webView.getSettings();
		setting.setJavaScriptEnabled(true);
		webView.loadUrl(HttpRequestTask.serverUrl("http://203.0.113.10/help/"));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
