/*
 * Main menu screen: a list of labels from a string array resource, an ad banner, and an About
 * entry in the options menu. Creating the screen also makes sure the storage folders used by the
 * other screens exist. List positions 0 to 9 each start their own activity, and position 0 also
 * passes a feed URL to the reader in the extras.
 */
package com.zentavan.gta5;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.File;

public class Gta5Activity extends ListActivity {
	String [] paragraphs;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gta5);

		// Loads the banner from the layout using a default request.
		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);    
		// Use an ArrayAdapter to show the elements within the String[] 
		paragraphs = getResources().getStringArray(R.array.main);
		// List positions follow the array order, so reordering R.array.main changes which activity
		// each row opens.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, paragraphs));

		// mkdirs also creates any missing parent folders, and each folder is created only when it
		// is absent.
		File dir = Environment.getExternalStorageDirectory();
		File sdDir = new File(dir.getAbsolutePath()+"/.techdroid");
		if (!sdDir.exists())
			sdDir.mkdirs();

		dir = Environment.getExternalStorageDirectory();
		sdDir = new File(dir.getAbsolutePath()+"/.techdroid/rockstar");
		if (!sdDir.exists())
			sdDir.mkdirs();

		dir = Environment.getExternalStorageDirectory();
		sdDir = new File(dir.getAbsolutePath()+"/.techdroid/screenshots");
		if (!sdDir.exists())
			sdDir.mkdirs();        

		dir = Environment.getExternalStorageDirectory();
		// These avatar folders are the same paths the two grid screens use for copying and
		// downloading.
		sdDir = new File(dir.getAbsolutePath()+"/techavatars/avatars_rock");
		if (!sdDir.exists())
			sdDir.mkdirs();        

		dir = Environment.getExternalStorageDirectory();
		sdDir = new File(dir.getAbsolutePath()+"/.techdroid/gtav");
		if (!sdDir.exists())
			sdDir.mkdirs();        


		dir = Environment.getExternalStorageDirectory();
		sdDir = new File(dir.getAbsolutePath()+"/techavatars/avatars_v");
		if (!sdDir.exists())
			sdDir.mkdirs();        

		AppRater.app_launched(this);
	}
	/**
	 * Each if is tested separately; because the positions are distinct, at most one activity
	 * starts, and positions above 9 do nothing.
	 */
	public void onListItemClick(ListView parent, View v, int position, long id) {
		if (position==0){
			String url="http://www.rockstargames.com/newswire/tag/grand-theft-auto-v.rss";
			Intent intent = new Intent(Gta5Activity.this, AndroidRssReaderAsync.class);
			Bundle bundle = new Bundle();
			// The reader receives the feed address under the key name.
			bundle.putString("name", url);
			intent.putExtras(bundle);

			startActivity(intent);
		}
		if (position==1){


			startActivity(new Intent(this, SelectActivityRock.class));


		}
		if (position==2){

			startActivity(new Intent(this, DisplayViewExample2.class));


		}
		if (position==3){


			startActivity(new Intent(this, CoverFlowExample.class));
		}
		if (position==4){
			startActivity(new Intent(this, DisplayViewExample3SetV.class));
		}
		if (position==5){
			startActivity(new Intent(this, SpinnerExample.class));
		}
		if (position==6){
			startActivity(new Intent(this, Screenshots.class));
		}
		if (position==7){

			startActivity(new Intent(this, Screenshots2.class));
		}
		if (position==8){
			startActivity(new Intent(this, GridExampleV.class));

		}
		if (position==9){

			startActivity(new Intent(this, MoreApps.class));
		}





	}
	private void CreateMenu(Menu menu)
	{
		menu.setQwertyMode(true);
		// Group 0, item id 0, order 0; MenuChoice matches on id 0.
		MenuItem mnu1 = menu.add(0, 0, 0, "About");
		{
			mnu1.setAlphabeticShortcut('a');
			mnu1.setIcon(R.drawable.icon);
		}

	}

	private boolean MenuChoice(MenuItem item)
	{
		switch (item.getItemId()) 
		{
		case 0:{
			Toast.makeText(this, "All rights reserved to Rockstar Games", Toast.LENGTH_SHORT).show();
			return true;}

		}

		// Returning false for any other id lets default handling continue.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		CreateMenu(menu);
		// Returning true lets the menu be shown.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return MenuChoice(item);
	}
}
