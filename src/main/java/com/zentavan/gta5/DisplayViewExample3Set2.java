/*
 * An Android activity that shows 64 bundled thumbnails in a gallery, previews the tapped one in a
 * fading image switcher, and sets a full-size image as the device wallpaper when a menu item is
 * chosen. A tap stores the index in pos. Each menu item starts an AsyncTask that shows a spinner
 * dialog, runs setSelectedWallpaper or redownloadWallpaper on a worker thread, then calls msg() to
 * toast a result read from status and mobileData. The full image is fetched from a URL built from
 * names[pos] and res[size], cached as a JPEG under folder on external storage, then scaled to the
 * screen height and applied.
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

public class DisplayViewExample3Set2 extends Activity implements ViewSwitcher.ViewFactory {
 
	
/**
 * Assigned in onCreate; its factory must be set before any image is shown.
 */
private ImageSwitcher imageSwitcher;
/**
 * Index shared by imageIDs and names, and also part of the cached file name.
 */
int pos=0;
/**
 * Gallery thumbnails, used only for preview. Index i matches names[i]; both arrays hold 64
 * entries.
 */
Integer[] imageIDs = {	//rockstar
		R.drawable.rb1 , R.drawable.rb2 , R.drawable.rb3 , R.drawable.rb4 ,
		R.drawable.rb5 , R.drawable.rb6 , R.drawable.rb7 , R.drawable.rb8 ,
		R.drawable.rb9 , R.drawable.rb10 , R.drawable.rb11 , R.drawable.rb12 ,
		R.drawable.rb13 , R.drawable.rb14 , R.drawable.rb15 , R.drawable.rb16 ,
		R.drawable.rb17 , R.drawable.rb18 , R.drawable.rb19 , R.drawable.rb20 ,
		R.drawable.rb21 , R.drawable.rb22 , R.drawable.rb23 , R.drawable.rb24 ,
		R.drawable.rb25 , R.drawable.rb26 , R.drawable.rb27 , R.drawable.rb28 ,
		R.drawable.rb29 , R.drawable.rb30 , R.drawable.rb31 , R.drawable.rb32 ,
		R.drawable.rb33 , R.drawable.rb34 , R.drawable.rb35 , R.drawable.rb36 ,
		R.drawable.rb37 , R.drawable.rb38 , R.drawable.rb39 , R.drawable.rb40 ,
		R.drawable.rb41 , R.drawable.rb42 , R.drawable.rb43 , R.drawable.rb44 ,
		R.drawable.rb45 , R.drawable.rb46 , R.drawable.rb47 , R.drawable.rb48 ,
		R.drawable.rb49 , R.drawable.rb50 , R.drawable.rb51 , R.drawable.rb52 ,
		R.drawable.rb53 , R.drawable.rb54 , R.drawable.rb55 , R.drawable.rb56 ,
		R.drawable.rb57 , R.drawable.rb58 , R.drawable.rb59 , R.drawable.rb60 ,
		R.drawable.rb61 , R.drawable.rb62 , R.drawable.rb63 , R.drawable.rb64

};
int mobileData=0;
/**
 * Last downloaded bitmap, reset to null before each download so a failed decode leaves it null.
 */
Bitmap bm=null;
/**
 * Nothing here assigns flag, so it stays 0; when it is 1, both download methods request res3
 * instead of res[size].
 */
int flag=0;
float scaleWidth ;
float scaleHeight ;
/**
 * Stream for the cached JPEG, reopened on each save.
 */
OutputStream fOut=null;
File dir=null;
float scale;
String fileName=null,fileName2=null;
/**
 * Index into res. The default 2 (480x360) is replaced in onCreate from the screen size.
 */
int size=2;
/**
 * Appended to the external storage root to form the cache directory.
 */
String folder="/.sampledev/rockstar";
String res1="480x360";
String res2="800x600";
/**
 * Used in place of res[size] when flag is 1.
 */
