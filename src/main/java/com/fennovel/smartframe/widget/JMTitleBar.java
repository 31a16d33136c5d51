/*
 * Inflates a fixed title-bar layout into this vertical LinearLayout, then styles it from the
 * TitleBar attributes. The constructor first sets one colour, size and padding for the three side
 * texts. It then gives each text its own text, drawable, visibility, typeface and maximum width
 * through setUp, and last sets the background and divider. The attribute id array comes from
 * titleBarAttrs, while values are read with the R.styleable index constants. Each of the four
 * texts sends its click to onClick, which passes it to the matching Delegate method if a Delegate
 * is set.
 */
package com.fennovel.smartframe.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.fennovel.smartframe.R;

import java.lang.reflect.Field;

/**
 * Title bar: a status bar view, a row with left, title, right and secondary right texts (each with
 * an optional drawable, set by the TitleBar attributes) and a divider. Clicks go to the Delegate.
 */
public class JMTitleBar extends LinearLayout implements View.OnClickListener {

    private final View statusBarView;
    private final View backgroundView;
    private final View dividerView;
    private final CheckedTextView leftCtv;
    private final CheckedTextView titleCtv;
    private final CheckedTextView rightCtv;
    private final CheckedTextView rightSecondaryCtv;
    private Delegate delegate;

    public JMTitleBar(Context context) {
        this(context, null);
    }

    public JMTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JMTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's children here, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.locpulse_jm_title_bar, this);
        statusBarView = findViewById(R.id.status_bar);
        backgroundView = findViewById(R.id.title_background_resources);
        dividerView = findViewById(R.id.divider_view);
        leftCtv = findViewById(R.id.ctv_title_bar_left);
        titleCtv = findViewById(R.id.ctv_title_bar_title);
        rightCtv = findViewById(R.id.ctv_title_bar_right);
        rightSecondaryCtv = findViewById(R.id.ctv_title_bar_right_secondary);
        leftCtv.setOnClickListener(this);
        titleCtv.setOnClickListener(this);
        rightCtv.setOnClickListener(this);
        rightSecondaryCtv.setOnClickListener(this);

