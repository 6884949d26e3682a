/*
 * Drives InternalStorageContentProvider through the app's content resolver under Robolectric,
 * building each URI by appending a path to the provider's baseUri. The checks show that reads and
 * writes use the one file Image_1.jpg in the files directory, whatever path the URI carries. They
 * also show that the MIME type comes from the suffix alone, and that opening fails once that file
 * is gone.
 */
package com.melneria.pip.photo.art;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternalStorageContentProviderTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();
	private final File image = new File(context.getFilesDir(), "Image_1.jpg");

	private static Uri uri(String path) {
		return Uri.withAppendedPath(InternalStorageContentProvider.baseUri, path);
	}

	@Test
	public void bytesWrittenThroughOneUriAreReadThroughAnother() throws Exception {
		byte[] bytes = {1, 2, 3, 4};
		OutputStream out = resolver.openOutputStream(uri("crop.jpg"));
		out.write(bytes);
		out.close();
		// "other" names a different path from "crop.jpg", so matching bytes show that the path
		// does not choose the file.
		InputStream in = resolver.openInputStream(uri("other"));
		byte[] read = new byte[bytes.length];
		assertEquals(bytes.length, in.read(read));
		in.close();
		assertArrayEquals(bytes, read);
		// Reading the file directly confirms that the write landed in Image_1.jpg.
		assertArrayEquals(bytes, Files.readAllBytes(image.toPath()));
	}

	@Test
	public void typeComesFromJpegSuffixOnly() {
		assertEquals("image/jpeg", resolver.getType(uri("a.jpg")));
		assertEquals("image/jpeg", resolver.getType(uri("a.jpeg")));
		// A .png suffix gives null rather than image/png.
		assertNull(resolver.getType(uri("a.png")));
	}

	@Test(expected = FileNotFoundException.class)
	public void missingImageFailsToOpen() throws Exception {
		// the first call starts the provider, which creates the file; then it goes
		resolver.getType(InternalStorageContentProvider.baseUri);
		image.delete();
		// "a.jpg" is a valid path for getType, so the FileNotFoundException can only come from the
		// deleted file.
		resolver.openInputStream(uri("a.jpg"));
	}
}
