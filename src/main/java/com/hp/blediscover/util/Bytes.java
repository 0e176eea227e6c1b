/*
 * Converts byte arrays to lowercase hex text and 16-byte blocks to UUIDs, and tests for all-zero
 * data; each array hex overload ends in the offset/length/separator form.
 */
package com.hp.blediscover.util;

import java.nio.ByteBuffer;
import java.util.UUID;

public class Bytes {
  /**
   * An empty array counts as all zeros and returns true.
   */
  public static boolean isZeros(byte[] data) {
    for(byte b: data)
      if(b != 0)
        return false;
    return true;
  }

  public static UUID toUuid(byte[] uuidBytes) {
    ByteBuffer buffer = ByteBuffer.wrap(uuidBytes);
    // Reads two big-endian longs, most significant half first; fewer than 16 bytes throws
    // BufferUnderflowException.
    return new UUID(buffer.getLong(), buffer.getLong());
  }

  public static String toHex(int b) {
    return String.format("%02x", b);
  }

  public static String toHex(byte[] bytes) {
    if(bytes == null)
      return "null";
    else
      return toHex(bytes, 0, bytes.length);
  }

  public static String toHex(byte[] bytes, String separator) {
    if(bytes == null)
      return "null";
    else
      return toHex(bytes, 0, bytes.length, separator);
  }

  public static String toHex(byte[] bytes, int offset, int length) {
    return toHex(bytes, offset, length, "");
  }

  public static String toHex(byte[] bytes, int offset, int length, String separator) {
    StringBuilder sb = new StringBuilder();
    for(int j = offset; j < offset + length; ++j) {
      // Masking drops sign extension, so byte -1 becomes 255 and prints as ff; e.g. {0x0a, 0xff}
      // with ":" gives 0a:ff, with the separator only between bytes.
      int v = bytes[j] & 0xFF;
      sb.append(hexChars[v >>> 4]);
      sb.append(hexChars[v & 0x0F]);
      if(j < offset + length - 1) sb.append(separator);
    }
    return sb.toString();
  }

  protected final static char[] hexChars = "0123456789abcdef".toCharArray();
}
