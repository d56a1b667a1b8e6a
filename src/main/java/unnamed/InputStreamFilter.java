/*
 * Names a step that turns one input stream into a decoded one.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface InputStreamFilter {
    String getLabel();

    InputStream decode(InputStream input) throws IOException;
}
