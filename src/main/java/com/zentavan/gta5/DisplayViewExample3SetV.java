/*
 * Shows five bundled wallpaper thumbnails in a gallery; tapping one shows it full size in an image
 * switcher and stores its index in pos. The options menu runs one of two AsyncTasks for that
 * index. One sets the wallpaper from a cached JPEG under external storage, downloading it only
 * when no usable cache exists. The other deletes the cache and always downloads. Download URLs
 * join names[pos] with res[size], where size is chosen in onCreate from the screen dimensions.
 * Background work leaves its outcome in the shared fields status, mobileData and bm, which msg()
 * turns into a toast on the UI thread once the task ends.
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

public class DisplayViewExample3SetV extends Activity implements ViewSwitcher.ViewFactory {

	ImageView im;
	float scale, scaleWidth, scaleHeight;
	int pos = 0;
	private ImageSwitcher imageSwitcher;

	/**
	 * The order must match names: the same pos picks both the thumbnail shown here and the remote
	 * file name prefix, and both arrays hold five entries.
	 */
	Integer[] imageIDs = { R.drawable.gtav1, R.drawable.gtav2,
			R.drawable.gtav3, R.drawable.gtav4, R.drawable.gtav5, };

	String extStorageDirectory;
	int mobileData = 0;
	Bitmap bm = null;
	/**
	 * Compared against 1 and 7 in the download and copy methods; only copyToTmpAndView sets it, to
	 * 1.
	 */
	int flag = 0;
	OutputStream fOut = null;
	File dir = null;
	String fileName = null, fileName2 = null;
	/**
	 * Index into res; defaults to 2 ("480x360") and is overwritten in onCreate.
	 */
	int size = 2;
	String folder = "/.techdroid/gtav";

	// add resolution here
	String res1 = "480x360";
	String res2 = "800x600";
	String res3 = "1024x768";
	String letter = "v";
	
	/**
	 * Only indexes 0, 3, 4, 5 and 7 are ever assigned to size in onCreate.
	 */
	String[] res = { "320x240", "480x272", "480x360", "800x600", "1024x768",
			"1280x800", "1280x720", "1920x1080" };

	String[] names = { "gtav_logo_", "v_pestcontrol_", "v_beachweather_",
			"v_trevorfranklinmichael_", "v_trevor_atv_",};
	int i = 0;

	ProgressDialog progressDialog;

	/**
	 * Copies in 1024-byte chunks until read returns -1; neither stream is closed here, so the
	 * caller must close both.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	
	/**
	 * Scales uniformly so the bitmap height matches the display height, keeping the aspect ratio.
	 * For example, a 1024x768 image on a 1280-pixel-high display gets ratio 1280/768 ≈ 1.667 and
	 * becomes about 1707x1280. An IOException from setBitmap is only printed, and the wallpaper
	 * stays as it was.
	 */
	private void changeWallpaper(Bitmap bitmap) {

		WallpaperManager myWallpaperManager;

		myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
		try {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			int height = display.getHeight();
			
			Matrix matrix = new Matrix();
			float ratio = (float) height / bitmap.getHeight();
			matrix.postScale(ratio, ratio);
		
			Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
								bitmap.getHeight(), matrix, true);
			myWallpaperManager.setBitmap(resizedBitmap);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.displayview);

	    AdView adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest request = new AdRequest();
	    adView.loadAd(request);
	    
		Display display = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();

		// pick the download resolution from the screen size
			if (height <= 240)
				size = 0;
			// Later assignments override earlier ones, so the last matching test wins. Height 480
			// ends at 3 ("800x600"), and height 600 ends at 4 ("1024x768").
			if (height > 240)
				size = 3;
			if (height >= 360)
				size = 3;
			if (height >= 600)
				size = 4;
			if (height >= 1280 || width >= 1280)
				size = 7;

			// Reached only when a side is at least 1280, so size is already 7. A 1280x800 screen
			// then drops to 5 ("1280x800"), while a 720x1280 screen stays at 7 ("1920x1080").
			if (height >= 1280 || width >= 1280) {
				if (height == 800 || width == 800)
					size = 5;
				
				if(height==720|| width==720)
					size=7;
			}
		
		imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher1);
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));

		Gallery g = (Gallery) findViewById(R.id.gallery1);
		g.setAdapter(new ImageAdapter(this));
		// The stored pos drives the later menu actions: it picks the cache file name and the
		// remote file name.
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				
				pos = position;
				imageSwitcher.setImageResource(imageIDs[position]);
				
			}
		});
	}
	
	private Cursor cursor;

	
	/**
	 * Builds a new ImageView on every getView call and ignores convertView. getItem and getItemId
	 * both return the position itself.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Context context;
		private int itemBackground;

		public ImageAdapter(Context c) {
			context = c;

			// Reads the theme's gallery item background from the styled attributes, then recycles
			// the TypedArray, as the platform requires.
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
			// Every thumbnail gets the first image as its background, behind its own image.
			imageView.setBackgroundResource(imageIDs[0]);

			return imageView;
		}
	}

	
	/**
	 * Called by the ImageSwitcher, through setFactory in onCreate, to create the views it swaps
	 * between. Each one fills its frame on a black background.
	 */
	public View makeView() {
		
		ImageView v = new ImageView(this); // full img view		
		v.setBackgroundColor(Color.BLACK);		
		v.setScaleType(ImageView.ScaleType.FIT_CENTER);		
		v.setLayoutParams(new FrameLayout.LayoutParams(		
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));		

		return v;		
	}

	
	/**
	 * Scans every NetworkInfo and compares its type name with "WIFI" and "MOBILE", ignoring case.
	 * It returns true if either kind is connected.
	 */
	private boolean HaveNetworkConnection()
	{
	    boolean HaveConnectedWifi = false;
	    boolean HaveConnectedMobile = false;

	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	    for (NetworkInfo ni : netInfo)
	    {
	        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
	            if (ni.isConnected()) HaveConnectedWifi = true;
	        
	        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
	            if (ni.isConnected()) HaveConnectedMobile = true;
	    }
    
	    // Side effect: mobileData = 1 makes msg() suggest downloading again over Wi-Fi. Callers
	    // reset mobileData before calling this.
	    if(HaveConnectedMobile)
	    	mobileData = 1;	    	

		return HaveConnectedWifi || HaveConnectedMobile;
	}

	
	/**
	 * Menu generation
	 * 
	 * @param menu
	 */
	private void CreateMenu(Menu menu) {
		// Item ids 0 and 1 are the values MenuChoice switches on.
		menu.setQwertyMode(true);

		// ADDING MENU

		MenuItem mnu1 = menu.add(0, 0, 0, "Set as Wallpaper");
		{
			mnu1.setAlphabeticShortcut('a');
			mnu1.setIcon(R.drawable.icon);
		}

		MenuItem mnu2 = menu.add(1, 1, 1, "Redownload");
		{
			mnu2.setAlphabeticShortcut('b');
			mnu2.setIcon(R.drawable.refresh72);
		}
		
	}
	
	/**
	 * Its codes are read by msg(). imageId is filled only by the media store query in
	 * copyToTmpAndView.
	 */
	int status=0;
	long imageId=-1;
	
	
	/**
	 * status = 1 means no network was found, and status = 2 that the download, decode or save
	 * failed. Otherwise, mobileData = 1 means mobile data was used and bm tells whether the
	 * download produced a bitmap. This runs from onPostExecute, on the UI thread.
	 */
	void msg() {
		
		if (status == 0) {
			// Only a run that called HaveNetworkConnection with mobile connected reaches this
			// branch. A cache hit in setSelectedWallpaper skips the check and gets the plain
			// message.
			if (mobileData == 1) {
				if (bm == null) {
					Toast.makeText(this,"Connection problem", Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(this,"Wallpaper has been changed.\n Redownload with Wi-Fi for best result", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Wallpaper has been changed",	Toast.LENGTH_SHORT).show();
			}
		}
		
		if(status==1) {
			Toast.makeText(this, "No internet connection found",Toast.LENGTH_SHORT).show();
		}

		if(status==2) {
			Toast.makeText(this, "Connection problem", Toast.LENGTH_SHORT).show();
		}
		
	}


	// AsyncTask<Params, Progress, Result>
	public class RedownloadTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPostExecute(Void result) {

			// Runs on the UI thread, so the toast is shown before the dialog opened in
			// onPreExecute is dismissed.
			msg();

			progressDialog.dismiss();

		}

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before redownloadWallpaper starts, so the dialog is
			// already showing while the download runs.
			preRedownload();
		}

		@Override
		protected void onProgressUpdate(Void... values) {

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			redownloadWallpaper();

			return null;
		}

	}
	
	// redownload the wallpaper in the background
		private void startRedownload() {
			// A new task object is needed on each call, because an AsyncTask instance can be
			// executed only once.
			new RedownloadTask().execute();

		}

		// progress bar while async. task
		private void preRedownload() {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Setting image as wallpaper...");
			// The redownload dialog can be dismissed by the user. The set-wallpaper dialog in
			// preSetWallpaper cannot.
			progressDialog.setCancelable(true);
			progressDialog.show();

		}

	// async, progressbar
	
	
	public class SetWallpaperTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected void onPostExecute(Void result) {
			
			msg();
			
			progressDialog.dismiss();
			
		}
		
		@Override
		protected void onPreExecute() {
			preSetWallpaper();
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			setSelectedWallpaper();
			
			return null;
		}
		
	}
	
	// set the wallpaper in the background, from the cached file if present
		private void startSetWallpaper() {
			new SetWallpaperTask().execute();
		}
	
		// progress bar while async. task
		private void preSetWallpaper() {
		
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Setting image as wallpaper...");
			progressDialog.setCancelable(false);
			progressDialog.show();		
		}
	
	
	/**
	 * Runs on the background thread. Resetting mobileData and status first keeps an earlier run's
	 * outcome out of msg().
	 */
	void redownloadWallpaper() {

		mobileData = 0;
		status = 0;

		File path = Environment.getExternalStorageDirectory();
		File dir = new File(path.getAbsolutePath() + folder); 					
		// Cache path for the selected image, for example "<external
		// storage>/.techdroid/gtav/v2.jpg" when pos is 2.
		File filename = new File(dir.getAbsolutePath() + "/" + letter + pos + ".jpg");
	
		if (!HaveNetworkConnection()) {
			status = 1;
		}

		if (HaveNetworkConnection()) {
					
			// The cache is removed before the download, so a failed download leaves no file for
			// setSelectedWallpaper to reuse.
			if (filename.exists())
   				filename.delete();

			bm = null;

			// For example, pos 1 with size 3 requests a file ending in
			// "v_pestcontrol_800x600.jpg".
			String fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/games/" + names[pos] + res[size] + ".jpg";

			// flag is set to 1 by copyToTmpAndView once the image is found in the media store; after
			// that, downloads use res3 instead of the resolution chosen from the screen.
			if (flag == 1) {
				fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/games/" + names[pos] + res3 + ".jpg";
			}

			// status stays 2, so msg() reports the failure, unless the wallpaper is set below.
			status = 2;
			try {
				InputStream is = (InputStream) new URL(fileURL).getContent();			
				BufferedInputStream bis = new BufferedInputStream(is);

				BitmapFactory.Options bmOptions = new BitmapFactory.Options();
				// A sample size of 1 decodes the image at full resolution. A stream that is not a
				// decodable image yields a null bm.
				bmOptions.inSampleSize = 1;

				bm = BitmapFactory.decodeStream(bis, null, bmOptions);
				
				bis.close();
				is.close();

				// The bitmap is re-encoded at JPEG quality 100 into the cache before the wallpaper
				// is set. dir is not created here, so if it is missing the FileOutputStream throws
				// FileNotFoundException, which is caught below and leaves status at 2.
				if (bm != null) {						
					File file = new File(dir, letter+pos + ".jpg");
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
				e.printStackTrace();}

		} 
		
	}
	
	
	/**
	 * Works cache first: a decodable cache file sets the wallpaper with no network access, and
	 * only a missing or removed file leads to a download.
	 */
	void setSelectedWallpaper() {
		
		mobileData = 0;
		status = 0;

		File path = Environment.getExternalStorageDirectory();
		File dir = new File(path.getAbsolutePath() + folder); 					
		File filename = new File(dir.getAbsolutePath() + "/" + letter + pos + ".jpg");
	
		if (filename.exists()) {

			Bitmap bitmap = BitmapFactory.decodeFile("" + filename);
			// A cached file that cannot be decoded, such as one left empty by an interrupted save,
			// is removed, so that it is downloaded again below.
			if (bitmap == null)
				filename.delete();
			else
				changeWallpaper(bitmap);
		
		}
		
		// Tested again after the branch above may have deleted an undecodable file, so that case
		// falls through to a download.
		if (!filename.exists()) {

			if (!HaveNetworkConnection()) {
				status = 1;
			}

			// The download half mirrors redownloadWallpaper and writes the same cache file name,
			// so a later call finds it.
			if (HaveNetworkConnection()) {
				
				bm = null;
										
				String fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/games/" + names[pos] + res[size] + ".jpg";

				if (flag == 1) {
					fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/games/" + names[pos] + res3 + ".jpg";
				}
				
				if (!filename.exists() || filename.length() == 0) {
							
					status = 2;
					try {	
					InputStream is = (InputStream) new URL(fileURL).getContent();
					BufferedInputStream bis = new BufferedInputStream(is);
					
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();

					bmOptions.inSampleSize = 1;
					
					bm = BitmapFactory.decodeStream(bis, null, bmOptions);
					bis.close();
					is.close();
				
				if(bm != null) {						
					File file = new File(dir, letter+pos + ".jpg");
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
		
	}
	
	
	/**
	 * Copies either a bundled raw resource or, when flag is 7, the cached file for pos to tmp.jpg
	 * at the root of external storage. It then asks the media scanner to index that copy. When
	 * flag is 7, it looks up the copy's media store id and, if a row is found, sets flag to 1 and
	 * opens the image in a viewer.
	 */
	void copyToTmpAndView() {
		File path = Environment.getExternalStorageDirectory();
		File dir = new File(path.getAbsolutePath() + folder);
		File filename = new File(dir.getAbsolutePath() + "/" + letter + pos + ".jpg");

		File dirout = new File(path.getAbsolutePath());
		File filenameout = new File(dirout.getAbsolutePath() + "/" + "tmp.jpg");
		
		InputStream in;
		try {
			if( flag != 7 ) {
					in = getResources().openRawResource(R.drawable.a1);					
			}
			else{
				in = new FileInputStream(filename);
			}
			OutputStream out = new FileOutputStream(filenameout);
			
			copyFile(in, out);
			in.close();
			out.close();

		} catch (Exception e) {
			Log.e("tag", e.getMessage());
		}

		Uri contentUri = Uri.fromFile(filenameout);
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		mediaScanIntent.setData(contentUri);
		this.sendBroadcast(mediaScanIntent);

		if( flag == 7 ) {
		String[] projection = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA };

		cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, MediaStore.Images.ImageColumns.DATA + "=?",
							new String[] { "" + filenameout }, null);
			// A matching row means the scanner has already indexed tmp.jpg; its _ID becomes
			// imageId.
			if (cursor.getCount() > 0) {
				flag = 1;
				cursor.moveToFirst();
				imageId = cursor .getLong(cursor .getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
			}
	
			cursor.close();
	
			if (flag == 1) {
	
				// show in gallery viewer
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Builds the image's content URI by appending imageId to the external images path.
				Uri imageUri = Uri.parse("content://media/external/images/media/" + imageId);
				intent.setData(imageUri);
				startActivity(intent);
	
			}
		}

	}
	

	/**
	 * Menu choices
	 * 
	 * @param item
	 * @return
	 */
	private boolean MenuChoice(MenuItem item) {
		// Clears mobileData before a task starts. Each task also clears it in its background step.
		mobileData = 0;
		
		switch (item.getItemId()) {

		case 0: {

			startSetWallpaper();

			return true;

		}

		case 1: {

			startRedownload();

			return true;
		}

		}

		// Ids other than 0 and 1 are not handled here.
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.CreateMenu(menu);
		// Returning true makes the menu built by CreateMenu display.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return MenuChoice(item);
	}

}
