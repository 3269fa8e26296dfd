package coroutines

/**
 * A suspended party (a sender or a receiver) that waits on a channel until it can go on.
 */
interface Waiter
