/*
 * Shows a grid of avatar images kept in a folder on external storage and opens the tapped one in
 * an image viewer. When a marker file is absent, the images bundled as app assets are copied into
 * that folder on a background AsyncTask behind a non-cancelable spinner, and each copied file is
 * sent to the media scanner. The grid is built from the folder listing in onCreate and built again
 * in onPostExecute once copying ends, so newly copied files appear. A tap looks up the file's
 * media store row by its path and, if one is found, starts a view intent on that row's content
 * URI. The adapter and the click handler both index the shared imagelist array by grid position.
 */
package com.zentavan.gta5;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GridExample2 extends Activity {

    private Cursor cursor;
    /**
     * Folder listing in the order listFiles returns it; grid position n shows and opens entry n.
     * It is replaced in onPostExecute after a copy.
     */
    File [] imagelist;
    String[] mFiles=null;

    ImageView imgView;  
    /**
     * Last position set by a click or by getView; the click handler reads it right after setting
     * it.
     */
    int pos=0;
    /**
     * Media store _ID of the last tapped image; stays -1 until a lookup finds a row.
     */
    long imageId=-1;
    String folder="/techavatars/avatars_rock";

    /**
     * Runs on the AsyncTask's worker thread. Copies every name listed at the asset root into the
     * avatar folder under the same name. Each file has its own try block, so a failing copy is
     * logged and the loop goes on to the next.
     */
    private void CopyAssets() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        File dir = Environment.getExternalStorageDirectory();
        File sdDir = new File(dir.getAbsolutePath()+folder);
        for(String filename : files) {
            InputStream in = null;
            OutputStream out = null;
            try
            {
                in = assetManager.open(filename);
                File outFile = new File(sdDir, filename);
                out = new FileOutputStream(outFile);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();

                // The scan request puts the new file into the media store, which the click handler
                // must query to get an _ID; a file that was never scanned opens nothing when
                // tapped.
                Uri contentUri = Uri.fromFile( outFile );
                Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData( contentUri );
                sendBroadcast( mediaScanIntent );

            } catch(Exception e) {
                Log.e("tag", e.getMessage());
            }

        }
    }
    /**
     * Copies in 1024-byte chunks until read returns -1. Writing only the count read keeps a short
     * last chunk from adding stale bytes. Neither stream is closed here; the caller closes both.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.grid);

        File mSDRoot = Environment.getExternalStorageDirectory();
        // The presence of this one file is taken as the sign that the assets were already copied.
        File file = new File (mSDRoot.getAbsolutePath()+folder+"/ava110.jpg");
        // Copy the bundled avatars to storage when they are not there yet
        if (! file.exists() ){
            startCopyAssets();
        }


        // Runs right after the task is started, before the copy finishes, so this listing may not
        // hold the copied files yet; onPostExecute lists the folder again.
        File dir = Environment.getExternalStorageDirectory();
        File sdDir = new File(dir.getAbsolutePath()+folder);
        imagelist = sdDir.listFiles();


        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new ImageAdapter(this));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                pos=position;
                boolean exist=false;

                String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                // Selects rows whose DATA column equals the file's absolute path, returning their
                // _ID and path.
                cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                        MediaStore.Images.Media.DATA + "=?",
                        new String[]{imagelist[pos].getAbsolutePath()}, null);
                // If several rows share one path, the first row's _ID is used; with no row, exist
                // stays false and the tap does nothing.
                if(cursor.getCount() > 0){
                    exist=true;
                    cursor.moveToFirst();
                    imageId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                }
                cursor.close();

                if (exist==true) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Appending the _ID to the external images base gives that row's content URI;
                    // for example, _ID 42 makes the URI end in /42.
                    Uri imageUri = Uri.parse("content://media/external/images/media/"+imageId);                        
                    intent.setData(imageUri);
                    startActivity(intent);
                }  

            }
        });
    }


    public class ImageAdapter  extends BaseAdapter {

        int mGalleryItemBackground;
        public ImageAdapter(Context c)
        {

            mContext = c;
        }

        public int getCount() {
            // The grid size follows the current listing, so a new adapter is set whenever
            // imagelist is replaced.
            return imagelist.length;                    
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            pos=position;
            ImageView i;
            if (convertView == null) {
                i = new ImageView(mContext);
                // Layout params are in pixels, giving 80 by 80 cells that are cropped to fill.
                i.setLayoutParams( new AbsListView.LayoutParams(80, 80));
                i.setScaleType(ImageView.ScaleType.CENTER_CROP);                        
                i.setImageURI( Uri.fromFile( imagelist[pos]) );
            } else {
                i = (ImageView) convertView;
            }                    


            // Set on every call, including for recycled views, so a reused cell shows the image
            // for its new position instead of the one it last held.
            i.setImageURI( Uri.fromFile( imagelist[pos]) );

            return i;
        }
        private Context mContext;




    }

    private void startCopyAssets() {
        new LoadingTask().execute();
    }
    ProgressDialog progressDialog;
    /**
     * Called from onPreExecute on the UI thread. The dialog cannot be cancelled, so the user waits
     * until onPostExecute dismisses it.
     */
    private void preCopyAssets() {
        progressDialog = new ProgressDialog(this); 
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
        progressDialog.setMessage("Loading New Avatars..."); 
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public class LoadingTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPostExecute(Void result) {

            File dir = Environment.getExternalStorageDirectory();
            File sdDir = new File(dir.getAbsolutePath()+folder);
            // Runs on the UI thread after CopyAssets returns. The new listing, adapter and click
            // listener replace the ones set up in onCreate.
            imagelist = sdDir.listFiles();


            GridView gridview = (GridView) findViewById(R.id.gridview);
            gridview.setAdapter(new ImageAdapter( GridExample2.this));

            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView parent, View v, int position, long id) {
                    pos=position;
                    boolean exist=false;


                    String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                            MediaStore.Images.Media.DATA + "=?",
                            new String[]{imagelist[pos].getAbsolutePath()}, null);
                    if(cursor.getCount() > 0){
                        exist = true;
                        cursor.moveToFirst();
                        imageId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    }
                    cursor.close();

                    if (exist==true) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri imageUri = Uri.parse("content://media/external/images/media/"+imageId);                        
                        intent.setData(imageUri);
                        startActivity(intent);
                    }  

                }

            });


            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            preCopyAssets();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Keeps the blocking file copy off the UI thread; the Void result carries nothing.
            CopyAssets();
            return null;
        }
    }

    /**
     * Pairs a file with its last-modified time, read once at construction, so the ordering does
     * not change if the file is touched later.
     */
    class Pair implements Comparable<Object>
    {
        public long t;
        public File  f;

        public Pair (File file)
        {
            f = file;
            t = file.lastModified();
        }

        /**
         * Orders by that time, ascending. The cast means comparing with anything but a Pair throws
         * ClassCastException. Because it compares rather than subtracts, the long times cannot
         * overflow the int result.
         */
        public int compareTo (Object o)
        {
            long u = ((Pair)o).t;
            return t <  u ? -1
                    : t == u ?  0
                            : 1;
        }
    }

}