String res3="1024x768";
/**
 * Cache file prefix, so pos 5 is cached as rb5.jpg.
 */
String letter="rb";
/**
 * Size suffixes for download URLs, chosen by size; index 7 is the largest.
 */
String[] res=new String[]{"320x240","480x272","480x360","800x600","1024x768","1280x800","1280x720","1920x1080"};

/**
 * URL name prefixes matching imageIDs by index; pos 0 with size 3 requests
 * atmosphere_blue_800x600.jpg.
 */
String[] names=new String[]{"atmosphere_blue_","atmosphere_green_","atmosphere_red_","Chronos_Ana_","Chronos_Kata_","comicstrip_!_","comicstrip_halftone_","comicstrip_light_",
		"comicstrip_speed_","conveyor_leeds_","conveyor_lincoln_","conveyor_london_","conveyor_newengland_","conveyor_newyork_","conveyor_north_","conveyor_sandiego_","conveyor_toronto_",
		"conveyor_vancouver_","doodle_","doodle_robo-star_","doodle_space-wolf_","glow_leeds_","glow_lincoln_","glow_london_","glow_newengland_","glow_newyork_","glow_north_",
		"glow_sandiego_","glow_toronto_","glow_vancouver_","gold_infinity_","gold_lattice_","gold_ziggurat_","lightandshadow_backlight_","lightandshadow_day_","lightandshadow_night_",
		"lightandshadow_shadow_","lightandshadow_silhouette_","lightandshadow_spotlight_","rockstar_decay_black_","rockstar_decay_white_","shades_green_","shades_pink_","shades_skull_",
		"shades_yellow_","star_black_","star_shred_","star_white_","swarm01_","swarm02_","swarm03_","swarm04_","textile_argyle_","textile_houndstooth_","textile_lumberjack_","textile_royalstewart_",
		"TheEye1_","TheEye2_","TheEye3_","tree_black_","tree_brown_","tree_white_","zombie_","zombie_guts_"};
/**
 * Shared by both tasks: created and shown in preRedownload or preSetWallpaper, and dismissed in
 * onPostExecute.
 */
ProgressDialog progressDialog;
ImageView im;

int i=0,status=0;

/**
 * Runs on the worker thread of either task. An IOException from the wallpaper manager is only
 * printed, so status is not changed by it.
 */
private void changeWallpaper(Bitmap bitmap) {
	 WallpaperManager myWallpaperManager 
     = WallpaperManager.getInstance(getApplicationContext());		 
try {
	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
	int height = display.getHeight();
	//Resize bitmap
	Matrix matrix = new Matrix();
	// Uniform scale that makes the image as tall as the display; a 600-pixel-high image on a
	// 1280-pixel-high screen gets ratio about 2.13, so an 800-pixel width becomes about 1707.
	float ratio=(float)height/bitmap.getHeight();
	matrix.postScale(ratio,ratio);
	Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), 
			bitmap.getHeight(), matrix, true);
	
 myWallpaperManager.setBitmap(resizedBitmap);
} catch (IOException e) {
 e.printStackTrace();
}
 	
}
/** Called when the activity is first created. */
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.displayview);
    //ADS
    AdView adView = (AdView)this.findViewById(R.id.adView);
    AdRequest request = new AdRequest();
    adView.loadAd(request);
    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
	int width = display.getWidth();
	int height = display.getHeight();
	// Height relative to 600 pixels; a 1200-pixel-high screen gives 2.0.
	scale=(float) height/600;
	scaleWidth = scale;
	scaleHeight = scale;

	//Pick the download resolution from the screen size
	if(height<=240){size=0;}
	// These checks run in order and the last match wins. Height 240 or less gives 0 (320x240), 241
	// to 599 gives 3 (800x600), and 600 or more gives 4 (1024x768). If either side is at least
	// 1280 the result becomes 5 (1280x800), or 7 (1920x1080) when either side is 720, so a
	// 1280x720 screen gets 7.
	if(height>240){size=3;}
	if(height>=360){size=3;}
	if(height>=600){size=4;}
	if(height>=1280||width>=1280){size=5;}
	
	if(height>=1280||width>=1280){
		if(height==800||width==800){size=5;}
		if(height==720||width==720){size=7;}
	}
		


		
		
		// setFactory makes the switcher call makeView to build the views it alternates between,
		// each of which later receives setImageResource.
		this.imageSwitcher = (ImageSwitcher) this.findViewById(R.id.switcher1);
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
		Gallery g = (Gallery) findViewById(R.id.gallery1);
		g.setAdapter(new ImageAdapter(this));
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
		// pos selects the image that redownloadWallpaper and setSelectedWallpaper download or
		// load. It stays 0, the first image, until an item is tapped.
		pos= position;
		// The preview shows the bundled thumbnail; nothing is downloaded until a menu item is
		// chosen.
		imageSwitcher.setImageResource(imageIDs[position]);
		

		}
		});

}

