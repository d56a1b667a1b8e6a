package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represent an object that can write itself to a stream.
 */
public interface Writable {
    /**
     * Write this object to the given output stream.
     *
     * @param out The output stream.
     * @throws IOException on I/O error.
     */
    int writeTo(OutputStream out) throws IOException;
}
