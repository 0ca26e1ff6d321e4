package app.save;

import java.io.IOException;

/**
 * write and finish may throw IOException; abandon, which drops the partial output, declares none.
 */
public interface SinkWriter {
    void write(byte[] data) throws IOException;

    void abandon();

    Object finish() throws IOException;
}