/**
 * Each view fills the switcher and keeps the image's aspect ratio on a black background.
 */
public View makeView() {
ImageView imageView = new ImageView(this);
imageView.setBackgroundColor(Color.BLACK);
imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, 
FrameLayout.LayoutParams.FILL_PARENT));

return imageView;
}

/**
 * Feeds the gallery directly from imageIDs, so the item count and positions always match pos and
 * names.
 */
public class ImageAdapter extends BaseAdapter {
int itemBackground;
private Context context;
public ImageAdapter(Context c) {
context = c;
// ---setting the style---
TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
itemBackground = a.getResourceId(
R.styleable.Gallery1_android_galleryItemBackground,
0);
a.recycle();
}
// ---returns the number of images---
public int getCount() {
return imageIDs.length;
}
// ---returns the ID of an item---
public Object getItem(int position) {
// Both the item and its id are just the position, which the click listener uses as pos.
return position;
}
public long getItemId(int position) {
return position;
}
// ---returns an ImageView view---
public View getView(int position, View convertView, ViewGroup parent) {
// Builds a new 150 by 120 cell on each call, showing imageIDs[position] over the sixth thumbnail
// as a background.
ImageView imageView = new ImageView(context);
imageView.setImageResource(imageIDs[position]);
imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
imageView.setLayoutParams(new Gallery.LayoutParams(150, 120));
imageView.setBackgroundResource(imageIDs[5]);
return imageView;
}
}

/**
 * Scans every network the connectivity service reports. It returns true if a Wi-Fi or mobile
 * network is connected, and sets mobileData to 1 whenever mobile is connected, even if Wi-Fi is
 * too.
 */
private boolean HaveNetworkConnection() {
    boolean HaveConnectedWifi = false;
    boolean HaveConnectedMobile = false;

    ConnectivityManager cm = 
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo[] netInfo = cm.getAllNetworkInfo();
    for (NetworkInfo ni : netInfo) {
        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
            if (ni.isConnected())
                HaveConnectedWifi = true;
        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
            if (ni.isConnected())
                HaveConnectedMobile = true;
    }
    // mobileData tells msg() to add the Wi-Fi advice. It is reset at the start of
    // redownloadWallpaper, setSelectedWallpaper and MenuChoice.
    if(HaveConnectedMobile==true){mobileData=1;}
    return HaveConnectedWifi || HaveConnectedMobile;
}
/**
 * mnuChange uses the cached file through setSelectedWallpaper. mnuRedownload is the
 * "Redownload" item and always fetches again through redownloadWallpaper.
 */
private static final int mnuChange = 0;
private static final int mnuRedownload = 1;

/**
 * Adds two items in separate groups; with qwerty mode on, keys a and b choose them.
 */
