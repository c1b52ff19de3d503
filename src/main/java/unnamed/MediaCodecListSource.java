/*
 * A CodecInfoSource backed by the static MediaCodecList methods. It reports codecs by index and
 * count, applies no hardware filtering, and detects AVC by an exact match on "video/avc", ignoring
 * the capabilities argument.
 */
package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public final class MediaCodecListSource implements CodecInfoSource {
  public MediaCodecListSource() {}

  @Override
  public final MediaCodecInfo getCodecInfo(int index) {
    return MediaCodecList.getCodecInfoAt(index);
  }

  @Override
  public final int getCodecCount() {
    return MediaCodecList.getCodecCount();
  }

  @Override
  public final boolean isHardwareFiltered() {
    return false;
  }

  @Override
  public final boolean isAvcType(String mimeType, MediaCodecInfo.CodecCapabilities capabilities) {
    return "video/avc".equals(mimeType);
  }

  /**
   * Delegates to the no-argument constructor and ignores the marker.
   */
  public MediaCodecListSource(ConstructorMarker marker) {
    this();
  }
}
