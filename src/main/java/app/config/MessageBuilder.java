/*
 * Builds SettingsRecord messages, starting from a clone of its default instance.
 */
package app.config;

/** Builder of {@link SettingsRecord}. */
public final class MessageBuilder extends MessageBuilderBase {

  public MessageBuilder(BuilderMarker marker) {
    super(SettingsRecord.getDefaultInstance());
  }
}
