package app.flags;

/** The list of a repeated int64 field. */
public final class LongProtoList extends ProtoList<Long> {}
