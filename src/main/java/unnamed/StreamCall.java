package unnamed;

import io.grpc.Attributes;
import io.grpc.Metadata;
import io.grpc.Status;

/**
 * Base for a streaming call. The optional hooks default to no-ops, isReady returns true and
 * getAttributes returns Attributes.EMPTY, so subclasses override only what they need.
 */
public abstract class StreamCall<ReqT, RespT> {

    public abstract void cancel(String message, Throwable cause);

    public void setMessageCompression(boolean enabled) {
    }

    public abstract void start(StreamCall.CallListener<RespT> listener, Metadata headers);

    public abstract void request(int count);

    public abstract void sendMessage(ReqT message);

    public abstract void halfClose();

    public boolean isReady() {
        return true;
    }

    public Attributes getAttributes() {
        return Attributes.EMPTY;
    }

    public abstract static class CallListener<T> {
        public CallListener() {
        }

        public void onHeaders(Metadata headers) {
        }

        public void onMessage(T message) {
        }

        public void onClose(Status status, Metadata trailers) {
        }

        public void onReady() {
        }
    }
}
