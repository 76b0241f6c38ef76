/*
 * Drives the feed reader from the main list. One test serves a small RSS document through the
 * local web server and checks the header fields, the rows and a tap on a row. The other serves
 * nothing and checks the failure path. Both open position 0 of the main list, then call idle so
 * that onPostExecute runs.
 */
package com.zentavan.gta5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AndroidRssReaderAsyncTest extends AppTestSupport {

	/**
	 * Holds the channel fields, an image block whose nested title must be ignored, and two items.
	 */
	static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<rss version=\"2.0\"><channel>"
			+ "<title>Newswire</title><link>http://www.rockstargames.com/newswire</link>"
			+ "<description>News of the games</description><pubDate>Mon, 01 Oct 2012 10:00:00 GMT</pubDate>"
			+ "<image><title>Logo</title><url>http://www.rockstargames.com/logo.png</url></image>"
			+ "<item><title>First trailer</title><link>http://www.rockstargames.com/newswire/article/1</link>"
			+ "<description>One</description><pubDate>Tue, 02 Oct 2012 11:00:00 GMT</pubDate></item>"
			+ "<item><title>Second trailer</title><link>http://www.rockstargames.com/newswire/article/2</link>"
			+ "<description>Two</description><pubDate>Wed, 03 Oct 2012 12:00:00 GMT</pubDate></item>"
			+ "</channel></rss>";

	@Test
	public void showsTheFeedFromTheMainListAndATapOpensTheItemsLink() throws Exception {
		// Written under the web root before launch, since the reader fetches during its own
		// onCreate.
		File feed = new File(web.getRoot(), "newswire/tag/grand-theft-auto-v.rss");
		feed.getParentFile().mkdirs();
		Files.write(feed.toPath(), FEED.getBytes(StandardCharsets.UTF_8));

		Gta5Activity main = launch();
		AndroidRssReaderAsync reader = open(main, main.getListView(), 0, AndroidRssReaderAsync.class);
		// The background read already ran when the task started; idle runs the queued
		// onPostExecute that fills the views.
		idle();

		assertEquals("Newswire", text(reader, R.id.feedtitle));
		assertEquals("News of the games", text(reader, R.id.feeddescribtion));
		assertEquals("Mon, 01 Oct 2012 10:00:00 GMT", text(reader, R.id.feedpubdate));
		ListView list = reader.getListView();
		// Two items give two rows; the image block is not an item, so it adds no row.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Second trailer", ((TextView) row.findViewById(R.id.listtitle)).getText().toString());
		assertEquals("Wed, 03 Oct 2012 12:00:00 GMT", ((TextView) row.findViewById(R.id.listpubdate)).getText().toString());

		// Position 1 reaches onListItemClick, which opens the second item's link.
		list.performItemClick(row, 1, 1);
		Intent link = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://www.rockstargames.com/newswire/article/2", link.getDataString());
	}

	@Test
	public void aFeedThatIsNotThereSaysConnectionProblem() {
		Gta5Activity main = launch();
		AndroidRssReaderAsync reader = open(main, main.getListView(), 0, AndroidRssReaderAsync.class);
		idle();
		assertEquals("Connection Problem", ShadowToast.getTextOfLatestToast());
		// The adapter stays null because displayRss never ran.
		assertNull(reader.getListView().getAdapter());
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
