/*
 * A wallpaper screen with a Gallery of seven drawables under an ImageSwitcher that fades to the
 * tapped picture. An options menu item scales the last tapped picture to the screen height and
 * sets it as the wallpaper. pos is the shared state: the click listener writes it and MenuChoice
 * reads it, so before any tap the first picture is used. An ad banner is requested when the screen
 * is created.
 */
package com.zentavan.gta5;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;

public class DisplayViewExample2 extends Activity implements ViewSwitcher.ViewFactory {

	int pos = 0;
	private ImageSwitcher imageSwitcher;

	Integer[] imageIDs = { R.drawable.first480, R.drawable.t2480, R.drawable.vonly1,
			R.drawable.gtav, R.drawable.backv, R.drawable.w1, R.drawable.w2 };

	//This method sets an image bitmap as wallpaper
	private void changeWallpaper(Bitmap image) {
		WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		try {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int screen_height = display.getHeight();
			// scale the image so that its height matches the screen height
			Matrix matrix = new Matrix();
			// The float cast avoids integer division: a screen 800 high over an image 480 high
			// gives 1.667, where int division would give 1.
			float scale = (float) screen_height / image.getHeight();
			// The same factor on both axes keeps the aspect ratio, so the width scales along with
			// the height.
			matrix.postScale(scale, scale);
			Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
			// If setBitmap throws, the toast below is skipped and only the stack trace is printed.
			myWallpaperManager.setBitmap(resizedBitmap);
			Toast.makeText(this, "Wallpaper has been changed", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.displayview);

		AdView adView = (AdView)this.findViewById(R.id.adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);

		imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher1);
		// setFactory must come before any setImageResource, because the switcher asks makeView for
		// the views it alternates between.
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

		Gallery gallery = (Gallery) findViewById(R.id.gallery1);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				// Stored before switching so that the menu acts on this picture.
				pos = position;
				imageSwitcher.setImageResource(imageIDs[position]);
			}
		});
	}

	/**
	 * Called by the ImageSwitcher for each of its views; the black background fills whatever the
	 * fitted picture leaves uncovered.
	 */
	public View makeView() {
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}

	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private int itemBackground;

		public ImageAdapter(Context c) {
			context = c;
			// Reads the theme's gallery item background once; getResourceId yields 0 if the
			// attribute is not set, and recycle releases the TypedArray.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			itemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
			a.recycle();
		}

		public int getCount() {
			return imageIDs.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(imageIDs[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new Gallery.LayoutParams(150, 120));
			imageView.setBackgroundResource(itemBackground);
			return imageView;
		}
	}

	private void CreateMenu(Menu menu) {
		menu.setQwertyMode(true);
		// Item id 0 is the case MenuChoice handles; the 'a' shortcut applies because qwerty mode
		// is on.
		MenuItem mnu1 = menu.add(0, 0, 0, "Set as Wallpaper");
		mnu1.setAlphabeticShortcut('a');
		mnu1.setIcon(R.drawable.icon);
	}

	private boolean MenuChoice(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			changeWallpaper(BitmapFactory.decodeResource(getResources(), imageIDs[pos]));
			return true;
		}
		// Any other id returns false so the selection is not treated as handled.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		CreateMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return MenuChoice(item);
	}
}
