package app.config;

/** Reads and writes values of one type. */
public abstract class ValueAdapter {

  public abstract Object read(ValueReader reader);

  public abstract void write(ValueWriter writer, Object value);
}
