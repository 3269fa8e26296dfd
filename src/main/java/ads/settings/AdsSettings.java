package ads.settings;

/**
 * The settings that the controls give the ad overlay; the overlay reads none of them yet.
 */
public class AdsSettings {
}
