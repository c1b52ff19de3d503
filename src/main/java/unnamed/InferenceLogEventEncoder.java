/*
 * An object encoder for zzay that declares three field descriptors, logEventKey, eventCount and
 * inferenceDurationStats. The static block attaches to each one a property from a fresh zzag set
 * with the numbers 1, 2 and 3. INSTANCE is initialised before the static block, which works
 * because construction does not read the descriptors.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzag;
import com.google.android.gms.internal.mlkit_vision_common.zzay;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class InferenceLogEventEncoder implements ObjectEncoder<zzay> {
  public static final InferenceLogEventEncoder INSTANCE = new InferenceLogEventEncoder();
  public static final FieldDescriptor logEventKeyDescriptor;
  public static final FieldDescriptor eventCountDescriptor;
  public static final FieldDescriptor inferenceDurationStatsDescriptor;

  @Override
  public final void encode(zzay input, ObjectEncoderContext context) throws IOException {
    throw null;
  }

  static {
    // The pattern repeats per field: a named builder, then a new zzag given the field's number.
    // Reusing one zzag across fields would carry its state over, so keep them separate.
    FieldDescriptor.Builder builder1 = FieldDescriptor.builder("logEventKey");
    zzag build = new zzag();
    build.zza(1);
    logEventKeyDescriptor = builder1.withProperty(build.zzb()).build();

    FieldDescriptor.Builder builder2 = FieldDescriptor.builder("eventCount");
    zzag build2 = new zzag();
    build2.zza(2);
    eventCountDescriptor = builder2.withProperty(build2.zzb()).build();

    FieldDescriptor.Builder builder3 = FieldDescriptor.builder("inferenceDurationStats");
    zzag build3 = new zzag();
    build3.zza(3);
    inferenceDurationStatsDescriptor = builder3.withProperty(build3.zzb()).build();
  }
}
