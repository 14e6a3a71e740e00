package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * Shows the copy of the log named by the "mURL" extra (a file:// address in the cache folder).
 */
public class ViewLog extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_document);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		WebView webView = (WebView) findViewById(R.id.webview);
		// The copy lies outside the app's assets, which a WebView only opens with file access on.
		webView.getSettings().setAllowFileAccess(true);
		webView.loadUrl(getIntent().getStringExtra("mURL"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
