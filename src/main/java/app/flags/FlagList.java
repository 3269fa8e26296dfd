/*
 * Holds four repeated fields as a protobuf-lite style message: two long lists (ids, keys) and two
 * message lists (ConfigEntry configs, FlagValue flagValues). The Builder changes its instance only
 * after copyOnWrite, through static helpers that call the message's own add and clear methods.
 * dynamicMethod answers the base class's requests by ordinal: new instances, builders, message
 * info, the default instance and a lazily built parser. A single default instance, built and
 * registered in the static initializer, backs getDefaultInstance, defaultInstance and newBuilder.
 */
package app.flags;

import java.util.List;

public final class FlagList extends
    ProtoMessage<FlagList, FlagList.Builder> implements MessageOrBuilder {

  public FlagList() {
    this.ids = emptyLongList();
    this.keys = emptyLongList();
    this.configs = emptyProtoList();
    this.flagValues = emptyProtoList();
  }

  /**
   * Each mutator calls copyOnWrite before touching instance and returns this so calls chain;
   * calling clear and then addAll replaces a list's contents.
   */
  public static final class Builder extends
      ProtoMessage.Builder<FlagList, Builder> implements
      MessageOrBuilder {
    public Builder() {
      super(FlagList.getDefaultInstance());
    }

    public final Builder clearFlagValues() {
      copyOnWrite();
      FlagList.clearFlagValuesOf(instance);
      return this;
    }

    public final Builder addAllFlagValues(
        Iterable<? extends FlagValue> values) {
      copyOnWrite();
      FlagList.addAllFlagValuesOf(
          instance, values);
      return this;
    }

    public final Builder clearIds() {
      copyOnWrite();
      FlagList.clearIdsOf(instance);
      return this;
    }

    public final Builder addAllIds(
        Iterable<? extends Long> values) {
      copyOnWrite();
      FlagList.addAllIdsOf(instance, values);
      return this;
    }

    public final Builder clearConfigs() {
      copyOnWrite();
      FlagList.clearConfigsOf(instance);
      return this;
    }

    public final Builder addAllConfigs(
        Iterable<? extends ConfigEntry> values) {
      copyOnWrite();
      FlagList.addAllConfigsOf(instance, values);
      return this;
    }

    public final Builder clearKeys() {
      copyOnWrite();
      FlagList.clearKeysOf(instance);
      return this;
    }

    public final Builder addAllKeys(
        Iterable<? extends Long> values) {
      copyOnWrite();
      FlagList.addAllKeysOf(instance, values);
      return this;
    }

    /**
     * The FieldMap argument is ignored; dynamicMethod passes null through this constructor to
     * reach the no-argument one.
     */
    public Builder(FieldMap called) {
      this();
    }
  }

  @Override
  public final Object dynamicMethod(
      int what, Object arg0, Object arg1) {
    // The request code is mapped through FieldMap.ordinals, and any ordinal without a case falls
    // through to the throw below.
    switch (FieldMap.ordinals[what - 1]) {
      case 1:
        return new FlagList();
      case 2:
        return new Builder(null);
      case 3:
        {
          Object[] args = new Object[] {
            "",
            "",
            "",
            ConfigEntry.class,
            "",
            FlagValue.class,
          };
          return ProtoMessage.newMessageInfo(DEFAULT_INSTANCE,
              "",
              args);
        }
      case 4:
        return DEFAULT_INSTANCE;
      case 5:
        {
          // Double-checked creation on the class lock with the volatile PARSER, so concurrent
          // first calls share one parser built around the default instance.
          Parser<FlagList> parser = PARSER;
          if (parser == null) {
            synchronized (FlagList.class) {
              parser = PARSER;
              if (parser == null) {
                parser = new ProtoMessage.DefaultInstanceParser<>(DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      case 6:
        return (byte) 1;
      case 7:
        return null;
    }
    throw new UnsupportedOperationException();
  }

  public final List<ConfigEntry> getConfigsList() {
    // Returns the stored list itself, not a copy.
    return configs;
  }

  public final int getConfigsCount() {
    return configs.size();
  }

  public final void addConfigs(
      Iterable<? extends ConfigEntry> values) {
    // The list may be a shared unmodifiable one, such as the empty list set by the constructor or
    // a clear, so it is swapped for a mutable copy before appending; later adds reuse that copy.
    ProtoList<ConfigEntry> tmp = configs;
    if (!tmp.isModifiable()) {
      configs = ProtoMessage.mutableCopy(tmp);
    }
    Lists.addAll(values, configs);
  }

  public final List<Long> getKeysList() {
    return keys;
  }

  public final int getKeysCount() {
    return keys.size();
  }

  public final void addKeys(
      Iterable<? extends Long> values) {
    // Same copy-before-append rule as addConfigs, using the long-list copy.
    LongProtoList tmp = keys;
    if (!tmp.isModifiable()) {
      keys = ProtoMessage.mutableCopyOfLongs(tmp);
    }
    Lists.addAll(values, keys);
  }

  public final List<FlagValue> getFlagValuesList() {
    return flagValues;
  }

  public final int getFlagValuesCount() {
    return flagValues.size();
  }

  public final void addFlagValues(
      Iterable<? extends FlagValue> values) {
    ProtoList<FlagValue> tmp = flagValues;
    if (!tmp.isModifiable()) {
      flagValues = ProtoMessage.mutableCopy(tmp);
    }
    Lists.addAll(values, flagValues);
  }

  public final List<Long> getIdsList() {
    return ids;
  }

  public final int getIdsCount() {
    return ids.size();
  }

  public final void addIds(
      Iterable<? extends Long> values) {
    LongProtoList tmp = ids;
    if (!tmp.isModifiable()) {
      ids = ProtoMessage.mutableCopyOfLongs(tmp);
    }
    Lists.addAll(values, ids);
  }

  /**
   * Clearing assigns a fresh empty list instead of emptying in place, so a list handed out earlier
   * by getConfigsList is left untouched.
   */
  public final void clearConfigs() {  configs = emptyProtoList();
 }

  public final void clearKeys() {  keys = emptyLongList();
 }

  public final void clearFlagValues() {  flagValues = emptyProtoList();
 }

  public final void clearIds() {  ids = emptyLongList();
 }

  public static FlagList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private ProtoList<ConfigEntry> configs;
  private ProtoList<FlagValue> flagValues;
  private LongProtoList ids;
  private LongProtoList keys;

  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.createBuilder();
  }

  static {
    // Runs at class load; DEFAULT_INSTANCE must be set before any builder is made, because the
    // Builder constructor reads it through getDefaultInstance.
    FlagList newFlagList = new FlagList();
    DEFAULT_INSTANCE = newFlagList;
    ProtoMessage.registerDefaultInstance(FlagList.class, newFlagList);
  }

  public static FlagList defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final FlagList DEFAULT_INSTANCE;
  /**
   * The static helpers take raw Iterables so the Builder can pass its typed arguments straight
   * through to the instance methods.
   */
  public static void clearIdsOf(FlagList instance) {
    instance.clearIds();
  }

  public static void addAllIdsOf(FlagList instance,
      Iterable values) {
    instance.addIds(values);
  }

  public static void clearKeysOf(FlagList instance) {
    instance.clearKeys();
  }

  public static void addAllKeysOf(FlagList instance,
      Iterable values) {
    instance.addKeys(values);
  }

  public static void clearConfigsOf(FlagList instance) {
    instance.clearConfigs();
  }

  public static void addAllConfigsOf(FlagList instance,
      Iterable values) {
    instance.addConfigs(values);
  }

  public static void clearFlagValuesOf(FlagList instance) {
    instance.clearFlagValues();
  }

  public static void addAllFlagValuesOf(FlagList instance,
      Iterable values) {
    instance.addFlagValues(values);
  }

  private static volatile Parser<FlagList> PARSER;
}
