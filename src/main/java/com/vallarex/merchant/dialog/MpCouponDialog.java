/*
 * Shows a dialog with a title, a merchant name, an image decoded from Base64 text in couponCode,
 * and a close button. The caller creates it with newInstance(title), sets the merchant name, code
 * and type through setters, then shows it. onCreateView reads these fields once, then posts a what
 * 1000 message to mHandler. The handler decodes the image, shows it and keeps the bitmap. With
 * type 2 the header takes the primary color, and a download area saves that bitmap.
 */
package com.vallarex.merchant.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vallarex.merchant.R;
import com.vallarex.merchant.util.AppBusAction;
import com.vallarex.merchant.util.ScreenUtil;
import com.vallarex.merchant.util.ToastUtil;

public class MpCouponDialog  extends DialogFragment {

    /**
     * Holds the same text that the download click passes to saveMerchantQrImage.
     */
    public static final String fromAction = "OrderCouponDialog";

    private View rootView;

    private TextView titleView;
    private TextView merchantView;
    private ImageView imgClose;

    private Bitmap bitmap;

    //功能类型
    private Integer type = 1;

    public static MpCouponDialog newInstance(String title){
        Bundle params = new Bundle();
        MpCouponDialog dialog = new MpCouponDialog();
        // The arguments Bundle stays empty. Title, name and code live only in fields set through
        // setters.
        dialog.setArguments(params);
        dialog.setCancelable(true);
        dialog.setTitle(title);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.order_coupon_dialog, null);
        titleView = (TextView) rootView.findViewById(R.id.title);
        titleView.setText(title);
        merchantView = (TextView) rootView.findViewById(R.id.merchant_name);
        merchantView.setText(merchantName);
        imgClose = (ImageView) rootView.findViewById(R.id.btn_close);
        // A null type, or any value other than 2, leaves the header and download area as the
        // layout defines them.
        if(type!=null && type == 2){
            RelativeLayout layout = rootView.findViewById(R.id.head_layout);
            layout.setBackgroundColor(getContext().getColor(R.color.colorPrimary));
            rootView.findViewById(R.id.merchant_download_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.merchant_download_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //下载二维码
                    if(bitmap != null){
                        AppBusAction.saveMerchantQrImage(bitmap, "OrderCouponDialog");
                    }else{
                        ToastUtil.getInstance(getContext()).showIcon("图片错误,请稍后重试");
                    }
                }
            });
        }
        imgQr = (ImageView) rootView.findViewById(R.id.img_qr);
        // Decoding is posted rather than run inline, so it runs after onCreateView returns, on the
        // looper the handler was built on.
        Message msg = new Message();
        msg.what = 1000;
        mHandler.sendMessage(msg);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private ImageView imgQr;

    private String merchantName;

    private String couponCode;

    private String title;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1000){
                // A null couponCode leaves the image empty and the bitmap null, without a toast.
                if(couponCode != null){
                    try {
                        int screenWidth = ScreenUtil.getScreenWidth(rootView.getContext())- ScreenUtil.dip2px(90);
                        // couponCode 为 Base64 编码的图片数据
                        byte[] bytes = Base64.decode(couponCode, Base64.DEFAULT);
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        imgQr.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        ToastUtil.getInstance(getContext()).showIcon("图片展示错误,请稍后重试");
                    }
                }
            }
        }
    };

    /**
     * A public no-argument constructor lets the fragment manager recreate this class.
     */
    public MpCouponDialog() {
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * 先移除自身再显示
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
