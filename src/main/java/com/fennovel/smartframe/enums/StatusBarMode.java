package com.fennovel.smartframe.enums;

/** How a base page sets up the status bar. */
public enum StatusBarMode {
    Color, Screen, Gradual
}
