package ar.com.dorderio.mobile.network.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * One "buffered" or "played" entry of the "qos" object: the milliseconds since the previous
 * report (partial) and the position reached (total). Both are written as 0 until set.
 */
public class TrackingTimeInfo {

    @SerializedName("partial")
    private long partial;

    @SerializedName("total")
    private long total;

    public long getPartial() {
        return partial;
    }

    public void setPartial(long partial) {
        this.partial = partial;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "TrackingTimeInfo{" +
                "partial=" + partial +
                ", total=" + total +
                '}';
    }
}
