/*
 * Finds the launcher activity of the app's own package through the package manager, checks that it
 * is Gta5Activity, then builds that activity with the same intent. It prints the title and every
 * row of the main list with its position.
 */
package com.zentavan.gta5;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, on Robolectric as its host, and prints what the main
 * screen's list shows: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// An empty result makes get(0) throw, so a package with no launcher activity fails here,
		// before the assertion.
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(intent, 0).get(0).activityInfo;
		assertEquals(Gta5Activity.class.getName(), info.name);
		// setup() takes the activity through create, start and resume, so the list adapter is
		// filled before it is read.
		Gta5Activity main = Robolectric.buildActivity(Gta5Activity.class,
				intent.setClassName(info.packageName, info.name)).setup().get();
		System.out.println(main.getTitle());
		ListAdapter list = main.getListView().getAdapter();
		for (int position = 0; position < list.getCount(); position++)
			System.out.println(position + ": " + list.getItem(position));
	}
}
