/*
 * Variant pairing a tag string with a JSON payload. org.json's JSONObject keeps Object's equals
 * and hashCode, so two results are equal only when their tags match and they share one JSONObject
 * instance. toString prints the full JSON.
 */
package app.auth;

import model.Variant;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class OtherResult extends Variant {
    public final String tag;
    public final JSONObject json;

    public OtherResult(String tag, JSONObject json) {
        this.tag = tag;
        this.json = json;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OtherResult)) {
            return false;
        }
        OtherResult otherResult = (OtherResult) obj;
        if (!Intrinsics.areEqual(this.tag, otherResult.tag)) {
            return false;
        }
        return Intrinsics.areEqual(this.json, otherResult.json);
    }

    @Override
    public final int hashCode() {
        return (this.tag.hashCode() * 31) + this.json.hashCode();
    }

    @Override
    public final String toString() {
        return "Other(t=" + this.tag + ", json=" + this.json + ")";
    }
}
