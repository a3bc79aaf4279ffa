/*
 * Stand-in replacement server for the merchant app's backend, used by the tests and the start
 * command. This class answers the goods side: goods types, goods (publish, edit, stock, delist,
 * delete), colours and sizes, the picture upload and the picture search, and flash sales.
 */
package com.vallarex.stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.stubs.server.MockBackend.Call;
import com.vallarex.stubs.server.MockBackend.Handler;
import com.vallarex.stubs.server.MockBackend.Part;
import com.vallarex.stubs.server.MockBackend.Reply;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class GoodsMethods {

    private GoodsMethods() {
    }

    static void register(Map<String, Handler> r, Store s) {
        // ---------------------------------------------------------------- goods types
        r.put("qd.app.user.goods.type.list", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            JSONArray out = new JSONArray();
            for (JSONObject t : types(s, m)) {
                out.add(typeView(s, t, m));
            }
            return Reply.ok(out);
        });
        r.put("qd.app.user.goods.type.add", c -> {
            JSONObject m = c.merchant();
            String name = c.str("typeName");
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            if (name == null) {
                return Reply.fail("请输入类型名称");
            }
            for (JSONObject t : types(s, m)) {
                if (name.equals(t.getString("typeName"))) {
                    return Reply.fail("该名称已经存在");
                }
            }
            JSONObject t = new JSONObject();
            t.put("typeId", (int) s.nextId("goodsTypes", "typeId", 201));
            t.put("typeName", name);
            t.put("categoryId", m.get("categoryId"));
            t.put("merchantId", m.get("merchantId"));
            t.put("seq", c.integer("seq") == null ? types(s, m).size() + 1 : c.integer("seq"));
            s.list("goodsTypes").add(t);
            return Reply.ok(String.valueOf(t.get("typeId")));
        });
        r.put("qd.app.user.goods.type.edit", c -> {
            JSONObject t = s.find("goodsTypes", "typeId", c.str("typeId"));
            if (t == null || t.getIntValue("merchantId") <= 0) {
                return Reply.fail("系统类型不可编辑");
            }
            String name = c.str("typeName");
            if (name != null) {
                for (JSONObject other : types(s, s.merchant(t.get("merchantId")))) {
                    if (other != t && name.equals(other.getString("typeName"))) {
                        return Reply.fail("该名称已经存在");
                    }
                }
                t.put("typeName", name);
            }
            if (c.integer("seq") != null) {
                t.put("seq", c.integer("seq"));
            }
            return Reply.ok("").message("编辑成功");
        });
        r.put("qd.app.user.goods.type.del", c -> {
            JSONObject t = s.find("goodsTypes", "typeId", c.str("typeId"));
            if (t == null || t.getIntValue("merchantId") <= 0) {
                return Reply.fail("系统类型不可删除");
            }
            if (goodsCount(s, t.get("typeId"), t.get("merchantId")) > 0) {
                return Reply.fail("请删除该类型下的商品");
            }
            s.list("goodsTypes").remove(t);
            return Reply.ok("").message("删除成功");
        });

        // ---------------------------------------------------------------- goods
        r.put("qd.app.user.goods.list", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            boolean onSale = "1".equals(c.str("type"));
            Integer typeId = c.integer("typeId");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject g : s.where("goods", "merchantId", m.get("merchantId"))) {
                if (g.getIntValue("isDelete") == 1 || (typeId != null && typeId != g.getIntValue("typeId"))) {
                    continue;
                }
                if (onSale && g.getIntValue("ifAudit") != 1) {
                    continue;
                }
                rows.add(g);
            }
            rows.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("goodsId")).reversed());
            int size = onSale ? 6 : 10;
            JSONArray out = new JSONArray();
            for (JSONObject g : MockBackend.page(rows, OrderMethods.page(c), size)) {
                out.add(view(s, g, false));
            }
            return Reply.ok(out).pageSize(size);
        });
        r.put("qd.app.user.goods.info", c -> {
            JSONObject g = s.find("goods", "goodsId", c.str("goodsId"));
            if (g == null || g.getIntValue("isDelete") == 1) {
                return Reply.fail("商品不存在");
            }
            return Reply.ok(view(s, g, true));
        });
        r.put("qd.app.life.merchant.goods.init", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            JSONArray cats = new JSONArray();
            JSONArray allTypes = new JSONArray();
            for (Object id : cateIds(m)) {
                JSONObject cat = s.find("categories", "categoryId", id);
                if (cat == null) {
                    continue;
                }
                JSONObject cv = cateView(cat);
                JSONArray lst = new JSONArray();
                for (JSONObject t : types(s, m)) {
                    if (String.valueOf(id).equals(t.getString("categoryId"))) {
                        lst.add(typeView(s, t, m));
                    }
                }
                cv.put("lstCateType", lst);
                cats.add(cv);
                allTypes.addAll(lst);
            }
            JSONObject out = new JSONObject();
            out.put("lstCategory", cats);
            out.put("lstCateGoryType", allTypes);
            return Reply.ok(out);
        });
        r.put("qd.app.life.merchant.goods.add", c -> {
            JSONObject in = c.bean("json");
            JSONObject m = in == null ? null : s.merchant(in.get("merchantId"));
            if (m == null) {
                m = c.merchant();
            }
            if (in == null || m == null) {
                return Reply.fail("用户异常，请重新登录");
            }
            JSONObject g = new JSONObject();
            g.put("goodsId", (int) s.nextId("goods", "goodsId", 1));
            g.put("merchantId", m.get("merchantId"));
            String error = apply(s, g, in, m, true);
            if (error != null) {
                return Reply.fail(error);
            }
            g.put("ifAudit", 1);
            g.put("createDt", System.currentTimeMillis());
            s.list("goods").add(g);
            return Reply.ok(view(s, g, true)).message("发布成功");
        });
        r.put("qd.app.life.merchant.goods.update", c -> {
            JSONObject in = c.bean("json");
            JSONObject g = in == null ? null : s.find("goods", "goodsId", in.get("goodsId"));
            if (g == null || g.getIntValue("isDelete") == 1) {
                return Reply.fail("商品不存在");
            }
            JSONObject copy = (JSONObject) g.clone();
            String error = apply(s, copy, in, s.merchant(g.get("merchantId")), false);
            if (error != null) {
                return Reply.fail(error);
            }
            g.clear();
            g.putAll(copy);
            g.put("ifAudit", 1);
            // a resubmitted goods item leaves its flash sales
            s.list("seckills").removeIf(o -> ((JSONObject) o).getIntValue("goodsId") == g.getIntValue("goodsId")
                    && ((JSONObject) o).getLongValue("endDt") > System.currentTimeMillis());
            return Reply.ok(view(s, g, true)).message("提交成功");
        });
        r.put("qd.app.life.merchant.goods.delete", c -> {
            JSONObject g = s.find("goods", "goodsId", c.str("goodsId"));
            Integer type = c.integer("type");
            if (g == null || g.getIntValue("isDelete") == 1) {
                return Reply.fail("商品不存在");
            }
            if (type == null || (type != 1 && type != 2)) {
                return Reply.fail("操作类型错误");
            }
            if (type == 1) {
                if (g.getIntValue("ifAudit") != 1) {
                    return Reply.fail("该商品未上架");
                }
                g.put("ifAudit", 3);
            } else {
                g.put("isDelete", 1);
            }
            s.list("seckills").removeIf(o -> ((JSONObject) o).getIntValue("goodsId") == g.getIntValue("goodsId")
                    && ((JSONObject) o).getLongValue("endDt") > System.currentTimeMillis());
            return Reply.ok("").message(type == 1 ? "下架成功" : "删除成功");
        });
        r.put("qd.app.life.merchant.goods.att.update", c -> {
            JSONObject g = s.find("goods", "goodsId", c.str("goodsId"));
            if (g == null || g.getIntValue("isDelete") == 1) {
                return Reply.fail("商品不存在");
            }
            JSONArray rows = c.array("lstColorSize");
            Integer total = c.integer("goodsTotal");
            if (rows != null && !rows.isEmpty()) {
                String error = applyAtt(s, g, rows, s.merchant(g.get("merchantId")));
                if (error != null) {
                    return Reply.fail(error);
                }
            } else if (total != null && total > 0) {
                if (g.getJSONArray("lstGoodsAtt") != null && !g.getJSONArray("lstGoodsAtt").isEmpty()) {
                    return Reply.fail("请修改商品属性数量");
                }
                g.put("nums", total);
            } else {
                return Reply.fail("商品数量不能小于1");
            }
            return Reply.ok(view(s, g, true)).message("更新成功");
        });

        // ---------------------------------------------------------------- colours and sizes
        attRoutes(r, s, "color", "colors", "Colr", "colorName", "colorId");
        attRoutes(r, s, "size", "sizes", "Size", "sizeName", "sizeId");

        // ---------------------------------------------------------------- picture search
        r.put("qd.app.img.search.list", c -> {
            String key = c.str("key");
            if (key == null) {
                return Reply.fail("请输入关键字");
            }
            Set<String> names = new LinkedHashSet<>();
            for (Object o : s.list("pictures")) {
                JSONObject p = (JSONObject) o;
                if (p.getString("title") != null && (p.getString("title").contains(key) || key.contains(p.getString("title").split(" ")[0]))) {
                    names.add(p.getString("name"));
                }
            }
            for (Object o : s.list("goods")) {
                JSONObject g = (JSONObject) o;
                if (g.getIntValue("isDelete") == 0 && g.getString("goodsName").contains(key) && g.getJSONArray("lstPic") != null) {
                    for (Object p : g.getJSONArray("lstPic")) {
                        names.add(String.valueOf(p));
                    }
                }
            }
            JSONArray out = new JSONArray();
            for (String n : names) {
                JSONObject img = new JSONObject();
                img.put("url", s.picUrl(n));
                out.add(img);
            }
            return Reply.ok(out);
        });

        // ---------------------------------------------------------------- flash sales
        r.put("qd.app.user.seckill.list", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            int type = c.integer("type") == null ? 0 : c.integer("type");
            long now = System.currentTimeMillis();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject sk : s.where("seckills", "merchantId", m.get("merchantId"))) {
                long start = sk.getLongValue("startDt");
                long end = sk.getLongValue("endDt");
                int state = now < start ? 0 : now < end ? 1 : 2;
                if (state == type) {
                    rows.add(sk);
                }
            }
            rows.sort(Comparator.comparingLong((JSONObject sk) -> sk.getLongValue(type == 2 ? "endDt" : "startDt")));
            if (type == 2) {
                java.util.Collections.reverse(rows);
            }
            JSONArray out = new JSONArray();
            for (JSONObject sk : MockBackend.page(rows, OrderMethods.page(c), 6)) {
                out.add(seckillView(s, sk));
            }
            return Reply.ok(out).pageSize(6);
        });
        r.put("qd.app.user.seckill.del", c -> {
            JSONObject sk = s.find("seckills", "id", c.str("seckillId"));
            if (sk == null) {
                return Reply.fail("秒杀不存在");
            }
            s.list("seckills").remove(sk);
            return Reply.ok("").message("删除成功");
        });
        r.put("qd.app.life.merchant.goods.seckill.save", c -> {
            JSONObject in = c.bean("json");
            if (in == null) {
                return Reply.fail("秒杀信息错误");
            }
            JSONObject g = s.find("goods", "goodsId", in.get("goodsId"));
            if (g == null || g.getIntValue("isDelete") == 1) {
                return Reply.fail("请选择商品");
            }
            if (g.getIntValue("ifAudit") != 1) {
                return Reply.fail("商品未上架，不能发布秒杀");
            }
            Integer price = in.getInteger("price");
            Integer maxCount = in.getInteger("maxCount");
            Long start = in.getDate("startDt") == null ? null : in.getDate("startDt").getTime();
            Long end = in.getDate("endDt") == null ? null : in.getDate("endDt").getTime();
            int ceiling = g.get("discount") != null ? g.getIntValue("discount") : g.getIntValue("price");
            if (price == null || price <= 0) {
                return Reply.fail("秒杀价格应大于0");
            }
            if (price >= ceiling) {
                return Reply.fail("秒杀价格应小于商品价格");
            }
            if (maxCount == null || maxCount <= 0) {
                return Reply.fail("秒杀数量应大于0");
            }
            if (maxCount > nums(g)) {
                return Reply.fail("秒杀数量应小于商品总数量");
            }
            if (start == null || end == null) {
                return Reply.fail("请输入秒杀时间");
            }
            if (start >= end) {
                return Reply.fail("开始时间应小于结束时间");
            }
            if (end <= System.currentTimeMillis()) {
                return Reply.fail("结束时间应大于当前时间");
            }
            for (JSONObject other : s.where("seckills", "goodsId", g.get("goodsId"))) {
                if (start < other.getLongValue("endDt") && end > other.getLongValue("startDt")) {
                    return Reply.fail("该商品在此时间段已有秒杀");
                }
            }
            JSONObject sk = new JSONObject();
            sk.put("id", (int) s.nextId("seckills", "id", 1));
            sk.put("merchantId", g.get("merchantId"));
            sk.put("goodsId", g.get("goodsId"));
            sk.put("name", in.getString("name") != null ? in.getString("name") : g.getString("goodsName"));
            sk.put("price", price);
            sk.put("maxCount", maxCount);
            sk.put("startDt", start);
            sk.put("endDt", end);
            s.list("seckills").add(sk);
            return Reply.ok(seckillView(s, sk)).message("发布成功");
        });
    }

    // ------------------------------------------------------------------ upload

    /** Stores each uploaded file and answers their URLs, in the order of the part numbers. */
    static Reply upload(Store s, Call c) {
        List<Part> parts = new ArrayList<>(c.files);
        parts.sort(Comparator.comparingInt(p -> {
            String digits = p.name.replaceAll("\\D", "");
            return digits.isEmpty() ? 0 : Integer.parseInt(digits);
        }));
        if (parts.isEmpty()) {
            return Reply.fail("没有上传的图片");
        }
        JSONArray urls = new JSONArray();
        for (Part p : parts) {
            String ext = "jpg";
            if (p.fileName != null && p.fileName.lastIndexOf('.') > 0) {
                ext = p.fileName.substring(p.fileName.lastIndexOf('.') + 1).toLowerCase();
            }
            String name = "up-" + (s.list("uploads").size() + 1) + "." + ext;
            String type = p.contentType != null && !p.contentType.startsWith("application/octet") ? p.contentType
                    : ext.equals("png") ? "image/png" : ext.equals("gif") ? "image/gif" : "image/jpeg";
            s.putFile(name, p.bytes, type);
            JSONObject rec = new JSONObject();
            rec.put("name", name);
            rec.put("part", p.name);
            rec.put("fileName", p.fileName);
            rec.put("size", p.bytes.length);
            rec.put("type", c.str("type"));
            rec.put("userId", c.form.get("userId"));
            rec.put("createDt", System.currentTimeMillis());
            s.list("uploads").add(rec);
            urls.add(s.picUrl(name));
        }
        return Reply.ok(urls);
    }

    // ------------------------------------------------------------------ helpers

    static JSONArray cateIds(JSONObject m) {
        JSONArray ids = m.getJSONArray("lstCateId");
        if (ids == null) {
            ids = new JSONArray();
            ids.add(m.get("categoryId"));
        }
        return ids;
    }

    /** The types a shop sees: the system types of its categories and its own, by seq. */
    static List<JSONObject> types(Store s, JSONObject m) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray ids = cateIds(m);
        for (Object o : s.list("goodsTypes")) {
            JSONObject t = (JSONObject) o;
            boolean own = t.getIntValue("merchantId") > 0;
            if (own ? t.getString("merchantId").equals(m.getString("merchantId"))
                    : ids.contains(t.getInteger("categoryId"))) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparingInt((JSONObject t) -> t.getIntValue("seq")).thenComparingInt(t -> t.getIntValue("typeId")));
        return out;
    }

    static int goodsCount(Store s, Object typeId, Object merchantId) {
        int n = 0;
        for (JSONObject g : s.where("goods", "typeId", typeId)) {
            if (g.getIntValue("isDelete") == 0 && (merchantId == null || String.valueOf(merchantId).equals(g.getString("merchantId")))) {
                n++;
            }
        }
        return n;
    }

    static JSONObject cateView(JSONObject cat) {
        return Store.pick(cat, "categoryId", "categoryName", "type", "releaseGoodsAtt", "lstPickType");
    }

    /** CategoryTypeBean with its cateBean. */
    static JSONObject typeView(Store s, JSONObject t, JSONObject m) {
        JSONObject v = Store.pick(t, "typeId", "typeName", "categoryId", "merchantId", "seq");
        if (t.getString("pic") != null) {
            v.put("pic", s.picUrl(t.getString("pic")));
        }
        v.put("goodsCount", goodsCount(s, t.get("typeId"), m == null ? null : m.get("merchantId")));
        JSONObject cat = s.find("categories", "categoryId", t.get("categoryId"));
        if (cat != null) {
            v.put("cateBean", cateView(cat));
        }
        return v;
    }

    static int nums(JSONObject g) {
        JSONArray rows = g.getJSONArray("lstGoodsAtt");
        if (rows != null && !rows.isEmpty()) {
            int n = 0;
            for (Object o : rows) {
                n += ((JSONObject) o).getIntValue("count");
            }
            return n;
        }
        return g.getIntValue("nums");
    }

    /** GoodsInfoBean; with `full` also its type and attribute table. */
    static JSONObject view(Store s, JSONObject g, boolean full) {
        JSONObject v = Store.pick(g, "goodsId", "goodsName", "merchantId", "typeId", "intro", "price", "ifAudit", "createDt");
        v.put("isDelete", g.getIntValue("isDelete"));
        Integer discount = g.getInteger("discount");
        Integer packing = g.getInteger("packingPrice");
        v.put("discount", discount);
        v.put("packingPrice", packing);
        v.put("goodsShowPrice", Store.money(discount != null ? discount : g.getIntValue("price")));
        v.put("originalShowPrice", discount != null ? Store.money(g.getIntValue("price")) : null);
        v.put("showPackingPrice", packing != null ? Store.money(packing) : null);
        v.put("nums", nums(g));
        JSONArray pics = g.getJSONArray("lstPic");
        v.put("lstInfoPic", s.images(pics));
        if (pics != null && !pics.isEmpty()) {
            v.put("pic", s.picUrl(pics.getString(0)));
            v.put("coverPic", s.image(pics.getString(0)));
        }
        JSONObject t = s.find("goodsTypes", "typeId", g.get("typeId"));
        JSONArray rows = g.getJSONArray("lstGoodsAtt");
        v.put("ifAtt", rows != null && !rows.isEmpty() ? 1 : 0);
        long now = System.currentTimeMillis();
        for (JSONObject sk : s.where("seckills", "goodsId", g.get("goodsId"))) {
            if (sk.getLongValue("startDt") <= now && now < sk.getLongValue("endDt")) {
                JSONObject skv = Store.pick(sk, "id", "goodsId", "name", "price", "maxCount", "startDt", "endDt", "merchantId");
                skv.put("showPrice", Store.money(sk.getIntValue("price")));
                v.put("goodsSeckill", skv);
            }
        }
        if (full) {
            if (t != null) {
                v.put("cateTypeBean", typeView(s, t, s.merchant(g.get("merchantId"))));
            }
            if (rows != null && !rows.isEmpty()) {
                JSONObject cat = t == null ? null : s.find("categories", "categoryId", t.get("categoryId"));
                int att = cat == null ? 2 : cat.getIntValue("releaseGoodsAtt");
                JSONObject a = new JSONObject();
                JSONArray atts = new JSONArray();
                Set<Integer> colorIds = new LinkedHashSet<>();
                Set<Integer> sizeIds = new LinkedHashSet<>();
                List<JSONObject> sorted = new ArrayList<>();
                for (Object o : rows) {
                    sorted.add((JSONObject) o);
                }
                sorted.sort(Comparator.comparingInt((JSONObject o) -> o.getIntValue("colorId")).thenComparingInt(o -> o.getIntValue("sizeId")));
                for (JSONObject row : sorted) {
                    atts.add(Store.pick(row, "id", "colorId", "sizeId", "count"));
                    if (row.get("colorId") != null) {
                        colorIds.add(row.getInteger("colorId"));
                    }
                    if (row.get("sizeId") != null) {
                        sizeIds.add(row.getInteger("sizeId"));
                    }
                }
                a.put("lstGoodsAtt", atts);
                a.put("lstGoodsColr", attViews(s, "colors", colorIds));
                a.put("lstGoodsSize", attViews(s, "sizes", sizeIds));
                a.put("goodsColrName", att == 1 ? "类型" : "颜色");
                a.put("goodsSizeName", att == 1 ? null : "尺码");
                v.put("goodsAttribute", a);
            }
        }
        return v;
    }

    static JSONArray attViews(Store s, String list, Set<Integer> ids) {
        JSONArray out = new JSONArray();
        for (Integer id : ids) {
            JSONObject row = s.find(list, "id", id);
            if (row != null) {
                out.add(Store.pick(row, "id", "name", "merchantId"));
            }
        }
        return out;
    }

    /** Applies a ReleaseGoodsBean to a goods row; answers the first rule broken, or null. */
    static String apply(Store s, JSONObject g, JSONObject in, JSONObject m, boolean adding) {
        String name = in.getString("goodsName");
        if (name != null) {
            g.put("goodsName", name.trim());
        }
        if (g.getString("goodsName") == null || g.getString("goodsName").isEmpty()) {
            return "商品名称不能为空";
        }
        if (in.get("price") != null) {
            g.put("price", in.getInteger("price"));
        }
        if (g.getIntValue("price") <= 0) {
            return "商品价格应大于0";
        }
        if (in.containsKey("discount")) {
            Integer d = in.getInteger("discount");
            g.put("discount", d == null || d <= 0 ? null : d);
        }
        if (g.get("discount") != null && g.getIntValue("discount") >= g.getIntValue("price")) {
            return "折扣价格应小于商品价格";
        }
        if (in.containsKey("packingPrice")) {
            Integer p = in.getInteger("packingPrice");
            g.put("packingPrice", p == null || p <= 0 ? null : p);
        }
        int sell = g.get("discount") != null ? g.getIntValue("discount") : g.getIntValue("price");
        if (g.get("packingPrice") != null && g.getIntValue("packingPrice") > sell) {
            return "包装价格不能大于商品价格";
        }
        if (in.get("typeId") != null) {
            JSONObject t = s.find("goodsTypes", "typeId", in.get("typeId"));
            if (t == null || (m != null && !types(s, m).contains(t))) {
                return "请选择商品分类";
            }
            g.put("typeId", t.getInteger("typeId"));
        }
        if (g.get("typeId") == null) {
            return "请选择商品分类";
        }
        if (in.get("intro") != null) {
            g.put("intro", in.getString("intro"));
        }
        JSONArray pics = in.getJSONArray("lstPic");
        if (pics != null && !pics.isEmpty()) {
            g.put("lstPic", s.picNames(pics));
        }
        if (g.getJSONArray("lstPic") == null || g.getJSONArray("lstPic").isEmpty()) {
            return "请上传商品图片";
        }
        JSONArray rows = in.getJSONArray("lstGoodsSize");
        if (rows != null && !rows.isEmpty()) {
            String error = applyAtt(s, g, rows, m);
            if (error != null) {
                return error;
            }
        } else if (adding || in.get("nums") != null) {
            Integer nums = in.getInteger("nums");
            if (nums == null || nums < 1) {
                return "商品数量不能小于1";
            }
            g.put("nums", nums);
            g.remove("lstGoodsAtt");
        }
        return null;
    }

    /** Replaces the attribute table with ReleaseGoodsAtt rows (rows with an id keep it; names without an id get one). */
    static String applyAtt(Store s, JSONObject g, JSONArray rows, JSONObject m) {
        JSONArray table = new JSONArray();
        long nextRow = 1;
        for (Object o : s.list("goods")) {
            JSONArray att = ((JSONObject) o).getJSONArray("lstGoodsAtt");
            if (att != null) {
                for (Object a : att) {
                    nextRow = Math.max(nextRow, ((JSONObject) a).getLongValue("id") + 1);
                }
            }
        }
        int total = 0;
        for (Object o : rows) {
            JSONObject in = (JSONObject) o;
            Integer count = in.getInteger("count");
            if (count == null || count <= 0) {
                return "请输入大于0的数量";
            }
            Integer colorId = attId(s, "colors", in.getInteger("colorId"), in.getString("colorName"), g, m);
            Integer sizeId = attId(s, "sizes", in.getInteger("sizeId"), in.getString("sizeName"), g, m);
            if (colorId == null && sizeId == null) {
                return "请添加商品属性";
            }
            JSONObject row = new JSONObject();
            row.put("id", in.getInteger("id") != null ? in.getInteger("id") : (int) nextRow++);
            row.put("colorId", colorId);
            row.put("sizeId", sizeId);
            row.put("count", count);
            table.add(row);
            total += count;
        }
        g.put("lstGoodsAtt", table);
        g.put("nums", total);
        return null;
    }

    /** The id of a colour or size row; a name used once (no id) is kept for this goods item. */
    static Integer attId(Store s, String list, Integer id, String name, JSONObject g, JSONObject m) {
        if (id != null && id > 0 && s.find(list, "id", id) != null) {
            return id;
        }
        if (name == null || name.trim().isEmpty()) {
            return null;
        }
        for (JSONObject row : s.where(list, "name", name.trim())) {
            if (g.get("typeId") != null && g.getString("typeId").equals(row.getString("typeId"))) {
                return row.getInteger("id");
            }
        }
        JSONObject row = new JSONObject();
        row.put("id", (int) s.nextId(list, "id", 1));
        row.put("name", name.trim());
        row.put("typeId", g.get("typeId"));
        row.put("merchantId", m == null ? 0 : m.get("merchantId"));
        row.put("once", true);
        s.list(list).add(row);
        return row.getInteger("id");
    }

    /** The list, add and delete methods of colours ("color") or sizes ("size") of a goods type. */
    static void attRoutes(Map<String, Handler> r, Store s, String kind, String list, String suffix, String nameKey, String idKey) {
        r.put("qd.app.life.merchant.cate.type." + kind, c -> {
            JSONObject m = c.merchant();
            JSONObject t = s.find("goodsTypes", "typeId", c.str("typeId"));
            if (m == null || t == null) {
                return Reply.fail("类型不存在");
            }
            JSONArray custom = new JSONArray();
            JSONArray sys = new JSONArray();
            for (JSONObject row : s.where(list, "typeId", t.get("typeId"))) {
                if (row.getBooleanValue("once")) {
                    continue;
                }
                if (row.getIntValue("merchantId") <= 0) {
                    sys.add(Store.pick(row, "id", "name", "merchantId"));
                } else if (row.getString("merchantId").equals(m.getString("merchantId"))) {
                    custom.add(Store.pick(row, "id", "name", "merchantId"));
                }
            }
            JSONObject out = new JSONObject();
            out.put("cateTypeId", t.get("typeId"));
            out.put("lstCustomGoods" + suffix, custom);
            out.put("lstSysGoods" + suffix, sys);
            return Reply.ok(out);
        });
        r.put("qd.app.life.merchant.cate.type." + kind + ".add", c -> {
            JSONObject m = c.merchant();
            JSONObject t = s.find("goodsTypes", "typeId", c.str("typeId"));
            String name = c.str(nameKey);
            if (m == null || t == null || name == null) {
                return Reply.fail("保存失败");
            }
            for (JSONObject row : s.where(list, "typeId", t.get("typeId"))) {
                boolean visible = !row.getBooleanValue("once")
                        && (row.getIntValue("merchantId") <= 0 || row.getString("merchantId").equals(m.getString("merchantId")));
                if (visible && row.getString("name").equalsIgnoreCase(name)) {
                    return Reply.fail(name + " 已经存在");
                }
            }
            JSONObject row = new JSONObject();
            row.put("id", (int) s.nextId(list, "id", 1));
            row.put("name", name);
            row.put("typeId", t.get("typeId"));
            row.put("merchantId", m.get("merchantId"));
            s.list(list).add(row);
            return Reply.ok(Store.pick(row, "id", "name", "merchantId"));
        });
        r.put("qd.app.life.merchant.cate.type." + kind + ".del", c -> {
            JSONObject m = c.merchant();
            JSONObject row = s.find(list, "id", c.str(idKey));
            if (m == null || row == null) {
                return Reply.fail("删除失败");
            }
            if (row.getIntValue("merchantId") <= 0 || !row.getString("merchantId").equals(m.getString("merchantId"))) {
                return Reply.fail("系统属性不允许被删除");
            }
            // goods that use it keep showing it
            boolean used = false;
            for (Object o : s.list("goods")) {
                JSONArray att = ((JSONObject) o).getJSONArray("lstGoodsAtt");
                if (att != null) {
                    for (Object a : att) {
                        if (row.getString("id").equals(((JSONObject) a).getString(kind + "Id"))) {
                            used = true;
                        }
                    }
                }
            }
            if (used) {
                row.put("once", true);
            } else {
                s.list(list).remove(row);
            }
            return Reply.ok("").message("删除成功");
        });
    }

    /** GoodsSeckillBean with its goods. */
    static JSONObject seckillView(Store s, JSONObject sk) {
        JSONObject v = Store.pick(sk, "id", "merchantId", "goodsId", "name", "price", "maxCount", "startDt", "endDt");
        v.put("showPrice", Store.money(sk.getIntValue("price")));
        JSONObject g = s.find("goods", "goodsId", sk.get("goodsId"));
        if (g != null) {
            v.put("goodsInfoBean", view(s, g, false));
        }
        return v;
    }
}
