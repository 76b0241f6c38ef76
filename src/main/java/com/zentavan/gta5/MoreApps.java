/*
 * Opens the store's search for the publisher's apps and finishes at once, so this screen never
 * stays on the back stack.
 */
package com.zentavan.gta5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class MoreApps extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The store's list of the maker's other apps
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:zentavan")));
		finish();
	}
}
