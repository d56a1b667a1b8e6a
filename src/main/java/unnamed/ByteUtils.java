/*
 * Static helper that returns a message encoding's encoded bytes.
 */
package unnamed;

public final class ByteUtils {
  public static byte[] toBytes(MessageEncoding encoding) {
    return encoding.getEncodedBytes();
  }
}
