/*
 * Stand-in for the maker's jmuxkit wheel view (not served by any registry): a single-choice list
 * whose current item is the checked row.
 */
package com.fennovel.jmuxkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class JMWheelView extends ListView {

    public JMWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    public void setCurrentItem(int position) {
        setItemChecked(position, true);
        setSelection(position);
    }

    public int getCurrentItem() {
        return Math.max(getCheckedItemPosition(), 0);
    }
}
