/*
 * Every option is a plain field written through setters. Because onCreateView reads them only when
 * the view is built, a setter called while the dialog is showing changes nothing until the next
 * show. Unlike the attribute dialog, confirm does not check for empty input: whatever the field
 * holds, trimmed, goes to TagOnClickListener.onSelectClick. sMemo and sParamas are never set by
 * newInstance; they come only from their setters.
 */
package com.vallarex.merchant.dialog;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.TagOnClickListener;
import com.vallarex.merchant.util.ScreenUtil;

/**
 * 单行输入框: title, an optional memo line and one text field. Confirm hands the trimmed text to
 * the listener. Callers reuse one instance and set its options before each show; they are applied
 * when the view is built.
 */
public class EditTextDialog extends DialogFragment {
    private View rootView;
    private String sTitle;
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
    private String sMemo;
    /**
     * When false the memo view is hidden and sMemo is not shown.
     */
    private boolean ifShowMemo;
    /**
     * 调用方自带的参数，原样带回
     */
    private String sParamas;
    private TagOnClickListener tagOnClickListener;

    public static EditTextDialog newInstance(String title, int inputType, int maxLength, String hint, String editValue,
                                             TagOnClickListener tagOnClickListener, boolean ifShowMemo) {
        EditTextDialog fragment = new EditTextDialog();
        fragment.setArguments(new Bundle());
        fragment.setsTitle(title);
        fragment.setInputType(inputType);
        fragment.setMaxLength(maxLength);
        fragment.setHint(hint);
        fragment.setEditValue(editValue);
        fragment.tagOnClickListener = tagOnClickListener;
        fragment.setIfShowMemo(ifShowMemo);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edit_text_dialog, null);
        ((TextView) rootView.findViewById(R.id.title)).setText(sTitle);
        TextView memoView = rootView.findViewById(R.id.edit_memo);
        if (ifShowMemo) {
            memoView.setVisibility(View.VISIBLE);
            // A null sMemo shows as empty text.
            memoView.setText(sMemo);
        } else {
            memoView.setVisibility(View.GONE);
        }
        final EditText editText = rootView.findViewById(R.id.edit_value);
        editText.setInputType(inputType);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        editText.setHint(hint);
        editText.setText(editValue);
        // Puts the cursor after the pre-filled text.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();

        rootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input becomes "" and is still passed on. Storing it means the
                // next show of this instance pre-fills the confirmed text.
                editValue = editText.getText().toString().trim();
                // With no listener the text is still stored and the dialog still closes.
                if (tagOnClickListener != null) {
                    tagOnClickListener.onSelectClick(editValue);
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
        // The width is 85% of the screen and the height wraps the content. The state flag opens
        // the keyboard with the dialog.
        window.setLayout((int) (ScreenUtil.getScreenWidth(getContext()) * 0.85f), WindowManager.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Read only in onCreateView, like the other option setters.
     */
    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setEditValue(String editValue) {
        this.editValue = editValue;
    }

    public void setsMemo(String sMemo) {
        this.sMemo = sMemo;
    }

    public void setIfShowMemo(boolean ifShowMemo) {
        this.ifShowMemo = ifShowMemo;
    }

    public String getsParamas() {
        return sParamas;
    }

    public void setsParamas(String sParamas) {
        this.sParamas = sParamas;
    }

    /**
     * 先移除自身再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from the transaction or from show is only printed, and the dialog then
        // does not appear.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
