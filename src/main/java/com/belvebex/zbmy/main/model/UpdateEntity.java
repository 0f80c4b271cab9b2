/*
 * Holds one update-check record and exposes it through getters and setters. Gson maps JSON keys to
 * the field names as written, so keys such as download_url or version_code bind directly, and the
 * annotation on packageX redirects the key package. String getters pass the field through
 * StringTool.getNoNullString, while int, boolean and list getters return the stored value as is.
 */
package com.belvebex.zbmy.main.model;

import com.google.gson.annotations.SerializedName;
import com.ocean.util.StringTool;

import java.io.Serializable;
import java.util.List;

public class UpdateEntity implements Serializable {
    private String description;
    private String download_url;
    private boolean is_force_update;
    private boolean is_update;
    private int minSdkVersion;
    /**
     * package is a reserved word in Java and cannot name a field, so Gson reads and writes the
     * JSON key package into packageX.
     */
    @SerializedName("package")
    private String packageX;
    /**
     * The getter hands back this same list reference, so changes a caller makes to it show up in
     * this object.
     */
    private List<String> permissions;
    private int revision_code;
    private int size;
    private String system;
    private int update_time;
    private String version;
    private int version_code;

    public String getDescription() {
        // Every String getter in this class routes through the same helper; only the setters touch
        // the raw field, so a null passed to a setter reaches the helper unchanged on the next
        // read.
        return StringTool.getNoNullString(description);
    }

    public String getDownload_url() {
        return StringTool.getNoNullString(download_url);
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public String getPackageX() {
        return StringTool.getNoNullString(packageX);
    }

    public List<String> getPermissions() {
        return permissions;
    }

    public int getRevision_code() {
        return revision_code;
    }

    public int getSize() {
        return size;
    }

    public String getSystem() {
        return StringTool.getNoNullString(system);
    }

    public int getUpdate_time() {
        return update_time;
    }

    public String getVersion() {
        return  StringTool.getNoNullString(version);
    }

    public int getVersion_code() {
        return version_code;
    }

    /**
     * The is prefix plus the field name yields isIs_force_update; renaming the field changes the
     * JSON key Gson expects, since no annotation pins this one.
     */
    public boolean isIs_force_update() {
        return is_force_update;
    }

    public boolean isIs_update() {
        return is_update;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setIs_force_update(boolean is_force_update) {
        this.is_force_update = is_force_update;
    }

    public void setIs_update(boolean is_update) {
        this.is_update = is_update;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }

    public void setPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setRevision_code(int revision_code) {
        this.revision_code = revision_code;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
