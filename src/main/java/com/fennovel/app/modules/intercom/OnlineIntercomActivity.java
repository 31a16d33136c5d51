/*
 * Runs a two-way voice call with the device whose imei comes from the launching intent. The start
 * button sends a startTwoWayCalls request, and onEventMainThread stores the returned stream URLs
 * in urlBean. startClick then feeds the RTMP URL to a network player and the audio URL to a
 * talker. Their status callbacks, and any start-call errors, become HANDLER_* messages that
 * UIHandler turns into prepare, connected, idle or error screens. A 90 s timeout shows a retry
 * dialog when no status arrives. The stop button, or back while urlBean is held, sends
 * regdc_closeStream, whose reply resets the screen; the speaker button and a headset broadcast
 * receiver switch audio between loudspeaker, earpiece and Bluetooth SCO.
 */
package com.fennovel.app.modules.intercom;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.entitys.TwoWayCallsBean;
import com.fennovel.app.modules.BaseActivity;
import com.fennovel.app.views.dialog.HintDialog;
import com.fennovel.app.views.dialog.TwoHintDialog;
import com.fennovel.app.views.dialog.TwoHintImgageDialog;
import com.fennovel.jmsmartmediaplayer.Bean.JMMediaPlayInfo;
import com.fennovel.jmsmartmediaplayer.Talker.JMMediaNetworkTalker;
import com.fennovel.jmsmartmediaplayer.Talker.JMMediaNetworkTalkerListener;
import com.fennovel.jmsmartmediaplayer.Video.JMMediaNetworkPlayer;
import com.fennovel.jmsmartmediaplayer.Video.JMMediaNetworkPlayerListener;
import com.fennovel.jmsmartutils.system.JMActivityUtils;
import com.fennovel.jmsmartutils.system.JMThread;
import com.fennovel.smartframe.system.JMError;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

