/*
 * Holds an installed app's name, package and version.
 */
package com.sohu.aota.collect.entity;

public final class CollectionRecord {
    public String appName;
    public String packageName;
    public String version;
}
