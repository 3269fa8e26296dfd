package commands;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The observers that the public player attaches while the host is resumed.
 */
public final class TaskQueue {
    /**
     * Copy-on-write allows adding during iteration; duplicate observers are kept once.
     */
    public final Set<Object> observers = new CopyOnWriteArraySet<>();
}
