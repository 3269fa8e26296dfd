/*
 * Builds ProtoConfig messages by setting two ByteBlob fields on a working copy of the default
 * instance.
 */
package app.config;

/** Builder of {@link ProtoConfig}. */
public final class ProtoBuilder extends MessageBuilderBase implements MessageLite {

  public ProtoBuilder(BuilderMarker marker) {
    super(ProtoConfig.getDefaultInstance());
  }

  public final ProtoBuilder setPrimary(ByteBlob value) {
    // After build() the message belongs to its caller, so it is cloned first and later sets change
    // only the copy.
    if (built) {
      ensureMutable();
      built = false;
    }
    ProtoConfig.setPrimary((ProtoConfig) message, value);
    return this;
  }

  public final ProtoBuilder setSecondary(ByteBlob value) {
    if (built) {
      ensureMutable();
      built = false;
    }
    ProtoConfig.setSecondary((ProtoConfig) message, value);
    return this;
  }
}
