/*
 * Serves one file, Image_1.jpg in the app's private files directory, for read-write access through
 * openFile, whatever URI is asked for. onCreate creates that file if it is missing, and reports
 * failure by returning false. query, insert, delete and update do nothing. getType maps a URI's
 * ending to a JPEG MIME type.
 */
package com.melneria.pip.photo.art;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class InternalStorageContentProvider extends ContentProvider {
	public static final Uri baseUri = Uri.parse("content://eu.janmuller.android.simplecropimage.example/");

	@Override
	public boolean onCreate() {
		try {
			File file = new File(getContext().getFilesDir(), "Image_1.jpg");
			if (!file.exists()) {
				file.createNewFile();
				// Observers of baseUri are told only when the backing file has just been created.
				getContext().getContentResolver().notifyChange(baseUri, null);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		String uriString = uri.toString();
		// This is a suffix match, e.g. ".../photo.jpeg" ends with ".jpeg" and gets image/jpeg. Any
		// other ending returns null.
		for (String extension : mimeTypes.keySet()) {
			if (uriString.endsWith(extension)) {
				return mimeTypes.get(extension);
			}
		}
		return null;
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

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The requested URI and mode are ignored here: each call opens the same file read-write,
		// and the URI's path is used only in the error.
		File f = new File(getContext().getFilesDir(), "Image_1.jpg");
		if (f.exists()) {
			return ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_WRITE);
		} else {
			throw new FileNotFoundException(uri.getPath());
		}
	}

	private static final HashMap<String, String> mimeTypes = new HashMap<String, String>();

	static {
		mimeTypes.put(".jpg", "image/jpeg");
		mimeTypes.put(".jpeg", "image/jpeg");
	}
}
