/*
 * Builds each fragment screen and runs its setup in a fixed order. In onCreateView, getTopBarType
 * and isLinear pick a root layout; a title-bar ViewStub is filled with a JMTitleBar or a Toolbar,
 * and the content ViewStub is filled with getRootLayoutResID. That content view is handed to
 * LoadSir unless isAllViewLoadService returns false, so showLayout and showSuccess can swap
 * placeholders over it. The ViewModel is resolved from the generic argument P. onViewCreated then
 * calls the subclass hooks in order, optionally registers a result launcher and shows the success
 * state. onDestroyView releases Rx subscriptions, the load service and the ViewModel's view-scoped
 * work.
 */
package com.fennovel.smartframe.base

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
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
 * de:fragment的基类
 * 封装了TitleBar/Toolbar、LoadSir占位图以及ViewModel的初始化
 */
abstract class JMBaseFragment<P : JMViewModel> : JMBaseRxFragment(), JMTitleBar.Delegate, CustomAdapt {

    /**
     * Null until onCreateView, which assigns it only after initContentView, so
     * onContentViewInitCompleted and onContentViewLoad run before it exists.
     */
    protected var mJMViewModel: P? = null

    /**
     * TitleBar 的一些处理 在onCreateView中被赋值
     */
    protected var mTitleBar: JMTitleBar? = null
    /**
     * toolbar 的一些处理 在onCreateView中被赋值
     */
    protected var mToolbar: Toolbar? = null

    /**
     * 占位图
     */
    protected var mBaseLoadService: LoadService<Any?>? = null

    /**
     * 展示layout
     */
    protected open fun showLayout(callback: Class<out Callback?>?) {
        // Does nothing when LoadSir was never registered (isAllViewLoadService false) or after
        // onDestroyView has reset the service.
        if (null != mBaseLoadService) {
            mBaseLoadService?.showCallback(callback)
        }
    }

    /**
     * Activity产生结果的处理
     */
    protected open fun onJMActivityForResult(result: ActivityResult?) {}

    /**
     * 代替startActivityForResult()的launcher
     */
    private var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Null unless isInitLauncher returns true and onViewCreated has finished processLogic.
     */
    protected fun getLauncher(): ActivityResultLauncher<Intent>? {
        return launcher
    }

    /**
     * A launcher set here is overwritten in onViewCreated when isInitLauncher returns true.
     */
    protected fun setLauncher(launcher: ActivityResultLauncher<Intent>?) {
        this.launcher = launcher
    }

    /**
     * 创建view
     */
    protected open fun initContentView(): View? {
        // A null top bar type reaches the else branch, so onCreateView returns no view.
        return when (getTopBarType()) {
            TopBarType.None -> initNoTitleBarContentView()
            TopBarType.TitleBar -> initTitleBarContentView()
            TopBarType.Toolbar -> initToolbarContentView()
            else -> null
        }
    }


    /**
     * de:自定义TitleBar的xml
     */
    private fun initTitleBarContentView(): View? {
        // Inflated with a null parent, so the root tag's layout_ attributes are not applied. Both
        // layout variants must contain the title_bar_stub and contentVs stubs.
        val rootView: View = LayoutInflater.from(activity).inflate(if (isLinear()) R.layout.locpulse_root_title_bar_layout_linear else R.layout.locpulse_root_title_bar_layout_merge, null)
        val vsTitleBar = rootView.findViewById<ViewStub>(R.id.title_bar_stub)
        vsTitleBar.layoutResource = R.layout.locpulse_inc_title_bar
        vsTitleBar.inflate()
        // Looked up after inflate because the stub is replaced by the inflated layout; stays null
        // if locpulse_inc_title_bar has no titleBar id.
        mTitleBar = rootView.findViewById<JMTitleBar>(R.id.titleBar)
        // 假如确实添加成功了
        if (mTitleBar != null) {
            // Routes title bar clicks to the onClick*Ctv methods below.
            mTitleBar?.setDelegate(this)
        }
        val vsRoot = rootView.findViewById<ViewStub>(R.id.contentVs)
        // Only the inner content view goes to onContentViewInitCompleted, so the title bar stays
        // outside the view LoadSir registers.
        vsRoot.layoutResource = getRootLayoutResID()
        val contentView = vsRoot.inflate()
        onContentViewInitCompleted(contentView)
        return rootView
    }

    /**
     * 处理使用自定义的TitleBar的时候回调
     */
    override fun onClickLeftCtv() {}
    /**
     * Empty defaults; a subclass overrides only the clicks it handles.
     */
    override fun onClickTitleCtv() {}
    override fun onClickRightCtv() {}
    override fun onClickRightSecondaryCtv() {}

