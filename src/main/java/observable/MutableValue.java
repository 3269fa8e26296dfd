package observable;

import androidx.lifecycle.MutableLiveData;

/**
 * A LiveData value that its owner sets; the view models keep their state in these.
 */
public class MutableValue<T> extends MutableLiveData<T> {
    public MutableValue() {
    }

    /**
     * Starts out holding value; with the no-argument constructor the value stays unset until the
     * owner sets one.
     */
    public MutableValue(T value) {
        super(value);
    }
}
