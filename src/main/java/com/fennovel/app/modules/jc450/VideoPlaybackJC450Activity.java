/*
 * Plays a device's live video or its recorded history video on one surface, and isPlaybackFlag
 * selects which of the two modes is active. Requests go out through mSProxy.Method, and their
 * replies arrive as EventBusModel events in onEventMainThread, which chains the steps. Live mode
 * asks for a live URL. History mode sends a list instruction, polls until the segment list is
 * ready, then fetches a pull-stream URL. In both modes the URL is then handed to the presenter,
 * which reports back through the VideoPlaybackJC450View callbacks. A map marker tracks the device
 * in live mode, a week strip and time wheel pick history times, and holding the microphone opens a
 * talk stream. Timed runnables on timeoutHandler cover connect timeouts, poll retries and
 * talk-button restore, and onDestroy removes them.
 */
package com.fennovel.app.modules.jc450;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eafy.zjlog.ZJLog;
import com.fennovel.app.GlobalData;
import com.fennovel.app.MainApplication;
import com.fennovel.app.R;
import com.fennovel.app.common.C;
import com.fennovel.app.common.CommUtil;
import com.fennovel.app.common.DeviceUtils;
import com.fennovel.app.common.Functions;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.common.RetCode;
import com.fennovel.app.common.SharedPre;
import com.fennovel.app.common.ToastUtil;
import com.fennovel.app.entitys.CameraBean;
import com.fennovel.app.entitys.DeviceLocation;
import com.fennovel.app.entitys.EventBusModel;
import com.fennovel.app.entitys.GetLiveUrlBean;
import com.fennovel.app.entitys.PackageModel;
import com.fennovel.app.modules.NewBaseActivity;
import com.fennovel.app.modules.device.DevicePointActivity;
import com.fennovel.app.modules.message.adapter.ChannelAdapter;
import com.fennovel.app.remote.MediaCenterActivity;
import com.fennovel.app.remote.PermissionUtil;
import com.fennovel.app.remote.RecordHelper;
import com.fennovel.app.remote.transform.MediaDayAdapter;
import com.fennovel.app.utils.Constant;
import com.fennovel.app.views.AutoSplitTextView;
import com.fennovel.app.views.MapControlView;
import com.fennovel.app.views.MarkerView;
import com.fennovel.app.views.WaveView;
import com.fennovel.app.views.dialog.HintDialog;
import com.fennovel.app.views.dialog.calendar.CalendarDay;
import com.fennovel.app.views.dialog.calendar.CalendarDialog;
import com.fennovel.app.views.timeview.JMNewTimeWheel;
import com.fennovel.jmsmartmediaplayer.Talker.JMHWAACEncoder;
import com.fennovel.jmsmartmediaplayer.Talker.JMMediaNetworkTalkerListener;
import com.fennovel.jmsmartutils.controller.JMBaseActivity;
import com.fennovel.jmsmartutils.controller.JMBasePresenter;
import com.fennovel.jmsmartutils.controller.JMBaseView;
import com.fennovel.jmsmartutils.enums.JMTopBarType;
import com.fennovel.jmsmartutils.system.JMNum;
import com.fennovel.jmsmartutils.system.JMThread;
import com.fennovel.map.inft.Map;
import com.fennovel.map.inft.MyBitmapDescriptor;
import com.fennovel.map.inft.MyCameraUpdate;
import com.fennovel.map.inft.MyLatLng;
import com.fennovel.map.inft.MyMarker;
import com.fennovel.map.inft.MyMarkerOptions;
import com.fennovel.map.listener.OnMapLoadedCallback;
import com.fennovel.map.listener.OnMapReadyCallback;
import com.fennovel.smartframe.system.JMError;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view for its presenter and as the callback target for the map, the channel dialog,
 * the time wheel, the network talker and the calendar dialog, so nearly all UI state lives in this
 * one activity.
 */
public class VideoPlaybackJC450Activity extends NewBaseActivity implements VideoPlaybackJC450View, OnMapReadyCallback, OnMapLoadedCallback, ChannelAdapter.OnChanelItemClickListener, JMNewTimeWheel.OnTimeWheelValueSlideListener, JMMediaNetworkTalkerListener, CalendarDialog.OnDayClickListener {
    /**
     * Device id read from the intent extras and passed with nearly every request this screen
     * sends.
     */
    private String imei;
    /**
     * Created on the first createPresenter call and returned again on later calls, so every part
     * of the activity shares one presenter.
     */
    private VideoPlaybackJC450Presenter videoPlaybackPresenter;
    @ViewInject(R.id.nomap_layout)
    RelativeLayout mNoMapLayout;
    @ViewInject(R.id.map_layout)
    FrameLayout mMapLayout;
    /**
     * Reload overlay that playbackError shows with a mode-specific message in error_tv; its reload
     * button retries whichever mode is current.
     */
    @ViewInject(R.id.reloadLayout)
    LinearLayout mReLoadLayout;
    /**
     * Loading overlay; while it is visible the talk, photo, record, mute, channel and mode buttons
     * refuse to act and show a wait toast instead.
     */
    @ViewInject(R.id.load_layout)
    LinearLayout load_layout;
    @ViewInject(R.id.microphone_silence)
    ImageView mMicrophoneSilence;
    /**
     * The tag of this view holds the Boolean mute state that getMute reads; onCreate seeds it with
     * false before any read.
     */
    @ViewInject(R.id.silence)
    ImageView mSilence;
    /**
     * Banner showing talk progress, whose colour and text change with the talker status callbacks.
     */
    @ViewInject(R.id.stalk_bg)
    TextView stalk_bg;
    @ViewInject(R.id.switch_camera)
    ImageView switch_camera;
    @ViewInject(R.id.play_back_contrl_view)
    LinearLayout play_back_contrl_view;
    @ViewInject(R.id.real_time_video_replay_menu_layout)
    LinearLayout real_time_video_replay_menu_layout;
    @ViewInject(R.id.framelayout)
    FrameLayout framelayout;
    /**
     * Surface handed to the presenter in onCreate, before any stream URL is set, so playback has a
     * target from the first URL.
     */
    @ViewInject(R.id.display_glsurface)
    SurfaceView mSurfaceView;
    @ViewInject(R.id.take_photo)
    ImageView take_photo;
    /**
     * Indicator that startRecordDisposable blinks once a second while recording and that
     * stopRecordDisposable leaves invisible.
     */
    @ViewInject(R.id.shooting)
    Button mShooting;
    /**
     * The tag of this view holds the Boolean recording state read by isCameraShootingRecording and
     * set by changeRecord.
     */
    @ViewInject(R.id.camera_shooting)
    ImageView mCameraShooting;
    @ViewInject(R.id.control_view)
    MapControlView mMapControl;
    @ViewInject(R.id.load_tv)
    TextView load_tv;
    @ViewInject(R.id.screen)
    ImageView screen;
    /**
     * Time wheel that holds the selected day's history segments; its slide callbacks pick the time
     * to play, and its current time string drives the day queries.
     */
    @ViewInject(R.id.jmNewTimeWheel)
    JMNewTimeWheel jmNewTimeWheel;
    @ViewInject(R.id.jmNewTimeWheelLine)
    View jmNewTimeWheelLine;
    @ViewInject(R.id.calendar_year)
    private TextView yearCalendar;
    @ViewInject(R.id.calendar_month)
    private TextView monthCalendar;
    @ViewInject(R.id.gl)
    RelativeLayout mGlLayout;
    @ViewInject(R.id.surfaceLayout)
    RelativeLayout mSurfaceLayout;
    @ViewInject(R.id.error_tv)
    AutoSplitTextView error_tv;
    @ViewInject(R.id.silence_history)
    ImageView silence_history;
    @ViewInject(R.id.screen_history)
    ImageView screen_history;
    @ViewInject(R.id.switch_history_playback)
    ImageView switch_history_playback;
    /**
     * Overlay showing the time under the wheel while it is dragged; it is hidden when the finger
     * lifts or the time is empty.
     */
    @ViewInject(R.id.lin_tunel_shown)
    RelativeLayout linTunelShownLayout;
    @ViewInject(R.id.tv_tunel_time)
    TextView mTunelTime;
    @ViewInject(R.id.todayLayout)
    LinearLayout todayLayout;
    /**
     * Week strip laid out as a 7-column grid; tapping a day moves the wheel and the calendar
     * dialog to that day.
     */
    @ViewInject(R.id.today_recyclerView)
    private RecyclerView todayRecyclerView;
    @ViewInject(R.id.iv_tunel_left_icon)
    ImageView mTunelLeftIcon;
    @ViewInject(R.id.iv_tunel_right_icon)
    ImageView mTunelRightIcon;
    @ViewInject(R.id.historyBarLayout)
    LinearLayout historyBarLayout;
    @ViewInject(R.id.switch_camera_tab)
    ImageView switch_camera_tab;
    @ViewInject(R.id.nomap_tips)
    private TextView mNoMapTips;
    /**
     * Shown when the chosen time has no video, or the day's list comes back empty; most load and
     * play paths hide it again.
     */
    @ViewInject(R.id.empty_layout)
    LinearLayout noDateLayout;
    @ViewInject(R.id.emptyTv)
    private TextView emptyTv;
    @ViewInject(R.id.circleWaveView)
    private WaveView circleWaveView;
    @ViewInject(R.id.rl_wave)
    private RelativeLayout rl_wave;
    //  回放 数据
    private MediaDayAdapter mediaDayAdapter;
    /**
     * Channel picker; its item clicks come back to onChanelItem.
     */
    private ChooseChannelDiaog chooseChannelDiaog;

