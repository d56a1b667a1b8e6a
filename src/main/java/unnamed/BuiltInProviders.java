/*
 * Both classes return the same string from getEncodingName and getLabel, so one name identifies a
 * codec in both directions.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The two message encodings every channel knows: gzip and identity (no change). Each both encodes
 * and decodes.
 */
public final class BuiltInProviders {

    public static final class Gzip implements ContentEncoder, InputStreamFilter {
        @Override
        public String getEncodingName() {
            return "gzip";
        }

        @Override
        public String getLabel() {
            return "gzip";
        }

        @Override
        public OutputStream wrap(OutputStream output) throws IOException {
            // GZIPOutputStream writes the gzip header at once and the trailer only on finish or
            // close, so the caller must close the returned stream for a complete message.
            return new GZIPOutputStream(output);
        }

        @Override
        public InputStream decode(InputStream input) throws IOException {
            // GZIPInputStream reads the header in its constructor, so input that is not gzip fails
            // here with a ZipException, which is an IOException.
            return new GZIPInputStream(input);
        }
    }

    public static final class Identity implements ContentEncoder, InputStreamFilter {
        public static final Identity INSTANCE = new Identity();

        @Override
        public String getEncodingName() {
            return "identity";
        }

        @Override
        public String getLabel() {
            return "identity";
        }

        @Override
        public OutputStream wrap(OutputStream output) {
            return output;
        }

        @Override
        public InputStream decode(InputStream input) {
            return input;
        }
    }
}
