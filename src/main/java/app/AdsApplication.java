package app;

/**
 * An application that configures the ad and consent set-up itself.
 */
public interface AdsApplication {
}
