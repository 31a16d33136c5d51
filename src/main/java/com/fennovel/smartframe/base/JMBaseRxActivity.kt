/*
 * Base activity that implements RxLifecycle's LifecycleProvider by pushing each ActivityEvent into
 * a BehaviorSubject from its lifecycle callbacks. CREATE, START and RESUME are emitted after
 * super; PAUSE, STOP and DESTROY before super. bindToLifecycle and bindUntilEvent then end streams
 * at those events. It also wires JMPermissions: the listener is set in onCreate and system results
 * are forwarded to it. RxBus subscriptions go into a CompositeDisposable that is disposed on
 * destroy. Throttled click binding and width-based AutoSize settings round it out.
 */
package com.fennovel.smartframe.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jakewharton.rxbinding4.view.clicks
import com.fennovel.smartframe.utils.JMPermissions
import com.fennovel.smartframe.utils.JMRxBus
import com.trello.rxlifecycle4.LifecycleProvider
import com.trello.rxlifecycle4.LifecycleTransformer
import com.trello.rxlifecycle4.RxLifecycle
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.android.RxLifecycleAndroid
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import me.jessyan.autosize.internal.CustomAdapt

/**
 * de:自己封装的使用方法
 */
open class JMBaseRxActivity : AppCompatActivity(), LifecycleProvider<ActivityEvent>,
    JMPermissions.OnRequestPermissionsListener, CustomAdapt {

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(ActivityEvent.START)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before subclasses continue their onCreate, so permission requests made there reach
        // the callbacks below.
        jmPermission.setOnRequestPermissionsListener(this)
        lifecycleSubject.onNext(ActivityEvent.CREATE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // JMPermissions turns these results into calls to onAllPermissionsGranted,
        // onPermissionsDenied or onPermissionsError.
        jmPermission.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(ActivityEvent.RESUME)
    }

    override fun onPause() {
        // Emitted before super, so streams bound to PAUSE end while the activity is still in its
        // resumed state.
        lifecycleSubject.onNext(ActivityEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP)
        super.onStop()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(ActivityEvent.DESTROY)
        // Disposed, not cleared, so anything added later through addDispose is disposed at once by
        // CompositeDisposable.
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
        super.onDestroy()
    }


    /**
     * 订阅RxBus消息，并绑定到生命周期
     * @param onNext RXBus数据类型到的回调
     */
    protected open fun <T> bindBusToLifecycle(clazz: Class<T>, onNext: Consumer<T>) {
        // Ends with the activity's lifecycle and is also disposed in onDestroy.
        val disposable = JMRxBus.toObservableAndBindToLifecycle<T>(clazz, this).subscribe(onNext)
        addDispose(disposable)
    }


    private var compositeDisposable = CompositeDisposable()


    /**
     * de:添加RX
     */
    protected fun addDispose(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * 防止多次点击，500ms内只响应一次
     * @param id 根据id
     * @param mConsumer 回调
     */
    open fun setOnClick(id: Int, mConsumer: Consumer<Unit>?) {
        // An unknown id returns silently without binding anything.
        val view = findViewById<View>(id) ?: return
        setOnClick(view, mConsumer)
    }

    fun setOnClick(view: View?, mConsumer: Consumer<Unit>?) {
        if (null == mConsumer || null == view) {
            return
        }
        view.let {
            // throttleFirst passes the first click and drops the rest of the 500 ms window, e.g.
            // clicks at 0, 200 and 600 ms deliver 0 and 600.
            it.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(mConsumer)
        }
    }

    /**
     * 生命周期事件
     */
    private val lifecycleSubject = BehaviorSubject.create<ActivityEvent>()
    override fun lifecycle(): Observable<ActivityEvent> {
        // hide() keeps callers from emitting events; the BehaviorSubject replays the latest event
        // to each new subscriber.
        return lifecycleSubject.hide()
    }

    override fun <T> bindUntilEvent(event: ActivityEvent): LifecycleTransformer<T> {
        // Completes the stream when the given event is emitted, whatever event it was subscribed
        // in.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event)
    }

    override fun <T> bindToLifecycle(): LifecycleTransformer<T> {
        // Ends at the event that pairs with the latest one, e.g. a subscription made after RESUME
        // ends at PAUSE, and one made after CREATE ends at DESTROY.
        return RxLifecycleAndroid.bindActivity<T>(lifecycleSubject)
    }


    override fun getSizeInDp(): Float {
        return 375f
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }


    /**
     * 权限
     */
    protected open fun requestPermissions(hint: String?, permissions: Array<String>?) {
        jmPermission.requestPermissions(this, hint, permissions)
    }

    protected open fun isGranted(permissions: Array<String>?): Boolean {
        return jmPermission.isGranted(this, permissions)
    }

    /**
     * Empty defaults; subclasses override only the permission outcomes they handle.
     */
    override fun onAllPermissionsGranted(callType: Int) {}
    override fun onPermissionsDenied(callType: Int, deniedPermissions: ArrayList<String?>?, deniedWithoutAskAgainPermissions: ArrayList<String?>?) {}
    override fun onPermissionsError(callType: Int) {}

    /**
     * 请求权限
     */
    protected val jmPermission = JMPermissions()
}
