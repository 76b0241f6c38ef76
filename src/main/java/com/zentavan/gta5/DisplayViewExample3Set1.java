/*
 * Shows a gallery of bundled drawable thumbnails, previews the tapped one in a fading
 * ImageSwitcher, and from the options menu sets the matching full-size image as the device
 * wallpaper. The tapped position is kept in pos and indexes both imageIDs and names, so the two
 * 89-entry arrays must stay in the same order. Setting first tries a cached JPEG on external
 * storage and downloads only when no readable copy exists, while redownloading deletes the cached
 * copy and fetches again. Both jobs run in AsyncTasks that show a spinner first, do the I/O in the
 * background, then call msg(), which reads the status and mobileData fields left by that work.
 */
package com.zentavan.gta5;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DisplayViewExample3Set1 extends Activity implements
		ViewSwitcher.ViewFactory {

    /**
     * Created anew by preSetWallpaper or preRedownload on the UI thread and dismissed in the
     * matching onPostExecute, so both tasks share this one field.
     */
    ProgressDialog progressDialog;

    /**
     * Set to 1 only by HaveNetworkConnection when a mobile network is connected; MenuChoice and
     * both wallpaper methods reset it to 0, and msg() reads it.
     */
    int mobileData =0; 
	/**
	 * Index of the last tapped gallery item, 0 before any tap; it indexes imageIDs and names and
	 * is also the number in the cached file name, so position 7 is cached as letter + "7.jpg".
	 */
	int pos = 0;
	private ImageSwitcher imageSwitcher;
	int width,height;
	/**
	 * One drawable per gallery item; the array length is the adapter's item count, and entry i
	 * must show the same image that names[i] downloads.
	 */
	Integer[] imageIDs = { R.drawable.ra1, R.drawable.ra2, R.drawable.ra3,
			R.drawable.ra4, R.drawable.ra5, R.drawable.ra6, R.drawable.ra7,
			R.drawable.ra8, R.drawable.ra9,
			R.drawable.ra10, R.drawable.ra11, R.drawable.ra12, R.drawable.ra13,
			R.drawable.ra14, R.drawable.ra15, R.drawable.ra16, R.drawable.ra17,
			R.drawable.ra18, R.drawable.ra19,
			R.drawable.ra20, R.drawable.ra21, R.drawable.ra22, R.drawable.ra23,
			R.drawable.ra24, R.drawable.ra25, R.drawable.ra26, R.drawable.ra27,
			R.drawable.ra28, R.drawable.ra29,
			R.drawable.ra30, R.drawable.ra31, R.drawable.ra32, R.drawable.ra33,
			R.drawable.ra34, R.drawable.ra35, R.drawable.ra36, R.drawable.ra37,
			R.drawable.ra38, R.drawable.ra39,
			R.drawable.ra40, R.drawable.ra41, R.drawable.ra42, R.drawable.ra43,
			R.drawable.ra44, R.drawable.ra45, R.drawable.ra46, R.drawable.ra47,
			R.drawable.ra48, R.drawable.ra49,
			R.drawable.ra50, R.drawable.ra51, R.drawable.ra52, R.drawable.ra53,
			R.drawable.ra54, R.drawable.ra55, R.drawable.ra56, R.drawable.ra57,
			R.drawable.ra58, R.drawable.ra59,
			R.drawable.ra60, R.drawable.ra61, R.drawable.ra62, R.drawable.ra63,
			R.drawable.ra64, R.drawable.ra65, R.drawable.ra66, R.drawable.ra67,
			R.drawable.ra68, R.drawable.ra69,
			R.drawable.ra70, R.drawable.ra71, R.drawable.ra72, R.drawable.ra73,
			R.drawable.ra74, R.drawable.ra75, R.drawable.ra76, R.drawable.ra77,
			R.drawable.ra78, R.drawable.ra79,
			R.drawable.ra80, R.drawable.ra81, R.drawable.ra82, R.drawable.ra83,
			R.drawable.ra84, R.drawable.ra85, R.drawable.ra86, R.drawable.ra87,
			R.drawable.ra88, R.drawable.ra89};
	
 	/**
 	 * Holds the bitmap from the latest download; it is cleared to null before each fetch and stays
 	 * null when decoding fails, which skips the save.
 	 */
 	Bitmap bm = null;
 	/**
 	 * Set on every gallery tap: 1 for positions 16 to 18, otherwise 0; when 1 the download uses
 	 * res3 in place of res[size].
 	 */
 	int flag = 0;
	OutputStream fOut = null;
	File dir = null;
	String fileName = null;
	String fileName2 = null;
	/**
	 * Index into res; onCreate overwrites this default from the display size before any download
	 * can run.
	 */
	int size = 2;
	/**
	 * Appended to the external storage root to form the cache directory, where each image is
	 * stored as letter + pos + ".jpg".
	 */
	String folder = "/.techdroid/rockstar";
	String res1 = "480x360";
	String res2 = "800x600";
	String res3 = "800x600";
	String letter = "ra";
	
	/**
	 * Resolution suffixes placed after names[pos] in the download file name; for example names[0]
	 * with res[3] gives "2006_beige_800x600.jpg".
	 */
	String [] res = {"320x240",
			        "480x272",
			        "480x360",
			        "800x600",
			        "1024x768",
			        "1280x800",
			        "1280x720"};
 	String [] names = {
 			"2006_beige_",
 			"2006_blue_",
 			"2006_green_",
 			"2006_orange_",
 			"2006_pink_",
 			"2006_purple_",
 			"basicpattern_aquamarine_",
 			"basicpattern_chocolate_",
 			"basicpattern_mauve_",
 			"basicpattern_midnightblue_",
 			"basicpattern_slateblue_",
 			"basicpattern_tangerine_",
 			"basicpattern_turquoise_",
 			"battle_desert_",
 			"battle_ocean_",
 			"battle_tundra_",
 			"celestialdeities_aphrodite_",
 			"celestialdeities_ares_",
 			"celestialdeities_neptune_",
 			"deconstructed_acetate_",
 			"deconstructed_blacker_",
 			"deconstructed_black_",
 			"deconstructed_dense_",
 			"deconstructed_logoi_",
 			"deconstructed_logoii_",
 			"deconstructed_whiter_",
 			"deconstructed_white_",
 			"downtown_downtown01_",
 			"downtown_downtown02_",
 			"downtown_downtown03_",
 			"downtown_downtown04_",
 			"downtown_downtown05_",
 			"downtown_downtown06_",
 			"downtown_downtown07_",
 			"downtown_downtown08_",
 			"downtown_downtown09_",
 			"downtown_downtown10_",
 			"groundlevelphoto_01_",
 			"groundlevelphoto_02_",
 			"groundlevelphoto_03_",
 			"groundlevelphoto_04_",
 			"groundlevelphoto_05_",
 			"groundlevelphoto_06_",
 			"miscellany_ascii_",
 			"miscellany_domination_",
 			"miscellany_escher_",
 			"mosaic_logoi_",
 			"mosaic_logoii_",
 			"mosaic_typographyblue_",
 			"mosaic_typographycream_",
 			"mosaic_typographywhite_",
 			"naturalphenomenon_drygrass_",
 			"naturalphenomenon_lichen_",
 			"naturalphenomenon_pebbles_",
 			"naturalphenomenon_wetgrass_",
 			"photo_glitter_",
 			"photo_lightbox_",
 			"photo_stitch_",
 			"reflection_leeds_",
 			"reflection_lincoln_",
 			"reflection_london_",
 			"reflection_newyork_",
 			"reflection_north_",
 			"reflection_sandiego_",
 			"reflection_toronto_",
 			"reflection_vancouver_",
 			"rockstargradient_116_",
 			"rockstargradient_2725_",
 			"rockstargradient_277_",
 			"rockstargradient_286_",
 			"rockstargradient_288_",
 			"rockstargradient_356_",
 			"rockstargradient_390_",
 			"rockstargradient_485_",
 			"rockstarmonolith_monolith1_",
 			"rockstarmonolith_monolith2_",
 			"rockstarmonolith_monolith3_",
 			"tropicalcocktail_3dlogo01_",
 			"tropicalcocktail_3dlogo02_",
 			"tropicalcocktail_3dlogo03_",
 			"tropicalcocktail_3dlogo04_",
 			"tropicalcocktail_neonblue_",
 			"tropicalcocktail_neongreen_",
 			"tropicalcocktail_neonpink_",
 			"tropicalcocktail_neonred_",
 			"tropicalcocktail_neonyellow_",
 			"wildanimalhide_leopard_",
 			"wildanimalhide_tiger_",
 			"wildanimalhide_zebra_"};
	int i = 0;
	
	 //This method sets an image bitmap as wallpaper
	private void changeWallpaper(Bitmap image) {
	        WallpaperManager myWallpaperManager = WallpaperManager
	                        .getInstance(getApplicationContext());
	        try	        {
	        	 // The display height is read on every call, so the scale follows the current
	        	 // screen height.
	        	 Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			     int screen_height = display.getHeight();
	        	 // scale the image so that its height matches the screen height
	        	 Matrix matrix = new Matrix();
	        	 // Float division keeps the fraction: a 600-pixel-high image on a 1280-pixel-high
	        	 // screen gives about 2.13, so an 800-wide image becomes about 1707 wide, with the
	        	 // aspect ratio kept because both axes use the same factor.
	        	 float scale = (float) screen_height / image.getHeight();
	        	 matrix.postScale(scale, scale);
	        	 Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
	        	 myWallpaperManager.setBitmap(resizedBitmap);
	        } catch (IOException e) {
	                e.printStackTrace();
	        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.displayview);
		
		
		// An ad request is loaded into the layout's AdView as soon as the content view exists.
		AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest request = new AdRequest();
		adView.loadAd(request);
		
		// Width and height here decide which resolution suffix downloads use.
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		
		// The tests run in order, each overwriting the last, so the last matching one wins: a
		// height of 800 gets 4 ("1024x768"), a height of 400 gets 3 ("800x600"), and any height
		// below 360 gets 0 ("320x240").
		if(height<=240)
			size = 0;
		if(height>240)
			size = 0;
		if(height>=360)
			size = 3;
		if(height>=600)
			size = 4;
		if(height>=1024 || width>=1024)
			size = 4;
		if(height>=1280 || width>=1280)
			size = 4;

		// Get the ImageSwitcher and configure it
		imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher1);
		// The factory must be set before any image is shown, because the switcher asks makeView
		// for the child views it flips between.
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));

		// Initiate the image gallery
		Gallery gallery = (Gallery) findViewById(R.id.gallery1);
		// The adapter is an inner class so it can read imageIDs directly.
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position,
					long id) {
				// Display the seleced image on the background
				pos = position;
				// flag is worked out per tap and read later, in the background, by the download
				// code.
				if(pos<=18 && pos>=16)
					flag = 1;
				else
					flag = 0;
					
				// Only the preview changes here; the wallpaper is set later from the menu, using
				// the stored pos.
				imageSwitcher.setImageResource(imageIDs[position]);
				
			}
		});// end of new OnItemClickListener() {
	}// end of onCreate

	/**
	 * Called by the ImageSwitcher through ViewFactory; each view fills its parent on a black
	 * background and letterboxes the image with FIT_CENTER.
	 */
	public View makeView() {
		ImageView imageView = new ImageView(this);
		
		imageView.setBackgroundColor(Color.BLACK);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		return imageView;
	}



	/**
	 * Builds a new ImageView for every position and never reuses convertView; getItem and
	 * getItemId both return the position itself.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context context;
		private int itemBackground;

		public ImageAdapter(Context c) {
			context = c;
			// Get the styles attributes back to the Gallery1 widget
			TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
			itemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground,
					0);
			a.recycle();
		}

		@Override
		public int getCount() {
			return imageIDs.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ImageView imageView = new ImageView(context);

			imageView.setImageResource(imageIDs[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// Every thumbnail cell has a fixed size of 150 by 120 pixels, whatever the image's own
			// size.
			imageView.setLayoutParams(new Gallery.LayoutParams(
					150, 120));
			imageView.setBackgroundResource(imageIDs[4]);
			return imageView;
		}
	}

	
    /**
     * Goes through every network that getAllNetworkInfo reports and returns true when any Wi-Fi or
     * mobile network is connected.
     */
    private boolean HaveNetworkConnection()
    {
        boolean HaveConnectedWifi = false;
        boolean HaveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo)
        {
            // Type names are matched without regard to case; networks of any other type never
            // count as a connection.
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    HaveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    HaveConnectedMobile = true;
        }
        // Side effect: marks that mobile data is connected, so msg() suggests redownloading over
        // Wi-Fi. mobileData is only ever set here, never cleared, so callers reset it to 0 first.
        if(HaveConnectedMobile)
        	mobileData = 1;
        return HaveConnectedWifi || HaveConnectedMobile;
    }
    
    /**
     * Written by the background methods and read by msg() on the UI thread after the task ends; 0
     * means the wallpaper was changed.
     */
    int status = 0;
    /**
     * status == 1 means no network was found, and 2 that the download, decode or save failed.
     */
    void msg()
    {
    	if(status == 0)
    	{
    		// A change made over mobile data gets a longer toast suggesting a Wi-Fi redownload;
    		// otherwise a short confirmation is shown.
    		if(mobileData == 1){
            CharSequence text = "Wallpaper has been changed.\n Redownload with Wi-Fi for best result";
        	int duration = Toast.LENGTH_LONG;
        	Toast toast = Toast.makeText(this, text, duration);
        	toast.show();
    		}
    		else {
    	    	CharSequence text = "Wallpaper has been changed";
            	int duration = Toast.LENGTH_SHORT;
            	Toast toast = Toast.makeText(this, text, duration);
            	toast.show();
    		}
    	}
    	if(status == 1){
    		CharSequence text = "No internet connection found";
        	int duration = Toast.LENGTH_SHORT;
        	Toast toast = Toast.makeText(this, text, duration);
        	toast.show();}
    	if(status == 2){
    		Toast toast = Toast.makeText(this, "Connection problem", Toast.LENGTH_SHORT);
    		toast.show();}
    		
    }

	
	
	/**
	 * onPreExecute shows the dialog on the UI thread, doInBackground fetches the image, and
	 * onPostExecute reports the outcome, also on the UI thread.
	 */
	public class RedownloadTask extends AsyncTask<Void, Void, Void>
    {

    	@Override
    	protected Void doInBackground(Void... arg0) {
    			// Runs off the UI thread, so network and file work are allowed here. The result is
    			// reported only through mobileData, status and the wallpaper itself.
    			redownloadWallpaper();
    		return null;
    	}
        
    	@Override
    	protected void onProgressUpdate(Void... values) {
    	}
        
    	@Override
    	protected void onPostExecute(Void result) {
    		// The toast is shown before the dialog is dismissed, and both read fields that
    		// doInBackground set.
    		msg();
    		progressDialog.dismiss();
    	}
        
    	@Override
    	protected void onPreExecute() {
    		preRedownload();
    	}
    }

	
	/**
	 * A fresh task is made on every call, because one AsyncTask instance can be executed only
	 * once.
	 */
	private void startRedownload()
	{
		RedownloadTask task = new RedownloadTask();
		task.execute();
	}

	
	/**
	 * The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
	 */
	private void preRedownload()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Setting image as wallpaper...");
	    progressDialog.setCancelable(false);
	    progressDialog.show();
	}

	
	
	
	/**
	 * Same lifecycle as RedownloadTask, but the background step uses the cached copy when it can.
	 */
	public class SetWallpaperTask extends AsyncTask<Void, Void, Void>
    {

    	@Override
    	protected Void doInBackground(Void... arg0) {
    			setSelectedWallpaper();
    		return null;
    	}
        
    	@Override
    	protected void onProgressUpdate(Void... values) {
    	}
        
    	@Override
    	protected void onPostExecute(Void result) {
    		msg();
    		progressDialog.dismiss();
    	}
        
    	@Override
    	protected void onPreExecute() {
    		preSetWallpaper();
    	}
    }

	
	/**
	 * As with startRedownload, each menu choice runs its own new task.
	 */
	private void startSetWallpaper()
	{
		SetWallpaperTask task = new SetWallpaperTask();
		task.execute();
	}

	
	/**
	 * Same spinner as preRedownload; whichever of the two ran last owns the progressDialog field.
	 */
	private void preSetWallpaper()
	{
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Setting image as wallpaper...");
	    progressDialog.setCancelable(false);
	    progressDialog.show();
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Always tries a fresh download for pos, replacing any cached copy.
	 */
	void redownloadWallpaper()
	{
		mobileData = 0;
		status = 0;
		// The cache path is rebuilt from the current pos on each call, so it always matches the
		// selected item.
		File path = android.os.Environment.getExternalStorageDirectory();
		File dir = new File (path.getAbsolutePath() + folder);
		File filename = new File(dir.getAbsolutePath() + "/" + letter + pos + ".jpg");
		// status = 1 makes msg() report a missing connection instead of a changed wallpaper.
		if(HaveNetworkConnection() == false)
			status = 1;
		// HaveNetworkConnection runs a second time here, so a mobile connection again sets
		// mobileData.
		if(HaveNetworkConnection() == true){
			// The old cache file is deleted before fetching, so a failed download leaves no copy,
			// and the next set will download again.
			if(filename.exists())
			{
			filename.delete();
			}
		bm = null;
		// The file name is names[pos] followed by res[size]; for pos 0 and size 3 it ends in
		// "2006_beige_800x600.jpg".
		String fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/rockstar/" + names[pos] + res[size] + ".jpg";
		if(flag ==1)
			fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/rockstar/" + names[pos] + res3 + ".jpg";
		// status stays 2, so msg() reports the failure, unless the wallpaper is set below.
		status = 2;
		try {
		URL url = new URL(fileURL);
		InputStream is = (InputStream) url.getContent();
		BufferedInputStream bis = new BufferedInputStream(is);
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// A sample size of 1 decodes the image at full resolution.
		bmOptions.inSampleSize = 1;
		bm = BitmapFactory.decodeStream(bis, null, bmOptions);
		bis.close();
		is.close();
		if(bm!=null)
		{
			// The bitmap is saved as a quality-100 JPEG, then set as wallpaper; status becomes 0
			// only after both steps finish without an exception.
			File file = new File(dir,letter + pos +".jpg");
			// A missing folder surfaces here as FileNotFoundException, which is logged, and msg()
			// reports the failure.
			fOut = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 100 , fOut);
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
	
	
	/**
	 * Uses the cached file for pos when it decodes, and falls back to a download only when no
	 * cached file is left.
	 */
	void setSelectedWallpaper()
	{
		mobileData = 0;
		status = 0;
		File path = android.os.Environment.getExternalStorageDirectory();
		File dir = new File (path.getAbsolutePath() + folder);
		File filename = new File(dir.getAbsolutePath() + "/" + letter + pos + ".jpg");
		if(filename.exists())
		{
		    // Joining with an empty string turns the File into its path for decodeFile.
		    Bitmap bitmap = BitmapFactory.decodeFile(filename+"");
		    // A cached file that cannot be decoded, such as one left empty by an interrupted save,
		    // is removed, so that it is downloaded again below.
		    if (bitmap == null)
		    	filename.delete();
		    else
		    	changeWallpaper(bitmap);
		}
		// Reached with no file both when nothing was cached and when an unreadable cache file was
		// just deleted above.
		if(filename.exists() == false)
		{
			if(HaveNetworkConnection() == false)
				status = 1;
		if(HaveNetworkConnection() == true){
		bm = null;
		String fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/rockstar/" + names[pos] + res[size] + ".jpg";
		if(flag ==1)
		fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/rockstar/" + names[pos] + res3 + ".jpg";
		if(filename.exists() == false || filename.length() == 0){
		// As in redownloadWallpaper, status stays 2 unless the save and the wallpaper change both
		// finish.
		status = 2;
		try {
		URL url = new URL(fileURL);
		InputStream is = (InputStream) url.getContent();
		BufferedInputStream bis = new BufferedInputStream(is);
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inSampleSize = 1;
		bm = BitmapFactory.decodeStream(bis, null, bmOptions);
		bis.close();
		is.close();
		if(bm!=null)
		{
			// Saving here fills the cache, so the next set for this pos skips the network.
			File file = new File(dir,letter + pos +".jpg");
			fOut = new FileOutputStream(file);
			bm.compress(Bitmap.CompressFormat.JPEG, 100 , fOut);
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
	 * The item ids 0 and 1 are the cases MenuChoice switches on; qwerty mode lets the 'a' and 'b'
	 * shortcuts pick them.
	 */
	private void CreateMenu(Menu menu)
    {

    	menu.setQwertyMode(true);

    	MenuItem mnu1 = menu.add(0, 0, 0, "Set R* Wallpaper");
    	mnu1.setAlphabeticShortcut('a');
    	mnu1.setIcon(R.drawable.icon);
    	MenuItem mnu2 = menu.add(1,1,1,"Redownload");
    	mnu2.setAlphabeticShortcut('b');
    	mnu2.setIcon(R.drawable.refresh72);    	
    }

    /**
     * Returns false for any other id, so those items are left unhandled.
     */
    private boolean MenuChoice(MenuItem item)
    {

    	// mobileData is cleared before each action so msg() only reflects the run that follows.
    	mobileData = 0;
    	switch (item.getItemId()) {

    	case 0:

    		startSetWallpaper();
    		return true;

    	case 1:

    		startRedownload();
    		return true;

    	}

    	return false;}
    	/**
    	 * Returning true lets the menu be shown.
    	 */
    	@Override
    	public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	CreateMenu(menu);
    	return true;
    	}

    	/**
    	 * Every selection goes through MenuChoice.
    	 */
    	@Override
    	public boolean onOptionsItemSelected(MenuItem item) {
    	return MenuChoice(item);
    	}}
