/*
 * Base fragment that builds its view from a root layout, an optional title bar or toolbar and a
 * content layout, binds that content with data binding, and wires a ViewModel and a LoadSir load
 * service. onCreateView runs first: initContentView picks a root by topBarType, inflates the
 * content ViewStub, binds it and may register the load service. After that it obtains the
 * ViewModel and calls its initView. onViewCreated then configures the bars, runs the subclass
 * hooks in a fixed order and shows the success state. onDestroyView clears Rx subscriptions, drops
 * the load service and lets the ViewModel clean up, so each new view starts fresh.
 */
package com.fennovel.smartframe.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.fennovel.smartframe.R
import com.fennovel.smartframe.callback.OnMyReloadListener
import com.fennovel.smartframe.enums.TopBarType
import com.fennovel.smartframe.utils.JMRxBus
import com.fennovel.smartframe.utils.JMUtils
import com.fennovel.smartframe.widget.JMTitleBar
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import java.lang.reflect.ParameterizedType
import me.jessyan.autosize.internal.CustomAdapt

/**
 * @desc :  Fragment基类
 */
abstract class JMBaseBindFragment<P : JMViewModel, DB : ViewDataBinding?> : JMBaseRxFragment(), JMTitleBar.Delegate,CustomAdapt {
    /**
     * 数据绑定
     */
    protected var mDataBinding: DB? = null
    /**
     * Null unless isInitLauncher is true, so callers must check it before launching.
     */
    protected var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Cleared, not disposed, in onDestroyView, so the same container keeps accepting subscriptions
     * for the next view.
     */
    protected var compositeDisposable = CompositeDisposable()
    protected var mJMViewModel: P? = null
    /**
     * Set at most once per view by onContentViewLoad and reset to null in onDestroyView.
     */
    protected var mBaseLoadService: LoadService<Any>? = null
    /**
     * Filled by initTitleBarContentView or setTitleBar. onViewCreated only calls initTitleBar when
     * it is non-null.
     */
    protected var mTitleBar: JMTitleBar? = null
    /**
     * Filled only when topBarType is Toolbar.
     */
    protected var mToolbar: Toolbar? = null

    /**
     * The hooks run in this order: bars, language views, initView, setListener, processLogic. Data
     * binding and the ViewModel are already set up by onCreateView, so every hook can use them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置标题
        if (mTitleBar != null) {
            initTitleBar(mTitleBar!!)
        }
        // 设置标题
        if (mToolbar != null) {
            initToolBar(mToolbar!!)
        }
        initLanguageView()
        initView(savedInstanceState)
        setListener()
        processLogic(savedInstanceState)
        if (isInitLauncher) {
            // The result callback simply forwards to onJMActivityForResult, which subclasses
            // override.
            launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> onJMActivityForResult(result) }
        }
        if (isShowSuccess) {
            // Replaces any LoadSir callback with the real content. It does nothing when no load
            // service was registered.
            showSuccess()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The content is built before the ViewModel, so mDataBinding and mBaseLoadService already
        // exist when the ViewModel's initView runs.
        val rootView = initContentView()
        mJMViewModel = initViewModel()
        val activity = activity
        if (activity != null) {
            // Skipped when the fragment is not attached to an activity, so the ViewModel then gets
            // no initView call.
            mJMViewModel?.initView(activity)
        }
        return rootView
    }


    protected open val isInitLauncher: Boolean
        /**
         * 是否初始化Launcher
         * @return  默认是不初始化
         */
        protected get() = false
    protected open val isShowSuccess: Boolean
        /**
         * 是否展示内容
         * @return  默认是展示内容
         */
        protected get() = true

    protected open fun showSuccess() {
        if (mBaseLoadService != null) {
            mBaseLoadService!!.showSuccess()
        }
    }

    /**
     * 处理activity for result
     */
    protected open fun onJMActivityForResult(result: ActivityResult?) {}

    //初始化Viewmodle
    protected open fun initViewModel(): P {
        // This requires the subclass's direct superclass to be this class with a concrete first
        // type argument. With class X : JMBaseBindFragment<MyVm, MyBinding>, argument 0 is MyVm.
        // Otherwise the cast throws.
        val pt = javaClass.genericSuperclass as ParameterizedType
        val cls: Class<P> = pt.actualTypeArguments[0] as Class<P>
        // The ViewModelProvider is scoped to this fragment, so the ViewModel lives as long as the
        // fragment, not the activity.
        return ViewModelProvider(this).get(cls)
    }

