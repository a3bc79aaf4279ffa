/*
 * Stand-in replacement server for the merchant app's backend, used by the tests and the start
 * command. This class answers the money side: orders (lists, accept, refuse, search, receipts),
 * takings and wallet (computed from the orders), withdrawals, paid promotions and proxy-goods
 * orders. Payment methods answer what a server answers before payment (the pay order), never
 * "paid".
 */
package com.vallarex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.stubs.server.MockBackend.Call;
import com.vallarex.stubs.server.MockBackend.Handler;
import com.vallarex.stubs.server.MockBackend.Reply;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Registers handlers keyed by backend method name in the map passed to register; each reads its
 * arguments from the Call, looks up or changes rows in the shared Store, and answers through
 * Reply.ok or Reply.fail. Money is kept in cents. Before view, total, receipt or log read an
 * order, snapshotLines must have set its goodsTotal, packingTotal, pickPrice, reduction and log,
 * and newOrder does this before storing a new order. Takings, the day and month groups and the
 * account balance are worked out again from the stored orders and withdrawals on every call. Ad
 * and proxy-goods prices come from agio and proxyPrice over the configured tiers, and payOrder
 * builds the parameters for the chosen channel.
 */
final class OrderMethods {

    private OrderMethods() {
    }

    /** EOrderStatus codes and texts. */
    static final String[] STATUS = {"", "待支付", "已支付", "待取货", "待发货", "待配送", "配送中", "配送完成",
            "已发货", "订单完成", "退回订单", "退款中", "退款完成", "退款失败", "订单关闭"};
    static final List<Integer> PROGRESS = Arrays.asList(3, 4, 5, 6, 7, 8);
    static final List<Integer> REFUND = Arrays.asList(10, 11, 12, 13);
    static final String[] RECEIPTS = {"", "顾客联", "商家联", "后厨联", "配送联"};

