/*
 * Main-thread Handler that turns a message with code 1 carrying a LongRange into a listener
 * progress call. It keeps lastRead to work out how many bytes arrived since the previous message.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands download progress (a LongRange of bytes read so far and total length) to the listener on
 * the main thread.
 */
public class ProgressHandler extends Handler {
    public final TransferProgressListener listener;
    public long lastRead;

    public ProgressHandler(TransferProgressListener listener) {
        super(Looper.getMainLooper());
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && listener != null) {
            LongRange progress = (LongRange) msg.obj;
            // A delta since the previous message: reads of 4096 then 10240 give a chunk of 6144.
            // lastRead starts at 0, so the first chunk is the whole count.
            long chunk = progress.start - lastRead;
            lastRead = progress.start;
            // Done only when a positive total is known and reached, so a length of 0 or less never
            // reports done.
            listener.onProgress(chunk, progress.start, progress.end, progress.end > 0 && progress.start >= progress.end);
        } else {
            super.handleMessage(msg);
        }
    }
}
