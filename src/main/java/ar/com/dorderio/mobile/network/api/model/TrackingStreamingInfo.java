/*
 * Gson model of one playback tracking report. It carries session, location and network details,
 * nested browser, OS and QoS records, an event name, a sequence counter, a bitrate and an optional
 * buffer time. The constructor writes fixed account, title, mobile and plugin values, sets the
 * event to the unknown marker and creates empty nested records. Callers then fill the remaining
 * fields through setters before the report is serialized, and increaseSequence steps the counter
 * in place. toString gives a readable dump that leaves out ip and bufferTime.
 */
package ar.com.dorderio.mobile.network.api.model;

import com.google.gson.annotations.SerializedName;

public class TrackingStreamingInfo {


    /**
     * Values meant for the "event" field. setEvent accepts any string, and a report that is never
     * given an event keeps TRACKING_EVENT_UNKNOW from the constructor.
     */
    public static final String TRACKING_EVENT_PLAYING = "playing";
    public static final String TRACKING_EVENT_START = "live_stream_start";
    public static final String TRACKING_EVENT_PAUSE = "live_stream_stop";
    public static final String TRACKING_EVENT_READY = "ready";
    public static final String TRACKING_EVENT_UNKNOW = "unknow";
    public static final String TRACKING_EVENT_PLAYING_HEARTBEAT = "playing_heartbeat";

    /**
     * The constructor copies these identity values into every new report. They are private, so
     * callers see them only through the getters and can override them per instance with the
     * setters.
     */
    private static final int TRACKING_ACCOUNT_ID = 58;
    private static final String TRACKING_ACCOUNT_TITLE = "america";
    private static final String TRACKING_PLUGIN_VERSION = "app_america";
    private static final String TRACKING_MOBILE = "app";

    @SerializedName("session_id")
    private String sessionId;

    @SerializedName("city")
    private String city;

    @SerializedName("timezone")
    private String timezone;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("ip")
    private String ip;

    @SerializedName("isp")
    private String isp;

    /**
     * The browser and os entries share the TrackingVersionInfo type, and each starts as its own
     * empty instance.
     */
    @SerializedName("browser")
    private TrackingVersionInfo browserVersionInfo;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("account")
    private Integer account;

    @SerializedName("title")
    private String title;

    @SerializedName("os")
    private TrackingVersionInfo osVersionInfo;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("referer")
    private String referer;

    /**
     * Boxed, and the constructor leaves it null.
     */
    @SerializedName("sequence")
    private Integer sequence;

    @SerializedName("qos")
    private TrackingQosInfo qosInfo;

    @SerializedName("streaming_file")
    private String streamingFile;

    @SerializedName("event")
    private String event;

    /**
     * A primitive long, so it always has a value and reads 0 until setBitrate is called.
     */
    @SerializedName("bitrate")
    private long bitrate;

    @SerializedName("plugin_version")
    private String pluginVersion;

    /**
     * Length in seconds of a buffer interruption; null, and so left out, on every other report.
     */
    @SerializedName("buffer_time")
    private Long bufferTime;

    /**
     * Only the fields below are preset. Session, location, ip, user, referer, streaming file and
     * sequence stay null until they are set.
     */
    public TrackingStreamingInfo() {
        account = TRACKING_ACCOUNT_ID;
        title = TRACKING_ACCOUNT_TITLE;
        mobile = TRACKING_MOBILE;
        event = TRACKING_EVENT_UNKNOW;
        pluginVersion = TRACKING_PLUGIN_VERSION;

        // toString calls toString on these three objects directly, so they must stay non-null
        // whenever a report is printed.
        browserVersionInfo = new TrackingVersionInfo();
        osVersionInfo = new TrackingVersionInfo();
        qosInfo = new TrackingQosInfo();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public TrackingVersionInfo getBrowserVersionInfo() {
        return browserVersionInfo;
    }

    public void setBrowserVersionInfo(TrackingVersionInfo browserVersionInfo) {
        this.browserVersionInfo = browserVersionInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getAccount() {
        return account;
    }

    public void setAccount(Integer account) {
        this.account = account;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TrackingVersionInfo getOsVersionInfo() {
        return osVersionInfo;
    }

    public void setOsVersionInfo(TrackingVersionInfo osVersionInfo) {
        this.osVersionInfo = osVersionInfo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public TrackingQosInfo getQosInfo() {
        return qosInfo;
    }

    public void setQosInfo(TrackingQosInfo qosInfo) {
        this.qosInfo = qosInfo;
    }

    public String getStreamingFile() {
        return streamingFile;
    }

    public void setStreamingFile(String streamingFile) {
        this.streamingFile = streamingFile;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public long getBitrate() {
        return bitrate;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    /**
     * Adds one in place, so 4 becomes 5. setSequence must first give the counter a non-null value,
     * because ++ unboxes it.
     */
    public void increaseSequence() {
        sequence++;
    }

    /**
     * There is no getter and toString leaves this field out, so it shows up only in the serialized
     * form.
     */
    public void setBufferTime(Long bufferTime) {
        this.bufferTime = bufferTime;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        // The plain fields are concatenated and print as "null" when unset. The nested records are
        // called explicitly.
        return "TrackingStreamingInfo{" +
                "sessionId='" + sessionId + '\'' +
                ", city='" + city + '\'' +
                ", timezone='" + timezone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", isp='" + isp + '\'' +
                ", browserVersionInfo=" + browserVersionInfo.toString() +
                ", userId='" + userId + '\'' +
                ", account=" + account +
                ", title='" + title + '\'' +
                ", osVersionInfo=" + osVersionInfo.toString() +
                ", mobile=" + mobile +
                ", referer='" + referer + '\'' +
                ", sequence=" + sequence +
                ", qosInfo=" + qosInfo.toString() +
                ", streamingFile='" + streamingFile + '\'' +
                ", event='" + event + '\'' +
                ", bitrate=" + bitrate +
                ", pluginVersion='" + pluginVersion + '\'' +
                '}';
    }
}
