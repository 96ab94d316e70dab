package app.link;

import app.transcription.HostInfo;
import d2.W_2;
import d2.l0;

/**
 * Pairs the host settings with the data store that the link code reads.
 */
public final class LinkDependencies {
    public final HostInfo config;
    public final W_2 dataStore;

    public LinkDependencies(HostInfo hostInfo, l0 dataStore) {
        this.config = hostInfo;
        this.dataStore = dataStore;
    }
}