    /**
     * de:使用Tool bar做titleBar
     */
    private fun initToolbarContentView(): View? {
        // When isLinear returns false, the frame root is used instead of the linear one.
        val rootView: View = LayoutInflater.from(activity).inflate(if (isLinear()) R.layout.locpulse_layout_fragment_linear_root else R.layout.layout_fragment_root_frame, null)
        val vsTitleBar = rootView.findViewById<ViewStub>(R.id.title_bar_stub)
        vsTitleBar.layoutResource = R.layout.locpulse_inc_toolbar
        vsTitleBar.inflate()
        // Null if locpulse_inc_toolbar has no toolbar id, in which case onViewCreated skips
        // initToolBar.
        mToolbar = rootView.findViewById(R.id.toolbar)
        val vsRoot = rootView.findViewById<ViewStub>(R.id.contentVs)
        vsRoot.layoutResource = getRootLayoutResID()
        val root = vsRoot.inflate()
        onContentViewInitCompleted(root)
        // Lets options-menu callbacks reach this fragment for the toolbar's menu.
        setHasOptionsMenu(true)
        return rootView
    }

    /**
     * de:不使用TitleBar的时候
     */
    private fun initNoTitleBarContentView(): View? {
        // This mode ignores isLinear and always uses one root layout.
        val rootView: View = LayoutInflater.from(activity).inflate(R.layout.layout_fragment_root, null)
        val vsRoot = rootView.findViewById<ViewStub>(R.id.contentVs)
        vsRoot.layoutResource = getRootLayoutResID()
        val contentView = vsRoot.inflate()
        onContentViewInitCompleted(contentView)
        return rootView
    }

    /**
     * de:根目录inflate完毕得处理
     *
     * @param contentView 内容view
     */
    protected open fun onContentViewInitCompleted(contentView: View?) {
        // 是否显示 LoadService
        if (isAllViewLoadService()) {
            // When skipped, mBaseLoadService stays null, so showLayout and showSuccess become
            // no-ops.
            onContentViewLoad(contentView)
        }
    }

    /**
     * Toolbar模式下的初始化
     */
    protected open fun initToolBar(toolbar: Toolbar?) {}
    /**
     * The view is built first, then the ViewModel, then its initView with the host activity; that
     * last call is skipped when the fragment is detached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = initContentView()
        //全局的viewModel
        mJMViewModel = initViewModel()
        //初始化
        activity?.let { mJMViewModel?.initView(it) }
        return view
    }

    /**
     * 通过泛型参数创建ViewModel
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun initViewModel(): P {
        // Reads the first type argument of the runtime class's direct superclass, e.g. class
        // LoginFragment : JMBaseFragment<LoginViewModel>() yields LoginViewModel. A deeper
        // subclass, or one whose argument is itself a type variable, fails this cast unless it
        // overrides initViewModel.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val clazz = type as Class<P>
        // Scoped to this fragment, so a recreated view gets back the same stored instance.
        return ViewModelProvider(this).get(clazz)
    }

    /**
     * de:加载展位图
     *
     * @param contentView
     */
    protected open fun onContentViewLoad(contentView: View?) {
        if (null == mBaseLoadService) {
            // Registers at most once per view; later calls keep the existing service.
            mBaseLoadService = LoadSir.getDefault().register(contentView, object : OnMyReloadListener() {
                // Forwards LoadSir's attach, create and retry callbacks to the overridable hooks
                // below.
                override fun onLoadAttach(v: View?) {
                    onLoadSirAttach(v)
                }

                override fun onViewCreate(v: View?) {
                    onViewLoadCreate(v)
                }

                override fun onReload(v: View?) {
                    onNetReload(v)
                }
            })
        }
    }

    /**
     * 控制时候整体页面采用LoadSir加载框架，
     * 必须全部为true才能使用
     */
    protected open fun isAllViewLoadService(): Boolean {
        // Returning false keeps LoadSir off this fragment entirely.
        return true
    }

    /**
     * de:需要展示成功页面的时候 一般用于成功页面显示，失败页面点击重新加载
     */
    protected open fun showSuccess() {
        // Switches LoadSir back to the original content view.
        if (null != mBaseLoadService) {
            mBaseLoadService?.showSuccess()
        }
    }

    //加载sir加载中的回调
    protected open fun onLoadSirAttach(v: View?) {}

    //加载sir加载创建时回调
    protected open fun onViewLoadCreate(v: View?) {}

    //net 重试
    protected open fun onNetReload(v: View?) {}


    /**
     * 是否注册launcher
     */
    protected open fun isInitLauncher(): Boolean {
        // When true, onViewCreated registers the launcher that feeds onJMActivityForResult.
        return false
    }

    /**
     * 默认是true，开启适配
     */
    override fun isBaseOnWidth(): Boolean {
        // Works with getSizeInDp so AutoSize scales this fragment by screen width.
        return true
    }

    /**
     * 所有子类都必须实现这个方法
     * 一些设置
     * 需要在content内容添加的子类xml(根目录layout)
     */
    protected abstract fun getRootLayoutResID(): Int

    /**
     * 初始化View
     */
    protected abstract fun initView(savedInstanceState: Bundle?)

    /**
     * 初始化TitleBar 一些自定义的属性
     */
    protected abstract fun initTitleBar(titleBar: JMTitleBar?)

    /**
     * 初始化语言 无需可以不实现
     */
    protected open fun initLanguageView() {}

