/*
 * Checks the main screen: its ten entries and the screen each one starts, the storage folders
 * created at launch, and the About toast. It also checks the rate prompt's launch and day
 * thresholds and its three buttons. Each launch() builds a new main screen, and so adds one launch
 * to the apprater preferences.
 */
package com.zentavan.gta5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class Gta5ActivityTest extends AppTestSupport {

	@Test
	public void listShowsTheTenScreensAndEachPositionStartsItsOwn() {
		// This array's order must match the list's entry order, since position indexes it.
		Class<?>[] screens = { AndroidRssReaderAsync.class, SelectActivityRock.class,
				DisplayViewExample2.class, CoverFlowExample.class, DisplayViewExample3SetV.class,
				SpinnerExample.class, Screenshots.class, Screenshots2.class, GridExampleV.class,
				MoreApps.class };
		Gta5Activity main = launch();
		ListView list = main.getListView();
		assertEquals(10, list.getAdapter().getCount());
		assertEquals("Newswire", list.getAdapter().getItem(0));
		idle();
		// After idle the list has been laid out, so a nonzero height and children show the entries
		// were actually drawn.
		assertTrue(list.getHeight() > 0 && list.getChildCount() > 0);
		for (int position = 0; position < 10; position++) {
			list.performItemClick(null, position, position);
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[position].getName(), intent.getComponent().getClassName());
		}
		// Position 10 is past the last entry, so no screen starts.
		list.performItemClick(null, 10, 10);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void launchCreatesTheStorageFolders() {
		launch();
		for (String folder : new String[] { ".techdroid/rockstar", ".techdroid/screenshots",
				".techdroid/gtav", "techavatars/avatars_rock", "techavatars/avatars_v" })
			assertTrue(folder, storage(folder).isDirectory());
	}

	@Test
	public void aboutShowsItsToast() {
		Gta5Activity main = launch();
		menu(main, "About");
		assertEquals("All rights reserved to Rockstar Games", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ratePromptWaitsForSevenLaunchesAndThreeDaysAndNoThanksEndsIt() {
		SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
		// All seven launches happen within moments, so the three-day condition fails even on the
		// seventh.
		for (int launch = 1; launch <= 7; launch++) {
			launch();
			assertNull("launch " + launch, ShadowAlertDialog.getLatestAlertDialog());
		}
		// Seven launches within the first days: no prompt. Three days later, the eighth launch prompts.
		long fourDaysAgo = System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000;
		// Moving the first launch four days back lets the eighth launch, with count 8, meet both
		// conditions.
		prefs.edit().putLong("date_firstlaunch", fourDaysAgo).commit();
		launch();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// No thanks sets dontshowagain, so later launches return before counting.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(prefs.getBoolean("dontshowagain", false));

		// reset clears the last dialog, so a null afterwards means no new prompt appeared.
		ShadowAlertDialog.reset();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void rateOpensTheStorePageAndRemindLaterAsksAgain() {
		SharedPreferences prefs = context.getSharedPreferences("apprater", 0);
		// Days long passed: the sixth launch does not prompt, the seventh does.
		prefs.edit().putLong("launch_count", 5).putLong("date_firstlaunch", 1).commit();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		launch();
		// Remind me later writes nothing, so the eighth launch prompts again.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(prefs.getBoolean("dontshowagain", false));

		ShadowAlertDialog.reset();
		Gta5Activity main = launch();
		// Rate opens the store and sets dontshowagain through the same editor.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(main).getNextStartedActivity();
		// The store's details page for the app's own package name.
		assertEquals("market://details?id=com.zentavan.gta5", store.getDataString());
		assertTrue(prefs.getBoolean("dontshowagain", false));
	}
}
