/*
 * Stand-in for the device's media scanner under Robolectric: each scanned file is reported
 * back at once with its file Uri.
 */
package com.lanvitro.selfiecamera.standin;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class StandInMediaScanner {

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
			MediaScannerConnection.OnScanCompletedListener callback) {
		for (String path : paths) {
			if (callback != null) {
				// A real scan reports later, with a content Uri, or null on failure.
				callback.onScanCompleted(path, Uri.fromFile(new File(path)));
			}
		}
	}
}
