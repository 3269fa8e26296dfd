// Stand-in for media3.
package androidx.media3.datasource.cache;

/**
 * No methods here, unlike media3's CacheEvictor.
 */
public interface CacheEvictor {
}
