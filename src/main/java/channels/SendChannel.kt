/*
 * Declares the sending side: a suspending send, a non-suspending offer, close with an optional
 * cause, and close handlers.
 */
package channels

interface SendChannel<in E> {
  suspend fun send(element: E)
  fun offer(element: E): Any?
  fun close(cause: Throwable? = null): Boolean
  fun invokeOnClose(handler: (cause: Throwable?) -> Unit)
  val isClosedForSend: Boolean
}
