/*
 * An object encoder for zzew that declares three field descriptors, inferenceCommonLogEvent,
 * options and imageInfo. The static block attaches to each one a zzag-built property set with the
 * numbers 1, 2 and 3. INSTANCE is created before the static block runs, which works because
 * construction does not touch the descriptors.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_common.zzag;
import com.google.android.gms.internal.mlkit_vision_common.zzew;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ImageInferenceEncoder implements ObjectEncoder<zzew> {
  public static final ImageInferenceEncoder INSTANCE = new ImageInferenceEncoder();
  public static final FieldDescriptor inferenceCommonLogEventDescriptor;
  public static final FieldDescriptor optionsDescriptor;
  public static final FieldDescriptor imageInfoDescriptor;

  @Override
  public final void encode(zzew input, ObjectEncoderContext context) throws IOException {
    throw null;
  }

  static {
    // Each descriptor gets its own fresh zzag, so no builder state carries from one field to the
    // next. Keep each name paired with its number when adding or reordering fields.
    FieldDescriptor.Builder builder1 = FieldDescriptor.builder("inferenceCommonLogEvent");
    zzag build = new zzag();
    build.zza(1);
    inferenceCommonLogEventDescriptor = builder1.withProperty(build.zzb()).build();

    FieldDescriptor.Builder builder2 = FieldDescriptor.builder("options");
    zzag build2 = new zzag();
    build2.zza(2);
    optionsDescriptor = builder2.withProperty(build2.zzb()).build();

    FieldDescriptor.Builder builder3 = FieldDescriptor.builder("imageInfo");
    zzag build3 = new zzag();
    build3.zza(3);
    imageInfoDescriptor = builder3.withProperty(build3.zzb()).build();
  }
}
