/*
 * Carries the single address field of a history-video pull-stream reply.
 */
package com.fennovel.app.modules.jc450;

/** GetHistoryVideoPullStreamUrl's payload. */
public class VideoPullStreamUrlBean {
    public String historyVideoStreamUrl;
}
