/*
 * Abstract checked text view that runs its setup hooks from the constructor in a fixed order:
 * initView, attribute parsing, setListener, processLogic. initAttrs reads the ids from getAttrs
 * into a TypedArray, calls the per-index initAttr for each attribute present, then the whole-array
 * initAttr once, and recycles it. Subclass fields are not yet initialized while these hooks run.
 */
package com.fennovel.smartframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

public abstract class JMBaseCheckedTextView extends AppCompatCheckedTextView {

    public JMBaseCheckedTextView(Context context) {
        this(context, null);
    }

    public JMBaseCheckedTextView(Context context, AttributeSet attrs) {
        // Uses the platform checked text view style as the default style attribute.
        this(context, attrs, android.R.attr.checkedTextViewStyle);
    }


    public JMBaseCheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();

        // Attributes are read after initView so that parsed values can be applied to whatever
        // initView set up.
        initAttrs(context, attrs);

        setListener();

        processLogic();
    }

    protected void initAttrs(Context context, AttributeSet attrs) {
        int[] attrsArray = getAttrs();
        // Returning null from getAttrs skips both initAttr hooks entirely.
        if (attrsArray != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    attrsArray);
            int indexSUM = typedArray.getIndexCount();
            // Only attributes present in the XML or style are visited; unset ids produce no
            // per-index call.
            for (int i = 0; i < indexSUM; i++) {
                int attrResId = typedArray.getIndex(i);
                initAttr(attrResId, typedArray);
            }

            // Called once after the loop, even when no attribute was set, so defaults can be
            // applied here.
            initAttr(typedArray);

            typedArray.recycle();
        }
    }

    protected int[] getAttrs(){
        return null;
    }

    protected void initAttr(int attrResId, TypedArray typedArray) {}

    protected void initAttr(TypedArray typedArray){}

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void processLogic();
}
