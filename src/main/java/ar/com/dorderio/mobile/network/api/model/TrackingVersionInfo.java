package ar.com.dorderio.mobile.network.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Name and version pair, written as the "browser" and "os" objects of the tracking JSON.
 */
public class TrackingVersionInfo {

    @SerializedName("name")
    private String name;

    @SerializedName("version")
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "TrackingVersionInfo{" +
                "name='" + name + '\'' +
                ", version='" + version + '\'' +
                '}';
    }
}