    /**
     * True between the ACTION_DOWN that asks for a talk URL and the matching ACTION_UP or
     * ACTION_CANCEL; the URL reply starts talking only while this is still true, so a release
     * before the reply drops the talk.
     */
    private boolean isOnTouch = false;
    /**
     * Model string that the DeviceUtils checks read to decide the F1, JC181 and JC182 special
     * cases.
     */
    private String mMcType;
    private boolean isFirstTime;
    private boolean isLand;
    /**
     * Time the current recording started; a stop tap within 2000 ms of it is ignored.
     */
    private long cameraShootingTime;
    private MarkerView vMarkerView;
    private MyMarker myMarker;
    private Map mMap;
    /**
     * Device state for the marker: "0" is offline, "1" is static (or idling when the location says
     * so), and any other value is online; a null value is treated as "0".
     */
    private String mStatus;
    private String mTripFlag;
    private String mHasFJc400sFlag;
    private DeviceLocation mDeviceLocation;
    /**
     * Together with isHasTag and mTripFlag, this is the fallback sent to DevicePointActivity while
     * no location has been loaded yet.
     */
    private boolean isTrackPoint;
    private boolean isHasTag;
    /**
     * True in history mode and false in live mode; it chooses the close-stream type, the error
     * text, the layout rules and whether the location timer sends requests.
     */
    private boolean isPlaybackFlag;
    /**
     * Start mode from the extras: true opens straight into history playback, false requests the
     * live stream.
     */
    private boolean isHistoryVideo;
    /**
     * Posted 2000 ms after the microphone is released; it re-enables the button and closes the
     * talk stream only if talk had connected.
     */
    private Runnable restoreRunnable;
    /**
     * Time of the last accepted microphone press, used to reject presses less than 1000 ms apart.
     */
    private long mLastClickTime = 0;
    private Disposable recordDisposable;
    private Disposable getDeviceListInfoDisposable;
    /**
     * Copy of isSpeakTalk taken at release, so that restoreRunnable sends the talk close request
     * only when the device had actually started listening.
     */
    private boolean isSendStopReq = false;
    private boolean isReqLocation = false;
    private boolean toolbarsHidden;// 显示/隐藏工具栏
    /**
     * Channel from the extras (default 1), used whenever no CameraBean is selected.
     */
    private int jc450Channel;
    private boolean isSettingHistoryFlag;// 设备是否要开启了设置历史视频的权限
    /**
     * Channel list from the extras; it may be null, and then channelBean stays null.
     */
    private List<CameraBean> channelBeanList;
    private CameraBean channelBean;
    /**
     * Set from each live URL reply; when true, switching channel in live mode stops the current
     * player before the new URL is requested.
     */
    private boolean isBreakChannel = false;
    private String mDeviceName;
    /**
     * Sets the presenter's reconnect count to 5 and shows the reload overlay; it is posted for
     * 60000 ms after each URL is set and removed by onPlaying.
     */
    private Runnable connectTimeOutRunnable;//超时
    private Handler timeoutHandler; //超时用
    /**
     * "W" followed by 14 random hex digits, created once per activity instance and sent with every
     * stream, talk and close request from this screen.
     */
    private String appId;
    /**
     * Last history date asked for; the device-status reply reuses it to resend the list request
     * once the device is online.
     */
    private String dateTime;
    private HintDialog hintDialog;
    private boolean isStartTalkURL = false;//正在获取推流码
    private boolean isSpeakTalk = false;//扬声器已经接通
    /**
     * Parses the beginTime and endTime strings of history segments for sorting and for positioning
     * the wheel.
     */
    private final SimpleDateFormat yyyyMMddAllFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Formats a millisecond time into the dash-separated string that play() and the wheel lookup
     * take.
     */
    private final SimpleDateFormat yyyyMMddHHmmssFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);

    /**
     * The raw-type double cast lets the concrete presenter be returned as the base generic
     * presenter type.
     */
    @Override
    protected JMBasePresenter<JMBaseView> createPresenter() {
        if (videoPlaybackPresenter == null)
            videoPlaybackPresenter = new VideoPlaybackJC450Presenter();
        return (JMBasePresenter<JMBaseView>) (JMBasePresenter) videoPlaybackPresenter;
    }

    /**
     * Setup order matters: extras and adapters first, then the encoder settings, the timeout
     * runnables, the map and the presenter wiring, and only then the first live or history
     * request, followed by the talk-button runnables and the touch handler.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setSwipeBackEnable(false);
        EventBus.getDefault().register(this);
        // The launching intent must carry extras; a null getExtras() would throw here, before
        // anything else is set up.
        imei = this.getIntent().getExtras().getString("imei");
        mStatus = getIntent().getExtras().getString("status");
        mDeviceName = getIntent().getExtras().getString("devicename");
        mTripFlag = getIntent().getExtras().getString("tripflag");
        mHasFJc400sFlag = getIntent().getExtras().getString("hasFJc400sFlag");
        mMcType = (String) getIntent().getExtras().get("mctype");
        jc450Channel = getIntent().getExtras().getInt("jc450Channel", 1);
        isTrackPoint = getIntent().getExtras().getBoolean("isTrackPoint");
        isHasTag = getIntent().getExtras().getBoolean("isHasTag");
        isSettingHistoryFlag = getIntent().getExtras().getBoolean("isSettingHistoryFlag");
        isHistoryVideo = getIntent().getExtras().getBoolean("isHistoryVideo");
        channelBeanList = (List<CameraBean>) getIntent().getSerializableExtra("CameraBean");
        hintDialog = new HintDialog(this);
        // The first entry whose isSel is true becomes the active channel; if none is selected,
        // getChannel falls back to jc450Channel.
        if (channelBeanList != null) {
            for (int i = 0; i < channelBeanList.size(); i++) {
                if (channelBeanList.get(i).isSel) {
                    channelBean = channelBeanList.get(i);
                    break;
                }
            }
        }
        // Example shape: "W" plus 14 characters from 0-9a-f gives a 15-character id.
        appId = "W" + getRandomHex(14);

        mediaDayAdapter = new MediaDayAdapter(true);
        mediaDayAdapter.setShowNotDate(true);
        todayRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        todayRecyclerView.setAdapter(mediaDayAdapter);
        // A tap acts only when compareToday returns false for the day; then the dialog's day list,
        // the strip selection and the wheel all move to that day.
        mediaDayAdapter.setOnItemClickListener((adapter, view, position) -> {
            CalendarDay calendarDay = mediaDayAdapter.getData().get(position);
            if (!mediaDayAdapter.compareToday(calendarDay)) {
                setDayList(calendarDay, false);
                mediaDayAdapter.setOnClickData(position);
                clickDate(calendarDay);
            }
        });
        // The dialog is built before handlerCalendarYearMonth so that the adapter's selected day
        // can fill the year and month header.
        initCalendarDialog();//初始化日历弹窗
        handlerCalendarYearMonth();
        // These are static encoder fields, so they set the talk audio format for the whole
        // process: 16 kHz at 256000 bit/s for JC181, otherwise 8 kHz at 128000 bit/s.
        if (DeviceUtils.isJC181Device(mMcType)) {
            JMHWAACEncoder.SAMPLE_RATE = 16000;
            JMHWAACEncoder.BIT_RATE = 256000;
        } else {
            JMHWAACEncoder.SAMPLE_RATE = 8000;
            JMHWAACEncoder.BIT_RATE = 128000;
        }
        connectTimeOutRunnable = () -> {
            videoPlaybackPresenter.setReconnectNum(5);
            playbackError();
        };
        timeoutHandler = JMThread.getMainHandler();
        // The portrait video area is the full screen width at 4:3; for example, a width of 1080 px
        // gives a height of 1080 * 3 / 4 = 810 px.
        final int realTimeVideoViewMinWidth = Functions.getScreenWidth(this);
        final int realTimeVideoViewMinHeight = realTimeVideoViewMinWidth * 3 / 4;
        play_back_contrl_view_height = JMNum.dp2px(this, 70);
        load_tv.setText(mLanguageUtil.getString("public_loading"));
        error_tv.setText(mLanguageUtil.getString("get_real_time_video_fail"));
        real_time_video_replay_menu_layout_height = Functions.dip2px(this, 70);
        ViewGroup.LayoutParams params = mSurfaceLayout.getLayoutParams();
        params.height = realTimeVideoViewMinHeight;//设置当前控件布局的高度
        params.width = realTimeVideoViewMinWidth;//设置当前控件布局的宽度
        mSurfaceLayout.setLayoutParams(params);
        // The map is built and attached to the map view here, but marker and camera work waits for
        // onMapReady.
        mMap = CommUtil.getMapFactoryInstance().buildMap();
        mMap.getMap(this, findViewById(R.id.map), savedInstanceState);
        mMap.setOnMapReadyCallback(this);
        // The locate button recentres the camera only once a device location has been loaded.
        mMapControl.setLocationCallback(() -> {
            if (mDeviceLocation != null) {
                moveAnimateCamera(getDeviceLatLng(), false);
            }
        });
        // Both tags are cast straight to boolean by getMute and isCameraShootingRecording, so they
        // must be set before those methods run.
        mSilence.setTag(false);
        mCameraShooting.setTag(false);
        videoPlaybackPresenter.setSurface(mSurfaceView);
        RecordHelper.getIntance().init();
        //勿删
        circleWaveView.setDelay(250);
        circleWaveView.setDuration(2000);
        circleWaveView.setWaveColor(Color.WHITE);
        circleWaveView.setWaveStyle(Paint.Style.STROKE);
        chooseChannelDiaog = new ChooseChannelDiaog(this);
        // The channel tab stays hidden here; handlerCameraSwitchTab shows it only in history mode,
        // and only when cameraSwitch is "1".
        switch_camera_tab.setVisibility(View.GONE);
        chooseChannelDiaog.setChannelBeanList(channelBeanList);
        chooseChannelDiaog.setMcType(mMcType);
        chooseChannelDiaog.setOnChanelItemClickListener(this);
        jmNewTimeWheel.setVisibility(View.VISIBLE);
        jmNewTimeWheel.setOnTimeWheelValueSlideListener(this);
        emptyTv.setText(mLanguageUtil.getString("common_not_result"));
        setTextViewHref(mNoMapTips, LanguageUtil.getInstance().getString("home_media_live_playback_press_tips") + " ", LanguageUtil.getInstance().getString("home_media_live_playback_press"));

        // For F1 models both the camera switch and the history toggle stay hidden, whatever the
        // history permission is.
        if (isF1()) {
            handlerCameraSwitch(false);
            handlerHistoryPlayback(false);
        }
        if (!isSettingHistoryFlag) {
            handlerHistoryPlayback(false);
        }
        // The presenter listener is set before the first request, so talker status callbacks can
        // reach this activity from the start.
        videoPlaybackPresenter.setListener(this);
        // When isPlaybackFlag is still false, switchHistoryPlaybackClick enters history mode
        // directly, without the close-stream round trip that the toggle button uses.
        if (isHistoryVideo) {
            switchHistoryPlaybackClick();
        } else {
            getLiveStreamUrl();
        }
        if (DeviceUtils.isJC182Device(mMcType)) {
            mMicrophoneSilence.setVisibility(View.GONE);
        }
        // Re-enables the microphone and, when talk had connected, sends the talk close request.
        restoreRunnable = new Runnable() {
            @Override
            public void run() {
                mMicrophoneSilence.setEnabled(true);
                mMicrophoneSilence.setImageResource(R.drawable.microphone);
                if (isSendStopReq) {
                    stopTalkURL(2);
                }
            }
        };
        // Delayed retry for the history-list poll, posted when a poll reply comes back sooner than
        // 1000 ms after it was sent.
        reqHistoryRunnable = new Runnable() {
            @Override
            public void run() {
                getHistoryVideoListRoundRobin();
            }
        };
        // onResume calls this too; startDisposable disposes any previous timer first, so only one
        // location timer runs.
        startDisposable();
        // Returning false refuses the gesture without consuming it; returning true consumes
        // ACTION_DOWN, so the matching ACTION_UP or ACTION_CANCEL is delivered to this listener.
        mMicrophoneSilence.setOnTouchListener((view, event) -> {
            if (isF1()) {
                ToastUtil.showToast(this, mLanguageUtil.getString("not_use"));
                return false;
            }
            if (!PermissionUtil.isRecordAudio(this)) {
                initPermission();
                return false;
            }
            if (videoPlaybackPresenter.isRecording()) {
                showToast(mLanguageUtil.getString("remote_video_recording_a_video"));
                return false;
            }
            // Talking is allowed only when neither the loading nor the
            // reload overlay is showing.
            if (load_layout.getVisibility() != View.VISIBLE && mReLoadLayout.getVisibility() != View.VISIBLE) {
                // A press is taken only when no talk URL request is pending and more than 1000 ms
                // have passed since the last accepted press; for example, presses at 0 and 800 ms
                // give one request, and a press at 1200 ms is accepted if the first reply has
                // arrived.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    long nowTime = System.currentTimeMillis();
                    if (!isStartTalkURL && nowTime - mLastClickTime > 1000) {
                        isStartTalkURL = true;
                        isSpeakTalk = false;
                        // The rotate buttons are disabled while talking; moveTalk enables them
                        // again.
                        screen.setEnabled(false);
                        screen_history.setEnabled(false);
                        rl_wave.setVisibility(View.VISIBLE);
                        if (!circleWaveView.isRunning()) {
                            circleWaveView.start();
                        }
                        mMicrophoneSilence.setImageResource(R.drawable.starttalk);
                        stalk_bg.setVisibility(View.VISIBLE);
                        stalk_bg.setBackgroundColor(getResources().getColor(R.color.preparing));
                        stalk_bg.setText(mLanguageUtil.getString("remote_video_realtime_speak_prepar"));
                        isOnTouch = true;
                        startTalkURL();
                        mLastClickTime = nowTime;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Release resets the talk UI, then disables the button for 2000 ms through
                    // restoreRunnable; removing the callback first keeps only one restore pending
                    // after quick repeats.
                    isOnTouch = false;
                    moveTalk();
                    mMicrophoneSilence.setImageResource(R.drawable.icon_microphone_e);
                    mMicrophoneSilence.setEnabled(false);
                    timeoutHandler.removeCallbacks(restoreRunnable);
                    timeoutHandler.postDelayed(restoreRunnable, 2000);
                    isSendStopReq = isSpeakTalk;
                    videoPlaybackPresenter.stopTalk();
                }
            } else {
                showToast(mLanguageUtil.getString("common_wait_text"));
                return false;
            }
            return true;
        });
    }

    /**
     * Polls the device status. The first call stamps the start time, and the reply handler keeps
     * calling again while the device reports status 0, until 90000 ms have passed.
     */
    private void getDeviceJC450Status() {
        if (reqGetDeviceStatusTime == 0L) {
            reqGetDeviceStatusTime = System.currentTimeMillis();
        }
        // The timestamp is set before this check, and the request is skipped once the activity is
        // destroyed, so a poll scheduled late does not send anything.
        if (isDestroyed()) return;
        mSProxy.Method("getDeviceStatus", imei);
    }

    /**
     * Stops playback and moves the wheel to the chosen day. A day that starts after now, or that
     * has no start time (zero or less), puts the wheel at the current time. The wheel then reloads
     * that day's segments for the current channel.
     */
    private void clickDate(CalendarDay calendarDay) {
        videoPlaybackPresenter.onPlayStop();
        long currentTime = System.currentTimeMillis();
        long timeLong = calendarDay.getStartTimeLong();
        noDateLayout.setVisibility(View.GONE);
        if (timeLong > currentTime) {
            if (jmNewTimeWheel != null) {
                jmNewTimeWheel.initNewValue(currentTime);
            }
        } else {
            if (jmNewTimeWheel != null) {
                jmNewTimeWheel.initNewValue(timeLong > 0 ? timeLong : currentTime);
            }
        }
        if (jmNewTimeWheel != null) {
            jmNewTimeWheel.updateVideoTimes(getChannel(), jmNewTimeWheel.changeDateYYYY(jmNewTimeWheel.getTimeStr()), null, false, true);
        }
    }

    /**
     * Needs mDeviceLocation to be non-null; it returns the stored position after gpsConversion for
     * display on this map.
     */
    private MyLatLng getDeviceLatLng() {
        MyLatLng latLng = this.mDeviceLocation.getMyLatLng();
        return latLng.gpsConversion(latLng);
    }

    /**
     * Picks each of the len characters from a fresh Random, uniformly from the 16 hex digits.
     */
    private static String getRandomHex(int len) {
        StringBuilder strBuilder = new StringBuilder();
        String chars = "0123456789abcdef";
        for (int i = 0; i < len; i++) {
            int index = new Random().nextInt(chars.length());
            strBuilder.append(chars.charAt(index));
        }
        return strBuilder.toString();
    }

    private boolean isF1() {
        return DeviceUtils.isF1(mMcType);
    }

    /**
     * A 32-character hex string with the dashes removed, used as the history-list instructionId.
     */
    private String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    protected void setListener() {
        this.setOnClick(R.id.screen, unit -> screenClick());
        this.setOnClick(R.id.screen_history, unit -> screenClick());
        this.setOnClick(R.id.calendarLayout, unit -> calendarDialog.show());
        // Surface taps toggle the toolbars only in landscape. Live mode toggles the bottom menu
        // and the camera switch, while history mode toggles the playback controls and the channel
        // tab. Both modes toggle the history bar and the history toggle.
        this.setOnClick(R.id.display_glsurface, unit -> {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!isPlaybackFlag) {
                    if (toolbarsHidden) {
                        historyBarLayout.setVisibility(View.VISIBLE);
                        framelayout.setVisibility(View.VISIBLE);
                        handlerHistoryPlayback(true);
                        handlerCameraSwitch(true);
                        toolbarsHidden = false;
                    } else {
                        historyBarLayout.setVisibility(View.GONE);
                        framelayout.setVisibility(View.GONE);
                        handlerHistoryPlayback(false);
                        handlerCameraSwitch(false);
                        toolbarsHidden = true;
                    }
                } else {
                    if (toolbarsHidden) {
                        historyBarLayout.setVisibility(View.VISIBLE);
                        play_back_contrl_view.setVisibility(View.VISIBLE);
                        switch_camera_tab.setVisibility(View.VISIBLE);
                        handlerHistoryPlayback(true);
                        toolbarsHidden = false;
                    } else {
                        historyBarLayout.setVisibility(View.GONE);
                        play_back_contrl_view.setVisibility(View.GONE);
                        switch_camera_tab.setVisibility(View.GONE);
                        handlerHistoryPlayback(false);
                        toolbarsHidden = true;
                    }
                }
            }
        });
        // In landscape the back button only rotates to portrait; in portrait it goes back.
        this.setOnClick(R.id.realtime_video_back, unit -> {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                super.onClickLeftCtv();
            }
        });
        this.setOnClick(R.id.silence, unit -> silenceClick());
        this.setOnClick(R.id.silence_history, unit -> silenceClick());
        // The snapshot is refused while talking, while an overlay is up, or while recording.
        this.setOnClick(R.id.take_photo, unit -> {
            if (circleWaveView.isRunning()) {
                return;
            }
            if (load_layout.getVisibility() == View.VISIBLE || mReLoadLayout.getVisibility() == View.VISIBLE) {
                showToast(mLanguageUtil.getString("common_wait_text"));
                return;
            }
            if (videoPlaybackPresenter.isRecording()) {
                showToast(mLanguageUtil.getString("remote_video_recording_a_video"));
                return;
            }
            videoPlaybackPresenter.snapshot();
        });
        // Start needs a playing stream. A stop is ignored until 2000 ms have passed since the
        // start; for example, after a start at 0, a tap at 1500 ms does nothing and a tap at 2100
        // ms stops.
        this.setOnClick(R.id.camera_shooting, unit -> {
            if (circleWaveView.isRunning()) {
                return;
            }
            if (load_layout.getVisibility() == View.VISIBLE || mReLoadLayout.getVisibility() == View.VISIBLE) {
                showToast(mLanguageUtil.getString("common_wait_text"));
                return;
            }
            boolean recording = videoPlaybackPresenter.isRecording();
            if (!videoPlaybackPresenter.isPlay() && !recording) {
                showToast(mLanguageUtil.getString("common_wait_text"));
                return;
            }
            if (!recording) {
                cameraShootingTime = System.currentTimeMillis();
            } else {
                if (System.currentTimeMillis() - cameraShootingTime < 2000) {
                    return;
                }
            }
            // The button state and the blink timer change before the presenter is told, and both
            // use the same flipped value.
            changeRecord(!recording);
            videoPlaybackPresenter.recording(!recording);
        });
        // In history mode, an empty wheel reloads the day's segment list, otherwise the current
        // wheel time is played again with the no-video toast enabled; in live mode a new live URL
        // is requested.
        this.setOnClick(R.id.reload, unit -> {
            noDateLayout.setVisibility(View.GONE);
            if (isPlaybackFlag) {
                if (jmNewTimeWheel.isDataNot()) {
                    jmNewTimeWheel.updateVideoTimes(getChannel(), jmNewTimeWheel.changeDateYYYY(jmNewTimeWheel.getTimeStr()), null, false, false);
                } else {
                    play(jmNewTimeWheel.getTimeStr(), true);
                }
            } else {
                getLiveStreamUrl();
            }
        });
        this.setOnClick(R.id.switch_camera, unit -> {
            if (circleWaveView.isRunning()) {
                return;
            }
            showChooseChannelDialog();
        });
        // The mode does not switch here. The current stream is closed, and the close reply handled
        // in onEventMainThread calls switchHistoryPlaybackClick. Only entering history is blocked
        // by loading or recording.
        this.setOnClick(R.id.switch_history_playback, unit -> {
            if (circleWaveView.isRunning()) {
                return;
            }
            if (isPlaybackFlag) {
                stopHistoryPlayLive();
            } else {
                if (load_layout.getVisibility() == View.VISIBLE) {
                    showToast(mLanguageUtil.getString("common_wait_text"));
                    return;
                }
                if (videoPlaybackPresenter.isRecording()) {
                    showToast(mLanguageUtil.getString("remote_video_recording_a_video"));
                    return;
                }
                stopPlayLive();
            }
        });
        this.setOnClick(R.id.switch_camera_tab, unit -> {
            if (circleWaveView.isRunning()) {
                return;
            }
            showChooseChannelDialog();
        });
    }

    /**
     * Flips the mute state held in mSilence's tag and keeps the live and history mute icons in the
     * same state.
     */
    private void silenceClick() {
        if (circleWaveView.isRunning()) {
            return;
        }
        if (load_layout.getVisibility() == View.VISIBLE || mReLoadLayout.getVisibility() == View.VISIBLE) {
            showToast(mLanguageUtil.getString("common_wait_text"));
            return;
        }
        boolean isMute = getMute();
        videoPlaybackPresenter.setMute(!isMute);
        mSilence.setTag(!isMute);
        if (!isMute) {
            mSilence.setImageResource(R.drawable.silence);
            silence_history.setImageResource(R.drawable.silence);
        } else {
            mSilence.setImageResource(R.drawable.voice);
            silence_history.setImageResource(R.drawable.voice);
        }
    }

    /**
     * Requests the opposite sensor orientation; the layout change itself happens in
     * onConfigurationChanged.
     */
    private void screenClick() {
        if (circleWaveView.isRunning()) {
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * Marks the day in the calendar dialog; isHandler also scrolls the dialog to its last page.
     */
    public void setDayList(CalendarDay calendarDay, boolean isHandler) {
        calendarDialog.setDayList(calendarDay, true);
        if (isHandler) {
            calendarDialog.scrollToLast();
        }
    }

    /**
     * The calendar starts three months before today with today selected; Calendar months are
     * zero-based, so a month index of 1 minus 3 becomes index 10 of the previous year.
     */
    private void initCalendarDialog() {
        Calendar calendar = Calendar.getInstance();
        CalendarDay selDay = new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        calendar.add(Calendar.MONTH, -3);
        calendarDialog = new CalendarDialog(this).setSelectModel(0).setStartYear(calendar.get(Calendar.YEAR)).setStartMonth(calendar.get(Calendar.MONTH)).setDayList(selDay).setCountBack(false).setIsClickNotDate(true).scrollToLast().setShowNum(4).setIsSelectOldYear(1).setOnDayClickListener(this);
    }

    private boolean isCameraShootingRecording() {
        return (boolean) mCameraShooting.getTag();
    }

    /**
     * Resets only the talk UI and re-enables the rotate buttons; the talker itself is stopped
     * separately through presenter.stopTalk.
     */
    private void moveTalk() {
        screen.setEnabled(true);
        screen_history.setEnabled(true);
        rl_wave.setVisibility(View.GONE);
        if (circleWaveView.isRunning()) {
            circleWaveView.cancel();
        }
        stalk_bg.setVisibility(View.GONE);
        mMicrophoneSilence.setImageResource(R.drawable.microphone);
    }

    /**
     * Asks for a talk push URL; the reply is matched on the caller
     * "VideoPlaybackJC450Activity.startTalkURL".
     */
    private void startTalkURL() {
        mSProxy.Method("getTelephoneUrl", imei, "startTalkURL", appId);
    }

    /**
     * Close-stream type "2" is used for talk, while stopPlayLive uses "0" and stopHistoryPlayLive
     * uses "1", each for the current channel and appId.
     */
    private void stopTalkURL(int type) {
        mSProxy.Method("regdc_closeStream", imei, "2", String.valueOf(getChannel()), appId);
    }

    /**
     * Stops the local player, then closes the live stream; the success reply for this caller
     * switches the screen into history mode.
     */
    private void stopPlayLive() {
        if (videoPlaybackPresenter.isPlay()) {
            videoPlaybackPresenter.onPlayStop();
        }
        mSProxy.Method("regdc_closeStream", imei, "0", String.valueOf(getChannel()), appId);
    }

    /**
     * Stops the local player, then closes the history stream; the success reply for this caller
     * switches the screen back to live mode.
     */
    private void stopHistoryPlayLive() {
        if (videoPlaybackPresenter.isPlay()) {
            videoPlaybackPresenter.onPlayStop();
        }
        mSProxy.Method("regdc_closeStream", imei, "1", String.valueOf(getChannel()), appId);
    }

    private void initPermission() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        requestPermissions(permissions);
    }

    /**
     * While loading, the dialog is not shown; otherwise it gets the current orientation before it
     * opens.
     */
    private void showChooseChannelDialog() {
        if (load_layout.getVisibility() == View.VISIBLE) {
            showToast(mLanguageUtil.getString("common_wait_text"));
            return;
        }
        chooseChannelDiaog.setLand(isLand);
        chooseChannelDiaog.show();
    }

    /**
     * Toggles the mode. Going live clears the wheel, restores the map and the capture buttons, and
     * requests a live URL. Going to history stops the player, hides the map and capture buttons,
     * and has the wheel load the current day's segments. Both reset the reconnect count and
     * reapply the landscape layout when rotated.
     */
    private void switchHistoryPlaybackClick() {
        if (isPlaybackFlag) {
            handlerCameraSwitch(true);
            // A cameraSwitch value of "1" keeps the channel tab hidden in live mode, since that
            // mode uses the switch_camera button.
            if (MediaCenterActivity.cameraSwitch != null && MediaCenterActivity.cameraSwitch.equals("1")) {
                switch_camera_tab.setVisibility(View.GONE);
            }
            isPlaybackFlag = false;
            mNoMapLayout.setVisibility(View.GONE);
            mMapLayout.setVisibility(View.VISIBLE);
            mNavigation.setNavTitle(mLanguageUtil.getString("remote_video_realtime"));
            jmNewTimeWheel.clearVideoTimes();
            jmNewTimeWheel.initNewValue();
            videoPlaybackPresenter.renewReconnectNum();
            todayLayout.setVisibility(View.GONE);
            play_back_contrl_view.setVisibility(View.GONE);
            take_photo.setVisibility(View.VISIBLE);
            if (!DeviceUtils.isJC182Device(mMcType)) {
                mMicrophoneSilence.setVisibility(View.VISIBLE);
            }
            mCameraShooting.setVisibility(View.VISIBLE);
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                handlerHorLayout();
            }
            getLiveStreamUrl();
        } else {
            isPlaybackFlag = true;
            handlerCameraSwitch(false);
            handlerCameraSwitchTab();
            videoPlaybackPresenter.onPlayStop();
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mNoMapLayout.setVisibility(View.VISIBLE);
            }
            mMapLayout.setVisibility(View.GONE);
            todayLayout.setVisibility(View.VISIBLE);
            play_back_contrl_view.setVisibility(View.VISIBLE);
            take_photo.setVisibility(View.INVISIBLE);
            if (!DeviceUtils.isJC182Device(mMcType)) {
                mMicrophoneSilence.setVisibility(View.INVISIBLE);
            }
            mCameraShooting.setVisibility(View.INVISIBLE);
            mNavigation.setNavTitle(mLanguageUtil.getString("history_video"));
            videoPlaybackPresenter.renewReconnectNum();
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                handlerHorLayout();
            }
            jmNewTimeWheel.updateVideoTimes(getChannel(), jmNewTimeWheel.changeDateYYYY(jmNewTimeWheel.getTimeStr()), null, false, false);
        }
    }

    /**
     * F1 models always hide the camera switch, whatever the caller asks.
     */
    private void handlerCameraSwitch(boolean show) {
        if (isF1()) {
            show = false;
        }
        switch_camera.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void handlerCameraSwitchTab() {
        if (isF1()) return;
        if ((MediaCenterActivity.cameraSwitch != null) && MediaCenterActivity.cameraSwitch.equals("1")) {
            switch_camera_tab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The history toggle is shown only when asked for, the model is not F1, and the history
     * permission flag is set.
     */
    private void handlerHistoryPlayback(boolean show) {
        if (isF1() || !isSettingHistoryFlag) {
            show = false;
        }
        switch_history_playback.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean getMute() {
        return (boolean) mSilence.getTag();
    }

    /**
     * Keeps the tag, the icon and the blinking indicator in step; the presenter is told separately
     * by the callers.
     */
    private void changeRecord(boolean recording) {
        if (recording) {
            mCameraShooting.setTag(true);
            mCameraShooting.setImageResource(R.drawable.camera_shooting_stop);
            startRecordDisposable();
        } else {
            mCameraShooting.setTag(false);
            stopRecordDisposable();
            mCameraShooting.setImageResource(R.drawable.camera_shooting);
        }
    }

    /**
     * Every orientation change rebuilds the layout for the new orientation and the current mode.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            handlerPortraitLayout();
        } else {
            handlerHorLayout();
        }
    }

    /**
     * Full-screen layout: the surface fills the parent with 72 dp side margins, the navigation bar
     * and the map areas are hidden, and the active control bar is pinned to the bottom over a
     * translucent background.
     */
    private void handlerHorLayout() {
        RelativeLayout.LayoutParams vLayoutParams = (RelativeLayout.LayoutParams) play_back_contrl_view.getLayoutParams();
        RelativeLayout.LayoutParams laLayParams = (RelativeLayout.LayoutParams) framelayout.getLayoutParams();
        RelativeLayout.LayoutParams glLayParams = (RelativeLayout.LayoutParams) mGlLayout.getLayoutParams();
        isLand = true;
        real_time_video_replay_menu_layout.getBackground().setAlpha(200);
        play_back_contrl_view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_60000000));
        jmNewTimeWheel.handlerScreen(true);
        mNavigation.setVisibility(View.GONE);
        jmNewTimeWheelLine.setVisibility(View.GONE);
        // In history mode the playback controls are pinned to the bottom and the live menu is
        // hidden; in live mode the live menu is pinned instead.
        if (isPlaybackFlag) {
            vLayoutParams.removeRule(RelativeLayout.BELOW);
            vLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.rl_layout);
            framelayout.setVisibility(View.GONE);
        } else {
            laLayParams.removeRule(RelativeLayout.BELOW);
            laLayParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.framelayout);
            framelayout.setVisibility(View.VISIBLE);
        }
        historyBarLayout.setVisibility(View.VISIBLE);
        mNoMapLayout.setVisibility(View.GONE);
        mMapLayout.setVisibility(View.GONE);
        todayLayout.setVisibility(View.GONE);
        screen.setImageResource(R.drawable.icon_screen_off);
        screen_history.setImageResource(R.drawable.icon_screen_off);
        ViewGroup.LayoutParams params = mSurfaceLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;//设置当前控件布局的高度
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置当前控件布局的宽度
        mSurfaceLayout.setLayoutParams(params);
        glLayParams.leftMargin = Functions.dip2px(this,72);
        glLayParams.rightMargin = Functions.dip2px(this,72);
        mGlLayout.setLayoutParams(glLayParams);
    }

    /**
     * Restores the portrait layout: the 4:3 surface, no side margins, the navigation bar, and
     * either the history strip with its controls or the map, depending on the mode.
     */
    private void handlerPortraitLayout() {
        RelativeLayout.LayoutParams vLayoutParams = (RelativeLayout.LayoutParams) play_back_contrl_view.getLayoutParams();
        RelativeLayout.LayoutParams laLayParams = (RelativeLayout.LayoutParams) framelayout.getLayoutParams();
        RelativeLayout.LayoutParams glLayParams = (RelativeLayout.LayoutParams) mGlLayout.getLayoutParams();
        isLand = false;
        // toolbarsHidden is reset so that the first tap after returning to landscape hides the toolbars.
        toolbarsHidden = false;
        real_time_video_replay_menu_layout.getBackground().setAlpha(255);
        play_back_contrl_view.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        jmNewTimeWheel.handlerScreen(false);
        mNavigation.setVisibility(View.VISIBLE);
        historyBarLayout.setVisibility(View.GONE);
        jmNewTimeWheelLine.setVisibility(View.VISIBLE);
        // The visibility checks inside handlerHistoryPlayback still hide the toggle for F1 models
        // or when the history permission flag is off.
        handlerHistoryPlayback(true);
        if (isPlaybackFlag) {
            handlerCameraSwitchTab();
            mNoMapLayout.setVisibility(View.VISIBLE);
            mMapLayout.setVisibility(View.GONE);
            todayLayout.setVisibility(View.VISIBLE);
            vLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            laLayParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            laLayParams.addRule(RelativeLayout.BELOW, R.id.gl);
            vLayoutParams.addRule(RelativeLayout.BELOW, R.id.todayLayout);
            play_back_contrl_view.setVisibility(View.VISIBLE);
        } else {
            handlerCameraSwitch(true);
            mNoMapLayout.setVisibility(View.GONE);
            mMapLayout.setVisibility(View.VISIBLE);
            todayLayout.setVisibility(View.GONE);
            vLayoutParams.addRule(RelativeLayout.BELOW, R.id.todayLayout);
            laLayParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            laLayParams.addRule(RelativeLayout.BELOW, R.id.gl);
        }
        screen.setImageResource(R.drawable.icon_screen_on);
        screen_history.setImageResource(R.drawable.icon_screen_on);
        framelayout.setVisibility(View.VISIBLE);
        // The same 4:3 sizing as in onCreate, recomputed from the current screen width.
        ViewGroup.LayoutParams params = mSurfaceLayout.getLayoutParams();
        int realTimeVideoViewMinWidth = Functions.getScreenWidth(this);
        params.height = realTimeVideoViewMinWidth * 3 / 4;//设置当前控件布局的高度
        params.width = realTimeVideoViewMinWidth;//设置当前控件布局的宽度
        mSurfaceLayout.setLayoutParams(params);
        glLayParams.leftMargin = 0;
        glLayParams.rightMargin = 0;
        mGlLayout.setLayoutParams(glLayParams);
    }

    /**
     * Restarts the location timer that onPause stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startDisposable();
        mMap.onResume();
    }

    /**
     * Pausing stops location polling and ends any recording, so recording does not continue while
     * the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopDisposable();
        mMap.onPause();
        notifyRecord();
    }

    /**
     * The presenter is asked to stop only when the tag says recording; the button UI is reset in
     * every case.
     */
    private void notifyRecord() {
        if (isCameraShootingRecording()) {
            videoPlaybackPresenter.recording(false);
        }
        changeRecord(false);
    }

    @Override
    protected void onDestroy() {
        // The pending restore, poll and connect-timeout runnables are removed so they do not run
        // after the screen is gone. The stream for the current mode is then closed.
        timeoutHandler.removeCallbacks(restoreRunnable);
        timeoutHandler.removeCallbacks(reqHistoryRunnable);
        timeoutHandler.removeCallbacks(connectTimeOutRunnable);
        if (isPlaybackFlag) {
            stopHistoryPlayLive();
        } else {
            stopPlayLive();
        }
        // Unregistered before super.onDestroy, so no more replies reach this activity after it is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        mMap.onDestroy();
    }

    @Override
    protected JMTopBarType getTopBarType() {
        return JMTopBarType.None;
    }

    /**
     * A map option of 1 picks one layout and any other value picks the second; both must contain
     * every view id injected above.
     */
    @Override
    protected int getRootLayoutResID() {
        int type = SharedPre.getInstance(this).getMapoption();
        if (type == 1)
            return R.layout.activity_video_playback_ptp;
        else {
            return R.layout.activity_video_playback_ptp2;
        }
    }

    /**
     * Makes the aStr part of the text clickable and blue without an underline. For example, a
     * preStr of 4 characters and an aStr of 5 characters give spans over [4, 9).
     */
    private void setTextViewHref(TextView textView, String preStr, String aStr) {
        SpannableStringBuilder style = new SpannableStringBuilder();
        //设置文字
        style.append(preStr + aStr);
        //设置部分文字点击事件
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("imei", imei);
                bundle.putString("devicename", mDeviceName);
                // Values come from the loaded location when there is one, otherwise from the
                // launch extras.
                bundle.putString("icon", mDeviceLocation == null ? "" : mDeviceLocation.icon);
                bundle.putString("tripflag", mDeviceLocation == null ? mTripFlag : mDeviceLocation.tripFlag);
                bundle.putBoolean("isTrackPoint", mDeviceLocation == null ? isTrackPoint : mDeviceLocation.isTrackPoint());
                bundle.putBoolean("isHasTag", mDeviceLocation == null ? isHasTag : mDeviceLocation.isHasTag());
                Intent intent = new Intent(VideoPlaybackJC450Activity.this, DevicePointActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                //去掉下划线
                ds.setUnderlineText(false);
            }
        };
        style.setSpan(clickableSpan, preStr.length(), preStr.length() + aStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(style);
        //设置部分文字颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        style.setSpan(foregroundColorSpan, preStr.length(), preStr.length() + aStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //配置给TextView
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        textView.setText(style);
    }

    @Override
    public void initNavigationBar() {
        mNavigation.setShowBackButton(false);
        mNavigation.setNavTitle(mLanguageUtil.getString("remote_video_realtime"));
    }

    /**
     * Shows loading first; the reply either sets the player URL or falls into one of the error
     * branches in onEventMainThread.
     */
    public void getLiveStreamUrl() {
        showLoading();
        mSProxy.Method("GetLiveStreamUrl", String.valueOf(getChannel()), imei, appId);
    }

    /**
     * A selected CameraBean's streaming channel wins over the channel from the extras.
     */
    private int getChannel() {
        return channelBean == null ? jc450Channel : channelBean.getStreamingChannelInt();
    }

    /**
     * With no network, a toast is shown and no request is sent; otherwise the location is
     * requested with the current user id.
     */
    public void getDeviceListInfo() {
        if (Functions.getNetworkState(this) == 0) {
            showToast(mLanguageUtil.getString("network_error_hint_phone"));
            return;
        }
        mSProxy.Method("GetLocation", GlobalData.getUser().id, imei, "", "");
    }

    /**
     * Built in initCalendarDialog from onCreate, before any of its uses.
     */
    private CalendarDialog calendarDialog = null;

    /**
     * Single handler for every reply. Each block checks its own flag, and the location, status and
     * talk blocks also check the caller, so replies meant for other screens are skipped there.
     */
    public void onEventMainThread(EventBusModel busModel) {
        if (busModel.flag.equals(C.message.getSuccessFlag("GetLocation")) && busModel.caller.contains("VideoPlaybackJC450Activity")) {
            PackageModel packageModel = busModel.getData();
            isReqLocation = true;
            // Codes 0 and 10000 both count as success; an empty record removes the marker,
            // otherwise the marker is redrawn at the new position.
            if (busModel.getCode() == 0 || busModel.getCode() == 10000) {
                if (packageModel.isNullRecord) {
                    showToast(mLanguageUtil.getString("common_not_result"));
                    if (myMarker != null) {
                        myMarker.remove();
                    }
                    myMarker = null;
                } else {
                    mDeviceLocation = (DeviceLocation) packageModel.getData();
                    //勿删
                    refreshMaker(getDeviceLatLng());
                }
            } else {
                showToast(RetCode.getCodeMsg(this, busModel.getCode()));
                if (myMarker != null) {
                    myMarker.remove();
                }
                myMarker = null;
            }
        }
        // Code 10000 sets the URL and arms the 60000 ms connect timeout. Code 30039 starts status
        // polling. Codes 30043 and 30056 show a dialog. Every other outcome shows the reload
        // overlay.
        if (busModel.flag.equals(C.message.getSuccessFlag("GetLiveStreamUrl"))) {
            PackageModel packageModel = busModel.getData();
            if (packageModel != null && packageModel.code == 10000) {
                GetLiveUrlBean liveUrl = (GetLiveUrlBean) packageModel.getData();
                isBreakChannel = liveUrl.isSupportMultiChannelLive();
                videoPlaybackPresenter.setPlayerUrl(liveUrl.liveStreamUrl);
                // Removing before posting keeps only one timeout pending when URLs arrive back to
                // back.
                timeoutHandler.removeCallbacks(connectTimeOutRunnable);
                timeoutHandler.postDelayed(connectTimeOutRunnable, 60000L);
            } else if (packageModel != null && packageModel.code == 30039) {
                getDeviceJC450Status();
            } else if (packageModel != null && packageModel.code == 30043) {
                playbackError();
                hintDialog.setContentStr(mLanguageUtil.getString("play_error_hint"));
                hintDialog.show();
            } else if (packageModel != null && packageModel.code == 30056) {
                playbackError();
                hintDialog.setContentStr(mLanguageUtil.getString("reach_playback_limit"));
                hintDialog.show();
            } else {
                showToast(RetCode.getCodeMsg(MainApplication.getInstance(), busModel.getCode()));
                playbackError();
            }
        } else if (busModel.flag.equals(C.message.getFailureFlag("GetLiveStreamUrl"))) {
            playbackError();
            handlerFailureFlag(busModel);
        }

        // Code 10000 starts polling for the list under the instructionId just sent, and 30039
        // waits for the device through status polling. Other failures clear instructionId so that
        // requestData can send again.
        if (busModel.flag.equals(C.message.getSuccessFlag("GetHistoryVideoListToSendIns"))) {
            if (busModel.getCode() == 10000) {
                getHistoryVideoListRoundRobin();
            } else if (busModel.getCode() == 30039) {
                getDeviceJC450Status();
            } else if (busModel.getCode() == 30043) {
                playbackError();
                hintDialog.setContentStr(mLanguageUtil.getString("play_error_hint"));
                hintDialog.show();
            } else {
                instructionId = "";
                showToast(RetCode.getCodeMsg(MainApplication.getInstance(), busModel.getCode()));
                playbackError();
                closeProgressDialog();
            }
        } else if (busModel.flag.equals(C.message.getFailureFlag("GetHistoryVideoListToSendIns"))) {
            instructionId = "";
            playbackError();
            closeProgressDialog();
            handlerFailureFlag(busModel);
        }

        // Code 10000 means the list is ready: the poll state is reset, and the segments are sorted
        // by beginTime, with unparseable times comparing as equal.
        if (busModel.flag.equals(C.message.getSuccessFlag("GetHistoryVideoListRoundRobin"))) {
            if (busModel.getCode() == 10000) {
                instructionId = "";
                reqHistoryTime = 0L;
                PackageModel packageModel = busModel.getData();
                List<HistoryVideoBean> historyVideos = (List<HistoryVideoBean>) packageModel.getData();
                if (historyVideos != null && !historyVideos.isEmpty()) {
                    Collections.sort(historyVideos, new Comparator<HistoryVideoBean>() {
                        @Override
                        public int compare(HistoryVideoBean o1, HistoryVideoBean o2) {
                            try {
                                long startTime1 = yyyyMMddAllFormat.parse(o1.beginTime).getTime();
                                long startTime2 = yyyyMMddAllFormat.parse(o2.beginTime).getTime();
                                return Long.compare(startTime1, startTime2);
                            } catch (Exception e) {
                                e.printStackTrace();
                                return 0;
                            }
                        }
                    });
                }
                // The wheel gets the list even when it is null or empty, so it can show the day as
                // having no video.
                jmNewTimeWheel.updateVideoTimes(getChannel(), jmNewTimeWheel.changeDateYYYY(jmNewTimeWheel.getTimeStr()), historyVideos, false, false);
                if (historyVideos != null && !historyVideos.isEmpty()) {
                    // The last segment after sorting is the newest one. The wheel jumps to its end
                    // time, and its length (endTimeNum - beginTimeNum) becomes playHistoryNum,
                    // which isPlayEnd compares with elapsed milliseconds.
                    jmNewTimeWheel.setPlayVideoNum(historyVideos.size() - 1);
                    HistoryVideoBean historyVideo = historyVideos.get(historyVideos.size() - 1);
                    try {
                        jmNewTimeWheel.initNewValue(yyyyMMddAllFormat.parse(historyVideo.endTime).getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    this.playHistoryNum = historyVideo.endTimeNum - historyVideo.beginTimeNum;
                    getHistoryVideoPullStreamUrl(historyVideo.beginTime, historyVideo.endTime, historyVideo.fileName);
                } else {
                    noDateLayout.setVisibility(View.VISIBLE);
                    closeProgressDialog();
                }
                load_layout.setVisibility(View.GONE);
            } else if (busModel.getCode() == 10008) {
                //继续发请求，间隔不足1秒时延迟发送
                if ((System.currentTimeMillis() - reqHistoryTime) >= 60000L) {
                    // Once 60000 ms have passed since the first poll of this round, polling stops
                    // and a timeout toast is shown.
                    reqHistoryFailure();
                    showToast(mLanguageUtil.getString("remote_sync_ftp_conn_timeout_tips"));
                } else {
                    // For example, with the last poll sent at 0 ms and the reply at 400 ms, the
                    // retry runs from reqHistoryRunnable at 1100 ms; a reply at 1200 ms polls at
                    // once.
                    if ((System.currentTimeMillis() - reqHistorySenTime) >= 1000L) {
                        getHistoryVideoListRoundRobin();
                    } else {
                        timeoutHandler.removeCallbacks(reqHistoryRunnable);
                        timeoutHandler.postDelayed(reqHistoryRunnable, 700L);
                    }
                }
            } else {
                reqHistoryFailure();
                showToast(RetCode.getCodeMsg(MainApplication.getInstance(), busModel.getCode()));
            }
        } else if (busModel.flag.equals(C.message.getFailureFlag("GetHistoryVideoListRoundRobin"))) {
            reqHistoryFailure();
            handlerFailureFlag(busModel);
        }

        // The progress dialog is closed first, for every outcome. Code 10000 replaces the player
        // URL and arms the 60000 ms timeout, and 30056 shows the limit dialog.
        if (busModel.flag.equals(C.message.getSuccessFlag("GetHistoryVideoPullStreamUrl"))) {
            closeProgressDialog();
            if (busModel.getCode() == 10000) {
                PackageModel packageModel = busModel.getData();
                VideoPullStreamUrlBean videoPullStreamUrl = (VideoPullStreamUrlBean) packageModel.getData();
                videoPlaybackPresenter.onPlayStop();
                videoPlaybackPresenter.setPlayerUrl(videoPullStreamUrl.historyVideoStreamUrl);
                timeoutHandler.removeCallbacks(connectTimeOutRunnable);
                timeoutHandler.postDelayed(connectTimeOutRunnable, 60000L);
            } else if (busModel.getCode() == 30056) {
                playbackError();
                hintDialog.setContentStr(mLanguageUtil.getString("reach_playback_limit"));
                hintDialog.show();
            } else {
                showToast(RetCode.getCodeMsg(MainApplication.getInstance(), busModel.getCode()));
                playbackError();
            }
        } else if (busModel.flag.equals(C.message.getFailureFlag("GetHistoryVideoPullStreamUrl"))) {
            playbackError();
            closeProgressDialog();
            handlerFailureFlag(busModel);
        }

        // Status 0 repeats the check until 90000 ms have passed since the first one. Any other
        // status ends polling and resumes the pending work: the history list for dateTime (with
        // instructionId cleared so the request is sent) or the live URL.
        if (busModel.flag.equals(C.message.getSuccessFlag("getDeviceStatus")) && busModel.caller.contains("VideoPlaybackJC450Activity")) {
            if (busModel.getCode() == 10000) {
                PackageModel packageModel = busModel.getData();
                Integer status = (Integer) packageModel.getData();
                if (status == 0) {//不在线
                    if (System.currentTimeMillis() - reqGetDeviceStatusTime >= 90000L) {
                        closeProgressDialog();
                        reqGetDeviceStatusTime = 0L;
                        showToast(mLanguageUtil.getString("device_rouse_error_hint"));
                    } else {
                        getDeviceJC450Status();
                    }
                } else {//在线
                    reqGetDeviceStatusTime = 0L;
                    if (isPlaybackFlag) {
                        instructionId = "";
                        requestData(dateTime);
                    } else {
                        closeProgressDialog();
                        getLiveStreamUrl();
                    }
                }
            } else {
                closeProgressDialog();
                reqGetDeviceStatusTime = 0L;
                showToast(RetCode.getCodeMsg(MainApplication.getInstance(), busModel.getCode()));
            }
        } else if (busModel.flag.equals(C.message.getFailureFlag("getDeviceStatus")) && busModel.caller.contains("VideoPlaybackJC450Activity")) {
            closeProgressDialog();
            reqGetDeviceStatusTime = 0L;
            handlerFailureFlag(busModel);
        }

        // The pending flag is cleared on every reply. A URL is used only while the finger is still
        // down and the string is non-empty.
        if (busModel.flag.equals(C.message.getSuccessFlag("getTelephoneUrl")) && busModel.caller.equals("VideoPlaybackJC450Activity.startTalkURL")) {
            isStartTalkURL = false;
            if (busModel.getCode() == 10000) {
                PackageModel packageModel = busModel.getData();
                if (isOnTouch) {
                    if (!TextUtils.isEmpty((String) packageModel.getData())) {
                        videoPlaybackPresenter.startTalk((String) packageModel.getData());
                    }
                }
            } else if (busModel.getCode() == 30056) {
                hintDialog.setContentStr(mLanguageUtil.getString("reach_playback_limit"));
                hintDialog.show();
            } else {
                moveTalk();
                showToast(RetCode.getCodeMsg(MainApplication.getInstance(), busModel.getCode()));
            }
        } else if (busModel.flag.equals(C.message.getFailureFlag("getTelephoneUrl")) && busModel.caller.equals("VideoPlaybackJC450Activity.startTalkURL")) {
            isStartTalkURL = false;
            handlerFailureFlag(busModel);
            moveTalk();
        }
        if (busModel.flag.equals(C.message.getSuccessFlag("regdc_closeStream"))) {

        }
        // Stops any playback and shows the reload overlay with the limit dialog.
        if (busModel.flag.equals("push_stream_event")) {
            if (videoPlaybackPresenter.isPlay()) {
                videoPlaybackPresenter.onPlayStop();
            }
            playbackError();
            hintDialog.setContentStr(mLanguageUtil.getString("reach_playback_limit"));
            hintDialog.show();
        }
        // Completes the two-step mode switch started by the toggle button; only the close replies
        // for the live and history callers trigger it.
        if (busModel.flag.equals(C.message.getSuccessFlag("regdc_closeStream")) && (busModel.caller.equals("VideoPlaybackJC450Activity.stopPlayLive") || busModel.caller.equals("VideoPlaybackJC450Activity.stopHistoryPlayLive"))) {
            switchHistoryPlaybackClick();
        }
    }

    /**
     * Ends a history-list round: it clears the instruction and the round start time so that the
     * next request starts a fresh 60000 ms window, and shows the reload overlay.
     */
    private void reqHistoryFailure() {
        instructionId = "";
        reqHistoryTime = 0L;
        playbackError();
        closeProgressDialog();
    }

    private int play_back_contrl_view_height;
    private int real_time_video_replay_menu_layout_height;
    private long playVideoStartTime;//开始播放时间
    private long playHistoryNum;// 开始时间到结束时间的时长

    /**
     * Wheel value of the last lift that started playback; lifting again at the same value does not
     * replay.
     */
    private float lastValue;

    /**
     * Empty or null while no history-list request is in flight; requestData sends only in that
     * state, and it is cleared when a round finishes or fails.
     */
    private String instructionId;

    /**
     * Stores the date for later retries and creates a new instructionId; the reply is polled with
     * that id through getHistoryVideoListRoundRobin.
     */
    public void getHistoryVideoListToSendIns(String date) {
        showProgressDialog(mLanguageUtil.getString("public_loading"));
        dateTime = date;
        instructionId = getUUID();
        mSProxy.Method("GetHistoryVideoListToSendIns", String.valueOf(getChannel()), date, imei, instructionId, appId);
    }

    /**
     * Stops the current player first; a null or empty file name is sent as "".
     */
    public void getHistoryVideoPullStreamUrl(String beginTime, String endTime, String filaName) {
        videoPlaybackPresenter.onPlayStop();
        filaName = TextUtils.isEmpty(filaName) ? "" : filaName;
        mSProxy.Method("GetHistoryVideoPullStreamUrl", String.valueOf(getChannel()), imei, beginTime, endTime, filaName, appId);
    }

    private Runnable reqHistoryRunnable;
    private long reqHistorySenTime;//上一次请求历史指令视频的时间
    private long reqHistoryTime;//第一次请求请求历史指令视频
    private long reqGetDeviceStatusTime;//第一次请求检测设备是否是休眠

    /**
     * The first poll of a round stamps reqHistoryTime, and every poll stamps reqHistorySenTime;
     * the reply handler uses the two times for the 60000 ms limit and the 1000 ms spacing.
     */
    public void getHistoryVideoListRoundRobin() {
        if (reqHistoryTime == 0L) {
            reqHistoryTime = System.currentTimeMillis();
        }
        reqHistorySenTime = System.currentTimeMillis();
        if (isDestroyed()) return;
        mSProxy.Method("GetHistoryVideoListRoundRobin", instructionId);
    }

    /**
     * Finds the segment covering time on the wheel. With none, playback stops and the empty view
     * shows, with a toast only when isHandler is true. With one, its length is stored and its pull
     * URL is requested.
     */
    private void play(String time, boolean isHandler) {
        videoPlaybackPresenter.renewReconnectNum();
        HistoryVideoBean historyVideoBean = jmNewTimeWheel.getCurrentBean(time);
        if (historyVideoBean == null) {
            if (isHandler) {
                showToast(mLanguageUtil.getString("remote_video_no_video"));
            }
            videoPlaybackPresenter.onPlayStop();
            noDateLayout.setVisibility(View.VISIBLE);
        } else {
            noDateLayout.setVisibility(View.GONE);
            showLoading();
            showProgressDialog(mLanguageUtil.getString("public_loading"));
            this.playHistoryNum = historyVideoBean.endTimeNum - historyVideoBean.beginTimeNum;
            getHistoryVideoPullStreamUrl(historyVideoBean.beginTime, historyVideoBean.endTime, historyVideoBean.fileName);
        }
    }

    @Override
    public boolean isPlayHistoryVideo() {
        return isPlaybackFlag;
    }

    /**
     * Posts to the UI thread, so it can be called from the player's thread.
     */
    @Override
    public void videoPlaying() {
        JMThread.runOnUiThread(() -> {
            if (load_layout.getVisibility() == View.VISIBLE) {
                load_layout.setVisibility(View.GONE);
            }
            if (mReLoadLayout.getVisibility() == View.VISIBLE) {
                mReLoadLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * For example, with playHistoryNum of 30000 and onPlaying at time t, this returns false until
     * t + 30000 ms and then true, with a toast posted to the UI thread.
     */
    @Override
    public boolean isPlayEnd() {
        if (System.currentTimeMillis() - playVideoStartTime >= playHistoryNum) {
            runOnUiThread(() -> showToast(mLanguageUtil.getString("remote_video_playend")));
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null position is ignored. mDeviceLocation must be set, because its icon and direction are
     * read. The icon is first set from the state, then replaced by the URL from getPngName.
     */
    public void refreshMaker(MyLatLng latLng) {
        if (latLng == null) {
            return;
        }
        if (mStatus == null) {
            mStatus = "0";
        }
        String title = mDeviceName;
        String staticString;
        if (vMarkerView == null)
            vMarkerView = new MarkerView(this);
        if (mStatus.equalsIgnoreCase("0")) {
            vMarkerView.setIcon(MarkerView.mOffineDevice);
            vMarkerView.setMarkerContent(title, R.drawable.device_home_mark_bg_offline, R.color.common_color_919191);
            staticString = "offline";
        } else if (mStatus.equalsIgnoreCase("1")) {
            vMarkerView.setIcon(MarkerView.mStaticDevice);
            vMarkerView.setMarkerContent(title, R.drawable.device_home_mark_bg_static, R.color.common_color_ff4151);
            if (mDeviceLocation != null && mDeviceLocation.getIsIdling()) {
                vMarkerView.setIcon(MarkerView.mIdlingDevice);
                vMarkerView.setMarkerContent(title, R.drawable.device_home_mark_bg_idling, R.color.device_idling);
                staticString = "idling";
            } else {
                staticString = "static";
            }
        } else {
            vMarkerView.setIcon(MarkerView.mOnlineDevice);
            vMarkerView.setMarkerContent(title, R.drawable.device_home_mark_bg_online, R.color.common_color_56c332);
            staticString = "online";
        }
        vMarkerView.setIcon(getPngName(mDeviceLocation.icon, staticString));
        vMarkerView.setDegree(mDeviceLocation.getDirection());
        MyBitmapDescriptor icon = CommUtil.getMapFactoryInstance().buildMyBitmapDescriptor(vMarkerView);
        MyLatLng pos = getDeviceLatLng();
        // The first call adds the marker to the map, and later calls move the existing marker and
        // update its icon.
        if (myMarker == null) {
            MyMarkerOptions options = CommUtil.getMapFactoryInstance().buildMyMarkerOptions()
                    .position(pos)
                    .icon(icon);
            myMarker = mMap.addMarker(options);
        } else {
            myMarker.setPosition(pos);
            myMarker.setIcon(icon);
        }
        if (!isFirstTime) {
            isFirstTime = true;
        }
        moveAnimateCamera(latLng, true);
    }

    private void moveAnimateCamera(MyLatLng myLatLng, boolean useLocation) {
        final MyCameraUpdate factory = CommUtil.getMapFactoryInstance().buildMyCameraUpdate();
        factory.newLatLng(myLatLng);
        try {
            // When useLocation is true, the map jumps via location. Otherwise the camera animates to the
            // point. Map errors are only logged.
            if (useLocation) mMap.location(myLatLng);
            else mMap.animateCamera(factory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back in landscape is consumed and only rotates to portrait.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //开始录制中按钮闪烁
    public void startRecordDisposable() {
        // Disposing any earlier timer first keeps one blink timer at a time; each tick then flips
        // the indicator between visible and invisible.
        stopRecordDisposable();
        recordDisposable = Flowable.interval(1, TimeUnit.SECONDS).onBackpressureBuffer().observeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(aLong -> {
            if (mShooting.getVisibility() == View.INVISIBLE || mShooting.getVisibility() == View.GONE) {
                mShooting.setVisibility(View.VISIBLE);
            } else {
                mShooting.setVisibility(View.INVISIBLE);
            }
        }).subscribe();
    }

    //关闭录制中按钮闪烁
    private void stopRecordDisposable() {
        // The indicator is hidden even when no timer is running, so it never stays visible after a
        // stop.
        mShooting.setVisibility(View.INVISIBLE);
        if (recordDisposable != null && !recordDisposable.isDisposed())
            recordDisposable.dispose();
        recordDisposable = null;
    }

//    ------------------------开启定时器，每隔10秒请求一次设备地址------------------------

    public void startDisposable() {
        stopDisposable();
        // This requests the device location every 10 s on an io thread, and only in live mode. It
        // is stopped in onPause and started again in onResume.
        getDeviceListInfoDisposable = Flowable.interval(10, TimeUnit.SECONDS).onBackpressureBuffer().observeOn(Schedulers.io()).doOnNext(aLong -> {
            // The mode is checked on every tick, so history mode pauses the location requests
            // without stopping the timer.
            if (!isPlaybackFlag) {
                getDeviceListInfo();
            }
        }).subscribe();
    }

    private void stopDisposable() {
        if (getDeviceListInfoDisposable != null && !getDeviceListInfoDisposable.isDisposed())
            getDeviceListInfoDisposable.dispose();
        getDeviceListInfoDisposable = null;
    }


//    ------------------------JC450 event start------------------------

    @Override
    public void onPlaying() {
        // Records the playback start for isPlayEnd, hides every overlay, and cancels the pending
        // connect timeout.
        JMThread.runOnUiThread(() -> {
            playVideoStartTime = System.currentTimeMillis();
            noDateLayout.setVisibility(View.GONE);
            load_layout.setVisibility(View.GONE);
            mReLoadLayout.setVisibility(View.GONE);
            timeoutHandler.removeCallbacks(connectTimeOutRunnable);
        });
    }

    @Override
    public void showLoading() {
        // Shows only the loading overlay, hiding the empty and reload views.
        JMThread.runOnUiThread(() -> {
            noDateLayout.setVisibility(View.GONE);
            load_layout.setVisibility(View.VISIBLE);
            mReLoadLayout.setVisibility(View.GONE);
        });
    }

    @Override
    public void onDisconnectPlay() {
        // On disconnect, any recording is ended and the talk UI is reset.
        notifyRecord();
        moveTalk();
    }

    @Override
    public void playbackError() {
        // Hides loading and shows the reload overlay, with the history or live failure text chosen
        // by the current mode.
        runOnUiThread(() -> {
            load_layout.setVisibility(View.GONE);
            if (isPlaybackFlag) {
                error_tv.setText(mLanguageUtil.getString("get_history_time_video_fail"));
            } else {
                error_tv.setText(mLanguageUtil.getString("get_real_time_video_fail"));
            }
            mReLoadLayout.setVisibility(View.VISIBLE);
        });
    }

    /**
     * name must be non-null. For example, name "car", type "online" and a screen width of 1080
     * give Constant.ICON_HOST + "new_car_online_3.png"; an empty name at width 720 gives
     * "new_other_online_2.png".
     */
    private String getPngName(String name, String type) {
        StringBuilder builder = new StringBuilder(Constant.ICON_HOST).append("new_");
        if (name.isEmpty()) {
            builder.append("other" + "_").append(type);
        } else {
            builder.append(name + "_").append(type);
        }
        if (GlobalData.mScreenWidth > 720) {
            builder.append("_3.png");
        } else {
            builder.append("_2.png");
        }
        return builder.toString();
    }

    /**
     * Map controls and the loaded callback are wired only when a real map was built; in live mode
     * the first location is requested at once, without waiting for the 10 s timer.
     */
    @Override
    public void onMapReady() {
        if (!mMap.isNull()) {
            mMapControl.setMap(mMap);
            mMap.hideZoomControls();
            mMap.setOnMapLoadedCallback(this);
        }
        if (!isPlaybackFlag){
            getDeviceListInfo();
        }
    }

    @Override
    public void onMapLoaded() {
        // Centres at zoom 16 on the device when its location is known, otherwise on GlobalData's
        // position; map errors are only logged.
        final MyCameraUpdate factory = CommUtil.getMapFactoryInstance().buildMyCameraUpdate();
        if (mDeviceLocation != null) {
            factory.newLatLngZoom(getDeviceLatLng(), 16f);
        } else {
            factory.newLatLngZoom(GlobalData.getLatLng(), 16f);
        }
        try {
            mMap.moveCamera(factory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Choosing the channel already in use does nothing. In history mode the week strip and the
     * wheel are reset and the day is reloaded for the new channel. In live mode a new live URL is
     * requested, and the player is stopped first only when isBreakChannel is set.
     */
    @Override
    public void onChanelItem(CameraBean channelBean) {
        chooseChannelDiaog.dismiss();
        if (this.channelBean != null && this.channelBean.getStreamingChannelInt() == channelBean.getStreamingChannelInt()) {
            return;
        }
        this.channelBean = channelBean;
        if (isPlaybackFlag) {
            videoPlaybackPresenter.onPlayStop();
            mediaDayAdapter.restore();
            jmNewTimeWheel.clearVideoTimes();
            jmNewTimeWheel.initNewValue();
            jmNewTimeWheel.updateVideoTimes(getChannel(), jmNewTimeWheel.changeDateYYYY(jmNewTimeWheel.getTimeStr()), null, false, true, true);
        } else {
            if (isBreakChannel) {
                videoPlaybackPresenter.onPlayStop();
            }
            getLiveStreamUrl();
        }
    }

    @Override
    public void onTimeWheelEnable() {

    }

    @Override
    public void onTimeWheelNotSlide() {

    }

    /**
     * An empty time hides the overlay. The calendar header updates only when handlerMove returns
     * false. Direction 1 and 2 highlight the right and left arrow. Lifting plays the time unless
     * the wheel value is unchanged.
     */
    @Override
    public void onTimeWheelValueChange(String time, float value, boolean lifted, String tag, int direction) {
        if (TextUtils.isEmpty(time)) {
            linTunelShownLayout.setVisibility(View.GONE);
            return;
        }
        if (!mediaDayAdapter.handlerMove(jmNewTimeWheel.changeDate(time, "yyyy-MM-dd"))) {
            handlerCalendarYearMonth();
        }
        mTunelTime.setText(jmNewTimeWheel.changeDate(time));
        if (direction == 1) {
            mTunelLeftIcon.setImageResource(R.drawable.cale_left_icon_normal);
            mTunelRightIcon.setImageResource(R.drawable.cale_right_icon_press);
        } else if (direction == 2) {
            mTunelRightIcon.setImageResource(R.drawable.cale_right_icon_normal);
            mTunelLeftIcon.setImageResource(R.drawable.cale_left_icon_press);
        }
        if (lifted) {
            if (lastValue == value) {
                linTunelShownLayout.setVisibility(View.GONE);
                return;
            }
            lastValue = value;
            linTunelShownLayout.setVisibility(View.GONE);
            play(time, false);
        } else {
            // When lifted is false, only the wheel's segments and the time overlay are updated.
            // Nothing is played.
            jmNewTimeWheel.updateVideoTimes(getChannel(), jmNewTimeWheel.changeDateYYYY(time), null, true, false);
            linTunelShownLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * dateTime is always updated, but a new request goes out only when none is in flight, so
     * repeated calls during a round are absorbed.
     */
    @Override
    public void requestData(String date) {
        dateTime = date;
        if (TextUtils.isEmpty(instructionId)) {
            showLoading();
            getHistoryVideoListToSendIns(date);
        }
    }

    @Override
    public void todayEmpty(String date) {
        noDateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Moves the wheel to the given time and plays it, formatted in the wheel's dash-separated
     * form, without the no-video toast.
     */
    @Override
    public void todayNotEmpty(String date, long time) {
        jmNewTimeWheel.initNewValue(time);
        play(yyyyMMddHHmmssFormat.format(time), false);
    }

    @Override
    public JMBaseActivity baseActivity() {
        return this;
    }

//    ------------------------JMMediaNetworkTalker listener start------------------------
    @Override
    public void didJMMediaNetworkTalkerStatus(int status, JMError error) {
        //错误码为负数时再减去5000
        if (error.errCode < 0) {
            // Negative codes are shifted by 5000 on the passed error object; for example, -3
            // becomes -5003.
            error.errCode = error.errCode - 5000;
        }
        Log.d("jimilog", "jimilog status="+status);
        ZJLog.d("startTalk status="+status+" error="+error);
        // Status 2 means the talk is live: playback audio is muted and the banner switches to the
        // speaking state.
        if (status == 2) {
            // 说话
            isSpeakTalk = true;
            videoPlaybackPresenter.setMute(true);
            stalk_bg.setBackgroundColor(getResources().getColor(R.color.ready));
            stalk_bg.setText(mLanguageUtil.getString("remote_video_realtime_speak_speaking"));
        }
        // Status 3 or 4 ends the talk and restores the user's mute choice; the failure banner is
        // shown only while the finger is still down.
        if (status == 4 || status == 3) {
            isSpeakTalk = false;
            videoPlaybackPresenter.setMute(getMute());
            if (isOnTouch) {
                stalk_bg.setBackgroundColor(getResources().getColor(R.color.record_on));
                stalk_bg.setText(mLanguageUtil.getString("remote_video_realtime_speak_fail"));
            }
        }
    }

//    ------------------------JMMediaNetworkTalker listener end------------------------

    @Override
    public void OnDayClick(List<CalendarDay> vCalendarDays) {
        // The strip shows the week of the first picked day, the header updates, and the wheel
        // moves to the adapter's selected day.
        if (vCalendarDays.size() > 0) {
            mediaDayAdapter.setList(vCalendarDays.get(0).getBackInTheWeek());
            handlerCalendarYearMonth();
            clickDate(mediaDayAdapter.getSelCalendarDay());
        }
    }

    /**
     * CalendarDay months are zero-based, as in initCalendarDialog, so one is added for display:
     * index 0 shows "1".
     */
    private void handlerCalendarYearMonth() {
        CalendarDay calendarDay = mediaDayAdapter.getSelCalendarDay();
        if (calendarDay != null) {
            yearCalendar.setText(String.valueOf(calendarDay.getYear()));
            monthCalendar.setText(String.valueOf(calendarDay.getMonth() + 1));
        }
    }
}
