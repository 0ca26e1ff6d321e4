package app.save;

import java.io.IOException;

/**
 * write and finish may throw IOException; flush declares none.
 */
public interface SinkWriter {
    void write(byte[] data) throws IOException;

    void flush();

    Object finish() throws IOException;
}
