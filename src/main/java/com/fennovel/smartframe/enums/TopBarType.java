package com.fennovel.smartframe.enums;

/** The bar a base page puts above its content. */
public enum TopBarType {
    None, TitleBar, Toolbar
}
