/*
 * A call wrapper that passes cancel, attributes, half-close, readiness, request and compression
 * calls straight to delegate() and returns its results unchanged.
 */
package unnamed;

import io.grpc.Attributes;

import com.google.common.base.MoreObjects;

public abstract class ForwardingStreamCall<ReqT, RespT> extends StreamCall<ReqT, RespT> {

    @Override
    public void cancel(String message, Throwable cause) {
        delegate().cancel(message, cause);
    }

    @Override
    public Attributes getAttributes() {
        return delegate().getAttributes();
    }


    @Override
    public void halfClose() {
        delegate().halfClose();
    }

    @Override
    public boolean isReady() {
        return delegate().isReady();
    }

    @Override
    public void request(int numMessages) {
        delegate().request(numMessages);
    }

    @Override
    public void setMessageCompression(boolean enabled) {
        delegate().setMessageCompression(enabled);
    }

    /**
     * Typed as StreamCall<?, ?>, so only methods that neither take nor return a ReqT or RespT
     * value can be forwarded from this class.
     */
    public abstract StreamCall<?, ?> delegate();

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("delegate", delegate()).toString();
    }
}
