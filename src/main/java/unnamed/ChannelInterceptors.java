/*
 * Wraps an RpcChannel in a chain of InterceptedChannel layers so that each new call passes through
 * the given CallInterceptor objects before reaching the underlying channel. Each layer forwards
 * authority to its delegate and hands newCall to its interceptor along with that delegate.
 */
package unnamed;

import io.grpc.CallOptions;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.List;

public class ChannelInterceptors {

    public static RpcChannel interceptAll(
            RpcChannel channel, List<? extends CallInterceptor> interceptors) {
        // A null channel fails here before any wrapping. A null list throws when the loop starts,
        // and a null element throws in the InterceptedChannel constructor.
        Preconditions.checkNotNull(channel, "channel");
        for (CallInterceptor interceptor : interceptors) {
            // Wrapping follows list order, so the last interceptor is the outermost. For example,
            // [a, b] gives InterceptedChannel(InterceptedChannel(channel, a), b), and newCall
            // reaches b first, with the a-wrapped channel as b's delegate.
            channel = new InterceptedChannel(channel, interceptor);
        }
        return channel;
    }

    public static RpcChannel intercept(RpcChannel channel, CallInterceptor... interceptors) {
        return interceptAll(channel, Arrays.asList(interceptors));
    }

    /**
     * A real channel that has interceptors.
     */
    public static class InterceptedChannel extends RpcChannel {
        public final RpcChannel delegate;
        public final CallInterceptor interceptor;
        public InterceptedChannel(
                RpcChannel delegate, CallInterceptor interceptor) {
            this.delegate = delegate;
            this.interceptor = Preconditions.checkNotNull(interceptor, "interceptor");
        }

        @Override
        public String authority() {
            return delegate.authority();
        }

        @Override
        public <ReqT, RespT> StreamCall<ReqT, RespT> newCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions) {
            // The interceptor decides whether and how to call delegate.newCall, and its return
            // value is the call given back to the caller.
            return interceptor.interceptCall(method, callOptions, delegate);
        }
    }

    static {
        new StreamCall<Object, Object>() {
            @Override
            public void request(int numMessages) {}

            @Override
            public void cancel(String message, Throwable cause) {}

            @Override
            public void halfClose() {}

            @Override
            public void sendMessage(Object message) {}

            @Override
            public boolean isReady() {
                return false;
            }

            @Override
            public void start(StreamCall.CallListener<Object> responseListener, Metadata headers) {}

        };
    }
}
