package androidx.emoji2.text;

/**
 * Callback of the emoji processor: d is called for each emoji found (false stops the walk), h
 * gives the result.
 */
public interface o_2 {
    boolean d(CharSequence charSequence, int start, int end, v_2 rasterizer);

    Object h();
}
