/*
 * Abstract channel: newCall creates a typed StreamCall for a method descriptor and call options,
 * and authority reports the channel's authority string.
 */
package unnamed;

import io.grpc.CallOptions;
import io.grpc.MethodDescriptor;

/**
 * A channel that starts calls to remote methods; interceptors wrap it (ChannelInterceptors).
 */
public abstract class RpcChannel {
    public abstract <ReqT, RespT> StreamCall<ReqT, RespT> newCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions);

    public abstract String authority();
}
