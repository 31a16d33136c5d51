/*
 * Abstract check box that runs a fixed setup order from its constructor: initView, attribute
 * reading, setListener, then processLogic. Subclasses supply attribute ids through getAttrs.
 * Because the hooks run during construction, subclass field initializers have not run yet when
 * they are called.
 */
package com.fennovel.smartframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public abstract class JMBaseCheckBox extends AppCompatCheckBox {


    public JMBaseCheckBox(Context context) {
        this(context, null);
    }

    public JMBaseCheckBox(Context context, AttributeSet attrs) {
        // Both shorter constructors lead here, so the setup sequence runs once with checkboxStyle
        // as the default style.
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public JMBaseCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs before attributes are read, so anything it creates can then be configured by
        // initAttr.
        initView();

        initAttrs(context, attrs);

        setListener();

        processLogic();
    }


    protected void initAttrs(Context context, AttributeSet attrs) {
        int[] attrsArray = getAttrs();
        // A null id array skips parsing, and neither initAttr hook is called.
        if (attrsArray != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    attrsArray);
            int indexSUM = typedArray.getIndexCount();
            // getIndexCount counts only attributes actually set, so if 4 ids are declared and 1 is
            // set in XML, there is one per-index call.
            for (int i = 0; i < indexSUM; i++) {
                int attrResId = typedArray.getIndex(i);
                initAttr(attrResId, typedArray);
            }

            initAttr(typedArray);

            // Recycled after both hooks, so neither hook may keep the TypedArray.
            typedArray.recycle();
        }
    }

    protected int[] getAttrs(){
        return null;
    }

    protected void initAttr(int attrResId, TypedArray typedArray) {}

    protected void initAttr(TypedArray typedArray){};

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void processLogic();
}
