// Stand-in for media3.
package androidx.media3.datasource.cache;

/** Keeps everything, as downloads need. */
public final class NoOpCacheEvictor implements CacheEvictor {
}
