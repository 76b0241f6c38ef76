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

public class DisplayViewExample3Set3 extends Activity implements ViewSwitcher.ViewFactory {
	
	String extStorageDirectory;
	int pos = 0;
    /**
     * The index into this array is also used for names[] and the cached file name, so both arrays
     * must keep the same 17 entries in the same order.
     */
    Integer[] imageIDs = {
    		R.drawable.rc1,
    		R.drawable.rc2,
    		R.drawable.rc3,
    		R.drawable.rc4,
    		R.drawable.rc5,
    		R.drawable.rc6,
    		R.drawable.rc7,
    		R.drawable.rc8,
    		R.drawable.rc9,
    		R.drawable.rc10,
    		R.drawable.rc11,
    		R.drawable.rc12,
    		R.drawable.rc13,
    		R.drawable.rc14,
    		R.drawable.rc15,
    		R.drawable.rc16,
    		R.drawable.rc17,    		
    		};
    ImageView im;
    int mobileData = 0;
    Bitmap bm = null;
    private ImageSwitcher imageSwitcher;
    ProgressDialog progressDialog;
    int flag = 0;
    OutputStream fOut = null;
    File dir = null;
    String fileName = null;
    String fileName2 = null;
    
    float scale;
    float scaleWidth;
    float scaleHeight;
    
    int size = 2;
    
