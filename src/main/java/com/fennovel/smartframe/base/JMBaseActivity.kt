/*
 * Builds each screen in a fixed order during onCreate. It first inflates the root layout, either
 * on its own or inside a title-bar or toolbar shell filled through ViewStubs, and registers that
 * content with a LoadSir LoadService. It then resolves the ViewModel from the subclass's generic
 * argument and calls the subclass hooks initView, setListener and processLogic in that order.
 * After that it styles the status bar through ImmersionBar and can register an activity-result
 * launcher. Subclasses steer all of this by overriding flag methods such as getTopBarType,
 * showBarStatus, isAllViewLoadService, isInitLauncher and isShowSuccess. Helpers for radio groups,
 * name-based resource lookup and fragment switching sit alongside.
 */
package com.fennovel.smartframe.base

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.gyf.immersionbar.ImmersionBar
import com.fennovel.smartframe.R
import com.fennovel.smartframe.callback.OnMyReloadListener
import com.fennovel.smartframe.enums.StatusBarMode
import com.fennovel.smartframe.enums.TopBarType
import com.fennovel.smartframe.utils.JMFragmentUtils
import com.fennovel.smartframe.utils.JMUtils
import com.fennovel.smartframe.widget.JMTitleBar
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import java.lang.reflect.ParameterizedType
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.memberProperties

/**
 * P is found by reflection on the direct generic superclass, so a concrete subclass must extend
 * this class with a concrete type argument. A further subclass that has no type arguments of its
 * own would break initViewModel.
 */
