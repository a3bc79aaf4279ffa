/*
 * User roles, each with a numeric code and a display label, looked up by code through getMemo's
 * string-keyed map built once at class load.
 */
package com.vallarex.merchant.common;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 用户角色
 */
public enum EUserRole {
    /**
     * MerchantAudit and ServiceAudit share one label, so getMemo(99) and getMemo(88) return equal
     * strings; codes must stay unique, or the later constant overwrites the map entry.
     */
    MerchantAudit(99,"审核中"),
    ServiceAudit(88,"审核中"),

    Default(1,"普通用户"),
    Merchant(2,"商铺"),
    MerchantAdmin(3,"商铺管理员"),
    MerchantPerson(4,"商铺服务员"),
    InfYp(5,"便民"),
    Taxi(6,"出租车"),
    Shopping(7,"超市"),
    Bus(8,"客车"),
    PickMerchant(9, "跑腿商家"),
    PickPerson(10, "跑腿"),
    Partners(11, "合作伙伴");
    private static Map<String, String> idToMemo = new HashMap<>();
    static {
        for (EUserRole orderStatus : EUserRole.values()) {
            idToMemo.put(""+(orderStatus.status()), orderStatus.memo());
        }
    }

    private final Integer status;
    private final String memo;
    private EUserRole(Integer status, String memo) {
        this.status = status;
        this.memo = memo;
    }

    public static String getMemo(Integer integer){
        return idToMemo.get(""+integer);
    }

    public Integer status() {
        return this.status;
    }

    public String memo() {
        return this.memo;
    }
}
