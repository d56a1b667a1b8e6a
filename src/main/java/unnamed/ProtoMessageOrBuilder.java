/*
 * Extends protobuf MessageLiteOrBuilder as a marker, declaring no methods of its own.
 */
package unnamed;

import com.google.protobuf.MessageLiteOrBuilder;

public interface ProtoMessageOrBuilder extends MessageLiteOrBuilder {}
