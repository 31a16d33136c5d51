/* Stand-in for the maker's jmsmartutils MVP base (not served by any registry): a presenter's view. */
package com.fennovel.jmsmartutils.controller;

public interface JMBaseView {
    JMBaseActivity baseActivity();
}
