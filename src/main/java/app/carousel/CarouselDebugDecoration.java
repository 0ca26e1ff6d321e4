/*
 * Draws debug lines over a carousel's RecyclerView after its items are drawn, one line per entry
 * in decorations. The stroke width comes from a dimension resource once per draw, and each entry
 * gets a color blended from two fixed colors. The CarouselLayoutManager supplies the orientation
 * and its orientation helper, whose kind decides whether the line's ends include the layout's
 * padding.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.carousel.CarouselOrientationHelper;
import app.carousel.Keyline;

public final class CarouselDebugDecoration extends RecyclerView.ItemDecoration {
	public final Paint paint = new Paint();
	/**
	 * Read-only and created empty; onDrawOver casts each entry to Keyline.
	 */
	public final List decorations = Collections.unmodifiableList(new ArrayList());

	public CarouselDebugDecoration() {
		// These are constructor defaults: onDrawOver replaces the stroke width with the dimension
		// resource and sets the color again for every entry.
		this.paint.setStrokeWidth(5.0f);
		this.paint.setColor(-65281);
	}

	@Override
	public final void onDrawOver(Canvas canvas, RecyclerView recyclerView) {
		Paint paint = this.paint;
		paint.setStrokeWidth(recyclerView.getResources().getDimension(2131165422));
		for (Object obj : this.decorations) {
			((Keyline) obj).getClass();
			// With factor f at 0 the first color drops out. Each channel is (int)(c1 * 0) +
			// (int)(c2 * 1 + 0), so an alpha of 255 in the second color stays 255.
			float f = 0 * 0.0f;
			int argb = Color.argb((int) (0 * 0.0f) + ((int) (Color.alpha(-16776961) * f) + ((int) ((Color.alpha(-65281) * 1.0f) + f))), (int) (Color.red(-16776961) * f) + ((int) ((Color.red(-65281) * 1.0f) + f)), (int) (Color.green(-16776961) * f) + ((int) ((Color.green(-65281) * 1.0f) + f)), (int) (Color.blue(-16776961) * f) + ((int) ((Color.blue(-65281) * 1.0f) + f)));
			paint.setColor(argb);
			// If isHorizontal() is true, the line runs vertically along x = 0. Otherwise it runs
			// horizontally along y = 0.
			if (((CarouselLayoutManager) recyclerView.getLayoutManager()).isHorizontal()) {
				CarouselOrientationHelper helper = ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
				int top;
				// Kind 0 starts the vertical line at 0; any other kind starts it below the top
				// padding.
				switch (helper.kind) {
					case 0:
						top = 0;
						break;
					default:
						top = helper.layoutManager.getPaddingTop();
						break;
				}
				float lineTop = top;
				CarouselOrientationHelper helper2 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
				int bottom;
				switch (helper2.kind) {
					case 0:
						bottom = helper2.layoutManager.getHeight();
						break;
					default:
						RecyclerView.LayoutManager layoutManager = helper2.layoutManager;
						// The bottom is the height minus the bottom padding. For example, 1000 and 40
						// give an end at 960.
						bottom = layoutManager.getHeight() - layoutManager.getPaddingBottom();
						break;
				}
				canvas.drawLine(0.0f, lineTop, 0.0f, bottom, paint);
			} else {
				CarouselOrientationHelper helper3 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
				int left;
				// Here kind 0 honors the left padding and other kinds start at 0, the reverse of
				// the top case.
				switch (helper3.kind) {
					case 0:
						left = helper3.layoutManager.getPaddingLeft();
						break;
					default:
						left = 0;
						break;
				}
				float lineLeft = left;
				CarouselOrientationHelper helper4 = ((CarouselLayoutManager) recyclerView.getLayoutManager()).orientationHelper;
				int right;
				switch (helper4.kind) {
					case 0:
						RecyclerView.LayoutManager layoutManager2 = helper4.layoutManager;
						// The right end is the width minus the right padding. For example, 720
						// and 16 give 704.
						right = layoutManager2.getWidth() - layoutManager2.getPaddingRight();
						break;
					default:
						right = helper4.layoutManager.getWidth();
						break;
				}
				canvas.drawLine(lineLeft, 0.0f, right, 0.0f, paint);
			}
		}
	}
}
