package app.carousel;

import androidx.recyclerview.widget.RecyclerView;

// Orientation helper of a carousel (material's CarouselOrientationHelper): b is its kind, as the
// debug decoration reads it (0 measures a vertical carousel, 1 a horizontal one), c the layout
// manager whose bounds it measures.
public final class c {
	public final int b;
	public final RecyclerView.LayoutManager c;

	public c(int b, RecyclerView.LayoutManager c) {
		this.b = b;
		this.c = c;
	}
}
