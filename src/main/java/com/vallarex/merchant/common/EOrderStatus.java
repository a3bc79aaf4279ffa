/*
 * Order states, each pairing a numeric code with a display label; getMemo looks up a label by code
 * through a map filled once when the enum loads.
 */
package com.vallarex.merchant.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单状态
 */
public enum EOrderStatus {
    NoPay(1,"待支付"),
    Pay(2,"已支付"),
    PickUp(3,"待取货"),
    Sent(4,"待发货"),
    Delivered(5,"待配送"),
    Progress(6,"配送中"),
    DeliveryComplete(7,"配送完成"),
    Shipped(8,"已发货"),
    Complete(9,"订单完成"),
    RefundMerchant(10,"退回订单"),
    Refunding(11,"退款中"),
    RefundComplete(12,"退款完成"),
    RefundFailed(13,"退款失败"),
    Close(14,"订单关闭");
    private static Map<String, String> idToMemo = new HashMap<>();
    static {
        for (EOrderStatus orderStatus : EOrderStatus.values()) {
            idToMemo.put(""+(orderStatus.status()), orderStatus.memo());
        }
    }

    private final Integer status;
    private final String memo;
    private EOrderStatus(Integer status, String memo) {
        this.status = status;
        this.memo = memo;
    }

    public static String getMemo(Integer integer){
        // Keys are decimal strings, so getMemo(3) looks up "3" and gets the PickUp label; an
        // unknown code, or null (key "null"), gives null.
        return idToMemo.get(""+integer);
    }

    public Integer status() {
        return this.status;
    }

    public String memo() {
        return this.memo;
    }
}
