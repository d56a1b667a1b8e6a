/*
 * Adds no members to MessageLiteOrBuilder and serves only as a shared marker type.
 */
package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ProtoLiteMessageOrBuilder extends MessageLiteOrBuilder {

}
