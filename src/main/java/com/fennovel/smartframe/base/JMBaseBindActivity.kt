/*
 * Builds each screen in a fixed order. It picks a root layout for the top bar type, inflates the
 * subclass layout into a ViewStub, binds it with data binding and wraps it in a LoadSir load
 * service. Then it creates the view model by reflection from the first generic argument and calls
 * the subclass hooks in sequence. The status bar is styled with ImmersionBar according to
 * showBarStatus. The disposables, view model and binding are released in onDestroy, and subclasses
 * change behaviour by overriding the open boolean and enum hooks rather than onCreate.
 */
package com.fennovel.smartframe.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.fennovel.smartframe.R
import com.fennovel.smartframe.callback.OnMyReloadListener
import com.fennovel.smartframe.enums.StatusBarMode
import com.fennovel.smartframe.enums.TopBarType
import com.fennovel.smartframe.utils.JMUtils
import com.fennovel.smartframe.widget.JMTitleBar
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.reflect.ParameterizedType
import androidx.appcompat.widget.Toolbar

/**
 * ViewModel  Binding 基础Activity 泛型
 */
abstract class JMBaseBindActivity<P : JMViewModel, DB : ViewDataBinding?>
    : JMBaseRxActivity(), JMTitleBar.Delegate {
    /**
     * Set in initContentView only when a content view was produced, so it stays null when
     * getRootLayoutResID returns 0; unbound and cleared in onDestroy.
     */
    protected var mDataBinding: DB? = null

    /**
     * Assigned in onCreate only after the content view and bars are set up, so it is still null
     * inside initContentView, initInjectView and handlerChildBinding.
     */
    protected var mJMViewModel: P? = null

    /**
     * Disposed in onDestroy; RxJava disposes anything added to an already disposed
     * CompositeDisposable immediately.
     */
    protected var compositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Only assigned when getTopBarType is TitleBar; otherwise it stays null and initTitleBar is
     * never called.
     */
    protected var mTitleBar: JMTitleBar? = null

    protected var mToolbar: Toolbar? = null


    /**
     * Registered at most once over the content view; while null, showSuccess and showLayout do
     * nothing.
     */
    protected var mBaseLoadService: LoadService<Any>? = null

    /**
     * True between onPause and onResume, exposed through getActivityPause.
     */
    private var isActivityPause = false

    /**
     * Non-null only when isInitLauncher returned true during onCreate.
     */
    protected var launcher: ActivityResultLauncher<Intent>? = null


    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout id of 0 skips the content view, the data binding and the load service
        // altogether.
        if (getRootLayoutResID() != 0) onContentViewInitCompleted(initContentView())
        // mTitleBar and mToolbar are only found while the content view is built, so these checks
        // must come after it.
        mTitleBar?.let {
            initTitleBar(it)
        }
        mToolbar?.let {
            initToolBar(it)
        }
        // The view model is created before the subclass hooks so that initView, setListener and
        // processLogic can use it.
        mJMViewModel = initViewModel()
        initLanguageView()
        initView(savedInstanceState)
        setListener()
        processLogic(savedInstanceState)
        mJMViewModel?.initView(this)

        //设置状态栏
        if (showBarStatus() == StatusBarMode.Color) {
            setBarColor()
        } else if (showBarStatus() == StatusBarMode.Screen) {
            setBarScreen()
        } else if (showBarStatus() == StatusBarMode.Gradual && getTopBarType() === TopBarType.TitleBar) {
            setGradual()
        }

        if (isInitLauncher()) {
            // Registration happens inside onCreate, which the Activity Result API requires to
            // occur before the activity is started.
            launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                onJMActivityForResult(result)
            }
        }

        // With the default true, the load service starts by showing the real content rather than a
        // loading or error callback.
        if (isShowSuccess()) {
            showSuccess()
        }
    }

    /**
     * 显示加载成功
     */
    protected open fun showSuccess() {
        mBaseLoadService?.showSuccess()
    }

    protected open fun showLayout(clazz: Class<out Callback>) {
        mBaseLoadService?.showCallback(clazz)
    }

    protected open fun showBarStatus(): StatusBarMode {
        return StatusBarMode.Screen
    }

    /**
     * 改变状态栏
     */
    protected open fun setGradual() {
        // The status bar is made transparent and content draws beneath it.
        val immersionBar =
            ImmersionBar.with(this).fitsSystemWindows(false)
                .keyboardEnable(isKeyboardEnable()).transparentStatusBar()
        if (isBarDarkFont()) immersionBar.statusBarDarkFont(true, 0.2f)
        immersionBar.init()
        // The title bar's status bar view is then given the real status bar height so that it
        // fills the gap above the title.
        setStatusBarView(mTitleBar?.statusBarView)
        mTitleBar?.setStatusBarBackgroundHeight(ImmersionBar.getStatusBarHeight(this))
    }

    open fun setStatusBarView(view: View?) {
        ImmersionBar.setStatusBarView(this, view)
    }

    open fun setTitleBarMarginTop(view: View?) {
        ImmersionBar.setTitleBarMarginTop(this, view)
    }

    open fun setTitleBarMarginTop(view: View?, fixHeight: Int) {
        ImmersionBar.setTitleBarMarginTop(this, fixHeight, view)
    }

    open fun setTitleView(view: View?) {
        ImmersionBar.setTitleBar(this, view)
    }

    protected open fun setBarScreen() {
        val immersionBar =
            ImmersionBar.with(this).fitsSystemWindows(false)
                .keyboardEnable(isKeyboardEnable()).transparentStatusBar()
        // The title bar view gets a top margin equal to the status bar height; both branches
        // differ only in enabling dark status bar icons.
        if (isBarDarkFont()) immersionBar.titleBarMarginTop(mTitleBar?.statusBarView)
            .statusBarDarkFont(true, 0.2f).init() else immersionBar.titleBarMarginTop(
            mTitleBar?.statusBarView
        ).init()
    }

    protected open fun setBarColor() {
        // Uses the colour resource from getStatusBarColor, and fitsSystemWindows(true) keeps the
        // content laid out below the bar.
        val immersionBar = ImmersionBar.with(this).statusBarColor(getStatusBarColor())
            .fitsSystemWindows(true)
        if (isBarDarkFont()) immersionBar.statusBarDarkFont(true, 0.2f).init() else immersionBar.init()
    }

    /**
     * 设置状态栏颜色
     */
    @ColorRes
    protected open fun getStatusBarColor(): Int {
        return R.color.colorPrimary
    }

    /**
     * 初始化 content view
     */
    protected open fun initContentView(): View? {
        var contentView: View? = null
        when (getTopBarType()) {
            TopBarType.None -> {
                // Inflated without a parent, so the root's own layout params are ignored.
                contentView = layoutInflater.inflate(getRootLayoutResID(), null)
                setContentView(contentView)
            }
            TopBarType.TitleBar -> {
                contentView = initTitleBarContentView()
            }
            TopBarType.Toolbar -> {
                contentView = initToolbarContentView()
            }
            else -> {}
        }
        // For TitleBar and Toolbar types the bound view is only the inflated stub content, so the
        // subclass layout must itself be a data binding layout.
        if (contentView != null) mDataBinding = DataBindingUtil.bind(contentView)
        // Runs after binding, so these hooks can use mDataBinding.
        initInjectView()
        handlerChildBinding()
        return contentView
    }

    protected open fun initToolbarContentView(): View {
        // The super@ call invokes the parent implementation directly, bypassing any setContentView
        // override in a subclass.
        super@JMBaseBindActivity.setContentView(if (isLinear()) R.layout.locpulse_root_layout_linear else R.layout.locpulse_root_layout_merge)
        val titleBarStub = findViewById<ViewStub>(R.id.title_bar_stub)
        // A ViewStub's layout must be set before inflate, which replaces the stub in the
        // hierarchy.
        titleBarStub.setLayoutResource(R.layout.locpulse_inc_toolbar)
        titleBarStub.inflate()
        mToolbar = findViewById(R.id.toolbar)
        // The toolbar becomes the support action bar, so supportActionBar below refers to it.
        setSupportActionBar(mToolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val contentVs = findViewById<ViewStub>(R.id.contentVs)
        contentVs.setLayoutResource(getRootLayoutResID())
        // inflate returns the root of the subclass layout; that view, not the outer root, is what
        // gets bound and wrapped by LoadSir.
        return contentVs.inflate()
    }

    protected open fun initTitleBarContentView(): View {
        super@JMBaseBindActivity.setContentView(
            if (isLinear()) R.layout.locpulse_root_title_bar_layout_linear else R.layout.locpulse_root_title_bar_layout_merge
        )
        val titleBarStub = findViewById<ViewStub>(R.id.title_bar_stub)
        titleBarStub.setLayoutResource(R.layout.locpulse_inc_title_bar)
        titleBarStub.inflate()
        mTitleBar = findViewById(R.id.titleBar)
        // Makes the title bar's clicks arrive at onClickLeftCtv and the other onClick overrides
        // below.
        mTitleBar?.setDelegate(this)
        val contentVs = findViewById<ViewStub>(R.id.contentVs)
        contentVs.setLayoutResource(getRootLayoutResID())
        return contentVs.inflate()
    }

    protected open fun initInjectView() {}

    /**
     * handle child binding
     */
    protected open fun handlerChildBinding() {}

    /**
     * after content view set
     * create view or get view
     */
    protected abstract fun initView(savedInstanceState: Bundle?)

    /**
     * the all root view is loading service
     */
    protected open fun isAllViewLoadService(): Boolean {
        return true
    }

    /**
     * after content view init, register load service if all view is loading service
     */
    protected open fun onContentViewInitCompleted(contentView: View?) {
        if (isAllViewLoadService()) onContentViewLoad(contentView)
    }

    /**
     * register local load service on the content view
     */
    protected open fun onContentViewLoad(contentView: View?) {
        // This guard keeps a single registration even if the method is called again.
        if (mBaseLoadService == null) {
            // The three listener callbacks are forwarded to overridable hooks, so subclasses never
            // touch LoadSir directly.
            mBaseLoadService = LoadSir.getDefault().register(
                contentView, object : OnMyReloadListener() {
                    override fun onLoadAttach(view: View) {
                        onLoadSirAttach(view)
                    }

                    override fun onViewCreate(v: View) {
                        onViewLoadCreate(v)
                    }

                    override fun onReload(v: View) {
                        onNetReload(v)
                    }
                }
            )
        }
    }

    /**
     * add other load sir attach view
     */
    protected open fun onLoadSirAttach(view: View) {}

    /**
     * add other load sir view create
     */
    protected open fun onViewLoadCreate(v: View) {}

    /**
     * on click local load sir
     */
    protected open fun onNetReload(v: View) {}

    /**
     * when is linear layout
     */
    protected open fun isLinear(): Boolean {
        return true
    }

    /**
     * init title bar
     */
    protected abstract fun initTitleBar(titleBar: JMTitleBar)
    protected open fun initToolBar(toolbar: Toolbar) {}
    override fun setTitle(title: CharSequence) {
        // The title goes to whichever bar the type selects; for Toolbar, both built-in titles are
        // blanked so that only the custom tool_bar_title TextView shows text.
        if (getTopBarType() === TopBarType.None) super.setTitle(title) else if (getTopBarType() === TopBarType.TitleBar) {
            mTitleBar?.setTitleText(title)
        } else if (getTopBarType() === TopBarType.Toolbar) {
            mToolbar?.title = ""
            supportActionBar?.title = ""
            val tvTitle = mToolbar?.findViewById<TextView>(R.id.tool_bar_title)
            tvTitle?.text = title
        }

    }

    protected open fun getTopBarType(): TopBarType {
        return TopBarType.TitleBar
    }

    protected open fun initViewModel(): P {
        // This works only when the concrete class directly extends this one with concrete
        // arguments, e.g. a class extending JMBaseBindActivity<LoginViewModel,
        // ActivityLoginBinding> yields LoginViewModel at index 0; a deeper or non-parameterized
        // superclass needs an override.
        val type = javaClass.genericSuperclass as ParameterizedType
        // Scoped to this activity, so the same instance is returned after a configuration change.
        return ViewModelProvider(this).get(type.actualTypeArguments[0] as Class<P>)
    }

    /**
     * on create ,to start
     */
    protected abstract fun processLogic(savedInstanceState: Bundle?)

    /**
     * init view ,set listener
     */
    protected abstract fun setListener()
    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy; anything still subscribed is cut off here.
        compositeDisposable.dispose()
        mJMViewModel?.onDestroy()
        if (mDataBinding != null) {
            // Unbinding detaches the binding from its views before the reference is dropped.
            mDataBinding!!.unbind()
            mDataBinding = null
        }
    }

    override fun onClickLeftCtv() {
        // The left title bar button behaves like the system back action.
        onBackPressed()
    }

    override fun onClickTitleCtv() {}
    override fun onClickRightCtv() {}
    override fun onClickRightSecondaryCtv() {}

    /**
     * show load layout
     */
    open fun showLoading() {}

    /**
     * cancel load layout
     */
    open fun cancelLoading() {}

    protected fun getResId(name: String?, defType: String): Int {
        // Looks the name up in the application's package; returns 0 when no resource of that name
        // and type exists.
        return JMUtils.getApp().resources
            .getIdentifier(name, defType, JMUtils.getApp().packageName)
    }

    /**
     * bar Icon is dark font
     */
    protected open fun isBarDarkFont(): Boolean {
        return true
    }

    /**
     * keyboard auto height
     */
    protected open fun isKeyboardEnable(): Boolean {
        return false
    }

    /**
     * root layout Id
     */
    @LayoutRes
    protected abstract fun getRootLayoutResID(): Int

    /**
     * change the language
     */
    protected open fun initLanguageView() {}

    override fun onPause() {
        // The flag is updated before calling super so that anything reacting to the lifecycle sees
        // the new value.
        isActivityPause = true
        super.onPause()
    }

    override fun onResume() {
        isActivityPause = false
        super.onResume()
    }

    fun getActivityPause(): Boolean {
        return isActivityPause
    }

    protected open fun onJMActivityForResult(result: ActivityResult) {}

    /**
     * 初始化 ActivityForResult
     */
    protected open fun isInitLauncher(): Boolean {
        // Defaults to false, which leaves launcher null; override to true before using launcher.
        return false
    }

    /**
     * 初始化时显示加载成功
     */
    protected open fun isShowSuccess(): Boolean {
        return true
    }
}
