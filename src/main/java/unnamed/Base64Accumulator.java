/*
 * Collects raw bytes as they are written and yields them as one Base64 string. Bytes pass through
 * base64Stream into the in-memory buffer. toString is terminal: it closes both streams and clears
 * both fields, so the accumulator must not be written to or converted again afterwards.
 */
package unnamed;

import android.util.Base64;
import android.util.Base64OutputStream;

import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.ads.zzazk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

@VisibleForTesting
public final class Base64Accumulator {
  @VisibleForTesting
  public ByteArrayOutputStream buffer;
  @VisibleForTesting
  public Base64OutputStream base64Stream;

  public Base64Accumulator() {
    this.buffer = new ByteArrayOutputStream(4096);
    // URL_SAFE uses - and _ in place of + and /, and NO_WRAP leaves out line breaks.
    this.base64Stream = new Base64OutputStream(buffer, Base64.URL_SAFE | Base64.NO_WRAP);
  }

  public final void write(byte[] data) throws IOException {
    base64Stream.write(data);
  }

  @Override
  public final String toString() {
    // The Base64 stream must be closed first so its final partial group is flushed into buffer
    // before buffer is read.
    try {
      base64Stream.close();
    } catch (IOException ex) {
      zzazk.zzc("HashManager: Unable to convert to Base64.", ex);
    }
    try {
      buffer.close();
      return buffer.toString();
    } catch (IOException ex) {
      zzazk.zzc("HashManager: Unable to convert to Base64.", ex);
      return "";
    } finally {
      buffer = null;
      base64Stream = null;
    }
  }
}
