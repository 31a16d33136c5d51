/*
 * Abstract radio button with the same constructor-driven setup as the other base widgets:
 * initView, attribute reading, setListener, then processLogic. Attribute ids come from getAttrs;
 * each present attribute goes to the per-index initAttr, then the whole array goes to initAttr
 * once before recycling. The hooks run before subclass field initializers.
 */
package com.fennovel.smartframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public abstract class JMBaseRadioButton extends AppCompatRadioButton {

    public JMBaseRadioButton(Context context) {
        this(context, null);
    }

    public JMBaseRadioButton(Context context, AttributeSet attrs) {
        // Uses the platform radio button style as the default style attribute.
        this(context, attrs, android.R.attr.radioButtonStyle);
    }


    public JMBaseRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs first, so setListener and processLogic can rely on what it builds.
        initView();

        initAttrs(context, attrs);

        setListener();

        processLogic();
    }


    protected void initAttrs(Context context, AttributeSet attrs) {
        int[] attrsArray = getAttrs();
        // Without declared ids, no TypedArray is obtained and attribute hooks are skipped.
        if (attrsArray != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    attrsArray);
            int indexSUM = typedArray.getIndexCount();
            // Visits only attributes set in XML or style, in the order getIndex reports them.
            for (int i = 0; i < indexSUM; i++) {
                int attrResId = typedArray.getIndex(i);
                initAttr(attrResId, typedArray);
            }

            initAttr(typedArray);

            // Recycled after both hooks finish, so values must be copied out inside the hooks.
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
