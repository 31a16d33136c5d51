/* Stand-in for the maker's jmsmartutils (not served by any registry): the kind of top bar a page shows. */
package com.fennovel.jmsmartutils.enums;

public enum JMTopBarType {
    None, Default
}
