package unnamed;

import android.media.MediaCodecInfo;

/** A source of codec descriptions, such as the platform codec list. */
public interface CodecInfoSource {
    MediaCodecInfo getCodecInfo(int index);

    int getCodecCount();

    boolean isHardwareFiltered();

    boolean isAvcType(String mimeType, MediaCodecInfo.CodecCapabilities capabilities);
}
