/*
 * A base fragment that mirrors each lifecycle callback into an Rx stream, so subscriptions can end
 * at a fragment event. It also holds disposables until the view is destroyed, throttles click
 * streams, and passes permission results on to JMPermissions. Resume, pause, user-visible-hint and
 * hidden changes all go through handleOnVisibilityChangedToUser. That method calls onLazyLoadOnce
 * once before the first onVisibleToUser, and onInvisibleToUser when the fragment stops being
 * visible.
 */
package com.fennovel.smartframe.base

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jakewharton.rxbinding4.view.clicks
import com.fennovel.smartframe.utils.JMLogUtils
import com.fennovel.smartframe.utils.JMPermissions
import com.trello.rxlifecycle4.LifecycleProvider
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.android.RxLifecycleAndroid
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.Unit

@SuppressLint("checkResult")
abstract class JMBaseRxFragment : Fragment(), LifecycleProvider<FragmentEvent>,
    JMPermissions.OnRequestPermissionsListener {
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a stream bound after
     * CREATE still sees the current state.
     */
    private val lifecycleSubject: BehaviorSubject<FragmentEvent> = BehaviorSubject.create()

    private var compositeDisposable = CompositeDisposable()


    override fun lifecycle(): Observable<FragmentEvent> {
        // hide() stops callers from casting back to the subject and emitting events of their own.
        return lifecycleSubject.hide()
    }


    override fun <T> bindUntilEvent(event: FragmentEvent): LifecycleTransformer<T> {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        // bindFragment ends a stream at the event that matches when it subscribed. For example, a
        // stream subscribed after START ends at STOP, and one subscribed after RESUME ends at
        // PAUSE.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Permission results on the shared jmPermission come back to this fragment, whose handlers
        // are empty by default.
        jmPermission.setOnRequestPermissionsListener(this)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
        // Visible means the hint is set and the fragment is not hidden. A pager page that is not
        // current can resume without firing onVisibleToUser.
        if (userVisibleHint && !isHidden) {
            handleOnVisibilityChangedToUser(true)
        }
    }

    override fun onPause() {
        // Teardown events are emitted before super, the reverse of the setup events, which are
        // emitted after it.
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
        if (userVisibleHint && !isHidden) {
            handleOnVisibilityChangedToUser(false)
        }
    }

    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        // Cleared, not disposed, so what the next view adds still runs.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
        super.onDestroyView()
    }

    protected fun addDispose(disposable: Disposable) {
        // Disposables added here last only until the next onDestroyView, not until the fragment is
        // destroyed.
        compositeDisposable.add(disposable)
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

    protected fun <VT : View?> findViewById(rootView: View, id: Int): VT {
        return rootView.findViewById<View?>(id) as VT
    }

    protected fun setOnClick(id: Int, onNext: Consumer<Unit>?) {
        // Uses the fragment's current view. Before the view exists or after it is destroyed, view
        // is null and no click is bound.
        setOnClick(view?.findViewById<View>(id), onNext)
    }

    protected fun setOnClick(view: View?, onNext: Consumer<Unit>?) {
        if (onNext != null && view != null) {
            // throttleFirst passes the first click and drops the others for 500 ms. Taps at 0, 200
            // and 600 ms deliver only the first and the last.
            view.clicks()
                ?.throttleFirst(500, TimeUnit.MILLISECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(onNext)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Computed before super stores the new hint, so it compares the old value with the new
        // one.
        val changed = isVisibleToUser != this.userVisibleHint
        super.setUserVisibleHint(isVisibleToUser)
        // Only while resumed. Otherwise onResume or onPause reports the visibility later.
        if (this.isResumed && changed) {
            handleOnVisibilityChangedToUser(userVisibleHint)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fires whether or not the fragment is resumed.
        handleOnVisibilityChangedToUser(!hidden)
    }

    /**
     * The default handler, which reports to this fragment's own listener methods.
     */
    protected val jmPermission: JMPermissions = JMPermissions()
    /** The separate instance whose request waits for the system's answer. */
    private var askingPermission: JMPermissions? = null
    protected open fun isGranted(permissions: Array<String>?): Boolean {
        return jmPermission.isGranted(requireContext(), permissions)
    }

    protected open fun requestPermissions(hint: String?, permissions: Array<String>?) {
        jmPermission.requestPermissions(this, hint, permissions)
    }

    protected open fun requestPermissions(
        hint: String?,
        permissions: Array<String>,
        onRequestPermissionsListener: JMPermissions.OnRequestPermissionsListener?
    ) {
        val jmPermissions = JMPermissions()
        jmPermissions.setOnRequestPermissionsListener(onRequestPermissionsListener)
        // This instance is stored only when isGranted returns false, so the next
        // onRequestPermissionsResult goes to it instead of to jmPermission.
        if (!isGranted(permissions)) askingPermission = jmPermissions
        jmPermissions.requestPermissions(this, hint, permissions)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 这里调用的是JMPermission的onRequestPermissionsResult()方法
        (askingPermission ?: jmPermission).onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Cleared after one result, so later results go back to jmPermission.
        askingPermission = null
    }

    override fun onAllPermissionsGranted(callType: Int) {}

    override fun onPermissionsDenied(
        callType: Int,
        deniedPermissions: ArrayList<String>?,
        deniedWithoutAskAgainPermissions: ArrayList<String>?
    ) {
    }

    override fun onPermissionsError(callType: Int) {}

    /**
     * 是否已经懒加载过数据
     */
    private var mIsLoadedData = false

    /**
     * 处理onResume、onPause与可见性的关系
     *
     * @param isVisibleToUser
     */
    private fun handleOnVisibilityChangedToUser(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            // 懒加载数据
            if (!mIsLoadedData) {
                JMLogUtils.d(javaClass.simpleName + " 懒加载一次")
                // The flag is set before the call and never reset. A view rebuilt on the same
                // instance does not lazy-load again.
                mIsLoadedData = true
                onLazyLoadOnce()
            }
            // 用户可见Fragment
            JMLogUtils.d(javaClass.simpleName + " 对用户可见")
            onVisibleToUser()
        } else {
            // 用户不可Fragment
            JMLogUtils.d(javaClass.simpleName + " 对用户不可见")
            onInvisibleToUser()
        }
    }

    /**
     * 首次对用户可见起作用
     */
    protected open fun onLazyLoadOnce() {

    }

    /**
     * 用户可见的时候调用
     */
    protected open fun onVisibleToUser() {

    }

    /**
     * 用户不可见的时候调用
     */
    protected open fun onInvisibleToUser() {

    }
}
