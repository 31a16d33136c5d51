/*
 * A strip of four checkboxes (all, online, offline, activation) that acts as a tab bar tied to a
 * ViewPager whose pages 0 to 3 follow that order. Each constructor inflates the layout into this
 * view, injects the checkbox fields through xUtils and labels them from LanguageUtil. A tap goes
 * through onClick, which leaves only the tapped box checked and moves the pager to the matching
 * page. selectTab updates the boxes alone without moving the pager. setViewPager must be called
 * before any tap or toFirstTab, because both use mViewPager without a null check.
 */
package com.fennovel.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.fennovel.app.R;
import com.fennovel.app.common.LanguageUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 自定义Title  等同于TabLayout
 * 1.底下的Tab栏设定等同于TabLayout
 * 2.自身集成OnCLickListener事件，在选择的Item时候查找当前的
 * 3.当选择某个Item
 *
 *    在于其他的View联动的时候，其他View通过控制tableLayout 的 selectTab进行跳转现在的Title的位置
 *    在当前Title选择的时候， 抽取出ViewPager接口，进行ViewPager的选择
 *
 * [功能说明]
 */
public class CustomTabLayout extends LinearLayout implements View.OnClickListener {

    /** 上下文 */
    private Context mContext;
    /** VeiwPager */
    private ViewPager mViewPager;
    /**  所有 */
    @ViewInject(R.id.cb_tb_all)
    private CheckBox mAll;
    /** 在线 */
    @ViewInject(R.id.cb_tb_online)
    private CheckBox mOnline;
    /** 离线 */
    @ViewInject(R.id.cb_tb_offline)
    private CheckBox mOffline;
    /** 激活*/
    @ViewInject(R.id.cb_tb_activation)
    private CheckBox mActivation;

    public CustomTabLayout(Context context) {
        super(context);
        mContext  =context;
        initViews(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews(context);
    }

    /**
     * 初始化View
     *
     * @param context 上下文
     */
    private void initViews(Context context){
        // Inflating with this as the root attaches the layout's children to this view;
        // ViewUtils.inject must come after the inflate, because the @ViewInject fields are looked
        // up among the inflated children, and the setText calls must come after the inject or the
        // fields are still null.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.common_custom_tablayout,this);
        ViewUtils.inject(this);
        mAll.setText(LanguageUtil.getInstance().getString("main_list_title_all"));
        mOnline.setText(LanguageUtil.getInstance().getString("main_list_title_on"));
        mOffline.setText(LanguageUtil.getInstance().getString("main_list_title_off"));
        mActivation.setText(LanguageUtil.getInstance().getString("main_list_title_active"));
    }

    /**
     * 设置ViewPager
     *
     * @param viewPager ViewPager
     */
    public void setViewPager(ViewPager viewPager){
        mViewPager = viewPager;
    }

    /**
     * 设置文字内容
     * @param index 下标
     * @param text text
     */
    public void setTabText(int index,String text){
        // Indices 0 to 3 follow the same order as the pager pages (0 all, 1 online, 2 offline, 3
        // activation); any other index is ignored.
        switch (index){
            case 0:
                mAll.setText(text);
                break;
            case 1:
                mOnline.setText(text);
                break;
            case 2:
                mOffline.setText(text);
                break;
            case 3:
                mActivation.setText(text);
                break;
        }
    }

    /**
     * 选择了Tab
     *
     * @param index
     */
    public void selectTab(int index){
        // Only changes the checked states and never calls setCurrentItem, so it can mirror a page
        // change without moving the pager again; an index outside 0 to 3 leaves all boxes as they
        // are.
        switch (index){
            case 0:
                mAll.setChecked(true);
                mOnline.setChecked(false);
                mOffline.setChecked(false);
                mActivation.setChecked(false);
                break;
            case 1:
                mOnline.setChecked(true);
                mAll.setChecked(false);
                mOffline.setChecked(false);
                mActivation.setChecked(false);
                break;
            case 2:
                mOffline.setChecked(true);
                mAll.setChecked(false);
                mOnline.setChecked(false);
                mActivation.setChecked(false);
                break;
            case 3:
                mActivation.setChecked(true);
                mAll.setChecked(false);
                mOnline.setChecked(false);
                mOffline.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * xUtils binds the four checkbox ids to this method. A CheckBox toggles itself on click, so
     * tapping an already checked box unchecks it first; setting it back to true keeps exactly one
     * box checked. The ids map to pages as activation 3, all 0, offline 2, online 1, and the
     * getCurrentItem check skips setCurrentItem when the pager already shows that page.
     */
    @OnClick({R.id.cb_tb_all,R.id.cb_tb_online,R.id.cb_tb_offline,R.id.cb_tb_activation})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cb_tb_activation:
                mActivation.setChecked(true);
                mAll.setChecked(false);
                mOnline.setChecked(false);
                mOffline.setChecked(false);
                if (mViewPager.getCurrentItem() != 3) {
                    mViewPager.setCurrentItem(3);
                }
                break;
            case R.id.cb_tb_all:
                mAll.setChecked(true);
                mOnline.setChecked(false);
                mOffline.setChecked(false);
                mActivation.setChecked(false);
                if (mViewPager.getCurrentItem() != 0) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case R.id.cb_tb_offline:
                mOffline.setChecked(true);
                mAll.setChecked(false);
                mOnline.setChecked(false);
                mActivation.setChecked(false);
                if (mViewPager.getCurrentItem() != 2) {
                    mViewPager.setCurrentItem(2);
                }
                break;
            case R.id.cb_tb_online:
                mOnline.setChecked(true);
                mAll.setChecked(false);
                mOffline.setChecked(false);
                mActivation.setChecked(false);
                if (mViewPager.getCurrentItem() != 1) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 滚动到首位
     */
    public void toFirstTab() {
        // Moves only the pager; the checkboxes are not updated here.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);
        }
    }
}
