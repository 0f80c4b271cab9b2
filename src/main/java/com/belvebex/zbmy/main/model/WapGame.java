/*
 * Describes one downloadable game: name, download URL, package name and version code, the activity
 * to start, a button id, a succ string and a local save path. It can be created empty and filled
 * through setters or in one step through the eight-argument constructor, and toString prints the
 * fields for logging.
 */
package com.belvebex.zbmy.main.model;

import java.io.Serializable;

public class WapGame implements Serializable {
    /**
     * Pinned to 1 so Java serialization does not compute the identifier from the class layout.
     */
    private static final long serialVersionUID = 1L;
    private String gameName;
    private String downloadUrl;
    private String packageName;
    /**
     * The only numeric field; the rest are Strings.
     */
    private int versionCode;
    private String startActivityName;
    private String buttonId;
    private String succ;
    private String saveFilePath;


    /**
     * Leaves the Strings null and versionCode at 0 until setters run.
     */
    public WapGame() {
    }

    /**
     * Arguments are positional and seven of the eight are Strings, so their order must match the
     * parameter list exactly; a swapped pair still compiles.
     */
    public WapGame(String gameName, String downloadUrl, String packageName, int versionCode, String startActivityName, String buttonId, String succ, String saveFilePath) {
        this.gameName = gameName;
        this.downloadUrl = downloadUrl;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.startActivityName = startActivityName;
        this.buttonId = buttonId;
        this.succ = succ;
        this.saveFilePath = saveFilePath;
    }

    /**
     * Static accessor for the constant above; it always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getButtonId() {
        return buttonId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public String getStartActivityName() {
        return startActivityName;
    }

    public String getSucc() {
        return succ;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setButtonId(String buttonId) {
        this.buttonId = buttonId;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    public void setStartActivityName(String startActivityName) {
        this.startActivityName = startActivityName;
    }

    public void setSucc(String succ) {
        this.succ = succ;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        // Prints every field except saveFilePath.
        return "WapGame [gameName=" + gameName + ", downloadUrl="
                + downloadUrl + ", packageName=" + packageName
                + ", versionCode=" + versionCode + ", startActivityName="
                + startActivityName + ", buttonId=" + buttonId + ", succ="
                + succ + "]";
    }
}
