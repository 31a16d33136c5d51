/*
 * A wheel picker for the server node. The base dialog's first wheel lists two NodeBean entries
 * labeled from LanguageUtil: the main host with type 0 at position 0 and a second host with type 5
 * at position 1. The second and third wheels get no data, since their getters return null. Confirm
 * hands the chosen NodeBean to the listener if one is set. The entry the wheel starts on comes
 * from setCurrentItem01 or an earlier confirm on the same instance, and setConfirmStr and
 * setCancelStr replace the button labels when they are not empty.
 */
package com.fennovel.app.views.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fennovel.app.R;
import com.fennovel.app.common.LanguageUtil;
import com.fennovel.app.entitys.NodeBean;
import com.fennovel.app.utils.Constant;
import com.fennovel.jmuxkit.dialog.JMBaseChooseDialog;

import java.util.ArrayList;
import java.util.List;

public class NodeSwitchDialog extends JMBaseChooseDialog<NodeBean, String, String> {

    private List<NodeBean> list;
    public final String NODE_ML_URL = "https://bd.nodehost.example/";

    public NodeSwitchDialog(FragmentActivity activity) {
        super(activity);
        list = new ArrayList<>();
        // The order of these adds fixes the positions that currentItem01 and position01 refer to.
        list.add(getNodeBean(LanguageUtil.getInstance().getString("node_01"), Constant.MAIN_HOST, 0));
        list.add(getNodeBean(LanguageUtil.getInstance().getString("node_02"), NODE_ML_URL, 5));
        setWheelData01(list);
    }

    private TextView mConfirm;
    private TextView mCancel;
    private int currentItem01;

    private OnNodeSelListener listener;

    public interface OnNodeSelListener {
        void onNodeClick(NodeBean nodeBean);
    }

    public void setCurrentItem01(int currentItem01) {
        this.currentItem01 = currentItem01;
    }

    private String confirmStr;
    private String cancelStr;

    /**
     * These setters return this so that calls can be chained before the dialog is shown.
     */
    public NodeSwitchDialog setCancelStr(String cancelStr) {
        this.cancelStr = cancelStr;
        return this;
    }

    public NodeSwitchDialog setConfirmStr(String confirmStr) {
        this.confirmStr = confirmStr;
        return this;
    }

    public NodeSwitchDialog setOnNodeSelListener(OnNodeSelListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int bindLayout() {
        return R.layout.dialog_choose_department;
    }

    @Override
    protected String getAdapter01ItemStr(List<NodeBean> list, int position) {
        // Each wheel row shows the node's name field.
        return list.get(position).name;
    }

    @Override
    protected String getAdapter02ItemStr(List<String> list, int position) {
        return list.get(position);
    }

    @Override
    protected String getAdapter03ItemStr(List<String> list, int position) {
        return list.get(position);
    }

    @Override
    protected void confirmClick(int position01, int position02, int position03) {
        // Only the first wheel is used, and position01 indexes list. The choice is kept in currentItem01,
        // so reopening this instance preselects it.
        dismiss();
        NodeBean nodeBeanTmp = list.get(position01);
        currentItem01 = position01;
        if (listener != null) {
            listener.onNodeClick(nodeBeanTmp);
        }
    }

    @Override
    protected List<String> getWheelData02(int i, List<NodeBean> list) {
        return null;
    }

    @Override
    protected List<String> getWheelData03(int i, List<String> list) {
        return null;
    }

    @Override
    public void initView(com.fennovel.jmsmartutils.dialog.JMBaseDialogFragment dialog, View v) {
        super.initView(dialog, v);
        mCancel = v.findViewById(R.id.cancel);
        mConfirm = v.findViewById(R.id.confirm);
        // Preselects currentItem01 (0 unless set earlier), so a value of 1 opens the dialog on the
        // second node.
        wheel_view_01.setCurrentItem(currentItem01);
        // An empty or unset label keeps the layout's default text.
        if (!TextUtils.isEmpty(cancelStr)) {
            mCancel.setText(cancelStr);
        }
        if (!TextUtils.isEmpty(confirmStr)) {
            mConfirm.setText(confirmStr);
        }
    }

    private NodeBean getNodeBean(String name, String nodeUrl, int type) {
        return new NodeBean(name, nodeUrl, type);
    }
}
