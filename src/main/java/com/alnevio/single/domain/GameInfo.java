/*
 * Builds a game entry from server JSON and checks whether one of its packages is on the device.
 * fromJson runs the base parse for id and icon, reads name, summary, download URL and background
 * icon, splits the comma-separated packages string, and hands the list to setPackageNames. That
 * method asks the session's PackageManager about each package in order and records the first one
 * AppLauncher.hasLaunchIntent accepts.
 */
package com.alnevio.single.domain;

import android.content.pm.PackageManager;

import com.alnevio.single.constant.AppConfig;
import com.alnevio.single.context.SdkSession;
import com.alnevio.single.util.AppLauncher;
import com.alnevio.single.util.JsonUtils;
import com.alnevio.single.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 游戏信息
 */
public class GameInfo extends UserGame {
    private ArrayList packageNames;

    private String summary;

    private boolean packageInstalled;

    private String installedPackage;

    private String downloadUrl;

    public GameInfo() {
        packageNames = new ArrayList();
        packageInstalled = false;

    }

    /**
     * Splits on commas and keeps non-blank pieces untrimmed and in order, so "com.a, com.b" gives
     * "com.a" and " com.b"; blank input gives an empty list.
     */
    private ArrayList parsePackageList(String s) {
        ArrayList results = new ArrayList();
        if (!StringUtils.isBlank(s)) {
            String packages[] = s.split(",");
            int len = packages.length;
            for (int i = 0; i < len; i++) {
                if (!StringUtils.isBlank(packages[i])) {
                    results.add(packages[i]);
                }
            }
        }
        return results;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * List order decides which package becomes installedPackage, since the loop stops at the first
     * match. A null or empty list returns before the session context is touched; otherwise
     * SdkSession must already hold a context.
     */
    public void setPackageNames(ArrayList packages) {
        packageNames = packages;
        if ((packages == null) || (packages.isEmpty())) {
            return;
        }
        int packageCount = packages.size();
        PackageManager pm = SdkSession.getInstance().getContext().getPackageManager();
        for (int i = 0; i < packageCount; ++i) {
            String packageName = (String) packages.get(i);
            if (AppLauncher.hasLaunchIntent(pm, packageName)) {
                installedPackage = packageName;
                packageInstalled = true;
                return;
            }
        }
    }

    @Override
    public void fromJson(JSONObject json) {
        // A failure in the base parse is only printed, so name, summary, URL and packages are
        // still read.
        try {
            super.fromJson(json);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        gameName = JsonUtils.optString(json, "name", "unknow");
        summary = JsonUtils.optString(json, "summary", "");
        downloadUrl = JsonUtils.optString(json, "downloadUrl", "");
        String path = JsonUtils.optString(json, "backgroundIcon", "");
        // Runs after the base parse, so a non-blank backgroundIcon wins: icon "a.png" with
        // backgroundIcon "b.png" leaves urlPrefix + "b.png".
        if (!StringUtils.isBlank(path)) {
            iconUrl = AppConfig.urlPrefix + path;
        }

        packageNames = parsePackageList(JsonUtils.optString(json, "packages", ""));
        setPackageNames(packageNames);
    }

    public boolean isPackageInstalled() {
        return packageInstalled;
    }

    public String getInstalledPackage() {
        return installedPackage;
    }

    public String getSummary() {
        return summary;
    }
}
