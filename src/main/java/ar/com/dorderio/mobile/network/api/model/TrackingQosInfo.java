/*
 * Gson model of the "qos" object in a streaming report, holding a buffered and a played time
 * record. The constructor creates both records as empty TrackingTimeInfo instances, so callers can
 * fill them through the getters without null checks. The setters may still replace them with other
 * instances.
 */
package ar.com.dorderio.mobile.network.api.model;

import com.google.gson.annotations.SerializedName;

public class TrackingQosInfo {

    @SerializedName("buffered")
    private TrackingTimeInfo buffered;

    @SerializedName("played")
    private TrackingTimeInfo played;

    public TrackingQosInfo() {

        buffered = new TrackingTimeInfo();
        played = new TrackingTimeInfo();

    }

    public TrackingTimeInfo getBuffered() {
        return buffered;
    }

    public void setBuffered(TrackingTimeInfo buffered) {
        this.buffered = buffered;
    }

    public TrackingTimeInfo getPlayed() {
        return played;
    }

    public void setPlayed(TrackingTimeInfo played) {
        this.played = played;
    }

    @Override
    public String toString() {
        return "TrackingQosInfo{" +
                "buffered=" + buffered +
                ", played=" + played +
                '}';
    }
}
