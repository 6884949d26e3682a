/*
 * Runs the creations screen under Robolectric against a mounted external-storage folder named
 * after the app, which holds two PNGs and one text file. Each test opens a fresh activity through
 * open(), reads the rows inside the cotainer view, and takes each row's date label; fileOf turns a
 * label back into its PNG path, so the share and delete checks can confirm that a row acts on its
 * own file. The static sharedBitmap is filled before the share and back clicks and must be null
 * after them.
 */
package com.melneria.pip.photo.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreationsGridLayoutActivityTest {

	private File dir;

	@Before
	public void setUp() throws Exception {
		// The state is set before any activity is built, because the screen reads it when it
		// opens; storageNotMountedShowsErrorAndNoRows overrides it with MEDIA_REMOVED before
		// calling open().
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dir = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
		dir.mkdirs();
		// notes.txt lets the listing test prove that a non-PNG file gets no row: three files, but
		// only two rows.
		for (String name : new String[] {"IMG_1234567890.png", "IMG_0987654321.png", "notes.txt"}) {
			new File(dir, name).createNewFile();
		}
	}

	private CreationsGridLayoutActivity open() {
		return Robolectric.buildActivity(CreationsGridLayoutActivity.class).setup().get();
	}

	private LinearLayout rows(CreationsGridLayoutActivity activity) {
		return (LinearLayout) activity.findViewById(R.id.cotainer);
	}

	private String label(View row) {
		return ((TextView) row.findViewById(R.id.date)).getText().toString();
	}

	/** The file that a row's label names. */
	private File fileOf(View row) {
		// For example, label "1234567890" maps to dir/IMG_1234567890.png. This only works if a
		// label is the file name without the "IMG_" prefix and the ".png" suffix.
		return new File(dir, "IMG_" + label(row) + ".png");
	}

	@Test
	public void listsOneLabelledRowPerPng() {
		LinearLayout rows = rows(open());
		HashSet<String> labels = new HashSet<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			labels.add(label(rows.getChildAt(i)));
		}
		assertEquals(2, rows.getChildCount());
		// The labels are compared as a set, so the test does not depend on the order of the rows.
		assertEquals(new HashSet<String>(Arrays.asList("1234567890", "0987654321")), labels);
	}

	@Test
	public void storageNotMountedShowsErrorAndNoRows() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		CreationsGridLayoutActivity activity = open();
		assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(activity).getChildCount());
	}

	@Test
	public void shareSendsThatRowsFile() {
		CreationsGridLayoutActivity activity = open();
		// The bitmap is filled after setup, so only the share click can be what clears it.
		CreationsGridLayoutActivity.sharedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		View row = rows(activity).getChildAt(1);
		row.findViewById(R.id.btn_share).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(fileOf(row).getAbsolutePath(), started.getStringExtra("ImageUri"));
		assertNull(CreationsGridLayoutActivity.sharedBitmap);

		// The intent that the screen started is passed into ShareActivity, to follow the same file
		// through to the chooser.
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started).setup().get();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(fileOf(row)), send.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(share.isFinishing());
	}

	@Test
	public void deleteRemovesThatRowsFileAndReopens() {
		CreationsGridLayoutActivity activity = open();
		View row = rows(activity).getChildAt(0);
		row.findViewById(R.id.btn_delete).performClick();
		assertFalse(fileOf(row).exists());
		// Three files minus the deleted one leaves two: the other PNG and notes.txt.
		assertEquals(2, dir.list().length);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(fileOf(row).getAbsolutePath()));
		assertTrue(activity.isFinishing());
		assertEquals(CreationsGridLayoutActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// A newly opened screen lists only the one PNG that is left.
		assertEquals(1, rows(open()).getChildCount());
	}

	@Test
	public void backFinishesAndDropsSharedBitmap() {
		CreationsGridLayoutActivity activity = open();
		CreationsGridLayoutActivity.sharedBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		activity.findViewById(R.id.btn_back).performClick();
		assertTrue(activity.isFinishing());
		assertNull(CreationsGridLayoutActivity.sharedBitmap);
	}
}