        // The reads below take their defaults from the inflated views, so an attribute left unset
        // keeps the layout's own look.
        TypedArray a = context.obtainStyledAttributes(attrs, titleBarAttrs(context), defStyleAttr, 0);
        int sideColor = a.getColor(R.styleable.TitleBar_title_bar_leftAndRightTextColor, leftCtv.getCurrentTextColor());
        float sideSize = a.getDimension(R.styleable.TitleBar_title_bar_leftAndRightTextSize, leftCtv.getTextSize());
        // Left, right and secondary right share one colour, size and padding. The padding is
        // horizontal only and 0 when unset.
        int sidePadding = a.getDimensionPixelSize(R.styleable.TitleBar_title_bar_leftAndRightPadding, 0);
        for (CheckedTextView ctv : new CheckedTextView[]{leftCtv, rightCtv, rightSecondaryCtv}) {
            ctv.setTextColor(sideColor);
            // getDimension gives pixels, so the unit must be px; a default unit would scale the
            // value a second time.
            ctv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sideSize);
            ctv.setPadding(sidePadding, 0, sidePadding, 0);
        }
        titleCtv.setTextColor(a.getColor(R.styleable.TitleBar_title_bar_titleTextColor, titleCtv.getCurrentTextColor()));
        titleCtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.TitleBar_title_bar_titleTextSize, titleCtv.getTextSize()));

        setUp(a, leftCtv, R.styleable.TitleBar_title_bar_leftText, R.styleable.TitleBar_title_bar_leftDrawable,
                R.styleable.TitleBar_title_bar_leftDrawablePadding, R.styleable.TitleBar_title_bar_show_left_text,
                R.styleable.TitleBar_title_bar_isLeftTextBold, R.styleable.TitleBar_title_bar_leftFontFamily,
                R.styleable.TitleBar_title_bar_leftMaxWidth);
        setUp(a, titleCtv, R.styleable.TitleBar_title_bar_titleText, R.styleable.TitleBar_title_bar_titleDrawable,
                R.styleable.TitleBar_title_bar_titleDrawablePadding, R.styleable.TitleBar_title_bar_show_title_text,
                R.styleable.TitleBar_title_bar_isTitleTextBold, R.styleable.TitleBar_title_bar_titleFontFamily,
                R.styleable.TitleBar_title_bar_titleMaxWidth);
        setUp(a, rightCtv, R.styleable.TitleBar_title_bar_rightText, R.styleable.TitleBar_title_bar_rightDrawable,
                R.styleable.TitleBar_title_bar_rightDrawablePadding, R.styleable.TitleBar_title_bar_show_right_text,
                R.styleable.TitleBar_title_bar_isRightTextBold, R.styleable.TitleBar_title_bar_rightFontFamily,
                R.styleable.TitleBar_title_bar_rightMaxWidth);
        // The secondary right text shares the right text's padding, boldness, font and width.
        setUp(a, rightSecondaryCtv, R.styleable.TitleBar_title_bar_rightSecondaryText,
                R.styleable.TitleBar_title_bar_rightSecondaryDrawable, R.styleable.TitleBar_title_bar_rightDrawablePadding,
                R.styleable.TitleBar_title_bar_show_right_SecondaryText, R.styleable.TitleBar_title_bar_isRightTextBold,
                R.styleable.TitleBar_title_bar_rightFontFamily, R.styleable.TitleBar_title_bar_rightMaxWidth);

        Drawable background = a.getDrawable(R.styleable.TitleBar_title_bar_backgroundResources);
        if (background != null) {
            backgroundView.setBackground(background);
        }
        // An unset divider colour is 0, and the divider stays hidden unless isShowDividerView is
        // true.
        dividerView.setBackgroundColor(a.getColor(R.styleable.TitleBar_title_bar_titleDividerColor, 0));
        dividerView.setVisibility(a.getBoolean(R.styleable.TitleBar_title_bar_isShowDividerView, false) ? VISIBLE : GONE);
        // Recycling comes after the last read; the TypedArray must not be used afterwards.
        a.recycle();
    }

    /**
     * R.styleable.TitleBar as the resource table has it. aapt v1 keeps attrs in type 0x01
     * (public.xml pins them there, in the same order), not in 0x04 as the hand-written R says, so
     * they are looked up by name; the R index constants hold.
     */
    private static int[] titleBarAttrs(Context context) {
        // Each TitleBar_ field holds its slot in the array, and its name minus the prefix names
        // the attr. E.g. TitleBar_title_bar_titleText fills its slot with the id of attr
        // title_bar_titleText. The array itself is the field TitleBar, which the prefix test
        // skips. A name with no matching attr leaves 0 in its slot.
        int[] ids = new int[R.styleable.TitleBar.length];
        try {
            for (Field field : R.styleable.class.getFields()) {
                if (field.getName().startsWith("TitleBar_")) {
                    ids[field.getInt(null)] = context.getResources().getIdentifier(
                            field.getName().substring("TitleBar_".length()), "attr", context.getPackageName());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return ids;
    }

    private void setUp(TypedArray a, CheckedTextView ctv, int text, int drawable, int drawablePadding, int show,
                       int bold, int fontFamily, int maxWidth) {
        // getText gives null for an unset text, which clears the view's text.
        ctv.setText(a.getText(text));
        Drawable d = a.getDrawable(drawable);
        if (d != null) {
            // setCompoundDrawables uses the drawable's bounds as they are, so they are set to its
            // intrinsic size; otherwise it would be drawn at zero size.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            // The title's drawable goes to its right, the others to their left.
            if (ctv == titleCtv) {
                ctv.setCompoundDrawables(null, null, d, null);
            } else {
                ctv.setCompoundDrawables(d, null, null, null);
            }
        }
        ctv.setCompoundDrawablePadding(a.getDimensionPixelSize(drawablePadding, 0));
        // Each text is shown unless its show attribute is false.
        ctv.setVisibility(a.getBoolean(show, true) ? VISIBLE : GONE);
        String family = a.getString(fontFamily);
        int style = a.getBoolean(bold, false) ? Typeface.BOLD : Typeface.NORMAL;
        // With no font family, the default typeface in the chosen style is used.
        ctv.setTypeface(family == null ? Typeface.defaultFromStyle(style) : Typeface.create(family, style));
        // The default is -1 when unset. Only a positive width limits the text, so 0 also leaves it
        // unlimited.
        int max = a.getDimensionPixelSize(maxWidth, -1);
        if (max > 0) {
            ctv.setMaxWidth(max);
        }
    }

    public View getStatusBarView() {
        return statusBarView;
    }

    public void setStatusBarBackgroundHeight(int height) {
        // Changes the existing layout params in place, so the view must already have params, as an
        // inflated child does. requestLayout applies the new height.
        statusBarView.getLayoutParams().height = height;
        statusBarView.requestLayout();
    }

    public void setTitleText(CharSequence text) {
        titleCtv.setText(text);
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no Delegate is set.
        if (delegate == null) {
            return;
        }
        if (v == leftCtv) {
            delegate.onClickLeftCtv();
        } else if (v == titleCtv) {
            delegate.onClickTitleCtv();
        } else if (v == rightCtv) {
            delegate.onClickRightCtv();
        } else if (v == rightSecondaryCtv) {
            delegate.onClickRightSecondaryCtv();
        }
    }

    /**
     * One callback for each text of the bar, called from onClick.
     */
    public interface Delegate {
        void onClickLeftCtv();

        void onClickTitleCtv();

        void onClickRightCtv();

        void onClickRightSecondaryCtv();
    }
}
