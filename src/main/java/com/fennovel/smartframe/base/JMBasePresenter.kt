package com.fennovel.smartframe.base

/**
 * de:基Presenter
 */
interface JMBasePresenter {
    /**
     * de:Presenter对应的Activity
     *
     * @return
     */
    val activity: androidx.fragment.app.FragmentActivity
}