abstract class JMBaseActivity<P : JMViewModel> : JMBaseRxActivity()
    , JMTitleBar.Delegate, JMBasePresenter {
    /**
     * Assigned only in initTitleBarContentView, so it stays null unless getTopBarType returns
     * TitleBar.
     */
    protected var mTitleBar: JMTitleBar? = null
    protected var mToolbar: Toolbar? = null
    /**
     * Created once in onContentViewLoad. It stays null when getRootLayoutResID is 0 or
     * isAllViewLoadService returns false, and then showSuccess and showLayout do nothing.
     */
    protected var mBaseLoadService: LoadService<Any>? = null
    protected var mJMViewModel: P? = null
    var activityPause = false
        private set
    /**
     * Tracks the fragment last shown by showFragment, so it can be hidden before the next one
     * appears.
     */
    private var showFragment: Fragment? = null
    override val activity: FragmentActivity get() = this

    /**
     * Null unless isInitLauncher returns true, because registration happens only in onCreate,
     * before the activity reaches STARTED as the Activity Result API requires.
     */
    protected var launcher: ActivityResultLauncher<Intent>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // content setup is skipped when no root layout is given
        if (getRootLayoutResID() != 0) {
            // Runs first so that mTitleBar or mToolbar exist before initTitleBar and initToolBar
            // are called just below.
            onContentViewInitCompleted(initContentView())
        }
        // init title bar
        mTitleBar?.let { initTitleBar(it) }
        // init Tool Bar
        mToolbar?.let { initToolBar(it) }
        // init ViewModel
        mJMViewModel = initViewModel()
        // The ViewModel receives this activity as both view and presenter before any subclass hook
        // runs, so initView can already use it.
        mJMViewModel?.initView(this)
        mJMViewModel?.initPresenter(this)

        if (!isManagerActivity()) initLanguageView()
        // init View
        initView(savedInstanceState)
        // set Listener
        setListener()
        // process Logic
        processLogic(savedInstanceState)

        // Gradual takes effect only with a TitleBar top bar. Gradual combined with None or Toolbar
        // leaves the status bar unstyled. The default mode, Screen, goes to setBarScreen.
        if (showBarStatus() == StatusBarMode.Color) {
            setBarColor()
        } else if (showBarStatus() == StatusBarMode.Screen) {
            setBarScreen()
        } else if (showBarStatus() == StatusBarMode.Gradual && getTopBarType() == TopBarType.TitleBar) {
            setGradual()
        }
        if (isInitLauncher()) {
            launcher =
                registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                    onJMActivityForResult(result)
                }
        }
        // Runs after processLogic. A subclass that starts a request and shows a loading callback
        // should return false here and call showSuccess once its data arrives.
        if (isShowSuccess()) {
            showSuccess()
        }
    }

    override fun onPause() {
        // Set before super; onResume clears it again.
        activityPause = true
        super.onPause()
    }

    override fun onResume() {
        activityPause = false
        super.onResume()
    }

    //    when finished request data,then apply showSuccess method
    protected open fun showSuccess() {
        mBaseLoadService?.showSuccess()
    }

    protected open fun showLayout(clazz: Class<out Callback>?) {
        mBaseLoadService?.showCallback(clazz)
    }

    //    set bar status
    protected open fun showBarStatus(): StatusBarMode {
        return StatusBarMode.Screen
    }

    // set bar status with full screen and transparent status bar and dart font
    protected open fun setGradual() {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .keyboardEnable(isKeyboardEnable())
            .transparentStatusBar() //透明状态栏，不写默认透明色
            .run {
                // The run block keeps the builder chain unbroken: with a light font it returns the
                // same builder unchanged.
                if (isDarkFont()) statusBarDarkFont(true, 0.2f) else this
            }
            .init()
        // 让状态栏颜色 和toolBar颜色一样
        setStatusBarView(mTitleBar?.statusBarView)
        // 因为不占据状态栏高度
        // 所以要移动toolBar或者titleBar 到状态栏下面
        mTitleBar?.setStatusBarBackgroundHeight(ImmersionBar.getStatusBarHeight(this))
    }

    open fun setStatusBarView(view: View?) {
        ImmersionBar.setStatusBarView(this, view)
    }

    open fun setTitleBarMarginTop(view: View?) {
        ImmersionBar.setTitleBarMarginTop(this, view)
    }

    // screen
    // set bar status with full screen and transparent status bar and dart font
    protected open fun setBarScreen() {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .keyboardEnable(isKeyboardEnable())
            .transparentStatusBar() //透明状态栏，不写默认透明色
            .titleBarMarginTop(mTitleBar?.statusBarView)//给状态栏添加一个上边距
            .run {
                if (isDarkFont()) statusBarDarkFont(true, 0.2f) else this
            }
            .init()
    }

    /**
     * Same chain as setBarScreen, but it takes the font choice as an argument, so callers can
     * switch the font at runtime by re-running init.
     */
    open fun setDartFont(isDarkFont: Boolean) {
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .keyboardEnable(isKeyboardEnable())
            .transparentStatusBar() //透明状态栏，不写默认透明色
            .titleBarMarginTop(mTitleBar?.statusBarView)//给状态栏添加一个上边距
            .run {
                if (isDarkFont) statusBarDarkFont(true, 0.2f) else this
            }
            .init()
    }

    // status bar default color
    // set bar status do not full screen with color and dart font
    protected open fun setBarColor() {
        // fitsSystemWindows(true) keeps content below the status bar, unlike the transparent
        // modes. getStatusBarColor supplies a color resource id, not a packed color.
        ImmersionBar.with(this)
            .statusBarColor(getStatusBarColor())
            .fitsSystemWindows(true)
            .run {
                if (isDarkFont()) statusBarDarkFont(true, 0.2f) else this
            }
            .init()
    }

    //    status bar color
    protected open fun getStatusBarColor(): Int {
        return R.color.colorPrimary
    }


    protected open fun onContentViewInitCompleted(contentView: View?) {
        if (isAllViewLoadService()) {
            onContentViewLoad(contentView)
        }
    }

    /**
     * should override this method if isAllViewLoadService was override to true
     *
     * @param contentView contentView
     */
    protected open fun onContentViewLoad(contentView: View?) {
        // The null check makes registration happen once. The anonymous listener only forwards
        // LoadSir's reload, attach and view-create events to the three open hooks further down.
        if (null == mBaseLoadService) {
            mBaseLoadService = LoadSir.getDefault()
                .register(contentView, object : OnMyReloadListener() {
                    override fun onReload(v: View) {
                        onNetReload(v)
                    }

                    override fun onLoadAttach(view: View) {
                        onLoadSirAttach(view)
                    }

                    override fun onViewCreate(v: View) {
                        onViewLoadCreate(v)
                    }
                })
        }
    }


    /**
     * override and attach to root layout if this activity need LoadService
     *
     * @return activity need LoadService on content View
     */
    protected open fun isAllViewLoadService(): Boolean {
        return true
    }

    /**
     * @return should launcher
     */
    protected open fun isInitLauncher(): Boolean {
        return false
    }

    /**
     * 　设置标签颜色
     * override to change default
     *
     * @return 　标签颜色是否深色
     */
    protected open fun isDarkFont(): Boolean {
        return true
    }

    /**
     * if need keyboard enable with this activity
     *
     * @return is keyboard enable with this activity
     */
    protected open fun isKeyboardEnable(): Boolean {
        return false
    }

    open fun setTitleView(view: View?) {
        ImmersionBar.setTitleBar(this, view)
    }

    /**
     * LoadSir handle Net error
     */
    protected open fun onNetReload(v: View?) {}


    /**
     * LoadSir handle attach
     */
    protected open fun onLoadSirAttach(view: View?) {}

    /**
     * LoadSir handle OnViewLoadCreate
     */
    protected open fun onViewLoadCreate(v: View?) {}

    protected open fun onJMActivityForResult(result: ActivityResult?) {

    }

    /**
     * Routes the title to wherever the current top bar shows it.
     */
    override fun setTitle(title: CharSequence?) {
        if (getTopBarType() == TopBarType.None) {
            super.setTitle(title)
        } else if (getTopBarType() == TopBarType.TitleBar) {
            mTitleBar?.setTitleText(title)
        } else if (getTopBarType() == TopBarType.Toolbar) {
            // Both the toolbar title and the action bar title are blanked, so only the custom
            // TextView tool_bar_title shows the text.
            mToolbar?.title = ""
            supportActionBar?.setTitle("")
            (mToolbar?.findViewById(R.id.tool_bar_title) as TextView?)?.text = title
        }
    }

    protected open fun initViewModel(): P {
        // Takes the first type argument of the subclass's declared supertype. For example, a
        // subclass declared with a LoginViewModel argument yields LoginViewModel::class.java.
        val viewModelClass = (parameterizedType.actualTypeArguments[0] as Class<P>)
        // Scoped to this activity, so the same ViewModel instance is returned across configuration
        // changes.
        return ViewModelProvider(this)[viewModelClass]
    }

    protected open val parameterizedType: ParameterizedType
        get() = javaClass.genericSuperclass as ParameterizedType

    protected open fun initInjectView() {

    }

    protected open fun initContentView(): View? {
        // For None, the layout is inflated without a parent and set directly. The other two types
        // inflate it into a shell's content stub.
        val contentView = when (getTopBarType()) {
            TopBarType.None -> {
                val view = layoutInflater.inflate(getRootLayoutResID(), null)
                setContentView(view)
                view
            }
            TopBarType.TitleBar -> initTitleBarContentView()
            TopBarType.Toolbar -> initToolbarContentView()
            else -> null
        }
        // Runs after the view hierarchy exists, so any lookups made in an override can find their
        // views.
        initInjectView()
        return contentView
    }

    /**
     * 　加载带有Toolbar的布局　如果想自定义则可以重写
     *
     * @return 如果是Toolbar则返回contentView
     */
    protected open fun initToolbarContentView(): View? {
        // super.setContentView is used so that the shell itself is set as the root, and the
        // subclass's layout goes into the content stub below. isLinear chooses between the linear
        // and merge variants of the shell.
        super.setContentView(if (isLinear) R.layout.locpulse_root_layout_linear else R.layout.locpulse_root_layout_merge)
        //Toolbar stub
        val toolbarStub = findViewById<ViewStub>(R.id.title_bar_stub)
        toolbarStub.layoutResource = R.layout.locpulse_inc_toolbar
        toolbarStub.inflate()
        //Toolbar
        mToolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        setSupportActionBar(mToolbar)
        // This only shows the up arrow. Nothing in this class handles the click on it.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        //content stub
        val contentVs = findViewById<ViewStub>(R.id.contentVs)
        contentVs.layoutResource = getRootLayoutResID()
        // The inflated content, not the shell, is returned, so LoadSir later wraps only the
        // subclass's layout and leaves the toolbar visible.
        return contentVs.inflate()
    }

    /**
     * override this fun and judge TopBarType TopBarType.Toolbar
     *
     * @param toolbar toolBar
     */
    protected open fun initToolBar(toolbar: Toolbar?) {}

    /**
     * 　加载带有TitleBar的布局　如果想自定义则可以重写
     *
     * @return 如果是TitleBar则返回contentView
     */
    protected open fun initTitleBarContentView(): View? {
        super.setContentView(if (isLinear) R.layout.locpulse_root_title_bar_layout_linear else R.layout.locpulse_root_title_bar_layout_merge)
        //TitleBar stub
        val titleBarStub = findViewById<ViewStub>(R.id.title_bar_stub)
        titleBarStub.layoutResource = R.layout.locpulse_inc_title_bar
        titleBarStub.inflate()
        //TitleBar 监听
        mTitleBar = findViewById<View>(R.id.titleBar) as JMTitleBar?
        mTitleBar?.delegate = this@JMBaseActivity
        //content stub
        val contentVs = findViewById<ViewStub>(R.id.contentVs)
        contentVs.layoutResource = getRootLayoutResID()
        return contentVs.inflate()
    }

    //方便填充xml布局
    protected open val isLinear: Boolean
        protected get() = true

    protected open fun getTopBarType(): TopBarType {
        return TopBarType.None
    }

    protected abstract fun getRootLayoutResID(): Int
    protected abstract fun initView(savedInstanceState: Bundle?)
    protected abstract fun setListener()
    protected abstract fun processLogic(savedInstanceState: Bundle?)

    /**
     * override this fun and judge TopBarType TopBarType.TitleBar
     *
     * @param titleBar titleBar
     */
    protected abstract fun initTitleBar(titleBar: JMTitleBar)
    override fun onDestroy() {
        super.onDestroy()
        // The ViewModel is told after super.onDestroy, once the activity itself has finished
        // tearing down.
        mJMViewModel?.onDestroy()
    }

    override fun onClickLeftCtv() {
        // The left title-bar button works as back by default. Override it to keep the activity
        // open.
        finish()
    }

    override fun onClickTitleCtv() {}
    override fun onClickRightCtv() {}
    override fun onClickRightSecondaryCtv() {}
    protected open fun isManagerActivity(): Boolean {
        return false
    }

    /**
     * show loading
     */
    open fun showLoading() {}
    open fun cancelLoading() {}

    protected open fun initLanguageView() {}

    protected open fun isShowSuccess(): Boolean {
        return true
    }

    /**
     * 　获取资源文件中的资源id
     *
     * @param name 　资源文件名字
     * @param defType 　类型 R-> [id]
     */
    protected fun getResId(name: String?, defType: String): Int {
        // Looks up the name in the application's resources and package. It returns 0 when no
        // resource of that name and type exists.
        return JMUtils.getApp().resources.getIdentifier(
            name,
            defType,
            JMUtils.getApp().packageName
        )
    }

    protected fun <T> findViewByName(name: String): T? {
        val id = resources.getIdentifier(name, "id", this.packageName)
        // Because of type erasure, the cast to T is not checked here. A wrong T fails at the
        // caller's first use.
        return findViewById<View>(id) as? T
    }

    protected fun handlerTimezone(checkedId: Int, group: RadioGroup?) {
        // With a null group, the loop runs four times but each child lookup yields null, so
        // nothing changes. Children that are not RadioButtons are skipped.
        val count = group?.childCount ?: 4
        for (i in 0 until count) {
            val button = group?.getChildAt(i) as? RadioButton
            if (button != null && button.id == checkedId) {
                button.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else if (button != null) {
                button.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    /**
     * Buttons whose tag is not in texts are hidden, so a null texts hides every button. A button
     * whose tag equals value is checked whether or not it was hidden.
     */
    protected fun handlerRadioGroupTag(value: String?, group: RadioGroup?, texts: List<String>?) {
        val count = group?.childCount ?: 4
        for (i in 0 until count) {
            val button = group?.getChildAt(i) as? RadioButton
            var find = false
            texts?.forEach {
                if (it == button?.tag?.toString()) {
                    find = true
                }
            }
            if (!find && button != null) {
                button.visibility = View.GONE
            }
            if (button?.tag as String? == value) {
                button?.isChecked = true
            }
        }
    }

    protected fun getRadioGroupTag(group: RadioGroup?): String? {
        // A null group makes both ids null on the first pass, so the result is null rather than
        // "". With a real group and nothing matching, the result is "".
        val count = group?.childCount ?: 4
        for (i in 0 until count) {
            val button = group?.getChildAt(i) as? RadioButton
            if (button?.id == group?.checkedRadioButtonId) {
                return button?.tag?.toString()
            }
        }
        return ""
    }

    /**
     * A null checkId matches the first child whose id reads as null, that is a non-RadioButton
     * child or any child of a null group, and then null is returned.
     */
    protected fun getRadioGroupTag(group: RadioGroup?, checkId: Int?): String? {
        val count = group?.childCount ?: 4
        for (i in 0 until count) {
            val button = group?.getChildAt(i) as? RadioButton
            if (button?.id == checkId) {
                return button?.tag?.toString()
            }
        }
        return ""
    }

    /**
     * Uses kotlin-reflect to pass null to the setter of every mutable member property except the
     * one called name. This works only for properties whose type accepts null.
     */
    protected fun setAllPropertiesToNull(obj: Any?, name: String?) {
        obj?.let { objNotNull ->
            val clazz = objNotNull::class
            clazz.memberProperties.forEach { property ->
                if (property is KMutableProperty<*> && property.name != name) {
                    property.setter.call(objNotNull, null)
                }
            }
        }
    }

    /**
     * 显示Fragment
     * @param fragment fragment
     */
    fun showFragment(resId: Int, fragment: Fragment, tag: String? = null) {
        //显示之前 把原理显示的再隐藏
        showFragment?.let { frag ->
            JMFragmentUtils.hide(frag)
        }
        // The tag makes the lookup key distinct. For example, fragment class com.x.HomeFragment
        // with tag "a" gives the key "com.x.HomeFragment_a".
        val className = if (tag == null)
            fragment.javaClass.name
        else
            fragment.javaClass.name + "_" + tag
        val oldFragment = JMFragmentUtils.findFragment(supportFragmentManager, className)
        // When a fragment with that key already exists, it is shown again and the passed fragment
        // is discarded. Otherwise the passed fragment is added into resId under the key.
        showFragment = if (oldFragment != null) {
            JMFragmentUtils.show(oldFragment)
            oldFragment
        } else {
            JMFragmentUtils.add(supportFragmentManager, fragment, resId, className)
            fragment
        }
    }

    protected fun getStringForCode(code: Int): String {
        // For example, code 404 looks up the string resource error_code_404. The result is "" when
        // that resource is absent.
        return getResId("error_code_$code", "string").let {
            if (it != 0) getString(it) else ""
        }
    }

}
