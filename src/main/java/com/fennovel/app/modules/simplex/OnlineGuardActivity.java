package com.fennovel.app.modules.simplex;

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

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.fennovel.app.GlobalData;
import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.OnewayCallsBean;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.modules.BaseActivity;
import com.fennovel.app.views.dialog.HintDialog;
import com.fennovel.app.views.dialog.TwoHintDialog;
import com.fennovel.app.views.dialog.TwoHintImgageDialog;
import com.fennovel.jmsmartmediaplayer.Bean.JMMediaPlayInfo;
import com.fennovel.jmsmartmediaplayer.Video.JMMediaNetworkPlayer;
import com.fennovel.jmsmartmediaplayer.Video.JMMediaNetworkPlayerListener;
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
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_online_guard)
public class OnlineGuardActivity extends BaseActivity implements View.OnClickListener, JMMediaNetworkPlayerListener {

    public final String TAG = OnlineGuardActivity.class.getSimpleName();

    @ViewInject(R.id.iv_waveView)
    ImageView ivWaveView;

    @ViewInject(R.id.iv_speaker)
    AppCompatCheckedTextView ivSpeaker;

    @ViewInject(R.id.iv_start)
    AppCompatCheckedTextView ivStart;

    @ViewInject(R.id.iv_stop)
    AppCompatCheckedTextView ivStop;

    @ViewInject(R.id.tv_time)
    TextView tvTime;

    @ViewInject(R.id.tv_connect_state)
    TextView tvConnectState;
    private Timer timer;
    private TimerTask timerTask;

    private String userId;
    private String mImei;
    private String appId;

    private JMMediaNetworkPlayer mNetworkPlayer;

    /**
     * Cleared by the first unplugged ACTION_HEADSET_PLUG delivery, which is the sticky one sent on
     * registration.
     */
    private boolean isFirstIn = true;
    /**
     * Set for a wired headset as well as Bluetooth. While true, the speaker toggle stays disabled
     * and startPlay does not re-enable it.
     */
    private boolean isBlueToothConnect = false;
    private AudioManager audioManager;
    private final int ERROR_BUSY = 252;
    private final String ERROR_MESSAGE_RECORD = "recording, please try again later!";
    private final String ERROR_MESSAGE_SAVING = "in mode3,no record";
    private final String ERROR_MESSAGE_CALLING = "calling, please try again later!";

    private static final int HANDLER_PREPARE = 3;
    private static final int HANDLER_START = 4;
    private static final int HANDLER_STOP = 5;
    private static final int HANDLER_CONNECT_ERROR = 6;
    private int time;

    //倒计时线程
    private Runnable connectTimeOutRunnable;
    private UIHandler uiHandler;
    private String playUrl;

