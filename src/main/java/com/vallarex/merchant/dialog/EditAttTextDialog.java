/*
 * newInstance keeps all options in fields and leaves the arguments Bundle empty. onCreateView
 * applies those options to the views, onStart sizes the window and raises the keyboard, and the
 * confirm button checks the name before calling back. editValue is updated on each confirm, so
 * showing the same instance again pre-fills the last accepted name.
 */
package com.vallarex.merchant.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.AttOnClickListener;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.ToastUtil;

/**
 * 自定义属性（颜色/尺码）输入框: a name field and a "save as common" box. Confirm reports
 * onSaveSelectClick when the box is ticked, onSelectClick otherwise. An empty name is refused.
 */
public class EditAttTextDialog extends DialogFragment {
    private View rootView;
    private String title;
    /**
     * An android.text.InputType value.
     */
    private int inputType;
    /**
     * Zero or less means no length filter is set.
     */
    private int maxLength;
    private String hint;
    private String editValue;
    private String checkText;
    /**
     * Read only when the view is built. Ticking the box later changes the CheckBox, not this
     * field.
     */
    private boolean isSave;
    private AttOnClickListener attOnClickListener;

    /**
     * @param isSave whether "save as common" starts ticked
     */
    public static EditAttTextDialog newInstance(String title, int inputType, int maxLength, String hint, String editValue,
                                                String checkText, AttOnClickListener attOnClickListener, boolean isSave) {
        EditAttTextDialog fragment = new EditAttTextDialog();
        fragment.setArguments(new Bundle());
        fragment.title = title;
        fragment.inputType = inputType;
        fragment.maxLength = maxLength;
        fragment.hint = hint;
        fragment.editValue = editValue;
        fragment.checkText = checkText;
        fragment.attOnClickListener = attOnClickListener;
        fragment.isSave = isSave;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are ignored; onStart sets the
        // width.
        rootView = inflater.inflate(R.layout.edit_att_text_dialog, null);
        ((TextView) rootView.findViewById(R.id.title)).setText(title);
        final EditText editText = rootView.findViewById(R.id.edit_value);
        editText.setInputType(inputType);
        if (maxLength > 0) {
            // setFilters replaces any filters declared in the layout.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editText.setHint(hint);
        editText.setText(editValue);
        // Puts the cursor after the pre-filled text.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        final CheckBox saveCheck = rootView.findViewById(R.id.save_check);
        saveCheck.setText(checkText);
        saveCheck.setChecked(isSave);

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input trims to "" and is refused. The toast shows the hint text,
                // and the dialog stays open.
                String name = editText.getText().toString().trim();
                if (name.length() == 0) {
                    ToastUtil.getInstance(rootView.getContext()).showIcon(hint);
                    return;
                }
                editValue = name;
                // With no listener the name is still stored and the dialog still closes.
                if (attOnClickListener != null) {
                    if (saveCheck.isChecked()) {
                        attOnClickListener.onSaveSelectClick(name);
                    } else {
                        attOnClickListener.onSelectClick(name);
                    }
                }
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The width is 85% of the screen, for example 1080 px gives 918, and the height wraps the
        // content. The state flag opens the keyboard with the dialog.
        window.setLayout((int) (ScreenUtil.getScreenWidth(getContext()) * 0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    public void setEditValue(String editValue) {
        this.editValue = editValue;
    }

    /**
     * 先移除自身再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception, such as an IllegalStateException from a commit after state was saved, is
        // only printed, and the dialog then does not appear.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
