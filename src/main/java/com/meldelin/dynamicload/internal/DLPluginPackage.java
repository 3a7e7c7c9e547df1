/*
 * Bundles a loaded plugin apk's class loader, package info and source path. packageName is copied
 * from packageInfo at construction.
 */
package com.meldelin.dynamicload.internal;

import android.content.pm.PackageInfo;

import dalvik.system.DexClassLoader;

/**
 * 一个已加载的插件 apk
 */
public class DLPluginPackage {

    public String packageName;
    /**
     * DLPluginManager compares dexPath to decide whether to reuse this entry or replace it.
     */
    public String dexPath;
    public DexClassLoader classLoader;
    public PackageInfo packageInfo;

    public DLPluginPackage(DexClassLoader loader, PackageInfo packageInfo, String dexPath) {
        this.packageName = packageInfo.packageName;
        this.packageInfo = packageInfo;
        this.classLoader = loader;
        this.dexPath = dexPath;
    }
}
