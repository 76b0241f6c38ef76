/*
 * Shows eight cover drawables in a horizontal Gallery and puts the tapped one into the large
 * ImageView. The adapter and the click listener both index imageIDs, so a gallery position is also
 * the index of the drawable shown.
 */
package com.zentavan.gta5;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public class CoverFlowExample extends Activity {

	ImageView image;
	/**
	 * The order here sets the gallery order, and the length sets the item count.
	 */
	Integer[] imageIDs = { R.drawable.bb4, R.drawable.bb5, R.drawable.bb6, R.drawable.bb7,
			R.drawable.gta3, R.drawable.max, R.drawable.noire22, R.drawable.red11 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coverflow);

		image = (ImageView) findViewById(R.id.image1);
		Gallery gallery = (Gallery) findViewById(R.id.gallery2);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				// Show the tapped cover large
				image.setImageResource(imageIDs[position]);
			}
		});
	}

	public class ImageAdapter extends BaseAdapter {
		private Context context;

		public ImageAdapter(Context c) {
			context = c;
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

		/**
		 * A new view is built on every call and convertView is ignored; each cell is fixed at 150
		 * by 200 pixels, and FIT_CENTER keeps the picture's aspect ratio inside it.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(context);
			imageView.setImageResource(imageIDs[position]);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setLayoutParams(new Gallery.LayoutParams(150, 200));
			return imageView;
		}
	}
}
