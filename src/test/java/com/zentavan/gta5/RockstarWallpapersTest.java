/*
 * Tests the Rockstar branch: main list entry 1 opens a chooser whose entries 0 to 3 lead to three
 * wallpaper sets and an avatar grid. Each set test serves a JPEG under BASE, named by the set's
 * prefix and set.res[set.size]. It then uses the menu to set or redownload the picture and checks
 * the cached file under .techdroid/rockstar, the wallpaper height and the latest toast.
 * network(false, false) gives the no-connection case.
 */
package com.zentavan.gta5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.GridView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class RockstarWallpapersTest extends AppTestSupport {

	/**
	 * URL path prefix for the served wallpapers; each set adds its own name and the suffix
	 * set.res[set.size].
	 */
	static final String BASE = "rockstargames/img/global/downloads/wallpapers/rockstar/";

	SelectActivityRock select() {
		Gta5Activity main = launch();
		return open(main, main.getListView(), 1, SelectActivityRock.class);
	}

	@Test
	public void setOneDownloadsCachesAndSetsTheTappedWallpaper() throws Exception {
		SelectActivityRock select = select();
		DisplayViewExample3Set1 set = open(select, select.getListView(), 0, DisplayViewExample3Set1.class);
		tap(set, 2);
		assertEquals(R.drawable.ra3, shown(set));
		// The served picture is 80 wide, so an 80-wide cached file shows the download was stored.
		serve(BASE + "2006_green_" + set.res[set.size] + ".jpg", 80, 60);

		menu(set, "Set R* Wallpaper");

		// Tapping position 2 shows ra3 but caches ra2.jpg: drawable names count from 1, cache
		// names from 0.
		File cached = storage(".techdroid/rockstar/ra2.jpg");
		assertEquals(80, BitmapFactory.decodeFile(cached.getPath()).getWidth());
		assertEquals(screenHeight(set), wallpaper().getHeight());
		assertEquals("Wallpaper has been changed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setTwoUsesItsCacheWithoutANetworkAndAdvisesWifiOnMobileData() throws Exception {
		SelectActivityRock select = select();
		DisplayViewExample3Set2 set = open(select, select.getListView(), 1, DisplayViewExample3Set2.class);
		network(false, false);
		// A 40x30 picture is put in the cache for position 0, the one shown when nothing was
		// tapped, so the set works with no connection.
		jpeg(new File(storage(set.folder), "rb0.jpg"), 40, 30);
		menu(set, "Set R* Wallpaper");
		assertEquals(screenHeight(set), wallpaper().getHeight());
		assertEquals("Wallpaper has been changed", ShadowToast.getTextOfLatestToast());

		// network(false, true) is the mobile-data case, so the success toast adds the Wi-Fi
		// advice.
		network(false, true);
		tap(set, 1);
		serve(BASE + "atmosphere_green_" + set.res[set.size] + ".jpg", 80, 60);
		menu(set, "Set R* Wallpaper");
		assertTrue(new File(storage(set.folder), "rb1.jpg").isFile());
		assertEquals("Wallpaper has been changed.\n Redownload with Wi-Fi for best result",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void setThreeRedownloadsOverItsCacheAndWithoutNetworkSaysSo() throws Exception {
		SelectActivityRock select = select();
		DisplayViewExample3Set3 set = open(select, select.getListView(), 2, DisplayViewExample3Set3.class);
		// The cache holds a 40-wide picture first, so an 80 width after Redownload proves it was
		// overwritten.
		File cached = jpeg(storage(".techdroid/rockstar/rc0.jpg"), 40, 30);
		serve(BASE + "rgb_gb_" + set.res[set.size] + ".jpg", 80, 60);

		menu(set, "Redownload");
		assertEquals(80, BitmapFactory.decodeFile(cached.getPath()).getWidth());
		assertNotNull(wallpaper());
		tap(set, 1);
		// Only position 0's picture was served, so position 1 fails with Connection problem.
		menu(set, "Redownload");
		assertEquals("Connection problem", ShadowToast.getTextOfLatestToast());

		network(false, false);
		tap(set, 3);
		// Clears earlier toasts, so the check below sees only what this menu action shows.
		ShadowToast.reset();
		menu(set, "Set R* Wallpaper");
		assertEquals("No internet connection found", ShadowToast.getTextOfLatestToast());
		// With no connection, nothing is written to the cache for position 3.
		assertFalse(storage(".techdroid/rockstar/rc3.jpg").exists());
	}

	@Test
	@Config(shadows = ShadowFileImageDecoder.class)
	public void avatarsAreCopiedOnFirstOpenAndATapOpensTheViewer() {
		SelectActivityRock select = select();
		GridExample2 grid = open(select, select.getListView(), 3, GridExample2.class);
		idle();

		File folder = storage("techavatars/avatars_rock");
		assertTrue(new File(folder, "ava110.jpg").isFile());
		GridView view = (GridView) grid.findViewById(R.id.gridview);
		// The adapter is expected to list exactly the files copied into the folder.
		assertEquals(folder.listFiles().length, view.getAdapter().getCount());

		// The position is looked up in grid.imagelist because File.listFiles gives no fixed order;
		// indexOf compares File paths.
		int position = Arrays.asList(grid.imagelist).indexOf(new File(folder, "ava111.jpg"));
		view.performItemClick(null, position, position);
		Intent viewer = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("content://media/external/images/media/" + mediaId(new File(folder, "ava111.jpg")),
				viewer.getDataString());
	}

	/**
	 * The height the wallpaper is expected to be scaled to.
	 */
	int screenHeight(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}
}
