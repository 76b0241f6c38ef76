/*
 * Replaces the file-descriptor form of ImageDecoder's native create. It reads every remaining byte
 * from the descriptor into memory and passes the array to the byte-array form that
 * ShadowImageDecoder provides.
 */
package com.zentavan.gta5;

import android.graphics.ImageDecoder;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric 4.18.1's legacy graphics leave SDK 35's file-descriptor ImageDecoder unshadowed, so
 * ImageView.setImageURI of a file gets a null decoder. This reads the file and decodes its bytes.
 */
@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = Build.VERSION_CODES.P)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

	@Implementation
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
			ImageDecoder.Source src) throws IOException {
		FileInputStream in = new FileInputStream(fd);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Copies 4 KB at a time until read returns -1 at end of stream.
		for (int read; (read = in.read(buffer)) != -1;)
			out.write(buffer, 0, read);
		byte[] data = out.toByteArray();
		// The whole file is decoded as one array, from offset 0 for data.length bytes.
		return nCreate(data, 0, data.length, preferAnimation, src);
	}
}
