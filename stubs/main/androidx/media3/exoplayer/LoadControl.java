// Stand-in for media3.
package androidx.media3.exoplayer;

/** The stand-in reads whole files, so it asks its load control nothing. */
public interface LoadControl {
}
