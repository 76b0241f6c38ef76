/*
 * Stand-in for the device's media store (authority "media"), which Robolectric lacks.
 * A query by "_data=?" answers the row of that path, _ID and _data, when the file exists; every
 * path gets one id that stays the same. Tests register it for the authority "media".
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

	private final Map<String, Long> ids = new HashMap<String, Long>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		MatrixCursor cursor = new MatrixCursor(columns);
		if ((MediaStore.Images.Media.DATA + "=?").equals(selection) && selectionArgs != null
				&& new File(selectionArgs[0]).isFile()) {
			String path = selectionArgs[0];
			Long id = ids.get(path);
			if (id == null) {
				id = Long.valueOf(ids.size() + 1);
				ids.put(path, id);
			}
			cursor.addRow(new Object[] { id, path });
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
