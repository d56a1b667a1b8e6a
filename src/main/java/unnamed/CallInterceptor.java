package unnamed;

import io.grpc.CallOptions;
import io.grpc.MethodDescriptor;

/**
 * Sees each call before the channel below it: returns the call to use, usually one made by
 * next.newCall and possibly wrapped.
 */
public interface CallInterceptor {
    <ReqT, RespT> StreamCall<ReqT, RespT> interceptCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, RpcChannel next);
}
