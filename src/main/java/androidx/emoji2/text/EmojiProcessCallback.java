/*
 * handleEmoji receives the emoji's start and end offsets within charSequence together with its
 * rasterizer.
 */
package androidx.emoji2.text;

/**
 * Callback of the emoji processor: handleEmoji is called for each emoji found (false stops the
 * walk), getResult gives the result.
 */
public interface EmojiProcessCallback {
    boolean handleEmoji(CharSequence charSequence, int start, int end, TypefaceEmojiRasterizer rasterizer);

    Object getResult();
}
