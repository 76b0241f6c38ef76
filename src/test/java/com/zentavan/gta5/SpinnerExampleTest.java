/*
 * Tests main-list entry 5, where Go starts AndroidRssReaderAsync with a newswire RSS URL built
 * from the chosen tag. It also tests entry 9, which opens a store search and finishes itself.
 */
package com.zentavan.gta5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import org.junit.Test;

public class SpinnerExampleTest extends AppTestSupport {

	@Test
	public void goOpensTheNewswireOfTheChosenTag() {
		Gta5Activity main = launch();
		SpinnerExample tags = open(main, main.getListView(), 5, SpinnerExample.class);
		Spinner spinner = (Spinner) tags.findViewById(R.id.spinner1);
		assertEquals("grand-theft-auto-v", spinner.getAdapter().getItem(0).toString());
		// Choosing 2 rather than the default 0 shows that the URL follows the selection.
		spinner.setSelection(2);
		tags.findViewById(R.id.go).performClick();

		Intent reader = shadowOf(tags).getNextStartedActivity();
		assertEquals(AndroidRssReaderAsync.class.getName(), reader.getComponent().getClassName());
		// The feed URL travels in the extra called name.
		assertEquals("http://www.rockstargames.com/newswire/tag/" + spinner.getAdapter().getItem(2) + ".rss",
				reader.getExtras().getString("name"));
	}

	@Test
	public void moreAppsOpensTheStoreListOfTheMakersApps() {
		Gta5Activity main = launch();
		MoreApps more = open(main, main.getListView(), 9, MoreApps.class);
		Intent store = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:zentavan", store.getDataString());
		assertTrue(more.isFinishing());
	}
}
