/*
 * Tests three picture screens reached from the main list. One sets the tapped picture as wallpaper
 * from its menu. One enlarges the tapped cover. Two screenshot grids save the tapped picture to
 * storage and start a viewer on its media-store URI.
 */
package com.zentavan.gta5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PictureScreensTest extends AppTestSupport {

	@Test
	public void picturesShowTheTappedOneAndSetItAsWallpaper() {
		Gta5Activity main = launch();
		DisplayViewExample2 pictures = open(main, main.getListView(), 2, DisplayViewExample2.class);
		tap(pictures, 3);
		assertEquals(R.drawable.gtav, shown(pictures));

		menu(pictures, "Set as Wallpaper");
		// The wallpaper is expected to be as tall as the display, whatever the picture's own size.
		assertEquals(pictures.getWindowManager().getDefaultDisplay().getHeight(), wallpaper().getHeight());
		assertEquals("Wallpaper has been changed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void coversShowTheTappedCoverLarge() {
		Gta5Activity main = launch();
		CoverFlowExample covers = open(main, main.getListView(), 3, CoverFlowExample.class);
		Gallery gallery = (Gallery) covers.findViewById(R.id.gallery2);
		assertEquals(8, gallery.getAdapter().getCount());
		gallery.performItemClick(null, 6, 6);
		ImageView image = (ImageView) covers.findViewById(R.id.image1);
		assertEquals(R.drawable.noire22, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void screenshotsSaveTheTappedPictureAndOpenItInTheViewer() throws Exception {
		Gta5Activity main = launch();
		Screenshots first = open(main, main.getListView(), 6, Screenshots.class);
		// Position 44 is saved as a45.jpg, and position 1 below as b2.jpg: positions count from 0,
		// file names from 1.
		assertSaves(first, 44, "a45.jpg", R.drawable.a45);

		// Passing it to assertSaves compiles only because Screenshots2 is a Screenshots.
		Screenshots2 second = open(main, main.getListView(), 7, Screenshots2.class);
		assertEquals(21, ((GridView) second.findViewById(R.id.gridview)).getAdapter().getCount());
		assertSaves(second, 1, "b2.jpg", R.drawable.b2);
	}

	/**
	 * Taps the position. It then expects the saved file to match the raw drawable byte for byte,
	 * and the next started activity to carry the media-store URI that mediaId gives for that file.
	 */
	void assertSaves(Screenshots screen, int position, String name, int drawable) throws Exception {
		GridView grid = (GridView) screen.findViewById(R.id.gridview);
		grid.performItemClick(null, position, position);
		File saved = storage(".techdroid/screenshots/" + name);
		assertArrayEquals(screen.getResources().openRawResource(drawable).readAllBytes(),
				Files.readAllBytes(saved.toPath()));
		Intent viewer = shadowOf(screen).getNextStartedActivity();
		assertEquals("content://media/external/images/media/" + mediaId(saved), viewer.getDataString());
	}
}
