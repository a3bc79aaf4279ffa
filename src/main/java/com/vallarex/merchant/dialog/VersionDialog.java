/*
 * Offers to install a new version described by a VersionBean and reports the install tap through
 * CallBack. newInstance stores the bean and callback and turns off cancelling when isForced is
 * true. onCreateView fills the title and notes, with fallbacks, and hides the later button under
 * the same test. A forced update therefore leaves install as the only action.
 */
package com.vallarex.merchant.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.app.framework.model.VersionBean;
import com.vallarex.merchant.R;
import com.vallarex.merchant.util.ScreenUtil;

/**
 * 版本更新: shows the downloaded version and its notes. "立即安装" reports onUpdate; the caller
 * decides whether the dialog closes. A forced update (type 2) has no "later" button and cannot
 * be cancelled.
 */
public class VersionDialog extends DialogFragment {
    private View rootView;
    private VersionBean versionBean;
    private CallBack callBack;

    public static VersionDialog newInstance(VersionBean versionBean, CallBack callBack) {
        VersionDialog fragment = new VersionDialog();
        fragment.setArguments(new Bundle());
        fragment.versionBean = versionBean;
        fragment.callBack = callBack;
        fragment.setCancelable(!isForced(versionBean));
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.version_dialog, null);
        TextView titleView = rootView.findViewById(R.id.title);
        TextView messageView = rootView.findViewById(R.id.message);
        TextView btnConfirmView = rootView.findViewById(R.id.tv_confirm);
        TextView btnCannelView = rootView.findViewById(R.id.tv_cancel);

        // The space is added only when a name exists, so a missing name leaves just "发现新版本" with
        // no trailing space.
        String versionName = versionBean != null && versionBean.getVersionName() != null ? " " + versionBean.getVersionName() : "";
        titleView.setText("发现新版本" + versionName);
        // Without notes, a fixed text asks whether to install now.
        if (versionBean != null && versionBean.getMemo() != null) {
            messageView.setText(versionBean.getMemo());
        } else {
            messageView.setText("新版本已下载完成，是否立即安装？");
        }
        btnCannelView.setVisibility(isForced(versionBean) ? View.GONE : View.VISIBLE);

        btnConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Install does not dismiss, so the dialog stays up until the caller closes it.
                if (callBack != null) {
                    callBack.onUpdate();
                }
            }
        });
        btnCannelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setLayout((int) (ScreenUtil.getScreenWidth(getContext()) * 0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private static boolean isForced(VersionBean versionBean) {
        // A null bean or a null type counts as not forced; only type 2 forces.
        return versionBean != null && versionBean.getType() != null && versionBean.getType().intValue() == 2;
    }

    /**
     * 先移除自身再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            // Removing first keeps super.show from adding a fragment that is still attached; a
            // failure is printed and nothing is shown.
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新按钮的回调
     */
    public interface CallBack {
        void onUpdate();
    }
}