    /**
     * 功能：通过代码形式为titlebar添加一个顶部距离
     *
     * @param titleBar 要添加顶部距离的titlebar
     */
    open fun setTitleBarMarginTop(titleBar: View?) {
        ImmersionBar.setTitleBarMarginTop(this, titleBar)
    }

    /**
     * 功能：设置状态栏高度
     *
     * @param titleBar 要添加顶部距离的titlebar
     */
    open fun setTitleView(titleBar: View?) {
        ImmersionBar.setTitleBar(this, titleBar)
    }

    /**
     * 添加rx请求，视图销毁时取消所有请求
     */
    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * 绑定生命周期
     */
    protected open fun <T : Any?> bindBusToLifecycle(eventType: Class<T>, onNext: Consumer<T>) {
        // The subscription is also added to compositeDisposable, so onDestroyView cancels it even
        // if the bus binding has not yet ended it.
        addDisposable(JMRxBus.toObservableAndBindToLifecycle(eventType, this).subscribe(onNext))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        //各种广播events
        compositeDisposable.clear()
        // The next view gets its own load service.
        mBaseLoadService = null
        // Runs after the subscriptions are cleared, so the ViewModel's cleanup does not race with
        // bus events delivered to this view.
        if (mJMViewModel != null) {
            mJMViewModel!!.onDestroy()
        }
    }

    /**
     * 根据状态显示layout
     */
    protected open fun showLayout(callback: Class<out Callback?>?) {
        if (mBaseLoadService != null) {
            // Does nothing when no service is registered, for example when isAllViewLoadService is
            // false.
            mBaseLoadService!!.showCallback(callback)
        }
    }

    /**
     * 获取当前的TopBar类型
     */
    protected open val topBarType: TopBarType?
        protected get() = TopBarType.None

    /**
     * 初始化内容View
     */
    protected open fun initContentView(): View? {
        // A null topBarType falls to else, and onCreateView then returns a null view.
        return when (topBarType) {
            TopBarType.None -> initNoTitleBarContentView()
            TopBarType.TitleBar -> initTitleBarContentView()
            TopBarType.Toolbar -> initToolbarContentView()
            else -> null
        }
    }

    private fun initToolbarContentView(): View {
        // isLinear chooses between the linear and the frame root. Both must contain title_bar_stub
        // and contentVs.
        val rootView = LayoutInflater.from(activity).inflate(
            if (isLinear) R.layout.locpulse_layout_fragment_linear_root else R.layout.layout_fragment_root_frame, null
        )
        val titleBarStub = rootView.findViewById<ViewStub>(R.id.title_bar_stub)
        titleBarStub.layoutResource = R.layout.locpulse_inc_toolbar
        // The toolbar stub must be inflated before findViewById can find R.id.toolbar.
        titleBarStub.inflate()
        this.mToolbar = rootView.findViewById(R.id.toolbar)
        val contentVs = rootView.findViewById<ViewStub>(R.id.contentVs)
        contentVs.layoutResource = rootLayoutResID
        // The subclass layout replaces the contentVs stub. The returned view is the content root
        // used for binding and LoadSir.
        val contentView = contentVs.inflate()
        if (contentView != null) {
            mDataBinding = DataBindingUtil.bind(contentView)
        }
        onContentViewInitCompleted(contentView)
        // Only the toolbar variant turns on the options menu.
        setHasOptionsMenu(true)
        return rootView
    }

    private fun initTitleBarContentView(): View {
        val rootView = LayoutInflater.from(activity).inflate(
            if (isLinear) R.layout.locpulse_root_title_bar_layout_linear else R.layout.locpulse_root_title_bar_layout_merge, null
        )
        val titleBarStub = rootView.findViewById<ViewStub>(R.id.title_bar_stub)
        titleBarStub.layoutResource = R.layout.locpulse_inc_title_bar
        titleBarStub.inflate()
        mTitleBar = rootView.findViewById(R.id.titleBar)
        // The delegate routes title bar clicks to the onClick*Ctv methods below.
        mTitleBar?.setDelegate(this)
        val contentVs = rootView.findViewById<ViewStub>(R.id.contentVs)
        contentVs.layoutResource = rootLayoutResID
        val contentView = contentVs.inflate()
        if (contentView != null) {
            mDataBinding = DataBindingUtil.bind(contentView)
        }
        onContentViewInitCompleted(contentView)
        return rootView
    }

