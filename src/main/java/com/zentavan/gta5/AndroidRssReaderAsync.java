/*
 * Downloads an RSS feed whose address arrives in the starting Intent, then shows the channel's
 * title, description and date above a list of item titles and dates. onCreate starts LoadingTask.
 * Its onPreExecute shows a spinner, its doInBackground runs readFeed off the main thread, and its
 * onPostExecute either fills the screen from the feed and items fields or shows a toast. The
 * spinner is dismissed in both cases. A tap on a row opens that item's link in whatever viewer the
 * system picks for it.
 */
package com.zentavan.gta5;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AndroidRssReaderAsync extends ListActivity {

	String feedUrl;
	// The channel's title, description and pubDate
	Map<String, String> feed = new HashMap<String, String>();
	/**
	 * One map per item, keyed by tag name; list rows are built over this list, so a row's position
	 * is its index here.
	 */
	List<Map<String, String>> items = new ArrayList<Map<String, String>>();
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainrss);

		// Gta5Activity and SpinnerExample hand the feed address on under the key "name".
		feedUrl = getIntent().getExtras().getString("name");
		startReadRss();
	}

	private void startReadRss() {
		new LoadingTask().execute();
	}

	private void preReadRss() {
		// Runs on the main thread from onPreExecute; the field is kept so onPostExecute can
		// dismiss the same dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Loading Newswire...");
		// Not cancelable, so the user cannot close it while the download is still running.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public class LoadingTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			preReadRss();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				// Any failure here becomes false, whether it is a bad address, no connection or a
				// parse error; only the stack trace is printed.
				readFeed();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result)
				displayRss();
			else
				Toast.makeText(AndroidRssReaderAsync.this, "Connection Problem", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}
	}

	/**
	 * Reads an RSS 2.0 feed: the channel's own title, description and pubDate, and for each item
	 * its title, link and pubDate.
	 */
	void readFeed() throws Exception {
		// The request is made on the background thread; the finally block closes the stream
		// whether parsing succeeds or throws.
		InputStream is = new URL(feedUrl).openConnection().getInputStream();
		try {
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding lets the parser take the encoding from the XML declaration or the
			// stream itself.
			parser.setInput(is, null);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			Map<String, String> channel = new HashMap<String, String>();
			// current is the map that receives text: the channel's map outside any item, and a
			// fresh item map inside one.
			Map<String, String> current = channel;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Text, whitespace and other events are skipped; element text is read only through
				// nextText below.
				if (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG)
					continue;
				String tag = parser.getName();
				if (event == XmlPullParser.END_TAG) {
					// Closing an item hands control back to the channel, so later channel-level
					// tags do not land in the finished item.
					if (tag.equals("item"))
						current = channel;
				} else if (tag.equals("item")) {
					current = new HashMap<String, String>();
					list.add(current);
				} else if ((tag.equals("title") || tag.equals("description") || tag.equals("link")
						|| tag.equals("pubDate")) && parser.getDepth() == (current == channel ? 3 : 4)) {
					// nextText reads the element's text and leaves the parser on its end tag, so
					// the loop's next() carries on from there.
					current.put(tag, parser.nextText().trim());
				}
			}
			// Both fields are replaced only after the whole document has parsed; an exception
			// leaves the earlier maps, which start out empty.
			feed = channel;
			items = list;
		} finally {
			is.close();
		}
	}

	/**
	 * Called on the main thread from onPostExecute after a successful read; SimpleAdapter copies
	 * each item's title and pubDate into the row's listtitle and listpubdate views.
	 */
	void displayRss() {
		((TextView) findViewById(R.id.feedtitle)).setText(feed.get("title"));
		((TextView) findViewById(R.id.feeddescribtion)).setText(feed.get("description"));
		((TextView) findViewById(R.id.feedpubdate)).setText(feed.get("pubDate"));
		setListAdapter(new SimpleAdapter(this, items, R.layout.rsslist,
				new String[] { "title", "pubDate" }, new int[] { R.id.listtitle, R.id.listpubdate }));
	}

	@Override
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// The adapter was built over items, so the tapped position indexes the same map.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).get("link")));
		startActivity(intent);
	}
}
