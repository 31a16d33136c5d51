package com.fennovel.app.modules.jc450;

import com.fennovel.jmsmartutils.controller.JMBaseView;

/** What VideoPlaybackJC450Presenter reports to its screen. */
public interface VideoPlaybackJC450View extends JMBaseView {

    boolean getMute();

    boolean isPlayHistoryVideo();

    /** A history segment has been played to its end. */
    boolean isPlayEnd();

    void showLoading();

    void onPlaying();

    void videoPlaying();

    void onDisconnectPlay();

    void playbackError();
}
