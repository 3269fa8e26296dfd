// Stand-in for the Google IMA SDK's ImaSdkSettings: settings that an AdsLoader is created with.
package com.google.ads.interactivemedia.v3.api;

public final class ImaSdkSettings {
    String language;
    boolean autoPlayAdBreaks = true;
    int maxRedirects;
    String playerType;
    String playerVersion;
    String ppid;

    ImaSdkSettings() {
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAutoPlayAdBreaks(boolean autoPlayAdBreaks) {
        this.autoPlayAdBreaks = autoPlayAdBreaks;
    }

    public void setMaxRedirects(int maxRedirects) {
        this.maxRedirects = maxRedirects;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public void setPpid(String ppid) {
        this.ppid = ppid;
    }
}
