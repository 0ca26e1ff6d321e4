/*
 * cache is a public int bit field read and written directly, with no accessors.
 */
package androidx.emoji2.text;

/**
 * The emoji rasterizer's flag cache; bit 4 marks the emoji as excluded from replacement.
 */
public class TypefaceEmojiRasterizer {
    public int cache;
}
