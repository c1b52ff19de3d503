/*
 * Checks whether an input starts, within its first 1024 bytes, with the four-byte tag 440786851,
 * followed by a header whose child elements, each an id and a size in variable-length form,
 * exactly fill the declared header size. position counts consumed bytes and is shared by sniff and
 * readVarint, which advances it.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzjz;
import com.google.android.gms.internal.ads.zzpn;

import java.io.IOException;

public final class EbmlReader {
  public final zzpn buffer;
  public int position;

  public EbmlReader() {
    buffer = new zzpn(8);
  }

  public final boolean sniff(zzjz input) throws IOException, InterruptedException {
    long inputLength = input.getLength();
    // Search limit: the input length when it is not -1 and is at most 1024, otherwise 1024. For
    // example, a 300-byte input stops after 300 bytes, while 5000 or -1 gives 1024.
    int bytesToSearch = (inputLength != -1 && inputLength <= 1024) ? (int) inputLength : 1024;
    input.zza(buffer.data, 0, 4);
    long tag = buffer.zzix();
    position = 4;
    while (tag != 440786851) {
      position++;
      if (position == bytesToSearch) {
        return false;
      }
      input.zza(buffer.data, 0, 1);
      // Shifts one new byte into a rolling 32-bit window, keeping only the low 32 bits, so the tag
      // can start at any offset.
      tag = ((tag << 8) & 0xFFFFFF00L) | (buffer.data[0] & 255);
    }
    long headerSize = readVarint(input);
    long headerStart = position;
    // Long.MIN_VALUE marks a zero first byte, which has no set length bit. The header must also
    // end before a known input end.
    if (headerSize == Long.MIN_VALUE || (inputLength != -1 && headerStart + headerSize >= inputLength)) {
      return false;
    }
    while (position < headerStart + headerSize) {
      if (readVarint(input) == Long.MIN_VALUE) {
        return false;
      }
      long size = readVarint(input);
      // Rejects sizes that do not fit a non-negative int, because the skip below takes an int.
      if (size < 0 || size > Integer.MAX_VALUE) {
        return false;
      }
      if (size != 0) {
        input.zzah((int) size);
        position += size;
      }
    }
    // The result is true only when the children end exactly at the header end, so an overshoot
    // from a final skip fails.
    return position == headerStart + headerSize;
  }

  public final long readVarint(zzjz input) throws IOException, InterruptedException {
    input.zza(buffer.data, 0, 1);
    int encodingLength = buffer.data[0] & 255;
    if (encodingLength == 0) {
      return Long.MIN_VALUE;
    }
    int lengthDescriptor = 128;
    int mask = 0;
    // The number of zero bits before the first set bit gives how many extra bytes follow. For
    // example, 0x42 has one, so that bit is cleared to leave 0x02, and a next byte of 0x10 yields
    // 0x210, which is 528.
    while ((encodingLength & lengthDescriptor) == 0) {
      lengthDescriptor >>= 1;
      mask++;
    }
    encodingLength &= ~lengthDescriptor;
    input.zza(buffer.data, 1, mask);
    for (int i = 1; i <= mask; i++) {
      encodingLength = (buffer.data[i] & 255) + (encodingLength << 8);
    }
    position += mask + 1;
    return encodingLength;
  }
}
