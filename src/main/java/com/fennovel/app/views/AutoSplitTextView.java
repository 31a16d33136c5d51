package com.fennovel.app.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view whose lines break at any character, not only at spaces (long words in narrow overlays). */
public class AutoSplitTextView extends AppCompatTextView {

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBreakStrategy(android.text.Layout.BREAK_STRATEGY_SIMPLE);
    }
}
