/* Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize, not served by the registries reached here). */
package me.jessyan.autosize.internal;

public interface CustomAdapt {

    boolean isBaseOnWidth();

    float getSizeInDp();
}
