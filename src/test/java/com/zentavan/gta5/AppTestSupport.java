/*
 * Base class for the app's Robolectric tests. Before each test it serves a fresh temporary folder
 * over HTTP on port 80 and registers MediaStoreProvider for the media authority. It also makes
 * AsyncTask work run at once and reports WIFI connected and MOBILE disconnected; after each test
 * it stops the server. The helpers move between screens as a user would: launch starts the main
 * screen, open taps an entry and starts the requested screen with the Intent it sent, and idle
 * drains the main looper.
 */
package com.zentavan.gta5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import standin.MediaStoreProvider;
import standin.StaticWebServer;

/** Web and media store stand-ins, the device's networks, and the app's own way between screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	@Rule
	public TemporaryFolder web = new TemporaryFolder();
	StaticWebServer server;
	Context context;

	@Before
	public void startStandIns() throws IOException {
		context = RuntimeEnvironment.getApplication();
		// Port 80 is the default for http, so addresses that name no port are served here.
		server = new StaticWebServer(web.getRoot(), 80);
		server.start();
		// Registered under the "media" authority, so the app's media store queries and inserts
		// reach this provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		// AsyncTask work runs when it is started; onPostExecute still waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The default network state; a test can call network again to change it.
		network(true, false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Sets the device's WIFI and MOBILE networks, named as the app reads them. */
	void network(boolean wifi, boolean mobile) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, "WIFI", wifi));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, "MOBILE", mobile));
	}

	private static NetworkInfo info(int type, String name, boolean connected) {
		// The connected flag picks both the detailed and the coarse state, so the two always
		// agree.
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		// Set by reflection because newInstance takes no type name.
		ReflectionHelpers.setField(info, "mTypeName", name);
		return info;
	}

	/** Writes a JPEG of the given size where the web stand-in serves the URL path. */
	File serve(String path, int width, int height) throws IOException {
		// The path is relative to the web root, so the file is served at that same URL path.
		return jpeg(new File(web.getRoot(), path), width, height);
	}

	static File jpeg(File file, int width, int height) throws IOException {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A solid colour fill, saved as JPEG at quality 90 in the size the caller gives.
		bitmap.eraseColor(0xFF3366CC);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file;
	}

	static File storage(String path) {
		// Relative to the external storage root, the same base the app writes under.
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** Starts the launcher screen, as the launcher does. */
	Gta5Activity launch() {
		// setup() takes the activity through create, start and resume and makes it visible; each
		// call builds a new instance.
		return Robolectric.buildActivity(Gta5Activity.class).setup().get();
	}

	/** Taps a list or grid entry, then starts the screen that the tap asked for. */
	<T extends Activity> T open(Activity from, AdapterView<?> list, int position, Class<T> screen) {
		// Idle first so layout and posted work finish before the tap.
		idle();
		// The tap passes no view and uses the position as the id.
		list.performItemClick(null, position, position);
		return start(from, screen);
	}

	/** Starts the next screen that from asked for, with that Intent. */
	static <T extends Activity> T start(Activity from, Class<T> screen) {
		android.content.Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails the test if the tap asked for a different screen.
		org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
		// Built with the same Intent so its extras reach the new screen's onCreate.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
		return controller.setup().get();
	}

	/** Picks the item of the screen's own options menu that has this title. */
	static void menu(Activity activity, String title) {
		// Idle first so the options menu has been built before it is read.
		idle();
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.equals(item.getTitle().toString())) {
				activity.onOptionsItemSelected(item);
				idle();
				return;
			}
		}
		// Reached only when no item's title matches.
		org.junit.Assert.fail("no menu item " + title);
	}

	static void idle() {
		// Runs every task queued on the main looper, including onPostExecute and dialog button
		// callbacks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Bitmap wallpaper() {
		// The bitmap last set as the system wallpaper.
		return shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM);
	}

	/** Taps a picture of a wallpaper screen's gallery. */
	static void tap(Activity screen, int position) {
		// gallery1 is the gallery id used by the wallpaper screens, as in DisplayViewExample2.
		Gallery gallery = (Gallery) screen.findViewById(R.id.gallery1);
		gallery.performItemClick(null, position, position);
	}

	/** The drawable that a wallpaper screen's switcher shows. */
	static int shown(Activity screen) {
		ImageSwitcher switcher = (ImageSwitcher) screen.findViewById(R.id.switcher1);
		// The switcher's current view is the one showing; getCreatedFromResId gives the drawable
		// resource it was loaded from.
		return shadowOf(((ImageView) switcher.getCurrentView()).getDrawable()).getCreatedFromResId();
	}

	/** The id that the media store stand-in gives the file. */
	long mediaId(File file) {
		// A null projection returns all columns, and the id is read from column 0.
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				null, MediaStore.Images.Media.DATA + "=?", new String[] { file.getAbsolutePath() }, null);
		cursor.moveToFirst();
		long id = cursor.getLong(0);
		cursor.close();
		return id;
	}
}
