package app.config;

import java.util.List;

public interface ProtoFieldList extends List {

  /** Adds a {@link ByteBlob} to the list. */
  void addByteString(ByteBlob value);

  /** Returns a List representation. */
  List toList();

  ProtoFieldList makeImmutable();

  /** Returns the object at the specified index. */
  Object getUnchecked(int index);
}
