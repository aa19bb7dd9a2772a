package com.ixdetro.base.bean;

/**
 * The update check's answer: version is the build number as text, versionShort its name.
 */
public class UpdateBean {
    /**
     * Parse to an int before comparing, since as strings "10" sorts before "9".
     */
    private String version;
    private String versionShort;
    private String changelog;
    private String installUrl;

    public String getVersion() {
        return version;
    }

    public String getVersionShort() {
        return versionShort;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getInstallUrl() {
        return installUrl;
    }
}
