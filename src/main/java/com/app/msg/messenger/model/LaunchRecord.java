package com.app.msg.messenger.model;

/**
 * A package and one launch time, or, as LaunchDbHelper folds it, the latest launch time and the
 * number of counted launches.
 */
public class LaunchRecord {
    private String pkgName;
    private long launchTime;
    private int launchCount;

    public LaunchRecord() {
    }

    public LaunchRecord(String pkgName, long launchTime) {
        this.pkgName = pkgName;
        this.launchTime = launchTime;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public long getLaunchTime() {
        return launchTime;
    }

    public void setLaunchTime(long launchTime) {
        this.launchTime = launchTime;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }
}
