/*
 * Stand-in for the maker's jmuxkit choose dialog (not served by any registry): up to three linked
 * wheels (wheel_view_01..03 in the subclass's layout) of the given items, where a choice on one
 * wheel refills the next; "cancel" dismisses, "confirm" reports the chosen indexes.
 */
package com.fennovel.jmuxkit.dialog;

import android.view.View;
import android.widget.ArrayAdapter;

import androidx.fragment.app.FragmentActivity;

import com.fennovel.jmsmartutils.dialog.JMBaseDialogFragment;
import com.fennovel.jmuxkit.widget.JMWheelView;

import java.util.ArrayList;
import java.util.List;

public abstract class JMBaseChooseDialog<T1, T2, T3> extends JMBaseDialogFragment {

    protected JMWheelView wheel_view_01;
    protected JMWheelView wheel_view_02;
    protected JMWheelView wheel_view_03;
    private List<T1> data01;
    private List<T2> data02;

    public JMBaseChooseDialog(FragmentActivity activity) {
        super(activity);
    }

    public void setWheelData01(List<T1> list) {
        data01 = list;
    }

    protected abstract String getAdapter01ItemStr(List<T1> list, int position);

    protected abstract String getAdapter02ItemStr(List<T2> list, int position);

    protected abstract String getAdapter03ItemStr(List<T3> list, int position);

    protected abstract void confirmClick(int position01, int position02, int position03);

    protected abstract List<T2> getWheelData02(int i, List<T1> list);

    protected abstract List<T3> getWheelData03(int i, List<T2> list);

    @Override
    public void initView(JMBaseDialogFragment dialog, View v) {
        wheel_view_01 = v.findViewById(id(v, "wheel_view_01"));
        wheel_view_02 = v.findViewById(id(v, "wheel_view_02"));
        wheel_view_03 = v.findViewById(id(v, "wheel_view_03"));
        List<String> items = new ArrayList<>();
        for (int i = 0; data01 != null && i < data01.size(); i++) {
            items.add(getAdapter01ItemStr(data01, i));
        }
        fill(wheel_view_01, items);
        wheel_view_01.setOnItemClickListener((parent, view, position, rowId) -> fill02(position));
        wheel_view_02.setOnItemClickListener((parent, view, position, rowId) -> fill03(position));
        fill02(0);
        setOnClick(v.findViewById(id(v, "cancel")), view -> dismiss());
        setOnClick(v.findViewById(id(v, "confirm")), view -> confirmClick(wheel_view_01.getCurrentItem(),
                wheel_view_02.getCurrentItem(), wheel_view_03.getCurrentItem()));
    }

    private void fill02(int position) {
        data02 = data01 == null || data01.isEmpty() ? null : getWheelData02(position, data01);
        List<String> items = new ArrayList<>();
        for (int i = 0; data02 != null && i < data02.size(); i++) {
            items.add(getAdapter02ItemStr(data02, i));
        }
        fill(wheel_view_02, items);
        fill03(0);
    }

    private void fill03(int position) {
        List<T3> data03 = data02 == null || data02.isEmpty() ? null : getWheelData03(position, data02);
        List<String> items = new ArrayList<>();
        for (int i = 0; data03 != null && i < data03.size(); i++) {
            items.add(getAdapter03ItemStr(data03, i));
        }
        fill(wheel_view_03, items);
    }

    private static void fill(JMWheelView wheel, List<String> items) {
        wheel.setAdapter(new ArrayAdapter<>(wheel.getContext(), android.R.layout.simple_list_item_single_choice, items));
        wheel.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        if (!items.isEmpty()) {
            wheel.setCurrentItem(0);
        }
    }

    private static int id(View v, String name) {
        return v.getResources().getIdentifier(name, "id", v.getContext().getPackageName());
    }
}
