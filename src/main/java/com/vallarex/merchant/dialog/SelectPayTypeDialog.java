/*
 * Bottom-sheet dialog that shows an amount and lets the user pick payment code 1 or 2, then
 * reports the pick to a callback. newInstance stores price and type both in fields and in the
 * arguments bundle, and onCreate fills only the fields that are still null from that bundle.
 * onCreateView inflates the layout, and initView sets the starting state from payType and wires
 * the taps. selectPayType is the shared state: the initial branch and the two row listeners write
 * it, and the submit listener reads it. onStart pins the window to the bottom at full width.
 */
package com.vallarex.merchant.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vallarex.merchant.R;
import com.vallarex.merchant.listener.CustomOnClickListener;

/**
 * 选择类型
 */
public class SelectPayTypeDialog extends DialogFragment {
    private Context mContext;
    private View rootView;
    private String payPrice;
    private Integer payType;
    private TextView totalPrice;
    private ImageView weixinImg, aliImg;
    /**
     * Code handed to the listener on submit; only 1 or 2 are ever assigned.
     */
    private int selectPayType = 1;
    private TextView payTipTxt;
    private CustomOnClickListener mCustomOnClickListener;

    /**
     * The arguments bundle holds price and type so they survive a rebuild. The listener is held
     * only in the field set here.
     */
    public static SelectPayTypeDialog newInstance(Context context, String payPrice, Integer payType, CustomOnClickListener mCustomOnClickListener) {
        Bundle bundle = new Bundle();
        bundle.putString("payPrice", payPrice);
        bundle.putSerializable("payType", payType);
        SelectPayTypeDialog selectPayTypeDialog = new SelectPayTypeDialog();
        // setPayPrice runs before setArguments, so getArguments() is still null here and only the
        // field is set; the price is already in the bundle from the put above.
        selectPayTypeDialog.setPayPrice(payPrice);
        selectPayTypeDialog.setArguments(bundle);
        selectPayTypeDialog.setPayType(payType);
        selectPayTypeDialog.setCustomOnClickListener(mCustomOnClickListener);
        return selectPayTypeDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Fields set by newInstance take precedence, and the bundle only fills gaps. After the
            // framework recreates the fragment the fields start null, so newInstance(ctx, "12.50",
            // 2, l) comes back with payPrice "12.50" and payType 2 read from the bundle.
            if (payPrice == null) {
                payPrice = args.getString("payPrice");
            }
            if (payType == null) {
                payType = (Integer) args.getSerializable("payType");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root size attributes are not applied; the
        // window size is set later in refreshDialogPosition.
        rootView = inflater.inflate(R.layout.select_pay_type_dialog, null);
        initView();
        return rootView;
    }

    private void initView() {
        weixinImg = (ImageView) rootView.findViewById(R.id.weixin_img);
        aliImg = (ImageView) rootView.findViewById(R.id.ali_img);

        totalPrice = (TextView) rootView.findViewById(R.id.total_price);
        totalPrice.setText(this.payPrice);
        payTipTxt = (TextView) rootView.findViewById(R.id.pay_name);
        // payType decides which rows exist. 1 keeps only the first row, selected; 2 keeps only the
        // second row, selected; any other value shows both rows and hides the tip, with
        // selectPayType defaulting to 1 although neither image is changed here.
        if (this.payType == 1) {
            //微信可生效
            rootView.findViewById(R.id.pay_tip_layout).setVisibility(View.VISIBLE);
            weixinImg.setImageDrawable(getContext().getDrawable(R.mipmap.pay_selected));
            aliImg.setImageDrawable(getContext().getDrawable(R.mipmap.pay_unselected));
            selectPayType = 1;
            rootView.findViewById(R.id.pay_tip_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.ali_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.pay_line).setVisibility(View.GONE);
            payTipTxt.setText("微信");
        } else if (this.payType == 2) {
            rootView.findViewById(R.id.pay_tip_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.weixin_layout).setVisibility(View.GONE);
            rootView.findViewById(R.id.pay_line).setVisibility(View.GONE);
            aliImg.setImageDrawable(getContext().getDrawable(R.mipmap.pay_selected));
            selectPayType = 2;
            payTipTxt.setText("支付宝");
        } else {
            selectPayType = 1;
            rootView.findViewById(R.id.pay_tip_layout).setVisibility(View.GONE);
        }
        // Both row listeners keep the two images and selectPayType in step. When a row was hidden
        // above its listener cannot fire, so the code stays at the initial one.
        rootView.findViewById(R.id.weixin_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weixinImg.setImageDrawable(getContext().getDrawable(R.mipmap.pay_selected));
                aliImg.setImageDrawable(getContext().getDrawable(R.mipmap.pay_unselected));
                selectPayType = 1;
            }
        });
        rootView.findViewById(R.id.ali_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliImg.setImageDrawable(getContext().getDrawable(R.mipmap.pay_selected));
                weixinImg.setImageDrawable(getContext().getDrawable(R.mipmap.pay_unselected));
                selectPayType = 2;
            }
        });
        // mCustomOnClickListener receives the code as text, "1" or "2". After a rebuild it is null,
        // and the tap only dismisses the dialog.
        rootView.findViewById(R.id.pay_submit_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCustomOnClickListener != null) {
                    mCustomOnClickListener.onClick(selectPayType+"");
                }
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshDialogPosition();
    }


    /**
     * Runs from onStart on each start, when the dialog's window exists. Zero decor padding
     * together with MATCH_PARENT width lets the sheet span the screen, and bottom gravity with a
     * transparent background pins it to the lower edge.
     */
    private void refreshDialogPosition() {
        //去除状态栏的颜色
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        //解决dialogfragment的宽度无法达到全屏的问题
        window.setWindowAnimations(R.style.bottomMenuAnim);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.bottomMenuAnim;
        window.setAttributes(params);
    }

    public String getPayPrice() {
        return payPrice;
    }

    public Integer getPayType() {
        return payType;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    /**
     * Also writes the new price into the arguments when they exist, so it survives a rebuild;
     * setPayType has no such step and changes only the field. Neither setter updates views that
     * are already built.
     */
    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
        if (getArguments() != null) {
            getArguments().putString("payPrice", payPrice);
        }
    }

    public CustomOnClickListener getCustomOnClickListener() {
        return mCustomOnClickListener;
    }

    public void setCustomOnClickListener(CustomOnClickListener customOnClickListener) {
        mCustomOnClickListener = customOnClickListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Queues removal of this fragment before super.show adds it. Any exception from either
        // call is caught and printed, so a failed show leaves no dialog and gives the caller no
        // error.
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
