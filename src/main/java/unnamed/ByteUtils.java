package unnamed;

public final class ByteUtils {
  public static byte[] toBytes(MessageEncoding bits) {
    // Returns whatever getEncodedBytes gives. No copy is made here.
    return bits.getEncodedBytes();
  }
}