    static void register(Map<String, Handler> r, Store s) {
        // ---------------------------------------------------------------- orders
        r.put("qd.app.order.merchant.goods.list", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            int type = c.integer("type") == null ? 0 : c.integer("type");
            List<JSONObject> rows = orders(s, m, type, c.str("queryDay"));
            return Reply.ok(views(s, MockBackend.page(rows, page(c), 10)));
        });
        r.put("qd.app.pick.order.book.merchant.list", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            List<JSONObject> rows = orders(s, m, 5, c.str("queryDay"));
            return Reply.ok(views(s, MockBackend.page(rows, page(c), 10)));
        });
        r.put("qd.app.order.merchant.goods.count", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            JSONObject count = new JSONObject();
            count.put("noConfirm", orders(s, m, 1, null).size());
            count.put("noExpress", orders(s, m, 2, null).size());
            count.put("noSale", orders(s, m, 4, null).size());
            return Reply.ok(count);
        });
        r.put("qd.app.merchant.order.goods.list", c -> {
            JSONObject o = s.find("orders", "orderCode", c.str("orderNo"));
            return o == null ? Reply.fail("订单不存在") : Reply.ok(view(s, o));
        });
        r.put("qd.app.order.goods.confirm", c -> {
            JSONObject o = s.find("orders", "orderCode", c.str("orderCode"));
            if (o == null) {
                return Reply.fail("订单不存在");
            }
            if (o.getIntValue("orderStatus") != 2) {
                return Reply.fail("该订单状态已变化");
            }
            confirm(o);
            return Reply.ok(view(s, o)).message("接单成功");
        });
        r.put("qd.app.order.goods.refuse", c -> {
            JSONObject o = s.find("orders", "orderCode", c.str("orderCode"));
            if (o == null) {
                return Reply.fail("订单不存在");
            }
            if (c.str("merchantId") != null && !c.str("merchantId").equals(o.getString("merchantId"))) {
                return Reply.fail("不是本店订单");
            }
            int st = o.getIntValue("orderStatus");
            if (st != 2 && !PROGRESS.contains(st)) {
                return Reply.fail("该订单状态已变化");
            }
            o.put("orderStatus", 10);
            o.put("refundMemo", c.str("refundMemo"));
            log(o, "商家拒单");
            return Reply.ok(view(s, o)).message("已拒单");
        });
        r.put("qd.app.order.merchant.seach.list", c -> {
            JSONObject u = c.sessionUser();
            JSONObject m = u == null ? null : s.merchant(u.get("merchantId"));
            if (m == null) {
                return Reply.fail("用户异常，请重新登录");
            }
            String key = c.str("key");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject o : orders(s, m, 0, null)) {
                if (key == null || matches(s, o, key)) {
                    rows.add(o);
                }
            }
            return Reply.ok(views(s, MockBackend.page(rows, page(c), 10)));
        });
        r.put("qd.app.merchant.order.print.list", c -> {
            JSONObject o = s.find("orders", "orderCode", c.str("orderNo"));
            if (o == null) {
                return Reply.fail("订单不存在");
            }
            int width = "80".equals(c.str("deviceType")) ? 48 : 32;
            JSONArray types = c.array("printType");
            if (types == null || types.isEmpty()) {
                types = new JSONArray();
                types.add(1);
            }
            StringBuilder text = new StringBuilder();
            for (Object t : types) {
                text.append(receipt(s, o, Integer.parseInt(String.valueOf(t)), width));
            }
            return Reply.ok(text.toString());
        });
        r.put("qd.app.life.user.get.location", c -> {
            JSONObject u = s.user(c.str("userId"));
            if (u == null || u.getJSONObject("location") == null) {
                return Reply.fail("没有位置信息");
            }
            JSONObject out = new JSONObject();
            out.put("location", u.getJSONObject("location"));
            out.put("nextQuest", 2000);
            return Reply.ok(out);
        });

        // ---------------------------------------------------------------- takings and wallet
        r.put("qd.app.wallet.merchant.today.total", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            long today = Store.dayStart(System.currentTimeMillis());
            long total = 0;
            int count = 0;
            for (JSONObject o : s.where("orders", "merchantId", m.get("merchantId"))) {
                if (isTaking(o) && Store.dayStart(o.getLongValue("createDt")) == today) {
                    total += total(s, o);
                    count++;
                }
            }
            JSONObject out = new JSONObject();
            out.put("merchantId", m.get("merchantId"));
            out.put("blanceDate", Store.day(today));
            out.put("total", total);
            out.put("showTotal", Store.money(total));
            out.put("orderCount", count);
            return Reply.ok(out);
        });
        r.put("qd.app.wallet.merchant.day.group", c -> group(s, c, "yyyy-MM-dd"));
        r.put("qd.app.wallet.merchant.month.group", c -> group(s, c, "yyyy-MM"));
        r.put("qd.app.merchant.account.info", c -> {
            JSONObject m = c.merchant();
            return m == null ? Reply.fail("商户不存在") : Reply.ok(account(s, m));
        });
        r.put("qd.app.merchant.extend.info", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            return Reply.ok(wx(s, m));
        });
        r.put("qd.app.wxpay.auth.authorize", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            if (c.str("openId") == null) {
                return Reply.fail("授权信息错误");
            }
            JSONObject w = new JSONObject();
            w.put("openId", c.str("openId"));
            w.put("name", c.str("nickName"));
            w.put("head", c.str("headPic"));
            m.put("wx", w);
            return Reply.ok(wx(s, m)).message("绑定成功");
        });
        r.put("qd.app.merchant.account.cash", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            JSONObject cfg = s.root.getJSONObject("config");
            Integer total = c.integer("total");
            JSONObject acc = account(s, m);
            if (m.getJSONObject("wx") == null) {
                return Reply.fail("请先绑定微信账号");
            }
            if (acc.getIntValue("status") != 1) {
                return Reply.fail("账户状态异常,禁止提现");
            }
            if (total == null || total < cfg.getIntValue("withdrawMin")) {
                return Reply.fail("请输入大于" + Store.money(cfg.getIntValue("withdrawMin")) + "元的金额");
            }
            if (total > acc.getLongValue("balance")) {
                return Reply.fail("提现金额大于可提现余额");
            }
            if (total > cfg.getIntValue("withdrawMax")) {
                return Reply.fail("单次提现不能超过" + Store.money(cfg.getIntValue("withdrawMax")) + "元");
            }
            Long next = acc.getLong("withdrawDate");
            long now = System.currentTimeMillis();
            if (next != null && now < next) {
                return Reply.fail(cfg.getString("withdrawSpace") + "内不可重复提现,请 "
                        + Store.format(next, "yyyy-MM-dd HH:mm:ss") + " 再次提现");
            }
            JSONObject w = new JSONObject();
            w.put("id", s.nextId("withdrawals", "id", 1));
            w.put("merchantId", m.get("merchantId"));
            w.put("createDt", (now / 1000) * 1000);
            w.put("payType", 1);
            w.put("toal", total);
            w.put("status", 0);
            s.list("withdrawals").add(w);
            return Reply.ok(account(s, m)).message("提现成功");
        });
        r.put("qd.app.merchant.account.cash.history", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            Long cursor = null;
            if (c.str("createDtString") != null) {
                cursor = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(c.str("createDtString")).getTime();
            }
            List<JSONObject> rows = s.where("withdrawals", "merchantId", m.get("merchantId"));
            rows.sort(Comparator.comparingLong((JSONObject w) -> w.getLongValue("createDt")).reversed());
            JSONArray out = new JSONArray();
            for (JSONObject w : rows) {
                if (cursor == null || w.getLongValue("createDt") < cursor) {
                    out.add(Store.pick(w, "id", "createDt", "payType", "toal", "status"));
                    if (out.size() == 10) {
                        break;
                    }
                }
            }
            return Reply.ok(out);
        });

        // ---------------------------------------------------------------- paid promotions
        r.put("ad.qd.app.user.info.list", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            List<JSONObject> rows = s.where("ads", "merchantId", m.get("merchantId"));
            rows.sort(Comparator.comparingLong((JSONObject a) -> a.getLongValue("createDt")).reversed());
            JSONArray out = new JSONArray();
            for (JSONObject ad : MockBackend.page(rows, page(c), 10)) {
                out.add(adView(s, ad));
            }
            return Reply.ok(out);
        });
        r.put("ad.qd.app.release.init", c -> {
            JSONObject u = c.sessionUser();
            JSONObject cfg = s.root.getJSONObject("adConfig");
            JSONObject home = u == null ? null : s.area(u.get("areaId"));
            List<JSONObject> open = s.where("areas", "open", true);
            if (home == null && !open.isEmpty()) {
                home = open.get(0);
            }
            JSONObject areaBean = new JSONObject();
            areaBean.put("defaultArea", ShopMethods.areaView(s, home));
            JSONArray lst = new JSONArray();
            for (JSONObject a : open) {
                lst.add(ShopMethods.areaView(s, a));
            }
            areaBean.put("lstArea", lst);
            areaBean.put("sTip", cfg.getString("sTip"));
            areaBean.put("maxCount", cfg.getInteger("maxCount"));
            JSONObject daysBean = new JSONObject();
            daysBean.put("defaultDay", cfg.getInteger("defaultDay"));
            JSONArray days = new JSONArray();
            int dayPrice = home == null ? 0 : home.getIntValue("adDayPrice");
            for (Object o : s.list("adDayRules")) {
                JSONObject rule = (JSONObject) o;
                int count = rule.getIntValue("count");
                int agio = rule.getIntValue("agio");
                JSONObject d = new JSONObject();
                d.put("count", count);
                d.put("discountPrice", "¥" + Store.money((long) dayPrice * count * agio / 100));
                d.put("oldPrice", agio < 100 ? "原价¥" + Store.money((long) dayPrice * count) : "");
                days.add(d);
            }
            daysBean.put("lstDay", days);
            daysBean.put("defaultPrice", Store.money((long) dayPrice * cfg.getIntValue("defaultDay")
                    * agio(s, cfg.getIntValue("defaultDay")) / 100));
            JSONObject out = new JSONObject();
            out.put("areaBean", areaBean);
            out.put("daysBean", daysBean);
            out.put("ifTop", 0);
            out.put("lstExplain", cfg.getJSONArray("lstExplain"));
            return Reply.ok(out);
        });
        r.put("ad.qd.app.compute.price", c -> {
            JSONArray ids = c.array("areaIds");
            Integer days = c.integer("days");
            if (ids == null || ids.isEmpty() || days == null || days <= 0) {
                return Reply.fail("请选择地区和天数");
            }
            JSONObject price = adPrice(s, ids, days, System.currentTimeMillis());
            return price == null ? Reply.fail("地区未开放") : Reply.ok(price);
        });
        r.put("ad.qd.app.info.save", c -> {
            JSONObject in = c.bean("adInfo");
            if (in == null) {
                return Reply.fail("信息不完整");
            }
            JSONArray areaIds = in.getJSONArray("lstAreaId");
            Integer days = in.getInteger("publishDays");
            if (areaIds == null || areaIds.isEmpty() || days == null || days <= 0) {
                return Reply.fail("请选择地区和天数");
            }
            JSONObject price = adPrice(s, areaIds, days, System.currentTimeMillis());
            if (price == null) {
                return Reply.fail("地区未开放");
            }
            JSONObject ad = new JSONObject();
            ad.put("infoId", s.nextId("ads", "infoId", 1));
            ad.put("type", in.getInteger("type") == null ? 2 : in.getInteger("type"));
            ad.put("categoryId", s.root.getJSONObject("adConfig").getInteger("categoryId"));
            ad.put("merchantId", in.getInteger("merchantId"));
            ad.put("userId", in.getLong("userId"));
            ad.put("areaId", in.getInteger("areaId"));
            ad.put("lstAreaId", areaIds);
            ad.put("publishDays", days);
            String intro = in.getString("intro");
            ad.put("title", in.getString("title") != null ? in.getString("title") : intro);
            ad.put("intro", intro);
            ad.put("phoneNum", in.getString("phoneNum"));
            JSONArray goodsIds = new JSONArray();
            if (in.getJSONArray("lstGoodsInfo") != null) {
                for (Object g : in.getJSONArray("lstGoodsInfo")) {
                    goodsIds.add(((JSONObject) g).getInteger("goodsId"));
                }
            }
            ad.put("lstGoodsId", goodsIds);
            if (in.getString("infoPic") != null) {
                ad.put("lstPic", s.picNames(JSON.parseArray(in.getString("infoPic"))));
            }
            ad.put("ifPay", price.getFloatValue("price") > 0 ? 0 : 2);
            ad.put("auditStatus", 0);
            ad.put("createDt", System.currentTimeMillis());
            s.list("ads").add(ad);
            JSONObject out = new JSONObject();
            out.put("adInfo", adView(s, ad));
            out.put("adPrice", price);
            return Reply.ok(out);
        });
        r.put("qd.app.order.ad.pay", c -> {
            JSONObject pay = c.bean("paymentInfo");
            JSONObject ad = pay == null ? null : s.find("ads", "infoId", pay.get("infoId"));
            if (ad == null) {
                return Reply.fail("信息不存在");
            }
            if (ad.getIntValue("ifPay") != 0) {
                return Reply.fail("该信息无需支付");
            }
            int channel = pay.getIntValue("payChannel");
            if (channel != 1 && channel != 2) {
                return Reply.fail("请选择支付方式");
            }
            JSONObject price = adPrice(s, ad.getJSONArray("lstAreaId"), ad.getIntValue("publishDays"), ad.getLongValue("createDt"));
            JSONObject p = new JSONObject();
            p.put("tradeNo", "AD" + System.currentTimeMillis() + ad.get("infoId"));
            p.put("infoId", ad.get("infoId"));
            p.put("categoryId", ad.get("categoryId"));
            p.put("areaId", ad.get("areaId"));
            p.put("userId", pay.get("userId"));
            p.put("merchantId", ad.get("merchantId"));
            p.put("payChannel", channel);
            p.put("totalPrice", price.get("price"));
            p.put("payStatus", 1);
            p.put("createDate", System.currentTimeMillis());
            s.list("payments").add(p);
            return Reply.ok(payOrder(s, p.getString("tradeNo"), channel, Math.round(price.getFloatValue("price") * 100), "门店推广"));
        });
        r.put("ad.qd.app.query.order.infoid", c -> {
            JSONObject ad = s.find("ads", "infoId", c.str("infoId"));
            if (ad == null) {
                return Reply.fail("信息不存在");
            }
            JSONObject out = new JSONObject();
            out.put("adInfo", adView(s, ad));
            out.put("adPrice", adPrice(s, ad.getJSONArray("lstAreaId"), ad.getIntValue("publishDays"), ad.getLongValue("createDt")));
            return Reply.ok(out);
        });
        r.put("ad.qd.app.delete.info", c -> {
            JSONObject ad = s.find("ads", "infoId", c.str("infoId"));
            if (ad == null) {
                return Reply.fail("信息不存在");
            }
            s.list("ads").remove(ad);
            return Reply.ok("").message("删除成功");
        });

        // ---------------------------------------------------------------- proxy goods
        r.put("qd.app.goods.release.proxy", c -> {
            if (s.area(c.str("areaId")) == null) {
                return Reply.fail("地区未开放");
            }
            JSONObject cfg = s.root.getJSONObject("proxyConfig");
            JSONObject out = new JSONObject();
            out.put("minCount", cfg.getInteger("minCount"));
            out.put("unitPrice", cfg.getInteger("unitPrice"));
            out.put("showUnitPrice", Store.money(cfg.getIntValue("unitPrice")) + "元/件");
            out.put("lstExplain", cfg.getJSONArray("lstExplain"));
            JSONArray tiers = new JSONArray();
            for (Object o : cfg.getJSONArray("tiers")) {
                tiers.add(proxyPrice(cfg, ((JSONObject) o).getIntValue("count")));
            }
            out.put("listCountPrice", tiers);
            return Reply.ok(out);
        });
        r.put("qd.app.goods.release.proxy.compute", c -> {
            if (s.area(c.str("areaId")) == null) {
                return Reply.fail("地区未开放");
            }
            Integer count = c.integer("count");
            return Reply.ok(proxyPrice(s.root.getJSONObject("proxyConfig"), count == null ? 0 : count));
        });
        r.put("qd.app.user.proxy.goods.pay", c -> {
            JSONObject in = c.bean("json");
            if (in == null) {
                return Reply.fail("订单信息错误");
            }
            JSONObject cfg = s.root.getJSONObject("proxyConfig");
            int channel = in.getIntValue("payChannel");
            JSONObject order;
            if (in.getString("tradeNo") != null) {
                order = s.find("proxyOrders", "tradeNo", in.getString("tradeNo"));
                if (order == null || order.getIntValue("payStatus") != 1) {
                    return Reply.ok(status(500, "订单状态已变化"));
                }
            } else {
                String phone = in.getString("phone");
                Integer count = in.getInteger("count");
                if (phone == null || phone.trim().isEmpty()) {
                    return Reply.ok(status(500, "请输入联系方式"));
                }
                if (count == null || count < cfg.getIntValue("minCount")) {
                    return Reply.ok(status(500, "购买数量不能少于" + cfg.getIntValue("minCount") + "件"));
                }
                if (s.merchant(in.get("merchantId")) == null) {
                    return Reply.ok(status(500, "商户不存在"));
                }
                order = new JSONObject();
                order.put("tradeNo", "PX" + System.currentTimeMillis());
                order.put("merchantId", in.getInteger("merchantId"));
                order.put("userId", in.getLong("userId"));
                order.put("count", count);
                order.put("totalPrice", proxyPrice(cfg, count).getIntValue("price"));
                order.put("phone", phone);
                order.put("payStatus", 1);
                order.put("status", 0);
                order.put("createDt", System.currentTimeMillis());
                s.list("proxyOrders").add(order);
            }
            if (channel != 1 && channel != 2) {
                return Reply.ok(status(500, "请选择支付方式"));
            }
            order.put("payChannel", channel);
            return Reply.ok(payOrder(s, order.getString("tradeNo"), channel, order.getIntValue("totalPrice"), "代理商品服务"));
        });
        r.put("qd.app.user.proxy.goods.info", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            List<JSONObject> rows = s.where("proxyOrders", "merchantId", m.get("merchantId"));
            if (rows.isEmpty()) {
                return Reply.ok("");
            }
            rows.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("createDt")).reversed());
            JSONObject p = rows.get(0);
            JSONObject out = Store.pick(p, "tradeNo", "merchantId", "userId", "count", "totalPrice", "payChannel",
                    "phone", "payStatus", "status");
            out.put("showTotalPrice", Store.money(p.getIntValue("totalPrice")));
            out.put("showCreateDate", Store.format(p.getLongValue("createDt"), "yyyy-MM-dd HH:mm"));
            return Reply.ok(out);
        });
        r.put("qd.app.user.proxy.goods.refund", c -> {
            JSONObject p = s.find("proxyOrders", "tradeNo", c.str("tradeNo"));
            if (p == null) {
                return Reply.fail("订单不存在");
            }
            if (p.getIntValue("payStatus") != 3 || p.getIntValue("status") != 0) {
                return Reply.fail("该订单不能退款");
            }
            p.put("status", 2);
            return Reply.ok("").message("已申请退款");
        });
    }

    // ------------------------------------------------------------------ orders

    static int page(Call c) {
        Integer p = c.integer("page");
        return p == null ? 1 : p;
    }

    /** The shop's orders of a list type (0 all, 1 new, 2 in progress, 3 completed, 4 refunds, 5 reservations), newest first. */
    static List<JSONObject> orders(Store s, JSONObject m, int type, String queryDay) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.where("orders", "merchantId", m.get("merchantId"))) {
            int st = o.getIntValue("orderStatus");
            boolean in;
            switch (type) {
                case 1:
                    in = st == 2;
                    break;
                case 2:
                    in = PROGRESS.contains(st);
                    break;
                case 3:
                    in = st == 9;
                    break;
                case 4:
                    in = REFUND.contains(st);
                    break;
                case 5:
                    in = o.get("bookShipDt") != null && (st == 2 || PROGRESS.contains(st));
                    break;
                default:
                    in = st != 1;
            }
            if (in && queryDay != null && !queryDay.equals(Store.day(o.getLongValue("createDt")))) {
                in = false;
            }
            if (in) {
                out.add(o);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createDt")).reversed());
        return out;
    }

    static boolean matches(Store s, JSONObject o, String key) {
        JSONObject cu = customer(s, o);
        StringBuilder text = new StringBuilder(o.getString("orderCode"));
        if (cu != null) {
            text.append(' ').append(cu.getString("name")).append(' ').append(cu.getString("telephone"))
                    .append(' ').append(cu.getString("address"));
        }
        for (Object l : o.getJSONArray("lines")) {
            text.append(' ').append(((JSONObject) l).getString("goodsName"));
        }
        if (o.getString("memo") != null) {
            text.append(' ').append(o.getString("memo"));
        }
        return text.toString().contains(key);
    }

    /** A paid, not refunded order counts in the takings. */
    static boolean isTaking(JSONObject o) {
        int st = o.getIntValue("orderStatus");
        return st >= 2 && st <= 9;
    }

    static JSONObject customer(Store s, JSONObject o) {
        return s.find("customers", "userId", o.get("customer"));
    }

    /** Fills each line's goods name and unit price from the goods, and the fees, at the time of the order. */
    static void snapshotLines(Store s, JSONObject o) {
        JSONObject m = s.merchant(o.get("merchantId"));
        long goodsTotal = 0;
        long packing = 0;
        for (Object l : o.getJSONArray("lines")) {
            JSONObject line = (JSONObject) l;
            JSONObject g = s.find("goods", "goodsId", line.get("goodsId"));
            if (g != null && line.get("price") == null) {
                line.put("goodsName", g.getString("goodsName"));
                line.put("price", g.get("discount") != null ? g.getIntValue("discount") : g.getIntValue("price"));
                line.put("packingPrice", g.getIntValue("packingPrice"));
            }
            goodsTotal += line.getLongValue("price") * line.getIntValue("num");
            packing += line.getLongValue("packingPrice") * line.getIntValue("num");
        }
        if (!o.containsKey("pickPrice")) {
            int pickPrice = 0;
            String pickName = o.getIntValue("pickType") == 2 ? "到店自取" : "商家配送";
            if (m != null && m.getJSONArray("lstPickType") != null) {
                for (Object p : m.getJSONArray("lstPickType")) {
                    JSONObject pt = (JSONObject) p;
                    if (pt.getIntValue("pickTypeId") == o.getIntValue("pickType")) {
                        pickPrice = pt.getIntValue("pickPrice");
                        pickName = pt.getString("pickTypeName");
                    }
                }
            }
            o.put("pickPrice", pickPrice);
            o.put("pickName", pickName);
        }
        if (!o.containsKey("reduction")) {
            int reduction = 0;
            if (m != null && m.getJSONArray("lstReduction") != null) {
                for (Object r : m.getJSONArray("lstReduction")) {
                    JSONObject red = (JSONObject) r;
                    if (goodsTotal >= red.getIntValue("achieve")) {
                        reduction = Math.max(reduction, red.getIntValue("reduction"));
                    }
                }
            }
            o.put("reduction", reduction);
        }
        o.put("goodsTotal", goodsTotal);
        o.put("packingTotal", packing);
        if (!o.containsKey("log")) {
            JSONArray log = new JSONArray();
            JSONObject e = new JSONObject();
            e.put("name", "下单");
            e.put("time", o.getLongValue("createDt"));
            log.add(e);
            o.put("log", log);
        }
    }

    /** What the customer paid, in cents. */
    static long total(Store s, JSONObject o) {
        return o.getLongValue("goodsTotal") + o.getLongValue("packingTotal") + o.getLongValue("pickPrice") - o.getLongValue("reduction");
    }

    static void log(JSONObject o, String name) {
        JSONObject e = new JSONObject();
        e.put("name", name);
        e.put("time", System.currentTimeMillis());
        o.getJSONArray("log").add(e);
    }

    static void confirm(JSONObject o) {
        o.put("orderStatus", o.getIntValue("pickType") == 2 ? 3 : 5);
        o.put("confirmDt", System.currentTimeMillis());
        log(o, "商家接单");
    }

    static JSONArray views(Store s, List<JSONObject> rows) {
        JSONArray out = new JSONArray();
        for (JSONObject o : rows) {
            out.add(view(s, o));
        }
        return out;
    }

    /** The order as the app reads it (OrderBean). */
    static JSONObject view(Store s, JSONObject o) {
        JSONObject v = new JSONObject();
        int st = o.getIntValue("orderStatus");
        long created = o.getLongValue("createDt");
        v.put("orderCode", o.getString("orderCode"));
        v.put("merchantId", o.get("merchantId"));
        v.put("userId", o.get("customer"));
        v.put("orderStatus", st);
        v.put("status", st);
        v.put("statusName", st > 0 && st < STATUS.length ? STATUS[st] : null);
        v.put("memo", o.getString("memo"));
        v.put("createDt", created);
        boolean booked = o.get("bookShipDt") != null;
        v.put("orderType", booked ? 2 : 1);
        v.put("orderTypeName", booked ? "预订单" : "即时单");
        if (booked) {
            v.put("bookShipDt", Store.format(o.getLongValue("bookShipDt"), "yyyy-MM-dd HH:mm"));
            v.put("arrivalDt", o.getLongValue("bookShipDt"));
            v.put("arrivalDtMemo", "预约 " + Store.format(o.getLongValue("bookShipDt"), "MM-dd HH:mm"));
        }
        v.put("pickType", o.get("pickType"));
        v.put("pickName", o.getString("pickName"));
        v.put("pickPrice", o.get("pickPrice"));
        long total = total(s, o);
        v.put("total", total);
        v.put("totalAmount", total);
        v.put("showTotal", Store.money(total));
        v.put("originalPrice", o.getLongValue("goodsTotal") + o.getLongValue("packingTotal") + o.getLongValue("pickPrice"));
        v.put("goodsTotal", o.get("goodsTotal"));
        v.put("payType", 1);
        JSONArray lines = new JSONArray();
        int count = 0;
        for (Object l : o.getJSONArray("lines")) {
            JSONObject line = (JSONObject) l;
            JSONObject g = new JSONObject();
            g.put("goodsId", line.get("goodsId"));
            g.put("goodsName", line.getString("goodsName"));
            g.put("num", line.getIntValue("num"));
            g.put("price", line.get("price"));
            g.put("showPrice", Store.money(line.getLongValue("price")));
            lines.add(g);
            count += line.getIntValue("num");
        }
        v.put("lstGoods", lines);
        v.put("goodsCount", count);
        JSONArray fees = new JSONArray();
        fees.add(fee("商品金额", o.getLongValue("goodsTotal"), 1));
        if (o.getLongValue("packingTotal") > 0) {
            fees.add(fee("包装费", o.getLongValue("packingTotal"), 1));
        }
        if (o.getLongValue("pickPrice") > 0) {
            fees.add(fee("配送费", o.getLongValue("pickPrice"), 1));
        }
        if (o.getLongValue("reduction") > 0) {
            fees.add(fee("满减优惠", o.getLongValue("reduction"), -1));
        }
        v.put("lstOrderCaluteInfo", fees);
        JSONObject cu = customer(s, o);
        if (cu != null) {
            v.put("userAddressBean", Store.pick(cu, "name", "telephone", "address", "lat", "lng"));
        }
        JSONObject rider = s.user(o.get("rider"));
        if (rider != null) {
            JSONObject d = new JSONObject();
            d.put("deliverName", rider.getString("realName"));
            d.put("phone", rider.getString("phoneNum"));
            d.put("pickUserId", rider.get("userId"));
            d.put("location", rider.getJSONObject("location"));
            d.put("orderStatus", st);
            d.put("orderStatusMemo", v.getString("statusName"));
            d.put("pickName", o.getString("pickName"));
            v.put("deliverInfoBean", d);
        }
        if (REFUND.contains(st)) {
            JSONObject refund = new JSONObject();
            refund.put("refundMemo", o.getString("refundMemo"));
            refund.put("returnPrice", total);
            refund.put("returnStatus", st);
            refund.put("operatorType", st == 10 ? 2 : 1);
            refund.put("orderTotalPrice", total);
            refund.put("orderShowTotalPrice", Store.money(total));
            refund.put("orderShowReturnPrice", Store.money(total));
            v.put("orderRefund", refund);
            v.put("statusMemo", o.getString("refundMemo"));
        }
        JSONArray ops = new JSONArray();
        for (Object e : o.getJSONArray("log")) {
            JSONObject entry = (JSONObject) e;
            JSONObject d = new JSONObject();
            d.put("name", entry.getString("name"));
            d.put("showOperateTime", Store.format(entry.getLongValue("time"), "MM-dd HH:mm"));
            d.put("isOpen", 1);
            ops.add(d);
        }
        v.put("lstOerateDate", ops);
        // the n-th order of its day at this shop
        int num = 0;
        for (JSONObject other : s.where("orders", "merchantId", o.get("merchantId"))) {
            long t = other.getLongValue("createDt");
            if (Store.dayStart(t) == Store.dayStart(created) && t <= created) {
                num++;
            }
        }
        v.put("orderNum", num);
        JSONObject m = s.merchant(o.get("merchantId"));
        if (m != null) {
            JSONObject mi = new JSONObject();
            mi.put("merchantId", m.get("merchantId"));
            mi.put("merchantName", m.getString("merchantName"));
            mi.put("telephone", m.getString("telephone"));
            v.put("merchantInfo", mi);
        }
        return v;
    }

    private static JSONObject fee(String name, long cents, int sign) {
        JSONObject f = new JSONObject();
        f.put("name", name);
        f.put("showPrice", Store.money(cents));
        f.put("calculate", sign);
        return f;
    }

    /** A customer places a new paid order; accepted at once when the shop's auto-accept is on. */
    static JSONObject newOrder(Store s, int merchantId) {
        JSONObject m = s.merchant(merchantId);
        if (m == null) {
            throw new IllegalArgumentException("no shop " + merchantId);
        }
        JSONArray lines = new JSONArray();
        for (JSONObject g : s.where("goods", "merchantId", merchantId)) {
            if (g.getIntValue("ifAudit") == 1 && g.getIntValue("isDelete") == 0 && lines.size() < 2) {
                JSONObject line = new JSONObject();
                line.put("goodsId", g.get("goodsId"));
                line.put("num", lines.size() + 1);
                lines.add(line);
            }
        }
        JSONObject o = new JSONObject();
        long now = System.currentTimeMillis();
        o.put("orderCode", "QD" + Store.format(now, "yyMMddHHmmss") + (s.list("orders").size() + 1));
        o.put("merchantId", merchantId);
        o.put("customer", ((JSONObject) s.list("customers").get(0)).get("userId"));
        o.put("createDt", now);
        o.put("orderStatus", 2);
        o.put("pickType", 1);
        o.put("lines", lines);
        snapshotLines(s, o);
        s.list("orders").add(o);
        if (m.getIntValue("autoOrder") == 1) {
            confirm(o);
        }
        return view(s, o);
    }

    /** A receipt of one template, `width` characters wide (CJK characters count two). */
    static String receipt(Store s, JSONObject o, int type, int width) {
        JSONObject v = view(s, o);
        JSONObject m = s.merchant(o.get("merchantId"));
        StringBuilder b = new StringBuilder();
        String line = repeat('-', width);
        b.append(center("#" + v.getIntValue("orderNum") + " " + (m == null ? "" : m.getString("merchantName")), width)).append('\n');
        b.append(center("【" + (type > 0 && type < RECEIPTS.length ? RECEIPTS[type] : "小票") + "】", width)).append('\n');
        b.append(line).append('\n');
        b.append("订单号: ").append(v.getString("orderCode")).append('\n');
        b.append("下单时间: ").append(Store.format(o.getLongValue("createDt"), "yyyy-MM-dd HH:mm")).append('\n');
        if (v.getString("bookShipDt") != null) {
            b.append("预约时间: ").append(v.getString("bookShipDt")).append('\n');
        }
        b.append("配送方式: ").append(v.getString("pickName")).append('\n');
        b.append(line).append('\n');
        for (Object g : v.getJSONArray("lstGoods")) {
            JSONObject goods = (JSONObject) g;
            String right = type == 3 ? "x" + goods.getIntValue("num")
                    : "x" + goods.getIntValue("num") + "  " + Store.money(goods.getLongValue("price") * goods.getIntValue("num"));
            b.append(columns(goods.getString("goodsName"), right, width)).append('\n');
        }
        if (type != 3) {
            b.append(line).append('\n');
            for (Object f : v.getJSONArray("lstOrderCaluteInfo")) {
                JSONObject fee = (JSONObject) f;
                b.append(columns(fee.getString("name"), (fee.getIntValue("calculate") < 0 ? "-" : "") + fee.getString("showPrice"), width)).append('\n');
            }
            b.append(columns("实付", v.getString("showTotal"), width)).append('\n');
        }
        if (o.getString("memo") != null) {
            b.append("备注: ").append(o.getString("memo")).append('\n');
        }
        JSONObject addr = v.getJSONObject("userAddressBean");
        if (addr != null && type != 3) {
            b.append(line).append('\n');
            b.append(addr.getString("name")).append(' ').append(addr.getString("telephone")).append('\n');
            if (o.getIntValue("pickType") != 2) {
                b.append(addr.getString("address")).append('\n');
            }
        }
        b.append(line).append("\n\n\n");
        return b.toString();
    }

    static int width(String text) {
        int w = 0;
        for (char ch : text.toCharArray()) {
            w += ch < 0x2E80 ? 1 : 2;
        }
        return w;
    }

    static String repeat(char ch, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(ch);
        }
        return b.toString();
    }

    static String center(String text, int width) {
        int pad = Math.max(0, (width - width(text)) / 2);
        return repeat(' ', pad) + text;
    }

    static String columns(String left, String right, int width) {
        int gap = width - width(left) - width(right);
        if (gap < 1) {
            return left + "\n" + repeat(' ', Math.max(0, width - width(right))) + right;
        }
        return left + repeat(' ', gap) + right;
    }

    // ------------------------------------------------------------------ wallet

    static Reply group(Store s, Call c, String pattern) {
        JSONObject m = c.merchant();
        if (m == null) {
            return Reply.fail("商户不存在");
        }
        Map<String, long[]> groups = new LinkedHashMap<>();
        List<JSONObject> rows = s.where("orders", "merchantId", m.get("merchantId"));
        rows.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("createDt")).reversed());
        for (JSONObject o : rows) {
            if (isTaking(o)) {
                String key = Store.format(o.getLongValue("createDt"), pattern);
                long[] g = groups.computeIfAbsent(key, k -> new long[2]);
                g[0] += total(s, o);
                g[1]++;
            }
        }
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, long[]> e : groups.entrySet()) {
            JSONObject g = new JSONObject();
            g.put("merchantId", m.get("merchantId"));
            g.put("groupDate", e.getKey());
            g.put("total", e.getValue()[0]);
            g.put("showTotal", Store.money(e.getValue()[0]));
            g.put("orderCount", e.getValue()[1]);
            out.add(g);
        }
        return Reply.ok(MockBackend.page(out, page(c), 10));
    }

    /** MerchantAccountBean: completed orders are settled income; withdrawals not refused come off the balance. */
    static JSONObject account(Store s, JSONObject m) {
        long settled = 0;
        long month = 0;
        long unfinished = 0;
        String thisMonth = Store.month(System.currentTimeMillis());
        for (JSONObject o : s.where("orders", "merchantId", m.get("merchantId"))) {
            int st = o.getIntValue("orderStatus");
            if (st == 9) {
                settled += total(s, o);
                if (thisMonth.equals(Store.month(o.getLongValue("createDt")))) {
                    month += total(s, o);
                }
            } else if (st >= 2 && st <= 8) {
                unfinished += total(s, o);
            }
        }
        long withdrawn = 0;
        long last = 0;
        for (JSONObject w : s.where("withdrawals", "merchantId", m.get("merchantId"))) {
            int st = w.getIntValue("status");
            if (st != 3 && st != -2) {
                withdrawn += w.getLongValue("toal");
            }
            last = Math.max(last, w.getLongValue("createDt"));
        }
        JSONObject cfg = s.root.getJSONObject("config");
        JSONObject a = new JSONObject();
        a.put("merchantId", m.get("merchantId"));
        a.put("status", m.getIntValue("ifDeleted") == 1 ? 4 : m.getInteger("accountStatus") != null ? m.getInteger("accountStatus") : 1);
        a.put("balance", settled - withdrawn);
        a.put("totalIncome", settled);
        a.put("monthIncome", month);
        a.put("unfinishIncome", unfinished);
        a.put("withdrawSpace", cfg.getString("withdrawSpace"));
        if (last > 0) {
            a.put("withdrawDate", last + cfg.getIntValue("withdrawSpaceHours") * Store.HOUR);
        }
        return a;
    }

    static Object wx(Store s, JSONObject m) {
        JSONObject w = m.getJSONObject("wx");
        if (w == null) {
            return "";
        }
        JSONObject out = new JSONObject();
        out.put("name", w.getString("name"));
        out.put("head", s.picUrl(w.getString("head")));
        return out;
    }

    // ------------------------------------------------------------------ promotions and payment

    static int agio(Store s, int days) {
        int agio = 100;
        int best = -1;
        for (Object o : s.list("adDayRules")) {
            JSONObject rule = (JSONObject) o;
            if (rule.getIntValue("count") <= days && rule.getIntValue("count") > best) {
                best = rule.getIntValue("count");
                agio = rule.getIntValue("agio");
            }
        }
        return agio;
    }

    /** AdPriceBean: each area's day price times the days, less the day discount. */
    static JSONObject adPrice(Store s, JSONArray areaIds, int days, long from) {
        int agio = agio(s, days);
        long sum = 0;
        JSONArray lst = new JSONArray();
        for (Object id : areaIds) {
            JSONObject a = s.area(id);
            if (a == null || !a.getBooleanValue("open")) {
                return null;
            }
            long cents = (long) a.getIntValue("adDayPrice") * days * agio / 100;
            sum += cents;
            JSONObject p = new JSONObject();
            p.put("areaId", a.get("areaId"));
            p.put("areaName", a.getString("areaName"));
            p.put("price", new BigDecimal(cents).movePointLeft(2));
            p.put("showPrice", Store.money(cents));
            lst.add(p);
        }
        JSONObject out = new JSONObject();
        out.put("price", new BigDecimal(sum).movePointLeft(2));
        out.put("totalPrice", Store.money(sum));
        out.put("totalDays", days);
        out.put("publishTime", Store.day(from) + " 至 " + Store.day(from + days * Store.DAY));
        out.put("lstAreaPrice", lst);
        return out;
    }

    /** AdInfoBean */
    static JSONObject adView(Store s, JSONObject ad) {
        JSONObject v = Store.pick(ad, "infoId", "type", "categoryId", "merchantId", "userId", "areaId", "lstAreaId",
                "publishDays", "title", "intro", "phoneNum", "ifPay", "auditStatus", "auditLog", "createDt", "expiredDt");
        v.put("infoTypeId", 0);
        v.put("infoTypeName", "商品推送");
        JSONArray goods = new JSONArray();
        JSONArray pics = new JSONArray();
        if (ad.getJSONArray("lstGoodsId") != null) {
            for (Object id : ad.getJSONArray("lstGoodsId")) {
                JSONObject g = s.find("goods", "goodsId", id);
                if (g != null) {
                    goods.add(GoodsMethods.view(s, g, false));
                }
            }
        }
        if (ad.getJSONArray("lstPic") != null) {
            pics = s.images(ad.getJSONArray("lstPic"));
        }
        v.put("lstGoodsInfo", goods);
        v.put("lstInfoPic", pics);
        JSONObject price = adPrice(s, ad.getJSONArray("lstAreaId"), ad.getIntValue("publishDays"), ad.getLongValue("createDt"));
        if (price != null) {
            v.put("totalPrice", price.get("price"));
        }
        JSONObject share = new JSONObject();
        share.put("title", ad.getString("title"));
        share.put("content", ad.getString("intro"));
        share.put("url", s.root.getJSONObject("config").getString("mpPath") + ad.get("merchantId"));
        if (!goods.isEmpty()) {
            share.put("pic", goods.getJSONObject(0).getString("pic"));
        }
        v.put("shareBean", share);
        return v;
    }

    /** What a server answers before payment: the pay order for the channel (never "paid"). */
    static JSONObject payOrder(Store s, String tradeNo, int channel, long cents, String subject) {
        JSONObject cfg = s.root.getJSONObject("config");
        JSONObject r = new JSONObject();
        r.put("status", 200);
        r.put("message", "待支付");
        r.put("tradeNo", tradeNo);
        r.put("totalPrice", cents);
        if (channel == 1) {
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            // A real WeChat Pay prepay id is returned by WeChat's unified-order call, but here it
            // is made locally as "wx" plus the trade number, so WeChat Pay does not know it.
            String prepay = "wx" + tradeNo;
            r.put("appId", cfg.getString("wxAppId"));
            r.put("partnerID", cfg.getString("wxPartnerId"));
            r.put("prePayId", prepay);
            r.put("packages", "Sign=WXPay");
            r.put("nonceStr", nonce);
            r.put("timeStamp", ts);
            // WeChat Pay signs these sorted fields with MD5 after appending the merchant API key
            // as "&key=...". This stub leaves the key out, so the sign cannot be checked against
            // WeChat Pay.
            r.put("sign", md5("appid=" + cfg.getString("wxAppId") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                    + cfg.getString("wxPartnerId") + "&prepayid=" + prepay + "&timestamp=" + ts).toUpperCase());
        } else {
            String content = "{\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + Store.money(cents)
                    + "\",\"subject\":\"" + subject + "\"}";
            String order = "app_id=" + cfg.getString("aliAppId") + "&method=alipay.trade.app.pay&biz_content=" + content;
            // An Alipay app-pay order string also carries charset, sign_type, timestamp and
            // version, with URL-encoded values, and is signed with RSA2 (or RSA) using the
            // merchant's private key. This stub sends only app_id, method and biz_content, signed
            // with a plain MD5 of the string.
            r.put("orderInfo", order + "&sign=" + md5(order));
        }
        return r;
    }

    static JSONObject status(int status, String message) {
        JSONObject r = new JSONObject();
        r.put("status", status);
        r.put("message", message);
        return r;
    }

    /** GoodsProxyBean of a count: unit price times count less the tier's discount (the count is raised to the minimum). */
    static JSONObject proxyPrice(JSONObject cfg, int count) {
        count = Math.max(count, cfg.getIntValue("minCount"));
        int agio = 0;
        int best = -1;
        for (Object o : cfg.getJSONArray("tiers")) {
            JSONObject t = (JSONObject) o;
            if (t.getIntValue("count") <= count && t.getIntValue("count") > best) {
                best = t.getIntValue("count");
                agio = t.getIntValue("agio");
            }
        }
        long full = (long) cfg.getIntValue("unitPrice") * count;
        long price = agio > 0 ? full * agio / 100 : full;
        JSONObject p = new JSONObject();
        p.put("count", count);
        p.put("price", price);
        p.put("showPrice", Store.money(price));
        p.put("agio", agio);
        p.put("showAgio", agio > 0 ? (agio % 10 == 0 ? String.valueOf(agio / 10) : String.valueOf(agio / 10.0)) + "折" : "");
        return p;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte x : d) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
