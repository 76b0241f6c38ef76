/*
 * Shows a fixed grid of bundled avatar drawables. Tapping one opens a dialog that either downloads
 * the matching 256x256 image into a folder on external storage or opens a copy already saved
 * there. The tapped position indexes two parallel arrays: links for the remote and local file
 * names, and imageIDs for the grid cells and the dialog icon. Downloads run in the DownloadFile
 * AsyncTask behind a cancelable spinner, and the shared flag field records how far a download got
 * so that failures and cancels delete partial files and show the matching toast. After a download,
 * or on Open file, the file's media store row is looked up by path and, when found, shown through
 * a view intent.
 */
package com.zentavan.gta5;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class GridExampleV extends Activity {
    ImageView imgView;  
    int pos=0;
    int fileLength = -1;
    /**
     * Target file shared by the dialog buttons and DownloadFile. It must be set before execute,
     * because the task writes, deletes and scans whatever it names.
     */
    File filename;
    long imageId=-1;
    File path,dir;
    String folder="/techavatars/avatars_v";
    private Cursor cursor;

    /**
     * Entry n pairs with imageIDs[n]. Both hold nine entries, and the adapter's count comes from
     * imageIDs, so the two must grow together.
     */
    String [] links={
            "v_trevor_atv_",
            "v_franklin_",
            "v_michael_",
            "v_trevor_",
            "v_pestcontrol2_",
            "v_pestcontrol_",
            "v_beachweather_",
            "gtav_logo_",
            "gtav_v_"

    };

    Integer[] imageIDs ={
            R.drawable.v_trevor_atv,
            R.drawable.v_franklin,
            R.drawable.v_michael,
            R.drawable.v_trevor,
            R.drawable.v_pestcontrol2,
            R.drawable.v_pestcontrol,
            R.drawable.v_beachweather,
            R.drawable.gtav_logo,
            R.drawable.gtav_v
    };

    /**
     * Remote folder; the request URL is this plus a links entry plus the size suffix.
     */
    String base="http://media.rockstargames.com/rockstargames/img/global/downloads/buddyiconsconavatars/";


    /**
     * Download state: 0 before starting, 5 once the connection stream is open, 3 after the loop
     * closes the streams, and 2 after a cancel.
     */
    int flag=0;

    /**
     * Only 5 and 2 show a toast. After a normal finish flag is 3, so onPostExecute's call shows
     * nothing; after an exception past the connection it is still 5, and the connection message
     * appears.
     */
    void msg(){
        if (flag==5) Toast.makeText(this, "Connection Problem", Toast.LENGTH_SHORT).show();
        if (flag==2) Toast.makeText(this, "Stopped", Toast.LENGTH_SHORT).show();
    }
    void msg2(){
        Toast.makeText(this, "No internet connection found", Toast.LENGTH_SHORT).show();
    }
    void msg3(){
        Toast.makeText(this, "File not found, download first", Toast.LENGTH_SHORT).show();
    }
    void msg4(){
        Toast.makeText(this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
    }
    void msg4(String s){
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Treats the device as online when any network whose type name is WIFI or MOBILE reports
     * connected; networks of other type names are not counted.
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
        return HaveConnectedWifi || HaveConnectedMobile;
    }

    /**
     * Builds a two-button dialog for the item at pos, using that item's drawable as the icon.
     */
    void myalert(){
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Avatar");

        alertDialog.setButton("Download", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                if (HaveNetworkConnection()==true){
                    // Local and remote names differ. For pos 1, links gives v_franklin_, so the
                    // file is saved as v_franklin_.jpg while the request ends in
                    // v_franklin_256x256.jpg.
                    filename = new File (dir.getAbsolutePath()+"/"+links[pos]+".jpg");
                    DownloadFile downloadFile=new DownloadFile();
                    downloadFile.execute(base+links[pos]+"256x256.jpg");

                }else
                    msg2();
            }
        });
        alertDialog.setButton2("Open file", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                boolean exist=false;
                // Checks only the disk; a file that exists but has no media store row yet opens
                // nothing.
                filename = new File (dir.getAbsolutePath()+"/"+links[pos]+".jpg");
                if (!filename.exists())
                {
                    msg3();
                }else{

                    String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                            MediaStore.Images.Media.DATA + "=?",
                            new String[]{filename.getAbsolutePath()}, null);
                    // If several rows share one path, the first row's _ID is used.
                    if(cursor.getCount() > 0){
                        exist = true;
                        cursor.moveToFirst();
                        imageId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    }
                    if (exist==true){
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri imageUri = Uri.parse("content://media/external/images/media/"+imageId);                        
                        intent.setData(imageUri);
                        startActivity(intent);
                    }
                    cursor.close();
                }
            }
        });
        alertDialog.setIcon(imageIDs[pos]);
        alertDialog.show();
    }

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.grid);
        // dir must be set here before any dialog button runs, because both buttons build filename
        // from it.
        path= Environment.getExternalStorageDirectory();
        dir = new File (path.getAbsolutePath()+folder);

        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new ImageAdapter(this));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // pos is stored for myalert and its button handlers, which read it later instead
                // of taking a parameter.
                pos=position;
                myalert();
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
            // Nine cells, one per bundled drawable; positions map straight into imageIDs and
            // links.
            return imageIDs.length;                    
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
                // Cells of 85 pixels with 5 pixels of padding on each side, which leaves 75 pixels
                // for the cropped image.
                i.setLayoutParams( new AbsListView.LayoutParams(85, 85));
                i.setScaleType(ImageView.ScaleType.CENTER_CROP);     
                i.setPadding(5, 5, 5, 5);
            } else {
                i = (ImageView) convertView;
            }                    

            // Set for new and recycled cells alike, so a reused view shows the drawable for its
            // new position.
            i.setImageResource(imageIDs[pos]);

            return i;
        }
        private Context mContext;




    }

    ProgressDialog progressDialog;

    public  class DownloadFile extends AsyncTask<String, Integer,String>{

        String y;
        /**
         * Holds this task so the dialog's cancel listener can cancel it.
         */
        private AsyncTask<String, Integer,String> myTask=null;

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... sUrl) {
            int count;
            try {
                URL url = new URL(sUrl[0]);

                InputStream is =  (InputStream)url.getContent();
                BufferedInputStream bis=new BufferedInputStream(is);

                // Set before the output file is opened, so the catch block deletes filename even
                // when FileOutputStream itself fails; deleting a file that does not exist just
                // returns false.
                flag=5;

                // Output stream
                OutputStream output = new FileOutputStream(filename);
                byte data[] = new byte[1024];

                while (true) {
                    count = bis.read(data);
                    // Checked for every chunk. A cancel stops the copy at the next read, closes
                    // both streams and returns, and AsyncTask then runs onCancelled instead of
                    // onPostExecute.
                    if (count == -1 || isCancelled())
                    {

                        output.flush();

                        output.close();
                        bis.close();
                        is.close();
                        // A cancel also passes through here, so onCancelled sees 3, not 0, and
                        // deletes the partial file.
                        flag=3;

                        return null;
                    }
                    output.write(data, 0, count);
                }

            } catch (Exception e) {
                // A download that fails after the file was opened leaves no partial file behind.
                if (flag==5) filename.delete();
            }

            // Reached only after an exception. onPostExecute ignores the result, so it still scans
            // and queries the path even if the file was deleted.
            return null;
        }

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {

            // Resetting to 0 makes onCancelled skip the delete when a cancel arrives before any
            // connection was made.
            flag=0;
            myTask=this;

            progressDialog = new ProgressDialog(GridExampleV.this); 
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
            progressDialog.setMessage("Downloading ..."); 
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface pd) {



                    // Cancelling with interruption; doInBackground notices isCancelled at its next
                    // read.
                    myTask.cancel(true);
                }
            });


            progressDialog.show();
        }

        /**
         * Adds nothing beyond the base method, since the spinner has no progress to update.
         */
        protected void onProgressUpdate(Integer... progress) 
        {
            super.onProgressUpdate(progress);

        }

        @Override
        protected void onCancelled() 
        {
            // Setting 2 before msg() makes it show "Stopped". A file that the download had opened
            // is only partly written, so it is removed.
            if (flag!=0) filename.delete();
            flag=2;
            msg();
            progressDialog.dismiss();
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String result) {
            // Shows the connection toast only when the download broke after connecting.
            msg();
            // The scan request is delivered asynchronously, so the row may not exist yet when the
            // query below runs; in that case no viewer opens.
            Uri contentUri = Uri.fromFile( filename );
            Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData( contentUri );
            sendBroadcast( mediaScanIntent );

            boolean exist=false;
            String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{ filename.getAbsolutePath()}, null);
            if(cursor.getCount() > 0){
                exist=true;
                cursor.moveToFirst();
                imageId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            }
            if(exist==true){

                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri imageUri = Uri.parse("content://media/external/images/media/"+imageId);                        
                intent.setData(imageUri);
                startActivity(intent);
            }

            cursor.close();

            // Dismissed last, after the viewer has been started.
            progressDialog.dismiss();


        }

    }



}
