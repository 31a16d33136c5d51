/*
 * Wraps single fragment transactions that commit synchronously and tolerate a saved state.
 */
package com.fennovel.smartframe.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/** Fragment transactions, each committed at once. */
public class JMFragmentUtils {

    public static void add(FragmentManager manager, Fragment fragment, int containerId, String tag) {
        // commitNowAllowingStateLoss applies the change before returning and does not throw after
        // onSaveInstanceState, but a change made after that point can be lost on restore.
        manager.beginTransaction().add(containerId, fragment, tag).commitNowAllowingStateLoss();
    }

    public static void show(Fragment fragment) {
        fragment.getParentFragmentManager().beginTransaction().show(fragment).commitNowAllowingStateLoss();
    }

    public static void hide(Fragment fragment) {
        fragment.getParentFragmentManager().beginTransaction().hide(fragment).commitNowAllowingStateLoss();
    }

    public static Fragment findFragment(FragmentManager manager, String tag) {
        return manager.findFragmentByTag(tag);
    }
}