private void CreateMenu(Menu menu)
{
   menu.setQwertyMode(true);

   MenuItem mnu1 = menu.add(0, mnuChange, 0, "Set R* Wallpaper");
   {
        mnu1.setAlphabeticShortcut('a');
       
        mnu1.setIcon(R.drawable.icon);
   
   }      

 
  

   MenuItem mnu3 = menu.add(1,mnuRedownload, 1, "Redownload");
   {
        mnu3.setAlphabeticShortcut('b');
        mnu3.setIcon(R.drawable.refresh72);

   }    
}



void msg(){

	// status is 1 when no network was found, 2 when the download, decode or save failed, and 0
	// otherwise.
	if(status==0){
		//If cell network detected
		if(mobileData==1){
		Toast.makeText(this, "Wallpaper has been changed.\n Redownload with Wi-Fi for best result", Toast.LENGTH_LONG).show();
		}
		//Cell Network not detected
		else {
			Toast.makeText(this, "Wallpaper has been changed", Toast.LENGTH_SHORT).show();
		}
	}

	if(status==1){
		//If no internet detected
		Toast.makeText(this, "No internet connection found", Toast.LENGTH_SHORT).show();

	}
	if(status==2){
		Toast.makeText(this, "Connection problem", Toast.LENGTH_SHORT).show();
	}
}
/**
 * execute must be called on the UI thread. onPreExecute shows the dialog before the background
 * work starts.
 */
private void startRedownload() {
	new RedownloadTask().execute();

}
private void preRedownload() {
	// Not cancelable, so the user cannot interact until onPostExecute dismisses it.
	progressDialog = new ProgressDialog(this);
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setMessage("Setting image as wallpaper...");
	progressDialog.setCancelable(false);
	progressDialog.show();
}
private void startSetWallpaper() {
	new SetWallpaperTask().execute();

}
private void preSetWallpaper() {
	progressDialog = new ProgressDialog(this);
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setMessage("Setting image as wallpaper...");
	progressDialog.setCancelable(false);
	progressDialog.show();
}	
public class RedownloadTask extends AsyncTask<Void, Void, Void>{

	@Override
	protected Void doInBackground(Void... arg0) {
		// Runs off the UI thread, so the download and the wallpaper call do not block the screen.
		redownloadWallpaper();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		// msg() runs on the UI thread after the work, where Toast is allowed, then the dialog is
		// closed.
		msg();
		
		progressDialog.dismiss();
	}

	@Override  
	protected void onPreExecute() {  
		preRedownload();
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	
	}
	
}