    public void changeToSpeaker() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // SCO is stopped before the speaker is enabled, so audio is not held on a Bluetooth link.
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        setSpeakerPhoneOn(true);
    }

    @Override
    public void initNavigationBar() {
        getNavigation().setShowBackButton(false);
        getNavigation().setNavTitle(mLanguageUtil.getString("video_simplex"));
    }

    /**
     * Created lazily and configured once without a surface view. Its status callbacks come back to
     * this activity.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so the stream-URL and close events are received.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        uiHandler = new UIHandler(this, getMainLooper());

        initData();
        initView();

    }

    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed activity alive.
     * Messages arriving after it is collected are dropped.
     */
    static class UIHandler extends Handler {
        private final WeakReference<OnlineGuardActivity> weakReference;

        UIHandler(OnlineGuardActivity activity, Looper looper) {
            super(looper);
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            OnlineGuardActivity activity = weakReference.get();
            if (activity != null) {
                if (msg.what == HANDLER_PREPARE) {
                    activity.prePlay();
                } else if (msg.what == HANDLER_START) {
                    activity.startPlay();
                } else if (msg.what == HANDLER_STOP) {
                    activity.stopPlay();
                }else if (msg.what == HANDLER_CONNECT_ERROR) {
                    activity.connectError();
                }
            }
        }
    }

    private void initData() {
        // Generated once per activity instance as "W" plus 14 hex chars, 15 in total. The same
        // value is sent when opening and closing the stream.
        appId = "W" + getRandomHex(14);
    }

    /**
     * Returns `length` characters, each drawn from lowercase 0-9a-f. A count of zero or less gives
     * an empty string.
     */
    private static String getRandomHex(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            String hex = "0123456789abcdef";
            Random rd = new Random();
            sb.append(hex.charAt(rd.nextInt(hex.length())));
        }
        return sb.toString();
    }

    // 连接超时后提示
    private void handlerTimeOut() {
        if (connectTimeOutRunnable != null) {
            uiHandler.removeCallbacks(connectTimeOutRunnable);
        }
        connectTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                showTips(mLanguageUtil.getString("simple_connect_out_hint"), 3, false);
            }
        };
        uiHandler.removeCallbacks(connectTimeOutRunnable);
        // Any earlier pending timeout is cancelled above, so only the newest one can fire. After
        // 90000 ms (90 s) with no player status callback, the retry dialog is shown;
        // didJMMediaNetworkPlayerPlay cancels it on any result.
        uiHandler.postDelayed(connectTimeOutRunnable, 90000);
    }

    private void initView() {
        userId = GlobalData.getUser().id;
        mImei = getIntent().getStringExtra("imei");

        tvConnectState.setText(mLanguageUtil.getString("connect_device_ing"));
        ivStop.setText(mLanguageUtil.getString("common_ends_time_text"));
        ivStart.setText(mLanguageUtil.getString("common_start_time_text"));
        ivSpeaker.setText(mLanguageUtil.getString("audio_on"));


        tvConnectState.setVisibility(View.GONE);

        registerHeadsetPlugReceiver();

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A wired headset is checked before Bluetooth. Either one routes audio away from the
        // speaker and locks the toggle in the off state.
        if (audioManager.isWiredHeadsetOn()) {
            changeToReceiver();
            showToast(mLanguageUtil.getString("access_headset"));

            isBlueToothConnect = true;
            ivSpeaker.setChecked(false);
            ivSpeaker.setEnabled(false);
            ivSpeaker.setText(mLanguageUtil.getString("audio_off"));
        } else if (bluetoothAdapter != null && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
            changeToHeadset();
            showToast(mLanguageUtil.getString("access_headset"));

            isBlueToothConnect = true;
            ivSpeaker.setChecked(false);
            ivSpeaker.setEnabled(false);
            ivSpeaker.setText(mLanguageUtil.getString("audio_off"));
        }
    }

    /**
     * 获取单向通话流地址
     */
    private void getOnewayCallsStreamUrl() {
        // Closed in onEventMainThread on either the success or the failure flag. Success goes on
        // to startClick.
        showProgressDialog("");
        mSProxy.Method("getOnewayCallsStreamUrl", mImei, appId);
    }

    private void stopPlayLive() {
        //关闭播放
        showProgressDialog("");
        if (getNetworkPlayer().isPlaying()) {
            getNetworkPlayer().stop();
        }

        // The stream is closed with the same appId used to request it. The local player is stopped
        // first, and only if it is playing.
        mSProxy.Method("regdc_closeStream", mImei, "0", "0", appId);
    }

    public void onEventMainThread(EventBusModel model) {
        if (model.flag.equals(C.message.getSuccessFlag("getOnewayCallsStreamUrl"))) {
            closeProgressDialog();
            // Codes 10000 and 0 both count as success. A success still needs a non-empty stream
            // URL, otherwise it is handled as a connect error.
            if (model.getCode() == 10000 || model.getCode() == 0) {
                PackageModel packageModel = model.getData();
                if (packageModel != null && packageModel.getData() != null && !TextUtils.isEmpty(((OnewayCallsBean) packageModel.getData()).oneWayCallsStreamUrl)) {
                    playUrl = ((OnewayCallsBean) packageModel.getData()).oneWayCallsStreamUrl;
                    startClick();
                } else {
                    uiHandler.sendEmptyMessage(HANDLER_CONNECT_ERROR);
                }
            }else {
                uiHandler.sendEmptyMessage(HANDLER_CONNECT_ERROR);
            }
        } else if (model.flag.equals(C.message.getFailureFlag("getOnewayCallsStreamUrl"))) {
            closeProgressDialog();
            uiHandler.sendEmptyMessage(HANDLER_CONNECT_ERROR);
        }

        // The UI returns to idle only once the server confirms the stream is closed, not when stop
        // is tapped.
        if (model.flag.equals(C.message.getSuccessFlag("regdc_closeStream"))) {
            closeProgressDialog();
            tvConnectState.setVisibility(View.GONE);
            tvTime.setText(getTime(0));
            showToast(mLanguageUtil.getString("connect_off"));
            ivSpeaker.setVisibility(View.GONE);
            ivSpeaker.setEnabled(false);
            ivStop.setVisibility(View.GONE);
            ivStart.setVisibility(View.VISIBLE);
            ivStop.setEnabled(false);
            ivWaveView.setImageResource(R.drawable.img_call0);
        } else if (model.flag.equals(C.message.getFailureFlag("regdc_closeStream"))) {
            closeProgressDialog();
            handlerFailureFlag(model);
        }
    }


    private void startTime() {
        // Both must be null, so repeated start events never schedule a second timer. stopTime and
        // onDestroy clear both.
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            time++;
                            log(String.valueOf(time));
                            tvTime.setText(getTime(time));
                        }
                    });
                }
            };
            // There is no initial delay, so the first tick runs right away and shows "00 : 01".
            // The counter is only touched on the UI thread.
            timer.schedule(timerTask, 0, 1000);
        }
    }

    private void stopTime() {
        time = 0;
        tvTime.setText(getTime(time));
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

    private void startClick() {
        tvTime.setTextColor(ContextCompat.getColor(this, R.color.common_hint_color));
        tvConnectState.setVisibility(View.VISIBLE);
        // Nothing plays and no timeout is armed without a URL. The connecting label stays visible
        // in that case.
        if (!TextUtils.isEmpty(playUrl)) {
            getNetworkPlayer().play(playUrl);
            handlerTimeOut();
        }
    }

    @OnClick({R.id.iv_stop, R.id.iv_start,R.id.iv_speaker})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start:
                getOnewayCallsStreamUrl();
                break;
            case R.id.iv_stop:
                // The timer is reset here right away. The rest of the UI waits for the
                // close-stream success event.
                stopTime();
                stopPlayLive();
                break;
            case R.id.iv_speaker:
                // The checked state is the current speaker state, so the tap flips it and then
                // reroutes the audio.
                if (!ivSpeaker.isChecked()) {
                    ivSpeaker.setChecked(true);

                    //必须改成扬声器输出
                    changeToSpeaker();

                    ivSpeaker.setText(mLanguageUtil.getString("audio_on"));
                    showToast(mLanguageUtil.getString("audio_on"));
                } else {
                    ivSpeaker.setChecked(false);
                    changeToReceiver();
                    ivSpeaker.setText(mLanguageUtil.getString("audio_off"));
                    showToast(mLanguageUtil.getString("audio_off"));
                }
                break;
        }
    }

    // 将已用秒数格式化为 "mm : ss"
    private String getTime(int second) {
        // UTC keeps the local zone offset out of the epoch-based Date, so only elapsed time shows.
        // For example, 125 s gives "02 : 05". Hours are dropped, so 3600 s wraps to "00 : 00".
        SimpleDateFormat sdf = new SimpleDateFormat("mm : ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date(second * 1000L));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        if (getNetworkPlayer().isPlaying()){
            getNetworkPlayer().stop();
        }
        getNetworkPlayer().release();
        // This clears every pending message and runnable, so no UI work runs on the destroyed
        // activity.
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void changeToHeadset() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // Audio is routed over Bluetooth SCO, and the speakerphone is turned off so it does not
        // take over.
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        audioManager.setSpeakerphoneOn(false);
    }

    private void changeToReceiver() {
        setSpeakerPhoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
    }

    /**
     * ACTION_HEADSET_PLUG is a sticky broadcast, so registering delivers the current wired state
     * at once. isFirstIn keeps that first delivery, when "unplugged", from showing a disconnect
     * toast; any first delivery clears it.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // EXTRA_STATE defaults to 0 (disconnected), so a missing extra takes the
                // disconnect branch. That branch only acts if an external output was flagged.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
                if (state == BluetoothHeadset.STATE_CONNECTED) {
                    showToast(mLanguageUtil.getString("access_headset"));
                    //外接蓝牙耳机
                    isBlueToothConnect = true;
                    changeToHeadset();
                    ivSpeaker.setChecked(false);
                    ivSpeaker.setEnabled(false);
                    ivSpeaker.setText(mLanguageUtil.getString("audio_off"));
                } else {
                    // Only acts after a headset connect was flagged. Once flagged, it re-enables
                    // the toggle and routes audio to the earpiece.
                    if (isBlueToothConnect){
                        showToast(mLanguageUtil.getString("access_headset_off"));
                        isBlueToothConnect = false;
                        ivSpeaker.setEnabled(true);

                        changeToReceiver();
                    }
                }
            } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        //未接入耳机
                        if (isBlueToothConnect && !isFirstIn) {
                            showToast(mLanguageUtil.getString("access_headset_off"));
                            isBlueToothConnect = false;
                            ivSpeaker.setEnabled(true);
                        }
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        //耳机已接入
                        showToast(mLanguageUtil.getString("access_headset"));
                        //外接有线耳机,关闭扬声器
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

    private void registerHeadsetPlugReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetPlugReceiver, intentFilter);
    }

    private void setSpeakerPhoneOn(boolean on) {
        if (on) {
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // This sets the music stream to its current level, so the only effect is showing the
            // volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            // On the earpiece path, the voice-call stream is raised to its maximum.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), AudioManager.FLAG_SHOW_UI);
        }
    }

    private void showTips(final String msg, final int flag, final boolean canDismiss) {
        JMThread.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Flag 2 retries through TwoHintDialog. Flag 3 uses the image dialog, whose retry
                // re-shows the connecting label before requesting the URL again. Any other flag
                // shows a plain dialog that only dismisses.
                if (flag == 2) {
                    TwoHintDialog twoHintDialog = new TwoHintDialog(OnlineGuardActivity.this);
                    twoHintDialog.setContentStr(msg);
                    twoHintDialog.setConfirmStr(mLanguageUtil.getString("ble_retry"));
                    twoHintDialog.setOnTwoConfirmListener(new TwoHintDialog.OnTwoConfirmListener() {
                        @Override
                        public void onTwoConfirmClick(boolean confirmClick) {
                            getOnewayCallsStreamUrl();
                        }
                    });
                    twoHintDialog.show();
                } else if (flag == 3) {
                    TwoHintImgageDialog twoHintDialog = new TwoHintImgageDialog(OnlineGuardActivity.this);
                    twoHintDialog.setContentStr(msg);
                    twoHintDialog.setConfirmStr(mLanguageUtil.getString("ble_retry"));
                    twoHintDialog.setOnTwoConfirmListener(new TwoHintImgageDialog.OnTwoConfirmListener() {
                        @Override
                        public void onTwoConfirmClick() {
                            tvConnectState.setVisibility(View.VISIBLE);
                            getOnewayCallsStreamUrl();
                        }
                    });
                    twoHintDialog.show();
                } else {
                    HintDialog hintDialog = new HintDialog(OnlineGuardActivity.this);
                    hintDialog.setContentStr(msg);
                    hintDialog.setConfirmStr(mLanguageUtil.getString("i_know"));
                    hintDialog.show();
                }
                // This runs after any dialog, so the connecting label is hidden until a retry
                // shows it again.
                tvConnectState.setVisibility(View.GONE);
            }
        });
    }


    ///******************************************************************///
    ///********************** 视频流播放回调 ***************************///
    ///******************************************************************///

    /**
     * 录像回调
     */
    @Override
    public void didJMMediaNetworkPlayerRecord(JMMediaNetworkPlayer player, int result, String filePath, JMError error) {

    }

    /**
     * 播放信息回调
     */
    @Override
    public void didJMMediaNetworkPlayerPlayInfo(JMMediaNetworkPlayer player, JMMediaPlayInfo info) {
    }

    /**
     * 播放状态回调
     */
    @Override
    public void didJMMediaNetworkPlayerPlay(JMMediaNetworkPlayer player, int result, JMError error) {
        // Every status callback cancels the connect timeout first. Result 2 starts the timer and
        // UI, 3 resets to idle, 4 shows the network error, and any other value is treated as still
        // preparing.
        JMThread.runOnUiThread(() -> {
            uiHandler.removeCallbacks(connectTimeOutRunnable);
            if (result == 2) {
                uiHandler.sendEmptyMessage(HANDLER_START);
            } else if (result == 3) {
                uiHandler.sendEmptyMessage(HANDLER_STOP);
            } else if (result == 4){
                uiHandler.sendEmptyMessage(HANDLER_CONNECT_ERROR);
            }else {
                uiHandler.sendEmptyMessage(HANDLER_PREPARE);
            }
        });
    }

    private void prePlay(){
        // While connecting, the start button is swapped for stop and speaker. Both stay disabled
        // until startPlay.
        ivStart.setVisibility(View.GONE);
        ivSpeaker.setVisibility(View.VISIBLE);
        ivStop.setVisibility(View.VISIBLE);
    }

    private void startPlay(){
        tvConnectState.setVisibility(View.GONE);
        tvTime.setTextColor(ContextCompat.getColor(this, R.color.color_2e2e2e));
        // The speaker toggle is only enabled when no headset is attached.
        if (!isBlueToothConnect){
            ivSpeaker.setEnabled(true);
        }
        ivStop.setEnabled(true);
        Glide.with(getApplicationContext()).asGif().load(R.drawable.img_call).into(ivWaveView);
        startTime();
    }

    /**
     * This resets the counter and returns the controls to idle.
     */
    private void stopPlay(){
        stopTime();
        tvConnectState.setVisibility(View.GONE);
        ivSpeaker.setVisibility(View.GONE);
        ivStop.setVisibility(View.GONE);
        ivStart.setVisibility(View.VISIBLE);
        ivWaveView.setImageResource(R.drawable.img_call0);
    }

    /**
     * 播放失败时提示网络异常
     */
    private void connectError(){
        showTips(mLanguageUtil.getString("error_network_abnormal"), 3, true);
        tvConnectState.setVisibility(View.GONE);
    }
}
