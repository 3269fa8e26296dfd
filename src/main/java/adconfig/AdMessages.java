/*
 * Defines the ad and skip texts, plus the skip offset, that an ad config exposes. It also defines
 * a mutable builder whose public fields hold these values until a config reads them; every field
 * starts null, which means not set.
 */
package adconfig;

/**
 * The texts shown during an ad and when it may be skipped.
 */
public interface AdMessages {
    String getAdMessage();

    String getSkipMessage();

    String getSkipText();

    Integer getSkipOffset();

    class AdMessagesBuilder {
        public String adMessage;
        public String skipMessage;
        public String skipText;
        public Integer skipOffset;

        public void setAdMessage(String adMessage) {
            this.adMessage = adMessage;
        }

        public void setSkipMessage(String skipMessage) {
            this.skipMessage = skipMessage;
        }

        public void setSkipText(String skipText) {
            this.skipText = skipText;
        }

        public void setSkipOffset(Integer skipOffset) {
            this.skipOffset = skipOffset;
        }
    }
}
