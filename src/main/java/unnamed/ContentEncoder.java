/*
 * Interface pairing an output-stream wrapper with its encoding's name.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface ContentEncoder {
    OutputStream wrap(OutputStream output) throws IOException;
    String getEncodingName();
}