// Always downloads the wallpaper again, replacing any cached copy
void redownloadWallpaper(){
		// Cleared first, so the toast reflects only this attempt.
		mobileData=0;
		status=0;
    String target;
    File path = Environment.getExternalStorageDirectory();
	File dir = new File(path.getAbsolutePath()+folder);

	// For pos 3 this is rb3.jpg inside the cache directory.
	File filename=new File(dir.getAbsolutePath()+"/"+letter+pos+".jpg");
	// No network gives status 1 and skips everything below, leaving the cached file untouched.
	if(HaveNetworkConnection()==false){status=1;}
	if(HaveNetworkConnection()==true){
   
	 // The old copy is removed before fetching, so a failed download leaves no cached file.
	 if(filename.exists()){filename.delete();}
	 bm=null;
	
	target="http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/rockstar/"+names[pos]+res[size]+".jpg";
	if(flag==1){
     target="http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/rockstar/"+names[pos]+res3+".jpg";
	
	}

	// status stays 2, so msg() reports the failure, unless the wallpaper is set below.
	status=2;
	try {
		
		// getContent returns the response body as a stream for image URLs; the cast depends on
		// that.
		InputStream is = (InputStream)new URL(target).getContent();
        BufferedInputStream bis = new BufferedInputStream(is);
       
        BitmapFactory.Options bmOptions;
        bmOptions = new BitmapFactory.Options();
        // A sample size of 1 decodes at full resolution; memory use grows with the chosen size.
        bmOptions.inSampleSize = 1;
        
        // decodeStream returns null for data it cannot decode. In that case nothing is saved, and
        // status stays 2.
        bm = BitmapFactory.decodeStream(bis, null, bmOptions);

         bis.close();
         is.close();
		
		
         if(bm!=null){
		 // Creates the cache directory on first use; the save below needs it.
		 dir.mkdirs();
		 File file =new File(dir,letter+pos+".jpg");
         fOut=new FileOutputStream(file);            
         // Re-encoded at quality 100, so the cache holds the decoded image rather than the
         // original bytes.
         bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
         fOut.flush();
         fOut.close();
         changeWallpaper(bm);
         status=0;
		 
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


public class SetWallpaperTask extends AsyncTask<Void, Void, Void>{

	@Override
	protected Void doInBackground(Void... arg0) {
		setSelectedWallpaper();
		return null;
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

	@Override
	protected void onProgressUpdate(Void... values) {
	
	}
	
}


// Uses the cached copy if present, otherwise downloads it
void setSelectedWallpaper(){
	// The same reset as redownloadWallpaper, so msg() reports this run alone.
	mobileData=0;
	status=0;
    String target;
    File path = Environment.getExternalStorageDirectory();
	File dir = new File(path.getAbsolutePath()+folder);

	File filename=new File(dir.getAbsolutePath()+"/"+letter+pos+".jpg");
	// A cached file is used without checking the network, so mobileData and status stay 0 and msg()
	// reports success.
	if(filename.exists()){
 		 
		 // Decoding the path string reads the cached JPEG back without any network access.
		 Bitmap bitmap = BitmapFactory.decodeFile(""+filename);
		 // A cached file that cannot be decoded, such as one left empty by an interrupted save,
		 // is removed, so that it is downloaded again below.
		 if (bitmap == null)
		 	filename.delete();
		 else
		 	changeWallpaper(bitmap);
	}
	// Reached with no file either when nothing was cached or when the unreadable copy was just
	// deleted, and it then follows the same download and save path as redownloadWallpaper.
	if(!filename.exists()) 
	{
	if(HaveNetworkConnection()==false){status=1;}
	if(HaveNetworkConnection()==true) 
	{
	 bm=null;
	
	target="http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/rockstar/"+names[pos]+res[size]+".jpg";
	if(flag==1){
     target="http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/rockstar/"+names[pos]+res3+".jpg";
	
	}

	if(filename.exists()==false||filename.length()==0){
	status=2;
	try {
		
		InputStream is = (InputStream)new URL(target).getContent();
        BufferedInputStream bis = new BufferedInputStream(is);
       
        BitmapFactory.Options bmOptions;
        bmOptions = new BitmapFactory.Options();
        bmOptions.inSampleSize = 1;
        
        bm = BitmapFactory.decodeStream(bis, null, bmOptions);

         bis.close();
         is.close();
		
		
         if(bm!=null){
		 dir.mkdirs();
		 File file =new File(dir,letter+pos+".jpg");
         fOut=new FileOutputStream(file);            
         bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
         fOut.flush();
         fOut.close();
         
         changeWallpaper(bm);
         status=0;
		 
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
 * mobileData is cleared here and again inside each method. Ids other than the two items return
 * false, so the framework handles them.
 */
private boolean MenuChoice(MenuItem item){
mobileData=0;
   switch (item.getItemId()){        	
		case mnuChange:
{
			startSetWallpaper();
			return true;
		}
		case mnuRedownload:
{
			startRedownload();
			return true;
		}
        }
 return false;
}

// ---when options menu is selected---
public boolean onCreateOptionsMenu(Menu menu) {
// Returns true so the menu is displayed.
super.onCreateOptionsMenu(menu);
this.CreateMenu(menu);
return true;

}

public boolean onOptionsItemSelected(MenuItem item)
{
return MenuChoice(item);
}


}
