/*
 * An immutable pair of orientation kind and layout manager; CarouselLayoutManager.isHorizontal
 * compares kind with 1, so any value other than 1 counts as vertical.
 */
package app.carousel;

import androidx.recyclerview.widget.RecyclerView;

// Orientation helper of a carousel (material's CarouselOrientationHelper): kind is as the debug
// decoration reads it (0 measures a vertical carousel, 1 a horizontal one), layoutManager the
// layout manager whose bounds it measures.
public final class CarouselOrientationHelper {
	public final int kind;
	public final RecyclerView.LayoutManager layoutManager;

	public CarouselOrientationHelper(int kind, RecyclerView.LayoutManager layoutManager) {
		this.kind = kind;
		this.layoutManager = layoutManager;
	}
}
