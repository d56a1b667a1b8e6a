/*
 * Wraps an OkHttp response body so that reading it reports how many bytes have arrived. source()
 * wraps the inner source once and caches it, so every caller shares one counter, and each read
 * posts the running total with contentLength to a ProgressHandler that exists only when a listener
 * was given.
 */
package unnamed;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    public ProgressResponseBody(ResponseBody body, TransferProgressListener listener) {
        this.body = body;
        if (listener != null) {
            progressHandler = new ProgressHandler(listener);
        }
    }

    @Override
    public long contentLength() {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            source = Okio.buffer(wrapSource(body.source()));
        }
        return source;
    }

    // Counts the bytes read so far and posts them with the total length to the handler
    public final Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            public long bytesRead;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                // End of stream returns -1, which adds nothing, so the last message repeats the
                // final total; contentLength is -1 when the length is unknown.
                bytesRead += read != -1 ? read : 0;
                if (progressHandler != null)
                    progressHandler.obtainMessage(1, new LongRange(bytesRead, body.contentLength())).sendToTarget();
                return read;
            }
        };
    }

    public ProgressHandler progressHandler;

    public final ResponseBody body;

    public BufferedSource source;
}
