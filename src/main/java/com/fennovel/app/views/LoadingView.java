/*
 * A placeholder shown during network requests, with three states that exclude one another: a
 * loading spinner, a network error message and a no-result message. The constructors inflate and
 * inject the children, label them and start the spinner's rotation, all only outside the layout
 * editor. Each show method makes exactly one of the three children visible. The error text is
 * bound as a click target: a tap switches back to loading and notifies the listener set by
 * setNetworkRetryListener, so the caller can repeat its request.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fennovel.app.R;
import com.fennovel.app.common.LanguageUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 在网络请求的时候显示的视图，包含了加载中的话，网络请求失败，没有结果
 */
public class LoadingView extends RelativeLayout {

    /** 网络错误 */
    @ViewInject(R.id.views_loading_network_error)
    private TextView mNetworkError;
    /** 加载中 */
    @ViewInject(R.id.views_loading_view_layout)
    private LinearLayout mLoadingLayout;
    /** 没有结果 */
    @ViewInject(R.id.views_loading_no_result)
    private TextView mNoResult;
    /** 加载中图片 */
    @ViewInject(R.id.views_loading_layout_img)
    private ImageView mLoadingImg;

    /** 网络重试接口 */
    private onNetworkRetryListener mNetworkRetryListener;

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor initViews is skipped, so the injected fields stay null there and
        // the view shows nothing.
        if (!isInEditMode()) {
            initViews(context);
        }
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initViews(context);
        }
    }

    public LoadingView(Context context) {
        super(context);
        if (!isInEditMode()) {
            initViews(context);
        }
    }

    /**
     * 初始化组件
     *
     * @param context 上下文
     */
    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.views_loading_view,this);
        // Injection must follow the inflate, because the annotated fields are found among the
        // inflated children.
        ViewUtils.inject(this);
        initWidgets();
        // The rotation is loaded from a resource and given a LinearInterpolator for a constant
        // spin speed; it is started once here, not in showLoadingView.
        Animation rotateAnimation = AnimationUtils.loadAnimation(context,R.anim.view_wait_progress_dialog);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        mLoadingImg.startAnimation(rotateAnimation);
    }

    /**
     * 初始化控件
     */
    private void initWidgets() {
        mNetworkError.setText(LanguageUtil.getInstance().getString("common_network_error1"));
        mNoResult.setText(LanguageUtil.getInstance().getString("common_not_result"));
    }

    /**
     * 显示网络错误
     *
     * 1.显示网络错误
     * 2.隐藏加载中
     */
    public void showNetworkError(){
        mNetworkError.setVisibility(VISIBLE);
        mLoadingLayout.setVisibility(GONE);
        mNoResult.setVisibility(GONE);
    }

    /**
     * 设置网络错误提示语
     * @param content
     */
    public void setNetworkErrorText(String content){
        // Text without a comma is set plain. Otherwise everything up to and including the first
        // comma is black and the rest is blue. For "Network error,tap to retry" the comma is at
        // index 13, so index is 14: characters 0 to 13 are black and 14 to the end are blue. This
        // method does not change which child is visible.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        if(!content.contains(",")){
            mNetworkError.setText(content);
            return;
        }
        int index = content.indexOf(",") + 1;
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.common_black));
        spannableStringBuilder.setSpan(blackSpan, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(ContextCompat.getColor(getContext(),R.color.blue_new));
        spannableStringBuilder.setSpan(blueSpan, index, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNetworkError.setText(spannableStringBuilder);
    }

    /**
     * 显示网络错误
     *
     * @param resId 资源id
     */
    public void showNetworkError(int resId) {
        // Reads the text from the app's own resources rather than from LanguageUtil, and replaces
        // any colored text set earlier.
        mNetworkError.setText(getResources().getString(resId));
        showNetworkError();
    }

    /**
     * 显示网络错误
     */
    public void showNetworkError(String error) {
        mNetworkError.setText(error);
        showNetworkError();
    }

    /**
     * 显示加载中
     *
     * 1.隐藏网络错误
     * 2.显示加载中
     */
    public void showLoadingView() {
        mNetworkError.setVisibility(GONE);
        mLoadingLayout.setVisibility(VISIBLE);
        mNoResult.setVisibility(GONE);
    }

    /**
     * 显示没有结果
     */
    public void showNoResultData() {
        mNetworkError.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mNoResult.setVisibility(VISIBLE);
    }

    /**
     * 显示没有结果
     */
    public void showNoResultData(String content) {
        // Replaces the default no-result text before switching to that state.
        mNoResult.setText(content);
        mNetworkError.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mNoResult.setVisibility(VISIBLE);
    }

    /**
     * 网络请求重新尝试
     * 1.显示加载中
     * 2.回调出去
     * @param view view
     */
    @OnClick(R.id.views_loading_network_error)
    public void onNetworkRetry(View view) {
        // Switches to loading before the callback, so a listener that fails at once can switch to
        // the error state again.
        showLoadingView();
        if (mNetworkRetryListener != null) {
            mNetworkRetryListener.onNetworkRetryEvent();
        }
    }

    /**
     * 设置网络重试接口
     *
     */
    public void setNetworkRetryListener(onNetworkRetryListener listener) {
        mNetworkRetryListener = listener;
    }

    /**
     * 网络重试接口
     */
    public interface onNetworkRetryListener {
        /**
         * 在重试中发生的状况
         */
        void onNetworkRetryEvent();
    }
}