@ContentView(R.layout.activity_online_intercom)
public class OnlineIntercomActivity extends BaseActivity implements View.OnClickListener, JMMediaNetworkPlayerListener,
        JMMediaNetworkTalkerListener {

    public final String TAG = "OnlineGuardActivity";
    @ViewInject(R.id.iv_microphone)
    AppCompatCheckedTextView ivMicrophone;
    @ViewInject(R.id.tv_connect_state)
    TextView tvConnectState;
    @ViewInject(R.id.iv_waveView)
    ImageView ivWaveView;
    @ViewInject(R.id.iv_speaker)
    AppCompatCheckedTextView ivSpeaker;
    @ViewInject(R.id.tv_time)
    TextView tvTime;
    @ViewInject(R.id.iv_stop)
    AppCompatCheckedTextView ivStop;
    @ViewInject(R.id.iv_start)
    AppCompatCheckedTextView ivStart;
    /**
     * timer and timerTask are created together in startTime and cleared together in stopTime and
     * onDestroy; time counts elapsed call seconds, changed only on the UI thread.
     */
    private Timer timer;
    private TimerTask timerTask;
    private int time;
    private String userId;
    private String mImei;
    private boolean isFirstIn = true;
    /**
     * Set while a wired or Bluetooth headset is in use. While it is true the speaker button stays
     * disabled, and startPlay does not re-enable it.
     */
    private boolean isBlueToothConnect = false;
    private AudioManager audioManager;
    private JMMediaNetworkPlayer mNetworkPlayer;
    private JMMediaNetworkTalker mNetworkTalker;
    private final int ERROR_BUSY = 0xFC;
    private final String ERROR_MESSAGE_RECORD = "recording, please try again later!";
    private final String ERROR_MESSAGE_SAVING = "in mode3,no record";
    private final String ERROR_MESSAGE_CALLING = "calling, please try again later!";

    /**
     * Built once in onCreate and passed unchanged to both startTwoWayCalls and regdc_closeStream
     * for the life of this screen.
     */
    private String appId;
    /**
     * Player and talker statuses and start-call errors all pass through this main-looper handler,
     * so every screen transition runs as a queued main-thread message.
     */
    private UIHandler uiHandler;

    /**
     * Message codes read by UIHandler.handleMessage; each maps to exactly one activity method.
     */
    private static final int HANDLER_PREPARE = 3;
    private static final int HANDLER_START = 4;
    private static final int HANDLER_STOP = 5;
    private static final int HANDLER_CONNECT_ERROR = 6;
    private static final int HANDLER_ERROR_OTHER_USED = 7;
    private static final int HANDLER_ERROR_MODE_NOT_SUPPORT = 8;
    private static final int HANDLER_ERROR_OFFLINE = 9;
    /**
     * The pending 90 s timeout. handlerTimeOut replaces it, and every player or talker status
     * callback and onDestroy remove it.
     */
    private Runnable connectTimeOutRunnable;
    /**
     * Set by a back press while urlBean is held, so that the closeStream reply, success or
     * failure, finishes the activity.
     */
    private boolean backTrigger = false;

    /**
     * Switches output between loudspeaker and earpiece while staying in communication mode. When
     * on, it writes STREAM_MUSIC's own current volume back, which keeps the level and only shows
     * the volume UI; when off, it raises STREAM_VOICE_CALL to its maximum.
     */
    private void setSpeakerPhoneOn(boolean on) {
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Sets communication mode first, then starts and enables SCO, then turns the loudspeaker off
     * so the headset carries the call.
     */
    private void changeToHeadset() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
    }

    /**
     * Earpiece routing through setSpeakerPhoneOn(false); Bluetooth SCO is left in whatever state
     * it was.
     */
    private void changeToReceiver() {
        setSpeakerPhoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * SCO is stopped and disabled before the speaker is turned on, so a connected Bluetooth
     * headset stops carrying the audio.
     */
    public void changeToSpeaker() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        setSpeakerPhoneOn(true);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(false);
        getNavigation().setNavTitle(mLanguageUtil.getString("page_title_intercom"));
    }

    /**
     * Creates the audio-only player (no surface view) on first use, with this activity as
     * listener; releaseNetworkPlayer nulls the field, so a later call builds a new one.
     */
    private JMMediaNetworkPlayer getNetworkPlayer() {
        if (mNetworkPlayer == null) {
            mNetworkPlayer = new JMMediaNetworkPlayer();
            mNetworkPlayer.setOpenAccBsf(false);
            mNetworkPlayer.setOpenCachePTP(true);
            mNetworkPlayer.setIsHasSurfaceView(false);
            mNetworkPlayer.setListener(this);
        }
        return mNetworkPlayer;
    }

    /**
     * The talker comes from getSingleton rather than a constructor, and this activity is set as
     * its listener the first time it is fetched here.
     */
    private JMMediaNetworkTalker getNetworkTalker() {
        if (mNetworkTalker == null) {
            mNetworkTalker = JMMediaNetworkTalker.getSingleton();
            mNetworkTalker.setListener(this);
        }
        return mNetworkTalker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so the startTwoWayCalls and regdc_closeStream
        // replies reach onEventMainThread; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        uiHandler = new UIHandler(this, getMainLooper());
        // "W" followed by 14 random hex digits, 15 characters in all, for example W0a1b2c3d4e5f6a.
        appId = "W" + getRandomHex(14);
        initView();
        initEvent();
    }

    /**
     * System back and the navigation back button follow the same rule. With stream URLs held, they
     * close the stream and leave finishing to the closeStream reply through backTrigger; with
     * none, they finish at once.
     */
    private void initEvent() {
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (urlBean != null) {
                    backTrigger = true;
                    showProgressDialog("");
                    mSProxy.Method("regdc_closeStream", mImei,
                            "3", "0", appId);
                } else {
                    JMActivityUtils.finishActivity(OnlineIntercomActivity.this);
                }

            }
        });
        getNavigation().setOnBackClickListener(v -> {
            if (urlBean != null) {
                backTrigger = true;
                showProgressDialog("");
                mSProxy.Method("regdc_closeStream", mImei,
                        "3", "0", appId);
            } else {
                JMActivityUtils.finishActivity(OnlineIntercomActivity.this);
            }

        });
    }

    /**
     * Each character is picked uniformly from the 16 hex digits using a new Random per call; a
     * size of 0 returns an empty string.
     */
    private static String getRandomHex(int size) {
        final String hex = "0123456789abcdef";
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < size; i++) {
            sb.append(hex.charAt(random.nextInt(16)));
        }
        return sb.toString();
    }

    /**
     * 连接超时弹窗
     */
    private void handlerTimeOut() {
        //先删除之前的
        uiHandler.removeCallbacks(connectTimeOutRunnable);
        connectTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                //超时提醒
                showTips(mLanguageUtil.getString("simple_connect_out_hint"), 3, false);
            }
        };
        // Fires after 90 s unless a player or talker status callback removes it first, and shows
        // the type 3 dialog whose confirm retries getTwoWayCallsStreamUrl.
        uiHandler.postDelayed(connectTimeOutRunnable, 90 * 1000);
    }

    /**
     * Reads the imei, sets the labels, registers the headset receiver and chooses the starting
     * route. A wired headset gives earpiece routing; otherwise a connected Bluetooth headset gives
     * SCO. Either case locks the speaker button off. With neither, routing is not changed here.
     */
    private void initView() {
        userId = GlobalData.getUser().id;
        mImei = getIntent().getStringExtra("imei");
        tvConnectState.setText(mLanguageUtil.getString("connect_device_ing"));
        ivStop.setText(mLanguageUtil.getString("common_ends_time_text"));
        ivStart.setText(mLanguageUtil.getString("common_start_time_text"));
        ivSpeaker.setText(mLanguageUtil.getString("audio_on"));
        ivMicrophone.setText(mLanguageUtil.getString("status_microphone_on"));
        tvConnectState.setVisibility(View.GONE);
        // The receiver stays registered until onDestroy unregisters it.
        registerHeadsetPlugReceiver();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (audioManager.isWiredHeadsetOn()) {
            changeToReceiver();
            showToast(mLanguageUtil.getString("access_headset"));
            isBlueToothConnect = true;
            ivSpeaker.setChecked(false);
            ivSpeaker.setEnabled(false);
            ivSpeaker.setText(mLanguageUtil.getString("audio_off"));
        } else {
            // The adapter is null on devices without Bluetooth; the check then fails and routing
            // is left as it is.
            if (adapter != null && adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothAdapter.STATE_CONNECTED) {
                changeToHeadset();
                showToast(mLanguageUtil.getString("access_headset"));
                isBlueToothConnect = true;
                ivSpeaker.setChecked(false);
                ivSpeaker.setEnabled(false);
                ivSpeaker.setText(mLanguageUtil.getString("audio_off"));
            }

        }
    }

    /**
     * The progress dialog is closed when the startTwoWayCalls reply arrives in onEventMainThread,
     * which calls startClick on success.
     */
    private void getTwoWayCallsStreamUrl() {
        showProgressDialog("");
        mSProxy.Method("startTwoWayCalls", mImei, appId);
    }
    /**
     * Stops local playback and talking before asking the server to close the stream. urlBean is
     * kept, so later back presses still go through closeStream.
     */
    private void stopPlayLive() {
        showProgressDialog("");
        if (getNetworkPlayer().isPlaying()) {
            getNetworkPlayer().stop();
        }
        if (getNetworkTalker().isTalking()) {
            getNetworkTalker().stopTalk();
        }
        mSProxy.Method("regdc_closeStream", mImei,
                "3", "0", appId);
    }

    /**
     * Stream URLs from the last successful startTwoWayCalls. Non-null means back must close the
     * stream before finishing. It is assigned only in onEventMainThread and never cleared in this
     * class.
     */
    private TwoWayCallsBean urlBean;

    /**
     * Matches replies by flag. For startTwoWayCalls, code 10000 or 0 with data stores urlBean and
     * starts the media. Missing data, unlisted codes and the failure flag all post
     * HANDLER_CONNECT_ERROR, while codes 30073, 30074 and 228 each post their own message. The
     * closeStream flags are checked in a separate chain.
     */
    public void onEventMainThread(EventBusModel eventBusModel) {
        if (eventBusModel.flag.equals(C.message.getSuccessFlag("startTwoWayCalls"))) {
            closeProgressDialog();
            if (eventBusModel.getCode() == 10000 || eventBusModel.getCode() == 0) {
                PackageModel packageModel = eventBusModel.getData();
                if (packageModel != null && packageModel.getData() != null) {
                    urlBean = (TwoWayCallsBean) packageModel.getData();
                    startClick();
                } else {
                    uiHandler.sendEmptyMessage(HANDLER_CONNECT_ERROR);
                }
            } else if (eventBusModel.getCode() == 30073) {//设备忙
                uiHandler.sendEmptyMessage(HANDLER_ERROR_OTHER_USED);
            } else if (eventBusModel.getCode() == 30074) {//设备工作模式不支持
                uiHandler.sendEmptyMessage(HANDLER_ERROR_MODE_NOT_SUPPORT);
            } else if (eventBusModel.getCode() == 228) {//设备离线
                uiHandler.sendEmptyMessage(HANDLER_ERROR_OFFLINE);
            } else {
                uiHandler.sendEmptyMessage(HANDLER_CONNECT_ERROR);
            }
        } else if (eventBusModel.flag.equals(C.message.getFailureFlag("startTwoWayCalls"))) {
            closeProgressDialog();
            uiHandler.sendEmptyMessage(HANDLER_CONNECT_ERROR);
        }

        // A successful close returns the screen to idle: timer zeroed, in-call controls hidden and
        // disabled, start shown, still wave image. It also finishes the activity when back started
        // the close.
        if (eventBusModel.flag.equals(C.message.getSuccessFlag("regdc_closeStream"))) {
            closeProgressDialog();
            tvConnectState.setVisibility(View.GONE);
            tvTime.setText(getTime(0));
            stopTime();
            showToast(mLanguageUtil.getString("connect_off"));
            ivSpeaker.setVisibility(View.GONE);
            ivSpeaker.setEnabled(false);
            ivStop.setVisibility(View.GONE);
            ivStart.setVisibility(View.VISIBLE);
            ivStop.setEnabled(false);
            ivMicrophone.setVisibility(View.GONE);
            ivWaveView.setImageResource(R.drawable.img_call0);
            if (backTrigger) {
                JMActivityUtils.finishActivity(OnlineIntercomActivity.this);
            }
        } else if (eventBusModel.flag.equals(C.message.getFailureFlag("regdc_closeStream"))) {
            closeProgressDialog();
            // On failure, the inherited handlerFailureFlag handles the reply and the screen is not
            // reset, but a back-started close still finishes the activity.
            handlerFailureFlag(eventBusModel);
            if (backTrigger) {
                JMActivityUtils.finishActivity(OnlineIntercomActivity.this);
            }
        }
    }

    /**
     * Creates a timer only when none exists. Both the player and the talker post HANDLER_START,
     * and this check keeps a second start from doubling the count rate. The first tick runs at
     * once, so the display reads 00 : 01 straight away.
     */
    private void startTime() {
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer thread only schedules the work; time and tvTime are changed on the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            time += 1;
                            log(String.valueOf(time));
                            tvTime.setText(getTime(time));
                        }
                    });
                }
            };

            timer.schedule(timerTask, 0, 1000);

        }
    }

    /**
     * Both fields are nulled after cancelling because startTime checks for null before creating a
     * new timer and task.
     */
    private void stopTime() {
        time = 0;
        tvTime.setText(getTime(0));
        tvTime.setTextColor(ContextCompat.getColor(this, R.color.common_hint_color));
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Starts playback of the RTMP URL and talking to the audio URL, each only when it is
     * non-empty, then arms the 90 s timeout.
     */
    private void startClick() {
        tvTime.setTextColor(ContextCompat.getColor(this, R.color.common_hint_color));
        tvConnectState.setVisibility(View.VISIBLE);
        if (urlBean != null) {
            if (!TextUtils.isEmpty(urlBean.getRtmpUrl())) {
                getNetworkPlayer().play(urlBean.getRtmpUrl());
            }
            if (!TextUtils.isEmpty(urlBean.getRtmpAudioUrl())) {
                getNetworkTalker().startTalkCodec(urlBean.getRtmpAudioUrl(), 65543);
            }
            handlerTimeOut();
        }
    }

    @Override
    @OnClick({R.id.iv_speaker, R.id.iv_stop, R.id.iv_start, R.id.iv_microphone, R.id.tv_connect_state})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_speaker://扬声器
                if (ivSpeaker.isChecked()) {
                    ivSpeaker.setChecked(false);
                    changeToReceiver();
                    ivSpeaker.setText(mLanguageUtil.getString("audio_off"));
                    showToast(mLanguageUtil.getString("audio_off"));
                } else {
                    ivSpeaker.setChecked(true);
                    changeToSpeaker();
                    ivSpeaker.setText(mLanguageUtil.getString("audio_on"));
                    showToast(mLanguageUtil.getString("audio_on"));
                }
                break;
            case R.id.iv_stop://停止
                // The timer is reset first; stopPlayLive then stops the media and sends the close
                // request.
                stopTime();
                stopPlayLive();
                break;
            case R.id.iv_start://开始
                getTwoWayCallsStreamUrl();
                break;
            case R.id.iv_microphone://麦克风
                if (ivMicrophone.isChecked()) {
                    ivMicrophone.setChecked(false);
                    if (getNetworkTalker().setTalkingSilence(true)) {//静音
                        ivMicrophone.setText(mLanguageUtil.getString("status_microphone_off"));
                        showToast(mLanguageUtil.getString("status_microphone_off"));
                    } else {
                        ivMicrophone.setChecked(true);
                    }
                } else {
                    ivMicrophone.setChecked(true);
                    if (getNetworkTalker().setTalkingSilence(false)) {//打开音频
                        ivMicrophone.setText(mLanguageUtil.getString("status_microphone_on"));
                        showToast(mLanguageUtil.getString("status_microphone_on"));
                    } else {
                        ivMicrophone.setChecked(false);
                    }
                }
                break;
        }
    }

    private String getTime(int second) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm : ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Shifts the epoch by eight hours and formats it in GMT+8, so only the elapsed minutes and
        // seconds show in any device zone: 75 gives "01 : 15". Hours are dropped, so the display
        // wraps every 3600 s: 3661 gives "01 : 01".
        Date date = new Date((long) (second * 1000 - 8 * 60 * 60 * 1000));
        return formatter.format(date);
    }

    /**
     * Stops the player and unregisters events, then cancels the timer and timeout. Next it
     * unregisters the receiver, restores audio and stops and releases the talker. It clears queued
     * messages, and releases the player only after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (getNetworkPlayer().isPlaying()) {
            getNetworkPlayer().stop();
        }
        EventBus.getDefault().unregister(this);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        uiHandler.removeCallbacks(connectTimeOutRunnable);
        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
        }
        // A Bluetooth link and the communication mode are released with the screen.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        getNetworkTalker().stopTalk();
        getNetworkTalker().release();
        // Drops any HANDLER_* messages still queued, so none of them runs against a destroyed
        // screen.
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        releaseNetworkPlayer();
    }

    /**
     * Clears the listener before release, so the player no longer calls back into this activity,
     * then nulls the field.
     */
    public void releaseNetworkPlayer() {
        if (mNetworkPlayer != null) {
            mNetworkPlayer.setListener(null);
            mNetworkPlayer.release();
            mNetworkPlayer = null;
        }
    }

    /**
     * Follows headset changes during the call. A Bluetooth connect switches to SCO and locks the
     * speaker button. A Bluetooth non-connected state after a marked connect unlocks the button
     * and falls back to the earpiece. A wired plug-in picks earpiece routing and locks the button,
     * while an unplug only unlocks it.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {//蓝牙耳机的链接状态
                // A missing extra reads as 0, which is STATE_DISCONNECTED and so takes the else
                // branch.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    showToast(mLanguageUtil.getString("access_headset"));
                    isBlueToothConnect = true;
                    changeToHeadset();
                    ivSpeaker.setChecked(false);
                    ivSpeaker.setEnabled(false);
                    ivSpeaker.setText(mLanguageUtil.getString("audio_off"));
                } else {
                    // The flag is also set by a wired headset, so this branch acts whenever either
                    // kind was marked as connected.
                    if (isBlueToothConnect) {
                        showToast(mLanguageUtil.getString("access_headset_off"));
                        isBlueToothConnect = false;
                        ivSpeaker.setEnabled(true);
                        changeToReceiver();
                    }
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // ACTION_HEADSET_PLUG is sticky, so registering delivers the current state at
                // once. isFirstIn suppresses the "headset off" toast for that first delivery when
                // it is unplugged; any first delivery clears it.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        if (isBlueToothConnect && !isFirstIn) {
                            showToast(mLanguageUtil.getString("access_headset_off"));
                            isBlueToothConnect = false;
                            ivSpeaker.setEnabled(true);
                        }
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        showToast(mLanguageUtil.getString("access_headset"));
                        setSpeakerPhoneOn(false);
                        isBlueToothConnect = true;
                        ivSpeaker.setChecked(false);
                        ivSpeaker.setEnabled(false);
                        ivSpeaker.setText(mLanguageUtil.getString("audio_off"));
                    }
                    isFirstIn = false;
                }

            }

        }
    };

    /**
     * Wired plug events and Bluetooth headset connection changes both arrive at the one receiver.
     */
    private void registerHeadsetPlugReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetPlugReceiver, filter);
    }

    /**
     * Runs on the UI thread and picks a dialog by tipType. Type 2 is a two-button dialog whose
     * confirm retries, whatever confirmClick is. Type 3 is an image dialog whose confirm shows the
     * connecting label and retries. Any other value gives a single i_know dialog with no retry.
     */
    private void showTips(String tip, int tipType, boolean isShowCancel) {
        JMThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tipType == 2) {//提示消息
                    TwoHintDialog twoHintDialog = new TwoHintDialog(OnlineIntercomActivity.this);
                    twoHintDialog.setContentStr(tip);
                    twoHintDialog.setConfirmStr(mLanguageUtil.getString("ble_retry"));
                    twoHintDialog.setOnTwoConfirmListener(new TwoHintDialog.OnTwoConfirmListener() {
                        @Override
                        public void onTwoConfirmClick(boolean confirmClick) {
                            getTwoWayCallsStreamUrl();
                        }
                    });
                    twoHintDialog.show();

                } else if (tipType == 3) {
                    final TwoHintImgageDialog hintDialog = new TwoHintImgageDialog(OnlineIntercomActivity.this);
                    hintDialog.setContentStr(tip);
                    hintDialog.setConfirmStr(mLanguageUtil.getString("ble_retry"));
                    hintDialog.setOnTwoConfirmListener(new TwoHintImgageDialog.OnTwoConfirmListener() {
                        @Override
                        public void onTwoConfirmClick() {
                            tvConnectState.setVisibility(View.VISIBLE);
                            getTwoWayCallsStreamUrl();
                        }
                    });
                    hintDialog.show();
                } else {
                    HintDialog hintDialog = new HintDialog(OnlineIntercomActivity.this);
                    hintDialog.setContentStr(tip);
                    hintDialog.setConfirmStr(mLanguageUtil.getString("i_know"));
                    hintDialog.show();
                }
                // Runs right after show(), so the connecting label is hidden while any dialog is
                // up; the type 3 retry shows it again.
                tvConnectState.setVisibility(View.GONE);
            }
        });
    }

    //预备
    private void prePlay() {
        // Prepare state: the start button is swapped for the in-call controls, whose enabled
        // states are left for startPlay to set.
        ivStart.setVisibility(View.GONE);
        ivSpeaker.setVisibility(View.VISIBLE);
        ivStop.setVisibility(View.VISIBLE);
        ivMicrophone.setVisibility(View.VISIBLE);
    }

    // 播放中
    private void startPlay() {
        // Connected state. Both the player (status 2) and the talker (status 1) post
        // HANDLER_START, so this can run twice; startTime's guard keeps a single timer.
        tvConnectState.setVisibility(View.GONE);
        tvTime.setTextColor(ContextCompat.getColor(this, R.color.color_2e2e2e));
        if (!isBlueToothConnect) {
            // A headset keeps the speaker button disabled, matching the routing locked by initView
            // and the receiver.
            ivSpeaker.setEnabled(true);
        }
        ivStop.setEnabled(true);
        ivMicrophone.setEnabled(true);
        Glide.with(getApplicationContext()).asGif().load(R.drawable.img_call).into(ivWaveView);
        startTime();
    }

    //没播放
    private void stopPlay() {
        // Idle state after a media stop or an error. Unlike the closeStream reply, it neither
        // disables buttons nor sends any request.
        stopTime();
        tvConnectState.setVisibility(View.GONE);
        ivSpeaker.setVisibility(View.GONE);
        ivStop.setVisibility(View.GONE);
        ivMicrophone.setVisibility(View.GONE);
        ivStart.setVisibility(View.VISIBLE);
        ivWaveView.setImageResource(R.drawable.img_call0);
    }

    /**
     * Shows the type 3 retry dialog and resets to idle; stopPlay hides the connecting label again.
     */
    private void connectError() {
        showTips(mLanguageUtil.getString("error_network_abnormal"), 3, true);
        tvConnectState.setVisibility(View.GONE);
        stopPlay();
    }


    /**
     * tipType 1 falls through to the single-button acknowledgement dialog, so a mode the device
     * does not support offers no retry.
     */
    private void tipNotSupport() {
        showTips(mLanguageUtil.getString("tip_device_mode_not_support"), 1, true);
        tvConnectState.setVisibility(View.GONE);
    }

    /**
     * Type 2 retry dialog, used for the device-busy reply.
     */
    private void tipMsg(String tip) {
        showTips(tip, 2, true);
        tvConnectState.setVisibility(View.GONE);
    }

    /**
     * Type 3 retry dialog, used for the device-offline reply.
     */
    private void tipStatusMsg(String tip) {
        showTips(tip, 3, true);
        tvConnectState.setVisibility(View.GONE);
    }

    @Override
    public OnBackInvokedDispatcher getOnBackInvokedDispatcher() {
        return super.getOnBackInvokedDispatcher();
    }

    /**
     * Every status, including prepare, removes the connect timeout. Status 2 maps to start, 3 to
     * stop, 4 to error, and any other value to prepare. The state change still goes through
     * uiHandler as a later message.
     */
    @Override
    public void didJMMediaNetworkPlayerPlay(JMMediaNetworkPlayer mediaNetworkPlayer, int status, JMError mediaError) {
        JMThread.runOnUiThread(() -> {
            uiHandler.removeCallbacks(connectTimeOutRunnable);
            if (status == 2) {//建立成功
                uiHandler.sendEmptyMessage(HANDLER_START);
            } else if (status == 3) {//停止
                uiHandler.sendEmptyMessage(HANDLER_STOP);
            } else if (status == 4) {//无连
                uiHandler.sendEmptyMessage(HANDLER_CONNECT_ERROR);
            } else {//预备
                uiHandler.sendEmptyMessage(HANDLER_PREPARE);
            }
        });

    }

    @Override
    public void didJMMediaNetworkPlayerRecord(JMMediaNetworkPlayer mediaNetworkPlayer, int status, String path, JMError error) {

    }

    @Override
    public void didJMMediaNetworkPlayerPlayInfo(JMMediaNetworkPlayer mediaNetworkPlayer, JMMediaPlayInfo info) {

    }

    /**
     * Same mapping as the player except that connected is 1; a talker status of 2 counts as
     * prepare here.
     */
    @Override
    public void didJMMediaNetworkTalkerStatus(int status, JMError mediaError) {
        JMThread.runOnUiThread(() -> {
            uiHandler.removeCallbacks(connectTimeOutRunnable);
            if (status == 1) {//建立成功
                uiHandler.sendEmptyMessage(HANDLER_START);
            } else if (status == 3) {//结束
                uiHandler.sendEmptyMessage(HANDLER_STOP);
            } else if (status == 4) {
                uiHandler.sendEmptyMessage(HANDLER_CONNECT_ERROR);
            } else {//预备
                uiHandler.sendEmptyMessage(HANDLER_PREPARE);
            }
        });

    }

    /**
     * Static, and holds the activity only weakly, so queued messages do not keep it alive; a
     * message that arrives after the activity is collected is ignored.
     */
    static class UIHandler extends Handler {
        private final WeakReference<OnlineIntercomActivity> weakReference;

        UIHandler(OnlineIntercomActivity activity, Looper mainLooper) {
            super(mainLooper);
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            OnlineIntercomActivity activity = weakReference.get();
            if (activity != null) {
                if (msg.what == HANDLER_PREPARE) {//准备
                    activity.prePlay();
                } else if (msg.what == HANDLER_START) {//开始
                    activity.startPlay();
                } else if (msg.what == HANDLER_STOP) {//结束
                    activity.stopPlay();
                } else if (msg.what == HANDLER_CONNECT_ERROR) {//出错
                    activity.connectError();
                } else if (msg.what == HANDLER_ERROR_OTHER_USED) {
                    // Device-busy reply (30073): a retry dialog through tipMsg.
                    activity.tipMsg(LanguageUtil.getInstance().getString("tip_device_calling_try_later"));
                } else if (msg.what == HANDLER_ERROR_MODE_NOT_SUPPORT) {//设备工作模式不支持
                    activity.tipNotSupport();
                } else if (msg.what == HANDLER_ERROR_OFFLINE) {//离线
                    activity.tipStatusMsg(LanguageUtil.getInstance().getString("device_offline_hint"));
                }
            }
        }
    }
}
