/*
 * Base class with empty hooks for transfer start, progress, byte counts, gRPC status, timeout,
 * retry, end and completion, so subclasses override only the callbacks they need.
 */
package unnamed;

import io.grpc.Status;

public abstract class TransferListener {
    public void onTransferStart(int event) {}
    public void onTransferProgress(int event, long current, long total) {}
    public void onBytesRead(long bytes) {}
    public void onEvent(Status status) {}
    public void onTransferEnd(int event) {}
    public void onTransferComplete(int event, long current, long total) {}
    public void onBytesWritten(long bytes) {}
    public void onTimeout(long timeout) {}
    public void onRetry(long retryCount) {}
}
