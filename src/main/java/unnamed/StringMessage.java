/*
 * A protobuf-lite message with a single string field, number 1. Serialization writes the field
 * only when it is non-empty and caches the computed size. dynamicMethod is the one entry point the
 * lite runtime calls to create instances and builders, merge, parse from a stream, and obtain the
 * shared default instance and the lazily built parser. The default instance is made immutable in a
 * static block and backs both the builder and the parser.
 */
package unnamed;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * A simple message type that encapsulates a single field.
 */
public final class StringMessage extends
        GeneratedMessageLite<
                StringMessage, StringMessage.Builder>
        implements ProtoMessageOrBuilder {

    /**
     * Volatile so the double-checked locking in GET_PARSER publishes a fully built parser to other
     * threads.
     */
    public static volatile Parser<StringMessage> PARSER;

    public static final StringMessage DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new StringMessage();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public StringMessage() {
        value_ = "";
    }

    public String value_;

    /**
     * Field 1 (string).
     *
     * @return The value.
     */
    public java.lang.String getValue() {
        return value_;
    }

    @java.lang.Override
    public void writeTo(
            CodedOutputStream output) throws java.io.IOException {
        // An empty string is the field default, so it is left out of the output; getSerializedSize
        // applies the same test so the two agree.
        if (!value_.isEmpty()) {
            output.writeString(1, getValue());
        }
    }

    @java.lang.Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 marks a size not yet computed; later calls return the cached value.
        if (size != -1) return size;

        size = 0;
        if (!value_.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, getValue());
        }
        memoizedSerializedSize = size;
        return size;
    }

    @java.lang.Override
    @SuppressWarnings("unchecked")
    public final java.lang.Object dynamicMethod(
            MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new StringMessage();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                StringMessage other = (StringMessage) arg1;
                // Merges field 1: the visitor gets whether each side is non-empty plus both
                // values, and returns the value to keep.
                value_ = visitor.visitString(
                        !value_.isEmpty(), value_, !other.value_.isEmpty(), other.value_);
                MergeFromVisitor mergeFromVisitor
                        = MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry
                        = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 means the input has ended.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // skipField returns false for an end-group tag, which ends parsing
                                // of this message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is field 1 with wire type 2, length-delimited: (1 << 3) | 2;
                            // the bytes must be valid UTF-8.
                            case 10: {
                                value_ = input.readStringRequireUtf8();

                                break;
                            }
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Parse errors are rethrown unchecked with this partly filled message
                        // attached, since dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (java.io.IOException e) {
                        throw new RuntimeException(
                                new com.google.protobuf.InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    }
                }

            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (StringMessage.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new DefaultInstanceBasedParser<StringMessage>(
                                            DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
        }
        throw new java.lang.UnsupportedOperationException();
    }

    /**
     * The builder.
     **/
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    StringMessage, Builder>
            implements ProtoMessageOrBuilder {
        public Builder() {
            // Each builder starts from the immutable default instance.
            super(DEFAULT_INSTANCE);
        }
    }

    /**
     * Returns the same parser that the GET_PARSER case builds on first use.
     */
    public static Parser<StringMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