    String folder = "/.techdroid/rockstar";
    String res1 = "480x360";
    String res2 = "800x600";
    String res3 = "1024x768";
    String letter = "rc";
    String res[] = {"320x240", "480x272", "480x360", "800x600", "1024x768", "1280x800", "1280x720", "1920x1080"};	
    /**
     * Entry n is the download prefix for imageIDs[n]. The URL is prefix + res[size] + ".jpg", for
     * example "machine_blue_" + "800x600" gives machine_blue_800x600.jpg.
     */
    String names[]  = { "rgb_gb_",
			"rgb_rb_", 
			"rgb_r_", 
			"machine_blue_", 
			"machine_cream_", 
			"machine_gold_","machine_indigo_", "machine_pink_", "machine_purple_", "machine_white_", 
			"splashes_bluegreen_", "splashes_blue_", "splashes_green_", "splashes_red_", "splashes_yellow_", 
			"underwater_gold_", "underwater_silver_" };
    int i = 0;
    
    
    int status = 0;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.displayview);
        
        // Look up the AdView as a resource and load a request.
    	AdView adView = (AdView)this.findViewById(R.id.adView);
    	AdRequest request = new AdRequest();
    	adView.loadAd(request);
        
    	// Scale relative to a screen height of 600
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	int width = display.getWidth();
    	  int height = display.getHeight();    	  
    	  
    	  // For example, a screen 480 pixels high gives 0.8.
    	  scale = (float) height/600;
    	  scaleWidth = scale;
    	  scaleHeight = scale;
    	  
    	// Pick the index into res[] from the screen size
    	 if (height <= 240) {
    		 size = 0;
    	 }
    	 if (height > 240) {
    		 size = 3;
    	 }
    	 if (height >= 360) {
    		 size = 3;
    	 }
    	 if (height >= 600) {
    		 size = 4;
    	 }
    	 if ((height >= 1280) || (width >= 1280)) {
    		 size = 7;
    	 }
    	 if ((height >= 1280) || (width >= 1280)) {
    		 // Only reached when one side is at least 1280. An exact 800 on the other side picks
    		 // "1280x800"; an exact 720 picks "1920x1080", as in the other sets.
    		 if ((height == 800) || (width == 800)) {
    			 size = 5;	
	    	 }
	    	 if ((height == 720) || (width == 720)) {
	    		 size = 7;	
	    	 }
    	 }
    	
    	    // Get a reference to the ImageSwitcher defined in the layout
    	    imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher1);
    	    // Set the ViewFactory of the ImageSwitcher that will create ImageViews to be displayed
    	    imageSwitcher.setFactory(this);
    	    // Set the in and out animations that will be used when images change in the ImageSwitcher 
    	    imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
    	    imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));
    	    
    	        // Get reference to the Gallery defined in the layout
    	        Gallery g = (Gallery) findViewById(R.id.gallery1);
    	        // Set the adapter for the Gallery (using the ImageAdapter class defined below)
    	        g.setAdapter(new ImageAdapter(this));
    	        // Set the onItemClickListener for the Gallery
    	        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    	            // Define the onItemClick() callback method 
    	            public void onItemClick(AdapterView parent, View v, int position, long id) {
    	                // pos is zero-based, so the first image is cached as rc0.jpg. The
    	                // background tasks read pos when they run, not when they are started.
    	                pos = position;
    	                imageSwitcher.setImageResource(imageIDs[position]);
    	            }
    	        });    	
    	
    }
    
    // Define a ViewFactory that will return an ImageView for the the ImageSwitcher
    public View makeView() {
        ImageView i = new ImageView(this); 
        i.setBackgroundColor(Color.BLACK);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER); 
        i.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT)); 
        return i;
    }
	
    /**
     * Also sets mobileData to 1 when a mobile network is connected, even if Wi-Fi is connected too.
     * msg() uses it to suggest redownloading over Wi-Fi. mobileData is only ever set here and is
     * cleared elsewhere.
     */
    private boolean HaveNetworkConnection() {
    	boolean HaveConnectedWifi = false;
        boolean HaveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    HaveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    HaveConnectedMobile = true;
        }
    	if (HaveConnectedMobile == true) {
    		mobileData = 1;
    	}
        return HaveConnectedWifi || HaveConnectedMobile;
    }   
    
    private void CreateMenu(Menu menu)
    {
    	menu.setQwertyMode(true);
    	
    	// The item id (second argument) must match the cases in MenuChoice.
    	MenuItem mnu1 = menu.add(0, 0, 0, "Set R* Wallpaper");
    	mnu1.setAlphabeticShortcut('a');
    	mnu1.setIcon(R.drawable.icon);
    	
    	MenuItem mnu2 = menu.add(1, 1, 1, "Redownload");
    	mnu2.setAlphabeticShortcut('b');
    	mnu2.setIcon(R.drawable.refresh72);
    	
    }
	
    /**
     * Runs from onPostExecute on the UI thread, because toasts cannot be shown from
     * doInBackground. status == 1 means the task found no network, and 2 that the download, decode
     * or save failed.
     */
    void msg() {
		if (status == 0) {
			if (mobileData == 1) {
				Toast
				.makeText(
						this,
						"Wallpaper has been changed.\n Redownload with Wi-Fi for best result",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Wallpaper has been changed",
						Toast.LENGTH_SHORT).show();
			}
		}
		if (status == 1) {
			Toast.makeText(this, "No internet connection found",
					Toast.LENGTH_SHORT).show();
		}
		if (status == 2) {
			Toast.makeText(this, "Connection problem", Toast.LENGTH_SHORT).show();
		}
    }

	
	/**
	 * Sets the wallpaper from the cached file when there is one and downloads only if it is
	 * missing. Its dialog cannot be cancelled.
	 */
	public class SetWallpaperTask extends
			AsyncTask<Void, Void, Void> {

		/**
		 * Dismisses whatever dialog the shared progressDialog field holds at this point, which is
		 * the one most recently created by either task.
		 */
		protected void onPostExecute(Void result) {
			msg();
			progressDialog.dismiss();
		}

		protected void onPreExecute() {
			preSetWallpaper();
		}

		protected void onProgressUpdate(Void... values) {
		}

		protected Void doInBackground(Void... arg0) {
			setSelectedWallpaper();
			return null;
		}
	}
	
	private void startSetWallpaper() {

		new SetWallpaperTask().execute();

	}

	private void preSetWallpaper() {
		progressDialog = new ProgressDialog(this);
		progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Setting image as wallpaper...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	/**
	 * Always deletes the cached file and downloads it again. Unlike SetWallpaperTask, its dialog
	 * can be cancelled.
	 */
	public class RedownloadTask extends
	AsyncTask<Void, Void, Void> {

		protected void onPostExecute(Void result) {
			msg();
			progressDialog.dismiss();
		}

		protected void onPreExecute() {
			preRedownload();
		}

		protected void onProgressUpdate(Void... values) {
		}

		protected Void doInBackground(Void... arg0) {
			redownloadWallpaper();
			return null;
		}
	}
	
private void startRedownload() {
		
	new RedownloadTask().execute() ;
	
	}

private void preRedownload()
{
	progressDialog = new ProgressDialog(this);
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setMessage("Setting image as wallpaper...");
    progressDialog.setCancelable(true);
    progressDialog.show();
}

    
	/**
	 * Runs on the AsyncTask worker thread. mobileData and status are reset first, so msg() only
	 * reports this run.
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
			if (filename.exists() == false) {
				
			if (HaveNetworkConnection() == false) {
				status = 1;
			}
			if (HaveNetworkConnection() == true) {
				bm = null;
				 
			String fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/rockstar/" + names[pos] + res[size] + ".jpg";
			// flag == 1 forces the 1024x768 size, whatever the screen size chose.
			if (flag == 1) {
				fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/rockstar/" + names[pos] + res3 + ".jpg";
			}
			// Download the file if it is not downloaded already
			if ((filename.exists() == false) || (filename.length() == 0)) {
				status = 2;
				try {
				URL url = new URL( fileURL );
		 
		        InputStream is = (InputStream) url.getContent();
		        BufferedInputStream bis = new BufferedInputStream(is);
		 
		        BitmapFactory.Options bmOptions;
		         bmOptions = new BitmapFactory.Options();
		            // 1 decodes the image at full resolution.
		            bmOptions.inSampleSize = 1;
		            bm = BitmapFactory.decodeStream(bis, null, bmOptions);
		        bis.close();
		        is.close();   
		        if (bm != null) {
		            File file = new File(dir, letter + pos + ".jpg");
			        // Writes into dir without creating it. If the folder does not exist, this
			        // throws FileNotFoundException, which is logged; the wallpaper is not changed and
			        // msg() reports the failure.
			        fOut = new FileOutputStream(file);
			        // Re-encodes the decoded bitmap at quality 100 rather than saving the
			        // downloaded bytes as they are.
			        bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		            fOut.flush();
			        fOut.close();
			        changeWallpaper(bm);
			        status = 0;
		        }
				}
				  
				  catch (FileNotFoundException e) {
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
	
	void redownloadWallpaper() {
		mobileData = 0;
		status = 0;
		
			File path = Environment.getExternalStorageDirectory();
			File dir = new File(path.getAbsolutePath() + folder);
			File filename = new File(dir.getAbsolutePath() + "/" + letter + pos + ".jpg");
			if (HaveNetworkConnection() == false) {
				status = 1;
			}
			if (HaveNetworkConnection() == true) {
				// The old copy is removed before the download, so if the download fails, no cached
				// file remains.
				if (filename.exists()) {
					filename.delete();
				}
				bm = null;
				 
			String fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/rockstar/" + names[pos] + res[size] + ".jpg";
			if (flag == 1) {
				fileURL = "http://media.rockstargames.com/rockstargames/img/global/downloads/wallpapers/rockstar/" + names[pos] + res3 + ".jpg";
			}
			
				// status stays 2, so msg() reports the failure, unless the wallpaper is set below.
				status = 2;
				try {
				URL url = new URL( fileURL );
		 
		        InputStream is = (InputStream) url.getContent();
		        BufferedInputStream bis = new BufferedInputStream(is);
		 
		        BitmapFactory.Options bmOptions;
		         bmOptions = new BitmapFactory.Options();
		            bmOptions.inSampleSize = 1;
		            bm = BitmapFactory.decodeStream(bis, null, bmOptions);
		        bis.close();
		        is.close();   
		        if (bm != null) {
		            File file = new File(dir, letter + pos + ".jpg");
			        fOut = new FileOutputStream(file);
			        bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		            fOut.flush();
			        fOut.close();
			        changeWallpaper(bm);
			        status = 0;
		        }
				}
				  
				  catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
			}
			
	}
	
	
    private boolean MenuChoice(MenuItem item)
    {
    	mobileData = 0;
    	boolean result = false;
    	// Item ids come from CreateMenu: 0 sets the wallpaper, using the cached file if present,
    	// and 1 forces a redownload.
    	switch(item.getItemId())
    	{
    	case 0:
    		startSetWallpaper();
    		result = true; 
    		break;
    		
    	case 1:
		startRedownload();
		result = true; 
    		
    		break;
    		
    	}
    	
    	return result;
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	super.onCreateOptionsMenu( menu );
    	CreateMenu(menu);
    	return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	return MenuChoice( item );
    }
    
    private void changeWallpaper(Bitmap bitmap)
    {
    	
    	WallpaperManager myWallpaperManager = WallpaperManager.getInstance(getApplicationContext());
    	try {
    		// Get default display height
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	  	int screenHeight = display.getHeight();   
    	  	
	        
	        // Scale the image to the screen height, keeping its aspect ratio
	        Matrix matrix = new Matrix();
	        // Fits the image to the screen height and keeps its aspect ratio. For example, an
	        // 800x600 image on a screen 800 pixels high scales by about 1.333 to about 1067x800.
	        float scale = (float) screenHeight / bitmap.getHeight();
	        matrix.postScale(scale, scale);
	        // The filter flag smooths the result when the image is scaled up.
	        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			
	        myWallpaperManager.setBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}

    }

    public class ImageAdapter extends BaseAdapter {
        private Context context;
        private int itemBackground;

        public ImageAdapter(Context c)
        {
            context = c;
            //---setting the style---
            TypedArray a = obtainStyledAttributes(R.styleable.Gallery1);
            itemBackground = a.getResourceId(R.styleable.Gallery1_android_galleryItemBackground, 0);
            a.recycle(); 
        }

        //---returns the number of images---
        public int getCount() {
            return imageIDs.length;
        }

        //---returns the ID of an item---
        public Object getItem(int position) {
            // The position itself serves as the item, because imageIDs is indexed directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        //---returns an ImageView view---
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new view on every call instead of reusing convertView.
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(imageIDs[position]);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setLayoutParams(new Gallery.LayoutParams(150, 120));
            // Every thumbnail uses the first image as its background.
            imageView.setBackgroundResource(imageIDs[0]);
            return imageView;
        }
    }
}
