/*
 * Stand-in for GPUImage's off-screen GL render under Robolectric, where no GL thread draws: the
 * "filtered" bitmap is the one handed in, unfiltered.
 */
package com.lanvitro.selfiecamera.standin;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GPUImage.class)
public class StandInRenderer {

	@Implementation
	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return bitmap;
	}
}
