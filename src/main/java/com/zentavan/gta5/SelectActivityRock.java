/*
 * Lists the entries of R.array.select and starts a different screen for each of the first four
 * positions. The order of that array must match the position checks in onListItemClick.
 */
package com.zentavan.gta5;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SelectActivityRock extends ListActivity {
	String [] paragraphs;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select);

		paragraphs = getResources().getStringArray(R.array.select);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paragraphs));
	}

	/**
	 * Positions follow the entries of R.array.select: the three wallpaper sets, then the avatars.
	 */
	public void onListItemClick(ListView parent, View v, int position, long id) {
		// Positions past 3 start nothing; each position matches only one check, so one tap starts
		// at most one screen.
		if (position==0)
			startActivity(new Intent(this, DisplayViewExample3Set1.class));
		if (position==1)
			startActivity(new Intent(this, DisplayViewExample3Set2.class));
		if (position==2)
			startActivity(new Intent(this, DisplayViewExample3Set3.class));
		if (position==3)
			startActivity(new Intent(this, GridExample2.class));
	}
}
