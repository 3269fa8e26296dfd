package playlist;

/**
 * {@link SourceType} enumerates the possible media container types for playable sources.
 */
public enum SourceType {
  HLS,
  MP4,
  ISM,
  MPD,
  AAC,
  MP3,
  WEBM,
  MPEG
}
