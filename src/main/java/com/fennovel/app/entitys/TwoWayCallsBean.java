/*
 * Holds the stream endpoints of a two-way call for one device, together with its imei. These are
 * pull and push HTTPS addresses, RTMP and RTMPS addresses each with an audio variant, and plain
 * and secure WebSocket addresses. Every field is a private string reached only through its getter
 * and setter, with no checks, so any of them may be null when not supplied.
 */
package com.fennovel.app.entitys;

public class TwoWayCallsBean {
    /**
     * The rtmps and wss fields are the TLS variants of the RTMP and WebSocket addresses, kept next
     * to their plain counterparts.
     */
    private String pullHttps;
    private String rtmpAudioUrl;
    private String rtmpsAudioUrl;
    private String rtmpsUrl;
    private String rtmpUrl;
    private String pushHttps;
    private String wssUrl;
    private String wsUrl;
    private String imei;

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPullHttps() {
        return pullHttps;
    }

    public void setPullHttps(String pullHttps) {
        this.pullHttps = pullHttps;
    }

    public String getPushHttps() {
        return pushHttps;
    }

    public void setPushHttps(String pushHttps) {
        this.pushHttps = pushHttps;
    }

    public String getRtmpAudioUrl() {
        return rtmpAudioUrl;
    }

    public void setRtmpAudioUrl(String rtmpAudioUrl) {
        this.rtmpAudioUrl = rtmpAudioUrl;
    }

    public String getRtmpsAudioUrl() {
        return rtmpsAudioUrl;
    }

    public void setRtmpsAudioUrl(String rtmpsAudioUrl) {
        this.rtmpsAudioUrl = rtmpsAudioUrl;
    }

    public String getRtmpsUrl() {
        return rtmpsUrl;
    }

    public void setRtmpsUrl(String rtmpsUrl) {
        this.rtmpsUrl = rtmpsUrl;
    }

    public String getRtmpUrl() {
        return rtmpUrl;
    }

    public void setRtmpUrl(String rtmpUrl) {
        this.rtmpUrl = rtmpUrl;
    }

    public String getWssUrl() {
        return wssUrl;
    }

    public void setWssUrl(String wssUrl) {
        this.wssUrl = wssUrl;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }
}
