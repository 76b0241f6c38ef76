/*
 * Shows a grid of screenshot thumbnails. A tap copies the picture's raw resource to a JPEG on
 * external storage, asks the media scanner to index it, looks up its media store row by file path
 * and opens that row in an image viewer. folder, letter and imageIDs decide where the file goes,
 * what it is named and what it holds. Screenshots2 replaces letter and imageIDs to run the same
 * flow on a second set. pos is written by the click listener and read by save.
 */
package com.zentavan.gta5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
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

public class Screenshots extends Activity {

    private Cursor cursor;
    int pos=0;
    /**
     * Keeps the last id found and is used only when the query below finds a row.
     */
    long imageId=-1;
    /**
     * Appended as-is to the external storage root path, so it begins with a slash.
     */
    String folder="/.techdroid/screenshots";
    // The saved file is letter + (pos + 1) + ".jpg", the name of the picture's drawable.
    String letter="a";
    Integer[] imageIDs={
            R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6,
            R.drawable.a7, R.drawable.a8, R.drawable.a9, R.drawable.a10, R.drawable.a11,
            R.drawable.a12, R.drawable.a13, R.drawable.a14, R.drawable.a15, R.drawable.a16,
            R.drawable.a17, R.drawable.a18, R.drawable.a19, R.drawable.a20, R.drawable.a21,
            R.drawable.a22, R.drawable.a23, R.drawable.a24, R.drawable.a25, R.drawable.a26,
            R.drawable.a27, R.drawable.a28, R.drawable.a29, R.drawable.a30, R.drawable.a31,
            R.drawable.a32, R.drawable.a33, R.drawable.a34, R.drawable.a35, R.drawable.a36,
            R.drawable.a37, R.drawable.a38, R.drawable.a39, R.drawable.a40, R.drawable.a41,
            R.drawable.a42, R.drawable.a43, R.drawable.a44, R.drawable.a45
    };

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read,
        // so the last partial chunk is not padded. Neither stream is closed here; the caller
        // closes them.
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

        GridView gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new ImageAdapter(this));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View v, int position, long id) {
                // Set before save() because save reads the position from this field rather than
                // from a parameter.
                pos=position;
                save();
            }
        });
    }

    /**
     * Saves the tapped picture under folder and opens it in the image viewer through its media
     * store row.
     */
    void save() {
        File dir = Environment.getExternalStorageDirectory();
        // For example, a tap on position 4 in this set writes a5.jpg inside folder.
        File outFile = new File(dir.getAbsolutePath()+folder+"/"+letter+(pos+1)+".jpg");
        try {
            // openRawResource yields the resource file's bytes, which are copied byte for byte
            // with no decoding.
            InputStream in = getResources().openRawResource(imageIDs[pos]);
            OutputStream out = new FileOutputStream(outFile);
            copyFile(in, out);
            in.close();
            out.flush();
            out.close();
        } catch(Exception e) {
            // Any failure is only logged; the scan and lookup below still run with the same path.
            Log.e("tag", "" + e.getMessage());
        }

        Uri contentUri = Uri.fromFile( outFile );
        Intent mediaScanIntent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData( contentUri );
        sendBroadcast( mediaScanIntent );

        boolean exist=false;
        String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Matches the DATA column exactly against the absolute path, and only the first row is
        // used.
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
                MediaStore.Images.Media.DATA + "=?",
                new String[]{outFile.getAbsolutePath()}, null);
        if(cursor.getCount() > 0){
            exist=true;
            cursor.moveToFirst();
            imageId = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
        }
        cursor.close();

        if (exist==true) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The viewer is given the media row's content address built from its id, not the file
            // path.
            Uri imageUri = Uri.parse("content://media/external/images/media/"+imageId);
            intent.setData(imageUri);
            startActivity(intent);
        }
    }

    public class ImageAdapter extends BaseAdapter {
        private Context mContext;

        public ImageAdapter(Context c) {
            mContext = c;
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
            ImageView i;
            // Only a newly built view gets the 85 by 85 size and center crop; a recycled view
            // keeps those settings and just receives the new picture.
            if (convertView == null) {
                i = new ImageView(mContext);
                i.setLayoutParams( new AbsListView.LayoutParams(85, 85));
                i.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                i = (ImageView) convertView;
            }
            i.setImageResource(imageIDs[position]);
            return i;
        }
    }
}
