/*
 * The speeds the speed popup offers, each with its rate multiplier.
 */
package app.player

enum class PlaybackRate(val rate: Float) {
    RATE_05(0.5f), RATE_1(1f), RATE_15(1.5f), RATE_2(2f)
}
