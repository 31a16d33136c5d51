/*
 * Plays a stream URL on the JC450 player, forwards its play states to the view and reconnects when
 * the stream breaks. Record, snapshot and mute calls go straight to the player, and talk calls go
 * to the shared talker singleton. url doubles as the "should be playing" flag: the play callback
 * ignores reports while it is null. reconnectNum counts retries until renewReconnectNum resets it.
 * Snapshots and recordings are saved as timestamped files in the activity's external files
 * folders, so a view must be attached.
 */
package com.fennovel.app.modules.jc450;

import android.os.Environment;
import android.view.SurfaceView;

import com.fennovel.jmsmartmediaplayer.Bean.JMMediaPlayInfo;
import com.fennovel.jmsmartmediaplayer.Talker.JMMediaNetworkTalker;
import com.fennovel.jmsmartmediaplayer.Talker.JMMediaNetworkTalkerListener;
import com.fennovel.jmsmartmediaplayer.Video.JMMediaNetworkPlayer;
import com.fennovel.jmsmartmediaplayer.Video.JMMediaNetworkPlayerListener;
import com.fennovel.jmsmartutils.controller.JMBasePresenter;
import com.fennovel.jmsmartutils.system.JMThread;
import com.fennovel.smartframe.system.JMError;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Drives the JC450 screen's player and talker: plays a stream URL, reconnects up to
 * MAX_RECONNECT times when it breaks, mutes, takes snapshots and recordings, and reports the
 * play state to the view.
 */
public class VideoPlaybackJC450Presenter extends JMBasePresenter<VideoPlaybackJC450View> implements JMMediaNetworkPlayerListener {

    private static final int MAX_RECONNECT = 5;
    private static final int TALK_CODEC = 65543;

    /**
     * Each presenter owns its player, while the talker is one instance shared by every caller.
     */
    private final JMMediaNetworkPlayer player = new JMMediaNetworkPlayer();
    private final JMMediaNetworkTalker talker = JMMediaNetworkTalker.getSingleton();
    private String url;
    private int reconnectNum;
    private boolean recording;
    private final SimpleDateFormat fileFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);

    public VideoPlaybackJC450Presenter() {
        player.setOpenAccBsf(true);
        player.setListener(this);
    }

    public void setSurface(SurfaceView surfaceView) {
        player.setIsHasSurfaceView(surfaceView != null);
    }

    /** Talker status reports go to the listener on the main thread, always with an error object. */
    public void setListener(JMMediaNetworkTalkerListener listener) {
        // Talker reports come from the talker's thread; each one is posted to the UI thread before
        // it reaches the listener.
        talker.setListener((status, error) -> JMThread.runOnUiThread(() ->
                listener.didJMMediaNetworkTalkerStatus(status, error)));
    }

    public void setReconnectNum(int reconnectNum) {
        this.reconnectNum = reconnectNum;
    }

    public void renewReconnectNum() {
        reconnectNum = 0;
    }

    public void setPlayerUrl(String url) {
        // url is cleared before stopping, so any play status reported while the player stops is
        // ignored. It is set again before play so the new stream's statuses are handled. Mute
        // follows the view, and with no view the stream starts unmuted.
        this.url = null;
        player.stop();
        this.url = url;
        player.setMute(getView() != null && getView().getMute());
        player.play(url);
    }

    public void onPlayStop() {
        // Any recording is finished before the stream stops. Clearing url keeps the stop from
        // being treated as a break to reconnect.
        if (recording) {
            recording(false);
        }
        url = null;
        player.stop();
    }

    public boolean isPlay() {
        return player.isPlaying();
    }

    public void setMute(boolean mute) {
        player.setMute(mute);
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts or stops recording the stream into the app's movies folder. */
    public void recording(boolean start) {
        if (start) {
            // The flag takes the player's answer, so a start the player rejects leaves the
            // presenter not recording.
            recording = player.startRecord(newFile(Environment.DIRECTORY_MOVIES, ".mp4").getPath());
        } else {
            recording = false;
            player.stopRecord();
        }
    }

    /** Has the player save its current frame into the app's pictures folder. */
    public void snapshot() {
        player.snapshot(newFile(Environment.DIRECTORY_PICTURES, ".png").getPath());
    }

    public void startTalk(String url) {
        talker.startTalkCodec(url, TALK_CODEC);
    }

    public void stopTalk() {
        talker.stopTalk();
    }

    private File newFile(String type, String ext) {
        // The file is named "JC450_" plus the time as yyyyMMdd_HHmmss and the extension.
        File dir = getView().baseActivity().getExternalFilesDir(type);
        return new File(dir, "JC450_" + fileFormat.format(new Date()) + ext);
    }

    @Override
    public void didJMMediaNetworkPlayerPlay(JMMediaNetworkPlayer player, int status, JMError error) {
        VideoPlaybackJC450View view = getView();
        // With no view, or with url cleared by a stop, the report is ignored.
        if (view == null || url == null) {
            return;
        }
        if (status == 1) {
            view.showLoading();
        } else if (status == 2) {
            view.onPlaying();
        } else if (status == 3 || status == 4) {
            // A history segment that has played its length ends here; any other break reconnects.
            if (view.isPlayHistoryVideo() && status == 3 && view.isPlayEnd()) {
                JMThread.runOnUiThread(view::onDisconnectPlay);
            } else if (reconnectNum < MAX_RECONNECT) {
                // Each break adds one. Starting from 0, the player retries five times, and the
                // sixth break, with the count at 5, reports the error instead.
                reconnectNum++;
                // The retry is posted to the UI thread and replays the current url.
                JMThread.runOnUiThread(() -> player.play(url));
            } else {
                // Once the retries are used up, the view is told the play has disconnected and
                // then shows the playback error.
                JMThread.runOnUiThread(() -> {
                    view.onDisconnectPlay();
                    view.playbackError();
                });
            }
        }
    }

    @Override
    public void didJMMediaNetworkPlayerRecord(JMMediaNetworkPlayer player, int status, String path, JMError error) {
        if (error != null) {
            // A record error clears the flag, so isRecording reports false and onPlayStop won't
            // try to stop the recording.
            recording = false;
        }
    }

    @Override
    public void didJMMediaNetworkPlayerPlayInfo(JMMediaNetworkPlayer player, JMMediaPlayInfo info) {
        VideoPlaybackJC450View view = getView();
        if (view != null) {
            // Each play-info report tells the view that video is coming through.
            view.videoPlaying();
        }
    }
}
