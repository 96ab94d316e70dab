package app.link;

import app.transcription.HostInfo;
import d2.W_2;
import d2.l0;

/**
 * Pairs the host settings with the job that keeps connecting to that host.
 */
public final class LinkDependencies {
    public final HostInfo config;
    public final W_2 connectJob;

    public LinkDependencies(HostInfo hostInfo, l0 connectJob) {
        this.config = hostInfo;
        this.connectJob = connectJob;
    }
}
