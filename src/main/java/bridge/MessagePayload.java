/*
 * Both fields are final and the type comes from the constructor that ran, so it cannot drift from
 * the class of data.
 */
package bridge;

/**
 * Data of one page message: type 0 holds a String, type 1 a byte array.
 */
public final class MessagePayload {
    public final int type;
    public final Object data;

    public MessagePayload(String data) {
        this.type = 0;
        this.data = data;
    }

    public MessagePayload(byte[] data) {
        this.type = 1;
        this.data = data;
    }
}
