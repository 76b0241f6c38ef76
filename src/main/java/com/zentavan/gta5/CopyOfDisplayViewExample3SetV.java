/*
 * An activity that shows five bundled images in a gallery strip above an image switcher and lets
 * the user make the selected picture the device wallpaper. The selected index pos, the
 * screen-derived size index and the flag field are shared state that decide which cached file
 * under external storage is used and which remote resolution is requested. Setting the wallpaper
 * runs in an AsyncTask: the cached file is used if it decodes, otherwise the image is downloaded,
 * saved as JPEG, scaled to the screen height and applied. The outcome is left in status and
 * mobileData and reported by msg() on the UI thread. A second menu action copies the cached file
 * to tmp.jpg, has the media scanner index it and opens it in a viewer by its MediaStore ID.
 */
package com.zentavan.gta5;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class CopyOfDisplayViewExample3SetV extends Activity implements
		ViewSwitcher.ViewFactory {
	float scaleWidth;
	float scaleHeight, scale;
	ProgressDialog progressDialog;
	ImageView im;
	private ImageSwitcher imageSwitcher;
	private Cursor cursor;
	String extStorageDirectory;
	/**
	 * Index of the selected gallery item. It picks the switcher image, the cache file name "v" +
	 * pos + ".jpg" and the names entry in the URL, so imageIDs and names must keep the same length
	 * and order.
	 */
	int pos = 0;
	Integer[] imageIDs = { R.drawable.gtav1, R.drawable.gtav2,
			R.drawable.gtav3, R.drawable.gtav4, R.drawable.gtav5 };

	/**
	 * Set to 1 by HaveNetworkConnection when a mobile network is connected. It is never cleared
	 * there, so each action resets it to 0 first.
	 */
	int mobileData = 0;
	Bitmap bm = null;
	/**
	 * 0 at start, 7 after the second menu item is chosen, and 1 once the MediaStore lookup finds
	 * the copied file.
	 */
	int flag = 0;
	OutputStream fOut = null;
	File dir = null;
	String fileName = null;
	String fileName2 = null;
	/**
	 * Index into res used for downloads. onCreate replaces the default from the screen size.
	 */
	int size = 2;

	String folder = "/.techdroid/gtav";

	String res1 = "480x360";
	String res2 = "800x600";
	String res3 = "1024x768";
	String letter = "v";
	String res[] = { "320x240", "480x272", "480x360", "800x600", "1024x768",
			"1280x800", "1280x720", "1920x1080" };

	String names[] = { "gtav_logo_", "v_pestcontrol_",
			"v_beachweather_", "v_trevorfranklinmichael_","v_trevor_atv_"  };

	int i = 0;
	/**
	 * Outcome read by msg(): 0 means success or nothing to report, 1 means no network, 2 means the
	 * download or save failed.
	 */
	int status = 0;
	/**
	 * MediaStore row ID of tmp.jpg, used to build the viewer URI.
	 */
	long imageId = -1;

	/**
	 * Copies in 1 KB chunks until read returns -1. Neither stream is closed here, so the caller
	 * closes both.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	private void changeWallpaper(Bitmap bitmap) {
		WallpaperManager myWallpaperManager = WallpaperManager
				.getInstance(getApplicationContext());
		try {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int height = display.getHeight();

			// scale the bitmap so its height matches the screen height
			Matrix mx = new Matrix();
			float scale = (float) height / bitmap.getHeight();
			mx.postScale(scale, scale);
			// Width is scaled by the same factor, so the aspect ratio is kept. For example, a
			// 1024x768 bitmap on a 1280-pixel-high screen gets scale 1280/768 ≈ 1.667 and becomes
			// about 1707x1280.
			Bitmap b = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), mx, true);

			myWallpaperManager.setBitmap(b);
		} catch (IOException e) {

			// An IOException from setBitmap is only logged and does not reach the callers, which
			// then set status to 0.
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.displayview);

		AdView adView = (AdView) this.findViewById(R.id.adView);

		// Initiate a generic request to load it with an ad
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

		// Runs with flag still 0, so it copies the bundled raw resource to tmp.jpg and requests a
		// scan, but does no MediaStore lookup and starts no viewer.
		copyToTmpAndView();

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int Width = display.getWidth(); // deprecated
		int Height = display.getHeight(); // deprecated
		// Later checks override earlier ones. Heights up to 240 give 0 ("320x240"), from 241 they
		// give 3 ("800x600"), and from 600 they give 4 ("1024x768"). When either side is at least
		// 1280, the index becomes 7, or 5 if a side is exactly 800. For example, an 800x1280
		// portrait screen ends at 5, "1280x800".
		if (Height <= 240)
			size = 0;
		if (Height > 240)
			size = 3;
		if (Height >= 360)
			size = 3;
		if (Height >= 600)
			size = 4;
		if (Height >= 1280 || Width >= 1280)
			size = 7;
		
		if (Height >= 1280 || Width >= 1280) {
			
		if (Height == 800 || Width == 800){
		size=5;
		}
			
		if (Height == 720 || Width == 720){
			size=7;
		}
		}	
		
		imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher1);
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		Gallery gallery = (Gallery) findViewById(R.id.gallery1);

		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// Stores the index for later menu actions before the switcher shows the full-size
				// image.
				pos = position;

				imageSwitcher.setImageResource(imageIDs[position]);
			}
		});
	}

	@Override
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

			// Reads the gallery item background from the theme. recycle returns the TypedArray, so
			// it must not be used after that.
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			itemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
			a.recycle();
		}

		@Override
		public int getCount() {

			return imageIDs.length;
		}

		@Override
		public Object getItem(int position) {

			// Items and IDs are just positions. Callers index imageIDs themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new 150x120 ImageView is built for every position, and convertView is not reused.
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(imageIDs[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new Gallery.LayoutParams(150, 120));
			imageView.setBackgroundResource(imageIDs[0]);
			return imageView;
		}
	}

	private boolean HaveNetworkConnection() {
		boolean HaveConnectedWifi = false;
		boolean HaveConnectedMobile = false;

		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Type names are compared case-insensitively. When Wi-Fi and mobile are both connected,
		// mobileData is still set to 1.
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					HaveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					HaveConnectedMobile = true;
		}
		if (HaveConnectedMobile)
			mobileData = 1;
		return HaveConnectedWifi || HaveConnectedMobile;
	}

	private void CreateMenu(Menu menu) {
		menu.setQwertyMode(true);

		// Grouping MenuItem ID ORDER TITLE
		MenuItem mnu1 = menu.add(0, 0, 0, "Set as Wallpaper");

		// Set a shortcut for the menu
		mnu1.setAlphabeticShortcut('a');
		mnu1.setIcon(R.drawable.icon);

		MenuItem mnu2 = menu.add(1, 1, 1, "Redownload");
		mnu2.setAlphabeticShortcut('b');
		mnu2.setIcon(R.drawable.refresh72);

	}


	/**
	 * Reads the flags that redownloadWallpaper/setSelectedWallpaper set on the background thread.
	 * status == 1 means no network was found, and status == 2 that the download, decode or save
	 * failed.
	 */
	void msg() {

		// The else binds to the mobileData test, so with status 0 a Wi-Fi or cache result shows
		// the plain success toast. On mobile data, the message suggests a Wi-Fi redownload when a
		// bitmap was fetched.
		if (status == 0)
			if (mobileData == 1) {
				if (bm == null)
					Toast.makeText(this, "Connection problem",
							Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(
							this,
							"Wallpaper has been changed.\n Redownload with Wi-Fi for best result",
							Toast.LENGTH_LONG).show();
			}

			else {

				Toast.makeText(this, "Wallpaper has been changed",
						Toast.LENGTH_SHORT).show();

			}

		if (status == 1)
			Toast.makeText(this, "No internet connection found",
					Toast.LENGTH_SHORT).show();

		if (status == 2)
			Toast.makeText(this, "Connection problem", Toast.LENGTH_SHORT).show();
	}

	private void startRedownload() {
		new RedownloadTask().execute();
	};

	/**
	 * The download runs in doInBackground and msg() runs afterwards on the UI thread, so the flags
	 * are read only after redownloadWallpaper has finished.
	 */
	public class RedownloadTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground and creates the dialog that
			// onPostExecute dismisses.
			preRedownload();
		}

		@Override
		protected void onPostExecute(Void result) {
			msg();

			progressDialog.dismiss();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			redownloadWallpaper();

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	private void preRedownload() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Setting image as wallpaper...");
		// Cancelable, so Back can hide the dialog while the download continues. onPostExecute
		// still calls dismiss and msg.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	private void startSetWallpaper() {
		new SetWallpaperTask().execute();
	};

	/**
	 * Same as RedownloadTask but cache-first via setSelectedWallpaper, with a dialog that cannot be
	 * cancelled.
	 */
	public class SetWallpaperTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			preSetWallpaper();
		}

		@Override
		protected void onPostExecute(Void result) {
			msg();

			progressDialog.dismiss();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			setSelectedWallpaper();

			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
	}

	private void preSetWallpaper() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Setting image as wallpaper...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	void redownloadWallpaper(){
		// Both flags are reset because msg() reads whatever the previous run left in them.
		mobileData = 0;
		status = 0;
		File path = Environment.getExternalStorageDirectory();
		File dir = new File(path.getAbsolutePath() + folder);
		File file = new File(dir.getAbsolutePath() + "/" + letter + pos
				+ ".jpg");
		
		// HaveNetworkConnection is called twice, and each call can set mobileData.
		if ((HaveNetworkConnection()) == false)
			status = 1;
		if ((HaveNetworkConnection())) {
			// The cached copy is deleted before downloading, so a failed download leaves no file
			// and the next cache-first set downloads again.
			if (file.exists())
				file.delete();

			bm = null;
			// Built from the selected name and the screen resolution. For example, pos 1 with size
			// 4 ends in names[1] + "1024x768.jpg".
			String fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/games/"
					+ names[pos] + res[size] + ".jpg";

			if (flag == 1)
				fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/games/"
						+ names[pos] + res3 + ".jpg";
			// status stays 2, so msg() reports the failure, unless the wallpaper is set below.
			status = 2;
			try {
				InputStream is = (InputStream) new URL(fileURL).getContent();
				BufferedInputStream bis = new BufferedInputStream(is);

				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				bmOptions.inSampleSize = 1;

				bm = BitmapFactory.decodeStream(bis, null, bmOptions);

				bis.close();
				is.close();
				// The wallpaper is changed only after the JPEG has been written. A failed save
				// throws into the catches below, with status still 2 and the wallpaper unchanged.
				if (bm != null) {
					file = new File(dir, letter+pos+".jpg");
					fOut = new FileOutputStream(file);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
					fOut.flush();
					fOut.close();

					changeWallpaper(bm);
					status = 0;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
			
	}
	
	void setSelectedWallpaper(){
		mobileData = 0;
		status = 0;
		File path = Environment.getExternalStorageDirectory();
		File dir = new File(path.getAbsolutePath() + folder);
		File file = new File(dir.getAbsolutePath() + "/" + letter + pos
				+ ".jpg");

		// When the cached file decodes, it is applied directly with no network check, so
		// mobileData stays 0 and msg() shows the plain success toast.
		if (file.exists()) {

			Bitmap bitmap = BitmapFactory.decodeFile("" + file);

			// A cached file that cannot be decoded, such as one left empty by an interrupted save,
			// is removed, so that it is downloaded again below.
			if (bitmap == null)
				file.delete();
			else
				changeWallpaper(bitmap);

			
			
		}
		// Also taken when the cached file was just deleted for failing to decode.
		if (!file.exists()) {


			if ((HaveNetworkConnection()) == false)
				status = 1;
			if ((HaveNetworkConnection())) {
				bm = null;
				String fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/games/"
						+ names[pos] + res[size] + ".jpg";

				if (flag == 1)
					fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/games/"
							+ names[pos] + res3 + ".jpg";

				status = 2;
				if (!file.exists() || file.length() == 0)
					try {
						InputStream is = (InputStream) new URL(fileURL)
								.getContent();
						BufferedInputStream bis = new BufferedInputStream(is);

						BitmapFactory.Options bmOptions = new BitmapFactory.Options();
						bmOptions.inSampleSize = 1;

						bm = BitmapFactory.decodeStream(bis, null, bmOptions);

						bis.close();
						is.close();
						if (bm != null) {
							// Saved at JPEG quality 100 under the same name that is checked above,
							// so the next set of this position uses the cache.
							file = new File(dir, letter+pos+".jpg");
							fOut = new FileOutputStream(file);
							bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
							fOut.flush();
							fOut.close();

							changeWallpaper(bm);
							status = 0;
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}
		
			
	}
	void copyToTmpAndView(){
		File path = Environment.getExternalStorageDirectory();
		File dir = new File(path.getAbsolutePath() + folder);
		File file = new File(dir.getAbsolutePath() + "/" + letter + pos
				+ ".jpg");
		File dirout = new File(path.getAbsolutePath());
		// The copy always goes to tmp.jpg in the external storage root and overwrites the previous
		// one.
		File fileout = new File(dirout.getAbsolutePath() + "/" +"tmp.jpg"
				);
		try {

			InputStream in;
			// With flag 7 the cached download for pos is copied. Any other value copies the
			// bundled raw resource. A missing cache file throws here and is only logged, and the
			// scan broadcast is still sent.
			if (flag != 7)
				in = getResources().openRawResource(R.drawable.a1);
			else {

				in = new FileInputStream(file);
			}

			OutputStream out = new FileOutputStream(fileout);
			copyFile(in, out);
			in.close();
			out.close();

		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

		Uri contentUri = Uri.fromFile(fileout);
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(contentUri);

		this.sendBroadcast(mediaScanIntent);

		if (flag == 7) {
			String[] projection = { MediaStore.Images.Media._ID,
					MediaStore.Images.Media.DATA };
			// Finds tmp.jpg's row by matching its absolute path in the DATA column. If the scanner
			// has not indexed it yet, the count is 0, flag stays 7 and no viewer opens.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					projection, // Which columns to return
					MediaStore.Images.Media.DATA + "=?", // Which rows to
															// return
					new String[] { "" + fileout }, // Selection arguments
					null); // Ordering

			// Setting flag to 1 also makes later downloads in redownloadWallpaper and
			// setSelectedWallpaper request "1024x768".
			if (cursor.getCount() > 0) {
				flag = 1;

				cursor.moveToFirst();
				imageId = cursor.getLong(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

			}
			cursor.close();

			// Opens the scanned image by its media ID. imageId stays -1 until a row has been found.
			if (flag == 1) {
				// The viewer is given a content URI built from the media ID, not the file path.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri imageUri = Uri
						.parse("content://media/external/images/media/" + imageId);

				intent.setData(imageUri);

				startActivity(intent);
			}
		}
		
		
	}
	private boolean MenuChoice(MenuItem item) {
		mobileData = 0; 
		// Item 0 starts the background set-wallpaper task. Item 1 runs the copy-and-view path on
		// the UI thread.
		switch (item.getItemId()) {

		case 0:
			startSetWallpaper();

			return true;
		case 1:

			// Must be set before copyToTmpAndView so that it copies the cached file and runs the
			// MediaStore lookup.
			flag = 7;
			
			copyToTmpAndView();
			return true;
		}

		// Other IDs fall through to false, and onOptionsItemSelected returns this without calling
		// the superclass.
		return false;
	}

	// ---creates menu when the device MENU button is pressed,
	// --- and return true if you want to see the menu
	// ---if return false then menu will be prevented from showing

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
