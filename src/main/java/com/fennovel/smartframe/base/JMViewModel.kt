/*
 * A ViewModel base that keeps one presenter and offers empty initView and onDestroy hooks for
 * subclasses to override.
 */
package com.fennovel.smartframe.base

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import java.util.HashMap

open class JMViewModel : ViewModel() {
    private var mPresenter: Any? = null

    protected var rebootMap: HashMap<String, String>? = null

    /**
     * 初始化Presenter对象
     */
    open fun <P : JMBasePresenter> initPresenter(presenter: P) {
        mPresenter = presenter
    }

    fun <P : JMBasePresenter> getPresenter(): P? {
        // Returns null until initPresenter has run. The cast to P is unchecked.
        return if (mPresenter is JMBasePresenter) {
            mPresenter as P
        } else null
    }

    open fun initView(context: FragmentActivity) {
    }

    open fun onDestroy() {}
}