    private fun initNoTitleBarContentView(): View {
        // Has no title stub. Only contentVs is filled.
        val rootView = LayoutInflater.from(activity).inflate(R.layout.layout_fragment_root, null)
        val contentVs = rootView.findViewById<ViewStub>(R.id.contentVs)
        contentVs.layoutResource = rootLayoutResID
        val contentView = contentVs.inflate()
        if (contentView != null) {
            mDataBinding = DataBindingUtil.bind(contentView)
        }
        onContentViewInitCompleted(contentView)
        return rootView
    }

    protected abstract val rootLayoutResID: Int

    /**
     * 子类实现是否是线性的
     */
    protected open val isLinear: Boolean
        protected get() = true

    protected open fun onContentViewInitCompleted(contentView: View?) {
        // When this returns false, no load service is registered and showSuccess/showLayout do
        // nothing.
        if (isAllViewLoadService) {
            onContentViewLoad(contentView)
        }
    }

    open fun setTitleBar(titleBar: JMTitleBar?) {
        mTitleBar = titleBar
    }

    protected open fun onContentViewLoad(contentView: View?) {
        // Registration happens at most once per view. Later calls keep the first service and
        // ignore the new contentView.
        if (mBaseLoadService == null) {
            // The service takes over the area of contentView, so it is registered on the content
            // only and the bars stay visible while a callback is shown.
            mBaseLoadService = LoadSir.getDefault().register(
                contentView, object : OnMyReloadListener() {
                    override fun onLoadAttach(view: View) {
                        onLoadSirAttach(view)
                    }

                    override fun onViewCreate(v: View) {
                        onViewLoadCreate(v)
                    }

                    override fun onReload(v: View) {
                        // Fires when the user taps a shown callback view, such as an error page.
                        onNetReload(v)
                    }
                }
            )
        }
    }

    protected open val isAllViewLoadService: Boolean
        protected get() = true

    /**
     * 网络断开时，点击界面操作事件
     */
    protected open fun onNetReload(v: View?) {}

    /**
     * 加载界面显示时操作
     */
    protected open fun onLoadSirAttach(v: View?) {}

    /**
     * View初始化完成
     */
    protected open fun onViewLoadCreate(v: View?) {}

    /**
     * 获取Resource ID
     */
    private fun getResId(name: String, defType: String): Int {
        // getIdentifier returns 0 when no resource with that name and type exists.
        return JMUtils.getApp().resources.getIdentifier(name, defType, JMUtils.getApp().packageName)
    }

    protected fun <T> findViewByName(name: String): T? {
        // The result is null before the view exists or after it is destroyed. The cast to T is
        // unchecked.
        val foundView = if (null != view) {
            view!!.findViewById<TextView>(
                resources.getIdentifier(
                    name, "id",
                    activity?.packageName
                )
            )
        } else {
            null
        }
        return foundView as T?
    }

    protected fun getStringForCode(code: Int): String {
        // For code 404 this looks up the string resource error_code_404. A missing resource gives
        // an empty string instead of an exception.
        val resid = getResId("error_code_$code", "string")
        return if (resid != 0) {
            getString(resid)
        } else {
            ""
        }
    }

    /**
     * 初始化语言相关View
     */
    protected open fun initLanguageView() {}
    protected abstract fun initTitleBar(titleBar: JMTitleBar)
    protected open fun initToolBar(toolbar: Toolbar?) {}
    protected abstract fun initView(savedInstanceState: Bundle?)
    protected abstract fun processLogic(savedInstanceState: Bundle?)
    protected abstract fun setListener()

    /**
     * 实现相应逻辑
     */
    override fun onClickLeftCtv() {}
    override fun onClickTitleCtv() {}
    override fun onClickRightSecondaryCtv() {}
    override fun onClickRightCtv() {}

    /**
     * 返回给定宽度
     */
    override fun getSizeInDp(): Float {
        // With isBaseOnWidth true, AutoSize scales the layout so that the screen width counts as
        // 375 dp.
        return 375f
    }

    /**
     * 是否基于宽度进行适配:true代表的是以宽度进行适配，false代表以高度为基准进行适配
     */
    override fun isBaseOnWidth(): Boolean {
        return true
    }

    /**
     * These are empty hooks. Subclasses supply their own loading display.
     */
    open fun showLoading() {}
    open fun cancelLoading() {}
}
