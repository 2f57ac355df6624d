/*
 * Carries a launchable app's label, icon, package name and uid, and identifies the app by package
 * name alone.
 */
package com.ixletro.app.presentation.bean.store;

import android.graphics.drawable.Drawable;

import androidx.core.util.ObjectsCompat;

/**
 * An installed app that an app entry can open. Two are equal when their package names are.
 */
public class ProxyApp {
    private CharSequence name;
    private Drawable icon;
    private String packageName;
    private int uid;

    public CharSequence getName() {
        return name;
    }

    public void setName(CharSequence name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        // ObjectsCompat.equals accepts nulls, so two apps with no package name are equal. Name,
        // icon and uid are ignored, so a set keeps one app per package.
        return o instanceof ProxyApp && ObjectsCompat.equals(((ProxyApp) o).packageName, packageName);
    }

    @Override
    public int hashCode() {
        // Hashes the package name, giving 0 when it is null, in line with equals.
        return ObjectsCompat.hashCode(packageName);
    }
}
