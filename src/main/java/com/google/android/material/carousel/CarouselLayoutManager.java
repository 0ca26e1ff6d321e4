/*
 * isHorizontal reads the orientation helper's kind and is true only for 1. orientationHelper must
 * be set before the call, because a null helper throws NullPointerException.
 */
package com.google.android.material.carousel;

import androidx.recyclerview.widget.RecyclerView;

import app.carousel.CarouselOrientationHelper;

// The parts of material's CarouselLayoutManager (material 1.7 and later; 1.4.0 has no carousel)
// that the carousel debug lines use: the orientation helper and isHorizontal().
public abstract class CarouselLayoutManager extends RecyclerView.LayoutManager {
	public CarouselOrientationHelper orientationHelper;

	public final boolean isHorizontal() {
		return this.orientationHelper.kind == 1;
	}
}
