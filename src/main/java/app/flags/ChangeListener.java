package app.flags;

/** Told when the flags it listens to have changed. */
public interface ChangeListener {
  void onChanged();
}
