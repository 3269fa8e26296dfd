/*
 * Message type with two ByteBlob fields, primary and secondary, whose presence is tracked in a bit
 * field. Its default instance is registered with MessageBase when the class loads, and
 * dynamicMethod answers numbered requests for message info, new instances, builders and the
 * default instance.
 */
package app.config;

public final class ProtoConfig extends MessageBase implements MessageLite {

 private static final ProtoConfig DEFAULT_INSTANCE = new ProtoConfig();

 static {
  // This runs after DEFAULT_INSTANCE is assigned, because static initializers execute in textual
  // order.
  MessageBase.registerDefaultInstance(ProtoConfig.class, DEFAULT_INSTANCE);
 }

 private int bitField;
 private ByteBlob secondary = ByteBlob.EMPTY;
 private ByteBlob primary = ByteBlob.EMPTY;

 
 @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
  // Requests are numbered from 1: 1 gives the byte 1, 3 the message info, 4 a new message, 5 a new
  // builder, 6 the default instance; 2 and any other number give null.
  switch (method - 1) {
   case 0:
    return (byte) 1;
   case 1:
    return null;
   case 2:
    Object[] objects = new Object[] {
        "",
        "",
        ""
    };
    return MessageBase.newMessageInfo(
            DEFAULT_INSTANCE, "", objects);
   case 3:
    return new ProtoConfig();
   case 4:
    return new ProtoBuilder(null);
   case 5:
    return DEFAULT_INSTANCE;
   default:
    return null;
  }
 }

 public static void setPrimary(ProtoConfig message, ByteBlob value) {
  // Bit 1 marks primary as set and bit 2 marks secondary, so setting both leaves bitField at 3.
  message.bitField |= 1;
  message.primary = value;
 }

 public static void setSecondary(ProtoConfig message, ByteBlob value) {
  message.bitField |= 2;
  message.secondary = value;
 }

 /** Returns the default instance. */
 public static ProtoConfig getDefaultInstance() {
  return DEFAULT_INSTANCE;
 }



 /** Returns a new builder. */
 public static ProtoBuilder newBuilder() {

  return (ProtoBuilder) DEFAULT_INSTANCE.newBuilderForType();
 }
}
