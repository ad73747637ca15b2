/*
 * A holder that can't be instantiated, for AdPosition, whose only value is CONTENT.
 */
package com.mivorio.dev680484.app936003;

public final class AdSettings {
    private AdSettings() {
    }

    public enum AdPosition {
        CONTENT
    }
}
