/*
 * Lists the app's saved .png images from a folder named after the app on external storage,
 * inflating one row per image with a short name, a preview and share and delete buttons. onCreate
 * builds the whole list once. The delete handler removes the file, asks the media scanner to
 * rescan that path, then restarts this activity so the list is rebuilt. The share handler passes
 * the image path to ShareActivity as a string extra. Both share and back call
 * sessionCleaner.clean().
 */
package com.melneria.pip.photo.art;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class CreationsGridLayoutActivity extends Activity implements OnClickListener {

	public static Bitmap sharedBitmap = null;

	private String[] imagePaths;
	private File[] imageFiles;
	private File creationsDir;
	Uri imageUri;
	private LinearLayout container;
	SessionCleaner sessionCleaner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_creations_grid_layout);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		sessionCleaner = new SessionCleaner(this);
		
		container = (LinearLayout)findViewById(R.id.cotainer);
		findViewById(R.id.btn_back).setOnClickListener(this);

		try {
			// Without mounted storage, creationsDir stays null and the isDirectory check throws,
			// which the outer catch absorbs, so no rows are added.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
			} else {
				String path = Environment.getExternalStorageDirectory().toString();
				creationsDir = new File(path + "/"+getString(R.string.app_name));
			}

			if (creationsDir.isDirectory()) {

				imageFiles = creationsDir.listFiles();

				// Populate a String array with the .png paths in the directory
				int num_files=0;
				// The first pass only counts matching paths so imagePaths can be sized exactly,
				// and the second pass fills it in the order listFiles returned.
				for (int i = 0; i < imageFiles.length; i++) {
					String path = imageFiles[i].getAbsolutePath();
					if (path.endsWith(".png")) {
						num_files++;
					}
				}

				imagePaths = new String[num_files];

				int j=0;
				for (int i = 0; i < imageFiles.length; i++) {
					String path = imageFiles[i].getAbsolutePath();
					if (path.endsWith(".png")) {
						imagePaths[j]= imageFiles[i].getAbsolutePath();
						j++;
					}
				}
			}

			for (int i = 0; i < imageFiles.length; i++) {

				// Parsing a plain absolute path gives a URI with no scheme whose getPath() is that
				// same path, which the delete handler turns back into a File.
				imageUri = Uri.parse(imagePaths[i]); 
				// each item's buttons act on their own image
				final Uri itemUri = imageUri;

				LinearLayout view = (LinearLayout) View.inflate(this, R.layout.custom_view_layout, null); 
			   
				int length = imagePaths[i].length();
				// The label is the ten characters just before the four-character ".png" suffix,
				// e.g. ".../x_0123456789.png" gives "0123456789".
				int startIndex = length-14;
				int endIndex = length-4;
				String imageName = imagePaths[i].substring(startIndex, endIndex);
				
				TextView name = (TextView) view.findViewById(R.id.date);
				name.setText(imageName);
				ImageView image = (ImageView) view.findViewById(R.id.image);

				image.setImageURI(imageUri); 

				ImageButton shareButton = (ImageButton) view.findViewById(R.id.btn_share); 

				shareButton.setOnClickListener(new OnClickListener() { 
					public void onClick(View v) 
					{
				        Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
				        // ShareActivity has to read the path under this same "ImageUri" key.
				        intent.putExtra("ImageUri", itemUri.toString());
						startActivity(intent);
						sessionCleaner.clean();

					}   
				}); 

				ImageButton deleteButton = (ImageButton) view.findViewById(R.id.btn_delete); 
				deleteButton.setOnClickListener(new OnClickListener() 
				{ 
					public void onClick(View v) 
					{ 
						try{
							File file = new File(itemUri.getPath());
							if(file.exists())
							{
								// The result of delete is not checked, and the rescan below runs
								// either way so the media store can drop the entry for this path.
								file.delete();
							}
							try {
								
								String[] pathsToScan = new String[]{itemUri.getPath()};

								// With null MIME types the scanner judges the type by the file
								// itself, and the completion callback does nothing.
								MediaScannerConnection.scanFile(getApplicationContext(),
										pathsToScan, null,
										new MediaScannerConnection.OnScanCompletedListener() {
									public void onScanCompleted(String path,
											Uri uri) {

									}
								});
							} catch (Exception e) {
								Log.i("inCathc Block", "Hello welcome in catch blocke");
								System.out.println("error is=="+e);
							}
						}catch (Exception ex) {

						}
						// reopen the screen so the list reflects the deletion
						Intent intent = new Intent(CreationsGridLayoutActivity.this, CreationsGridLayoutActivity.class);
						// The row is not removed in place: the activity is restarted because
						// onCreate is the only place the list is built.
						finish();
						startActivity(intent);			
					} 
				}); 
				container.addView(view);
			}
		}
		catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_back:
			// The screen is finished first and the session is cleared afterwards.
			finish();
			sessionCleaner.clean();
			break;

		default:
			break;
		}
	}
}
