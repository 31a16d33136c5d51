/*
 * Wraps EasyPermissions to request runtime permissions from an activity or a fragment and reports
 * the outcome to a single listener. A requestPermissions call records the host, a caller type and
 * how many permissions were asked for. If all of them are already held, the listener is told at
 * once; otherwise EasyPermissions asks with request code 9999. The host must forward its
 * onRequestPermissionsResult here, and EasyPermissions then routes the result back to
 * onPermissionsGranted or onPermissionsDenied on this object. On denial those callbacks build
 * lists of missing and permanently denied permissions, and callStatus chooses which listener
 * methods fire.
 */
package com.fennovel.smartframe.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class JMPermissions implements EasyPermissions.PermissionCallbacks {

    /**
     * Number of permissions in the latest request. onPermissionsGranted reports success only when
     * the granted list has this many entries, so if 3 are asked and 2 granted, no all-granted call
     * is made.
     */
    private int reqPermissionSize = 0;

    /**
     * Host of the latest request. Each request sets one of activity and fragment and clears the
     * other, and the denial callback checks permissions against whichever is non-null.
     */
    private AppCompatActivity activity;

    private Fragment fragment;

    private OnRequestPermissionsListener onRequestPermissionsListener;

    private int callStatus = 0;//请求回调状态类型 0：进入回调方法两个，1：只回调授权错误回调、其他：只回调拒绝回调
    /**
     * Type given to the latest request and passed back unchanged to every listener call, so one
     * listener can tell requests apart. The shorter overloads set it to 0.
     */
    private int callType = 0;

    /**
     * Any value other than 0 or 1 selects denial-only reporting; it is read when the next denial
     * arrives.
     */
    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public void setOnRequestPermissionsListener(OnRequestPermissionsListener onRequestPermissionsListener) {
        this.onRequestPermissionsListener = onRequestPermissionsListener;
    }
    /**
     *  授权失败数据
     */
    private ArrayList<String> deniedPermissions = new ArrayList<>();
    /**
     *  授权弹出前，如果权限被拒绝永久拒绝就短期内无法获取请求
     */
    private ArrayList<String> deniedWithoutAskAgainPermissions = new ArrayList<>();

    /**
     * Each method receives the type of the request that produced it, and the denied lists are
     * rebuilt for every denial.
     */
    public interface OnRequestPermissionsListener{

        void onAllPermissionsGranted(int type);

        void onPermissionsDenied(int type,ArrayList<String> deniedPermissions,ArrayList<String> deniedWithoutAskAgainPermissions);

        void onPermissionsError(int type);
    }

    /**
     *  fragment请求授权
     * @param fragment
     * @param rationale 授权提示
     * @param perms 授权权限
     */
    public void requestPermissions(Fragment fragment,String rationale,String[] perms){
        requestPermissions(fragment,0,rationale,perms);
    }

    /**
     * A null fragment returns without calling the listener, but the type and host fields are
     * already overwritten. requireContext throws if the fragment is not attached.
     */
    public void requestPermissions(Fragment fragment,int type,String rationale,String[] perms){
        this.callType = type;
        this.fragment = fragment;
        this.activity = null;

        if (fragment == null)
            return;

        this.reqPermissionSize = perms.length;

        // When everything is already granted, the listener (if any) is called at once, so it must
        // be set before requesting.
        if (EasyPermissions.hasPermissions(fragment.requireContext(),perms)){
            if (onRequestPermissionsListener != null) onRequestPermissionsListener.onAllPermissionsGranted(type);
        }else {
            // 9999 is the code both result callbacks filter on, so changing it here means changing
            // those checks too.
            EasyPermissions.requestPermissions(fragment, rationale, 9999,perms);
        }
    }

    public void requestPermissions(AppCompatActivity activity,String rationale,String[] perms){
        requestPermissions(activity,0,rationale,perms);
    }

    /**
     * Same flow as the fragment overload, except that granted state is checked against the
     * activity itself.
     */
    public void requestPermissions(AppCompatActivity activity,int type,String rationale,String[] perms){
        this.activity = activity;
        this.fragment = null;
        this.callType = type;

        if (activity == null)
            return;

        this.reqPermissionSize = perms.length;

        if (EasyPermissions.hasPermissions(activity,perms)){
            if (onRequestPermissionsListener != null) onRequestPermissionsListener.onAllPermissionsGranted(type);
        }else {
            EasyPermissions.requestPermissions(activity, rationale, 9999,perms);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Results carrying any other request code belong to other requests and are ignored.
        if (requestCode!= 9999)
            return;

        //授权完成回调是否授权所有
        if (onRequestPermissionsListener != null && reqPermissionSize == perms.size()){
            onRequestPermissionsListener.onAllPermissionsGranted(callType);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (requestCode!= 9999)
            return;

        // Each request clears the other host, and each denial starts new lists.
        deniedPermissions = new ArrayList<>();
        deniedWithoutAskAgainPermissions = new ArrayList<>();
        // A permission denied with "don't ask again" is also still ungranted, so it lands in both
        // lists. For example, a blocked camera permission appears in deniedPermissions and
        // deniedWithoutAskAgainPermissions.
        for (int i = 0; i<perms.size();i++){
            if (activity != null && EasyPermissions.permissionPermanentlyDenied(activity,perms.get(i))){
                deniedWithoutAskAgainPermissions.add(perms.get(i));
            }
            if (fragment != null && EasyPermissions.permissionPermanentlyDenied(fragment,perms.get(i))){
                deniedWithoutAskAgainPermissions.add(perms.get(i));
            }
            if (activity != null&&!EasyPermissions.hasPermissions(activity, perms.get(i))){
                deniedPermissions.add(perms.get(i));
            }
            if (fragment != null&&!EasyPermissions.hasPermissions(fragment.requireContext(), perms.get(i))){
                deniedPermissions.add(perms.get(i));
            }
        }

        if (onRequestPermissionsListener != null){
            // With status 0, onPermissionsError always runs before onPermissionsDenied.
            if (callStatus == 0){
                onRequestPermissionsListener.onPermissionsError(callType);
                onRequestPermissionsListener.onPermissionsDenied(callType,deniedPermissions,deniedWithoutAskAgainPermissions);
            }else if(callStatus == 1){
                onRequestPermissionsListener.onPermissionsError(callType);
            }else {
                onRequestPermissionsListener.onPermissionsDenied(callType,deniedPermissions,deniedWithoutAskAgainPermissions);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
        // Hosts must call this from their own result callback; EasyPermissions then calls back
        // into onPermissionsGranted and onPermissionsDenied above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Only checks current state. It does not touch the request fields or call the listener.
     */
    public boolean isGranted(Context context,String perm){
        return EasyPermissions.hasPermissions(context,perm);
    }

    public boolean isGranted(Context context,String[] perm){
        return EasyPermissions.hasPermissions(context,perm);
    }
}
