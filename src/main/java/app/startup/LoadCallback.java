/*
 * Two separate notifications: onResult carries a numeric code with Serializable data, while
 * onCompressedAsset carries nothing.
 */
package app.startup;

import java.io.Serializable;

/**
 * Receives profile-install results: a result code with its data, and the note that the asset is
 * compressed.
 */
public interface LoadCallback {
    void onResult(int code, Serializable data);

    void onCompressedAsset();
}
