package unnamed;

/**
 * Base for a streaming call. The optional hooks default to no-ops, isReady returns true and
 * getAttributes returns DEFAULT, so subclasses override only what they need.
 */
public abstract class StreamCall<ReqT, RespT> {

    public abstract void cancel(String message, Throwable cause);

    public void setMessageCompression(boolean enabled) {
    }

    public abstract void start(StreamCall.CallListener<RespT> listener, CallMetadata headers);

    public abstract void request(int count);

    public abstract void sendMessage(ReqT message);

    public abstract void halfClose();

    public boolean isReady() {
        return true;
    }

    public CallAttributes getAttributes() {
        return CallAttributes.DEFAULT;
    }

    public abstract static class CallListener<T> {
        public CallListener() {
        }

        public void onHeaders(CallMetadata headers) {
        }

        public void onMessage(T message) {
        }

        public void onClose(Status status, CallMetadata trailers) {
        }

        public void onReady() {
        }
    }
}