    /**
     * 设置监听(setOnClickListener() 等等
     */
    protected abstract fun setListener()

    /**
     * 处理业务逻辑，状态恢复。。。
     */
    protected abstract fun processLogic(savedInstanceState: Bundle?)

    /**
     * 是否使用线性根布局，false时使用merge/frame根布局
     */
    protected open fun isLinear(): Boolean {
        // Only consulted in the TitleBar and Toolbar modes.
        return true
    }

    /**
     * 默认使用dp布局适配
     */
    override fun getSizeInDp(): Float {
        // Design width in dp; AutoSize sets density so 375 dp spans the screen, e.g. a 1080 px
        // wide screen gives 1080 / 375 = 2.88 px per dp.
        return 375f
    }

    /**
     * 是否默认展示成功页面
     */
    protected open fun isShowSuccess() =true
    /**
     * Hooks run in this order, so initView, setListener and processLogic can rely on the title bar
     * and toolbar being configured, but not on the launcher.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //初始化TiTle标题
        mTitleBar?.let { initTitleBar(it) }
        //初始化toolbat
        mToolbar?.let { initToolBar(it) }
        // 切换语言
        initLanguageView()
        //初始化view
        initView(savedInstanceState)
        //添加监听,因为每个人写法不同，所以不进行规范了
        setListener()
        // 处理业务逻辑，状态恢复等操作
        processLogic(savedInstanceState)
        // Runs after processLogic, so code there sees a null launcher when the base registers it.
        if (isInitLauncher()) {
            //代替getActivity().startActivityForResult();
            launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult -> onJMActivityForResult(result) }
        }
        //默认展示占位图
        if (isShowSuccess()){
            // Replaces any placeholder with the content at the end of setup; a screen that starts
            // in a loading state returns false from isShowSuccess and calls showLayout itself.
            showSuccess()
        }
    }



    /**
     * Default None, meaning no title bar or toolbar is inflated.
     */
    protected open fun getTopBarType(): TopBarType? {
        return TopBarType.None
    }

    /**
     * de:通过资源名称获取整型的资源ID
     *
     * @param name
     * @param defType
     * @return 如果name指定的资源不存在，返回为0
     */
    private fun getResId(name: String, defType: String?): Int {
        // Looks the name up in the application's own package through the app-wide resources;
        // returns 0 when no such resource exists.
        return JMUtils.getApp().resources.getIdentifier(name, defType, JMUtils.getApp().packageName)
    }


    /**
     * de:根据名称查找contentView中的控件
     *
     * @param name 控件id字符串
     */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> findViewByName(name: String): T? {
        // Stays null while the fragment has no view, before onCreateView returns or after the view
        // is destroyed.
        var t: T? = null
        val view = view
        if (view != null) {
            // The cast to T is unchecked, so a wrong T surfaces as a ClassCastException where the
            // caller uses the result.
            t = view.findViewById<View?>(resources.getIdentifier(name, "id", activity?.packageName)) as T
        }
        return t
    }

    /**
     * de:根据code获取字符串值,如果error_code_的字符串资源不存在，则返回""
     *
     * @param code
     * @return
     */
    protected fun getStringForCode(code: Int): String {
        // For example, code 404 looks up the string resource error_code_404 and yields "" if it is
        // absent.
        val id = getResId("error_code_$code", "string")
        return if (id != 0) {
            getString(id)
        } else ""
    }



    protected var compositeDisposable = CompositeDisposable()
    protected open fun <T> bindBusToLifecycle(clazz: Class<T>,onNext: Consumer<T>) {
        // Bound to this fragment's lifecycle by JMRxBus, and also collected so onDestroyView
        // clears it.
        val disposable = JMRxBus.toObservableAndBindToLifecycle<T>(clazz, this).subscribe(onNext)
        addDisposable(disposable)
    }
    /**
     * 添加订阅，在onDestroyView时统一释放
     * @param disposable 自己的订阅
     */
    fun addDisposable(disposable: Disposable){
        compositeDisposable.add(disposable)
    }


    /**
     * de:设置ImmersionBar.with(this).titleBarMarginTop(titleBar)
     *
     * @param view
     */
    open fun setTitleBarMarginTop(view: View?) {
        // ImmersionBar offsets the view's top margin by the status bar height.
        ImmersionBar.setTitleBarMarginTop(this, view)
    }

    /**
     * ImmersionBar.with(this).titleBar(titleBar)
     *
     * @param view
     */
    open fun setTitleView(view: View?) {
        // Lets ImmersionBar fit the given view to the status bar area for this fragment.
        ImmersionBar.setTitleBar(this, view)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Disposes every subscription added through addDisposable and bindBusToLifecycle, after
        // super has run. Cleared, not disposed, so the next view can add more; it also gets its
        // own load service.
        compositeDisposable.clear()
        mBaseLoadService = null
        // mJMViewModel is not reset, so the next onCreateView calls initViewModel again and
        // receives the same stored instance.
        mJMViewModel?.onDestroy()
    }

}
