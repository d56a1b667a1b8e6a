/*
 * Decorates an OkHttp RequestBody. Media type and length pass straight through, and writeTo routes
 * the wrapped body's bytes through a counting sink that reports each write to the listener.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Request body that reports upload progress to a listener while writing the wrapped body.
 */
public class ProgressRequestBody extends RequestBody {
    public final RequestBody body;
    public final TransferProgressListener listener;

    public ProgressRequestBody(RequestBody body, TransferProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once up front; OkHttp uses -1 for an unknown length, and then written never equals
        // total, so done is never reported.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Forwarding first means progress is reported only for bytes the underlying sink
                // accepted.
                super.write(source, byteCount);
                written += byteCount;
                if (listener != null) {
                    listener.onProgress(byteCount, written, total, written == total);
                }
            }
        });
        body.writeTo(counting);
        // The buffer wrapper holds bytes until it is flushed; without this, the tail of the body
        // could stay unwritten and unreported.
        counting.flush();
    }
}
