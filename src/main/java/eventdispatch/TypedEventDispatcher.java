package eventdispatch;

import android.os.Handler;

import events.BaseEvent;

import java.util.Set;

/**
 * A dispatcher whose kinds are the constants of one enum (the component type of the array given):
 * a constant of another enum with the same name stands for its namesake.
 */
public abstract class TypedEventDispatcher<E extends Enum<E>> extends BaseEventDispatcher {
    public final EventSource source;
    public final EventFilter filter;
    public final Class<E> types;

    /**
     * Only the array's runtime class is used, so an empty array of the concrete enum is enough,
     * for example MyKind.values().
     */
    @SuppressWarnings("unchecked")
    public TypedEventDispatcher(Handler handler, EventSource source, EventFilter filter, E[] types) {
        super(handler);
        this.source = source;
        this.filter = filter;
        this.types = (Class<E>) types.getClass().getComponentType();
    }

    @Override
    protected Enum key(Enum type) {
        return types.isInstance(type) ? type : Enum.valueOf(types, type.name());
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final void dispatch(Enum type, Set listeners, BaseEvent event) {
        deliver(type, listeners, event);
    }

    @SuppressWarnings("rawtypes")
    public abstract void deliver(Enum type, Set listeners, BaseEvent event);
}
