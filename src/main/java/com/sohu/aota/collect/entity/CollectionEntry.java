/*
 * Holds one stored event as queryRecords reads it back: package, version, and start and end times.
 */
package com.sohu.aota.collect.entity;

public final class CollectionEntry {
    public String packageName;
    public String version;
    public long startTime;
    public long endTime;

    public CollectionEntry(String packageName, String version, long startTime, long endTime) {
        this.packageName = packageName;
        this.version = version;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
