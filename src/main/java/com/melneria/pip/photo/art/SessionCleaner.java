package com.melneria.pip.photo.art;

import android.app.Activity;

/**
 * Drops the session state that the creations screen holds once the user leaves it.
 */
public class SessionCleaner {

	public SessionCleaner(Activity activity) {
	}

	public void clean() {
		CreationsGridLayoutActivity.sharedBitmap = null;
	}
}
