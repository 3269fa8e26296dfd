/*
 * Immutable pair of a numeric error code and its category, produced by ErrorMapper.mapError.
 */
package app.playback.errors;

import errors.ErrorCategory;

public final class PlayerError {
    public final int code;
    public final ErrorCategory category;

    public PlayerError(int code, ErrorCategory category) {
        this.code = code;
        this.category = category;
    }
}
