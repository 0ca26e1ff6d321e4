/*
 * Re-runs the carousel's layout whenever the observed view's bounds change, and leaves it alone
 * when all four edges stay the same.
 */
package app.carousel;

import android.view.View;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselRelayoutListener implements View.OnLayoutChangeListener {
	public final CarouselLayoutManager layoutManager;

	public CarouselRelayoutListener(CarouselLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		CarouselLayoutManager carouselLayoutManager = this.layoutManager;
		carouselLayoutManager.getClass();
		boolean changed = left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom;
		if (changed) {
			// Posting defers requestLayout to a later turn of the view's message queue, after this
			// layout callback has returned.
			view.post(carouselLayoutManager::requestLayout);
		}
	}
}
