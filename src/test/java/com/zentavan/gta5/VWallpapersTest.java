/*
 * Tests the GTA V branch: the wallpaper set at main list entry 4, the avatar grid at entry 8, and
 * CopyOfDisplayViewExample3SetV built directly. Each test serves a JPEG under GAMES or the avatar
 * path, drives a menu item or the avatar dialog, then checks the file's width, the wallpaper
 * height, the toast and the next started viewer intent. network(true, false) is the connected case
 * and network(false, false) the disconnected one.
 */
package com.zentavan.gta5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class VWallpapersTest extends AppTestSupport {

	static final String GAMES = "rockstargames/img/global/downloads/wallpapers/games/";

	@Test
	public void setVDownloadsIntoTheFolderTheMainScreenCreatesThenUsesAndRenewsItsCache() throws Exception {
		Gta5Activity main = launch();
		DisplayViewExample3SetV set = open(main, main.getListView(), 4, DisplayViewExample3SetV.class);
		tap(set, 1);
		assertEquals(R.drawable.gtav2, shown(set));
		// The URL is kept so the same picture can be served again at another size.
		String picture = GAMES + "v_pestcontrol_" + set.res[set.size] + ".jpg";
		serve(picture, 80, 60);

		menu(set, "Set as Wallpaper");
		File cached = storage(".techdroid/gtav/v1.jpg");
		assertEquals(80, BitmapFactory.decodeFile(cached.getPath()).getWidth());
		assertEquals(set.getWindowManager().getDefaultDisplay().getHeight(), wallpaper().getHeight());
		assertEquals("Wallpaper has been changed", ShadowToast.getTextOfLatestToast());

		// From here, a width of 120 means the file was fetched again and 80 means the cache was
		// used.
		serve(picture, 120, 90);
		network(false, false);
		menu(set, "Set as Wallpaper");
		// Still 80: with no connection, Set as Wallpaper reuses the cached v1.jpg.
		assertEquals(80, BitmapFactory.decodeFile(cached.getPath()).getWidth());
		assertEquals("Wallpaper has been changed", ShadowToast.getTextOfLatestToast());

		network(true, false);
		menu(set, "Redownload");
		// With a connection, Redownload replaces the cache, so the width becomes 120.
		assertEquals(120, BitmapFactory.decodeFile(cached.getPath()).getWidth());

		network(false, false);
		// Position 4 was never cached, so with no connection it fails with a toast.
		tap(set, 4);
		menu(set, "Set as Wallpaper");
		assertEquals("No internet connection found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void avatarDialogDownloadsAndOpensTheAvatar() throws Exception {
		Gta5Activity main = launch();
		GridExampleV grid = open(main, main.getListView(), 8, GridExampleV.class);
		GridView view = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(9, view.getAdapter().getCount());
		serve("rockstargames/img/global/downloads/buddyiconsconavatars/v_franklin_256x256.jpg", 64, 64);

		AlertDialog dialog = tapAvatar(view, 1);
		// The negative button opens a saved avatar. Before any download it only toasts and starts
		// no activity.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("File not found, download first", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(grid).getNextStartedActivity());

		network(false, false);
		// The positive button downloads. With no connection it stops at the toast.
		tapAvatar(view, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("No internet connection found", ShadowToast.getTextOfLatestToast());

		network(true, false);
		tapAvatar(view, 1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The file is saved as v_franklin_.jpg, the served name without its 256x256.
		File avatar = storage("techavatars/avatars_v/v_franklin_.jpg");
		assertEquals(64, BitmapFactory.decodeFile(avatar.getPath()).getWidth());
		String viewer = "content://media/external/images/media/" + mediaId(avatar);
		assertEquals(viewer, shadowOf(grid).getNextStartedActivity().getDataString());

		// Now that the file exists, the negative button opens the same URI with ACTION_VIEW.
		tapAvatar(view, 1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(viewer, open.getDataString());
	}

	@Test
	public void copyOfSetVSetsTheWallpaperAndItsRedownloadOpensTheCachedPicture() throws Exception {
		// Only the side effects of starting the main screen are needed; its activity is not used.
		launch();
		CopyOfDisplayViewExample3SetV copy = Robolectric.buildActivity(CopyOfDisplayViewExample3SetV.class).setup().get();
		// tmp.jpg must already exist after setup, before anything is served.
		assertTrue(storage("tmp.jpg").isFile());
		serve(GAMES + "gtav_logo_" + copy.res[copy.size] + ".jpg", 80, 60);

		menu(copy, "Set as Wallpaper");
		File cached = storage(".techdroid/gtav/v0.jpg");
		assertTrue(cached.isFile());
		assertEquals(copy.getWindowManager().getDefaultDisplay().getHeight(), wallpaper().getHeight());

		menu(copy, "Redownload");
		// Redownload writes the served 80-wide picture to tmp.jpg and then starts a viewer on it.
		assertEquals(80, BitmapFactory.decodeFile(storage("tmp.jpg").getPath()).getWidth());
		Intent viewer = shadowOf(copy).getNextStartedActivity();
		assertEquals("content://media/external/images/media/" + mediaId(storage("tmp.jpg")), viewer.getDataString());

		// Nothing is served for position 2, so setting it fails with Connection problem.
		tap(copy, 2);
		menu(copy, "Set as Wallpaper");
		assertEquals("Connection problem", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Clears earlier dialogs so that getLatestAlertDialog returns the one this tap opens, and
	 * checks that its title is Avatar.
	 */
	AlertDialog tapAvatar(GridView view, int position) {
		ShadowAlertDialog.reset();
		view.performItemClick(null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Avatar", shadowOf(dialog).getTitle().toString());
		return dialog;
	}
}
