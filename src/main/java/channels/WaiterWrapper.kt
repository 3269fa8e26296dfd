/*
 * Wraps one Waiter in a field, and toString prints it as WaiterEB.
 */
package channels

import coroutines.Waiter

class WaiterWrapper(
  @JvmField val waiter: Waiter
) {
  override fun toString(): String = "WaiterEB($waiter)"
}
