/* Stand-in for the maker's jmsmartutils MVP base (not served by any registry): holds its view while attached. */
package com.fennovel.jmsmartutils.controller;

public class JMBasePresenter<V extends JMBaseView> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
