/*
 * Runs the microphone runtime-permission flow for one activity and reports the outcome through a
 * PermissionCallback. If the permission is already granted, the callback fires at once. Otherwise
 * a rationale dialog (when the system asks for one) or a direct request asks for record-audio and
 * external-storage permission under one request code. The callback waits in pendingCallbacks until
 * the host activity forwards its onRequestPermissionsResult here, which must happen for the
 * callback to run. After a denial with no rationale left to show, a second dialog offers to open
 * the app's settings screen.
 */
package com.fennovel.app.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.fennovel.app.views.dialog.TwoHintDialog;

import java.util.HashMap;
import java.util.Map;

//音频权限检查类
public class AudioPermissionHelper {
    private Activity activity;
    /**
     * Because the code is fixed, pendingCallbacks holds at most one entry. A new request made
     * before the result arrives replaces the earlier callback, which is then never called.
     */
    private final int REQUEST_RECORD_AUDIO = 1001; // 自定义请求码
    public static final String RECORD_AUDIO_PERMISSION = Manifest.permission.RECORD_AUDIO;
    public static final String WRITE_STORAGE_PERMISSION =Manifest.permission.WRITE_EXTERNAL_STORAGE;

    // 使用Map来管理多个请求的回调
    private Map<Integer, PermissionCallback> pendingCallbacks = new HashMap<>();

    public AudioPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    // 检查音频权限，如果没有则请求
    public void checkRecordAudioPermission(PermissionCallback callback) {
        // 检查是否已经有权限
        if (ContextCompat.checkSelfPermission(activity, RECORD_AUDIO_PERMISSION)
                == PackageManager.PERMISSION_GRANTED) {
            // 已经有权限，直接调用回调
            callback.onPermissionGranted();
        } else {
            // 没有权限，检查是否需要显示解释
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                // 显示解释对话框
                showPermissionRationaleDialog(callback);
            } else {
                // 直接请求权限
                requestRecordAudioPermission(callback);
            }
        }
    }
    // 请求音频权限
    private void requestRecordAudioPermission(PermissionCallback callback) {
        // Storing the callback after the request works because the result is delivered later,
        // asynchronously.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_RECORD_AUDIO);
        // 存储回调，等待权限结果
        pendingCallbacks.put(REQUEST_RECORD_AUDIO, callback);
    }
    // 显示权限解释对话框  
    private void showPermissionRationaleDialog(PermissionCallback callback) {
        // The cast throws ClassCastException unless the activity is a FragmentActivity; the
        // settings dialog below needs the same.
        TwoHintDialog twoHintDialog = new TwoHintDialog((FragmentActivity) activity);
        twoHintDialog.setContentStr(LanguageUtil.getInstance().getString("permissions_request_microphone"));
        twoHintDialog.setConfirmStr(LanguageUtil.getInstance().getString("common_text_OK"));
        twoHintDialog.setCancelStr(LanguageUtil.getInstance().getString("common_cancel_text"));
        twoHintDialog.setOnTwoConfirmListener(confirmClick -> {
            // Choosing cancel requests nothing and calls neither callback method.
            if (confirmClick) {
                // 用户同意了，请求权限
                requestRecordAudioPermission(callback);
            }
        });
        twoHintDialog.show();
    }

    // 处理权限请求结果
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // 获取对应的回调
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        // 从Map中移除已处理的请求
        pendingCallbacks.remove(requestCode);
        // The callback was removed from the map before this check, so it runs at most once per
        // result. Results for any other request code only clear their own entry and are otherwise
        // ignored.
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // Only the first result decides, and it is RECORD_AUDIO because that permission comes
            // first in the request array; the storage result is not checked. An empty result
            // array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予
                if (callback != null) {
                    callback.onPermissionGranted();
                }
            } else {
                // 权限被拒绝
                if (callback != null) {
                    callback.onPermissionDenied();
                }
                // 检查是否需要显示去设置的对话框
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        activity, Manifest.permission.RECORD_AUDIO)) {
                    // 用户选择了"不再询问"，显示去设置的提示
                    showGoToSettingsDialog();
                }
            }
        }
    }
    // 显示去设置的提示对话框
    private void showGoToSettingsDialog() {
        TwoHintDialog twoHintDialog = new TwoHintDialog((FragmentActivity) activity);
        twoHintDialog.setContentStr(LanguageUtil.getInstance().getString("remote_realtime_mic_permission"));
        twoHintDialog.setConfirmStr(LanguageUtil.getInstance().getString("toseting"));
        twoHintDialog.setCancelStr(LanguageUtil.getInstance().getString("common_cancel_text"));
        twoHintDialog.setOnTwoConfirmListener(new TwoHintDialog.OnTwoConfirmListener() {
        @Override
        public void onTwoConfirmClick(boolean confirmClick) {
            if (confirmClick){
                goToAppSettings();
            }
        }
    });
    twoHintDialog.show();
    }
    // 跳转到APP设置页面  
    private void goToAppSettings() {
        // A package: URI for this app's own package opens its system app-details screen, where the
        // user can grant the permission by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }
    // 权限结果回调接口
    public interface PermissionCallback {
        void onPermissionGranted();
        void onPermissionDenied();
    }
}
