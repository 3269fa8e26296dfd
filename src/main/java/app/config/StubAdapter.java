/*
 * ValueAdapter whose read and write both throw NullPointerException, because throw null throws
 * that exception.
 */
package app.config;

public final class StubAdapter extends ValueAdapter {
	  @Override
	  public final Object read(ValueReader reader) {
		  throw null;
	  }
	  @Override
	  public final void write(ValueWriter writer, Object o) {
		  throw null;
	  }

}
