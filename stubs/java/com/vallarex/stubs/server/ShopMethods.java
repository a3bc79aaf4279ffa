/*
 * Stand-in replacement server for the merchant app's backend, used by the tests and the start
 * command. This class answers the account and shop side: splash, version, SMS codes and login,
 * push ids, the shop's profile, state and settings, its closure, its mini-program code and
 * posters, staff, feedback, areas and map places.
 */
package com.vallarex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.stubs.server.MockBackend.Handler;
import com.vallarex.stubs.server.MockBackend.Reply;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Registers the account and shop handlers of the in-memory backend by method name; each handler
 * reads request fields from its context, reads or changes rows of the shared Store, and answers
 * with an ok or fail Reply, while the static helpers build the response views, check SMS codes and
 * validate profile edits.
 */
final class ShopMethods {

    private ShopMethods() {
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    /** How long an SMS code stays good. */
    static final long CODE_LIFE = 10 * 60_000L;
    /** Fields of the profile that send the shop back to audit when changed. */
    static final List<String> AUDITED = Arrays.asList("merchantName", "headPic", "lstMerchantPic", "lstAuditFile", "address",
            "addressMemo", "lat", "lng", "telephone", "openTime", "openTimeBean", "perPrice", "orderLimitPrice", "lstPickType");
    static final String[] WEEK = {"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void register(Map<String, Handler> r, Store s) {
        // ---------------------------------------------------------------- start
        r.put("qd.app.splash", c -> {
            JSONObject pick = null;
            for (Object o : s.list("splash")) {
                JSONObject sp = (JSONObject) o;
                if (sp.get("areaId") == null && pick == null) {
                    pick = sp;
                }
                if (c.str("areaId") != null && c.str("areaId").equals(sp.getString("areaId"))) {
                    pick = sp;
                    break;
                }
            }
            if (pick == null) {
                return Reply.ok("");
            }
            JSONObject out = Store.pick(pick, "id", "isClick", "url", "title");
            out.put("pic", s.picUrl(pick.getString("pic")));
            return Reply.ok(out);
        });
        r.put("qd.app.version", c -> {
            JSONObject v = s.root.getJSONObject("version");
            // only a version newer than the app's own (the common "version" field) is offered
            String installed = c.form.get("version");
            if (installed != null && v.getIntValue("versionCode") <= Integer.parseInt(installed)) {
                return Reply.ok(null);
            }
            JSONObject out = Store.pick(v, "versionCode", "versionName", "type", "memo");
            out.put("url", s.imageBase + "app/" + v.getString("file"));
            out.put("fileName", v.getString("file"));
            byte[] file = s.files.get(v.getString("file"));
            out.put("fileSize", file == null ? 0 : file.length);
            return Reply.ok(out);
        });
        r.put("qd.app.register", c -> {
            String device = c.form.get("deviceId");
            if (device == null) {
                return Reply.fail("设备信息错误");
            }
            JSONObject reg = s.find("registrations", "deviceId", device);
            if (reg == null) {
                reg = new JSONObject();
                reg.put("deviceId", device);
                s.list("registrations").add(reg);
            }
            reg.put("userId", c.form.get("userId"));
            reg.put("platformType", c.form.get("platformType"));
            reg.put("areaId", c.integer("areaId"));
            reg.put("brand", c.str("brand"));
            reg.put("regId", decode(c.str("regId")));
            reg.put("pBrand", c.str("pBrand"));
            reg.put("pRegId", decode(c.str("pRegId")));
            reg.put("updateDt", System.currentTimeMillis());
            return Reply.ok("");
        });

        // ---------------------------------------------------------------- SMS and login
        r.put("qd.app.user.phone.check.code", c -> {
            String phone = c.str("phone");
            if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                return Reply.fail("手机号码格式错误");
            }
            String code = String.format("%06d", RANDOM.nextInt(1_000_000));
            JSONObject sms = new JSONObject();
            sms.put("code", code);
            sms.put("time", System.currentTimeMillis());
            s.root.getJSONObject("sms").put(phone, sms);
            // No SMS is ever sent here: the code is only printed to standard output, so it has to
            // be read from the console and passed to the login or check call, which accepts it
            // once within ten minutes and then discards it.
            System.out.println("[MockBackend] SMS to " + phone + ": 验证码 " + code);
            return Reply.ok("").message("验证码已发送");
        });
        r.put("qd.app.user.merchant.login", c -> {
            String phone = c.str("phone");
            if (!checkCode(s, phone, c.str("code"))) {
                return Reply.fail("验证码错误");
            }
            JSONObject u = s.find("users", "phoneNum", phone);
            if (u == null) {
                JSONObject none = new JSONObject();
                none.put("phoneNum", phone);
                return Reply.ok(none).message("用户不存在");
            }
            u.put("loginDt", System.currentTimeMillis());
            return Reply.ok(userView(s, u)).message("登录成功");
        });
        r.put("qd.app.user.phone.check.code.ok", c -> checkCode(s, c.str("phone"), c.str("code"))
                ? Reply.ok("").message("验证成功") : Reply.fail("验证码错误"));
        r.put("qd.app.user.modify.area", c -> {
            JSONObject u = s.user(c.str("userId"));
            JSONObject a = s.area(c.str("areaId"));
            if (u == null || a == null) {
                return Reply.fail("用户或地区不存在");
            }
            u.put("areaId", a.get("areaId"));
            return Reply.ok(userView(s, u));
        });

        // ---------------------------------------------------------------- the shop
        r.put("qd.app.life.merchant.me.info", c -> {
            JSONObject m = c.merchant();
            return m == null ? Reply.fail("商户不存在") : Reply.ok(merchantView(s, m));
        });
        r.put("qd.app.life.merchant.info", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            JSONObject v = merchantView(s, m);
            v.remove("lstReceipt");
            v.remove("autoOrder");
            v.remove("ifBooking");
            return Reply.ok(v);
        });
        r.put("qd.app.life.merchant.open.state", c -> {
            JSONObject m = c.merchant();
            Integer state = c.integer("openState");
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            if (state == null || state < 0 || state > 2) {
                return Reply.fail("营业状态错误");
            }
            m.put("ifOpened", state);
            return Reply.ok("").message("设置成功");
        });
        r.put("qd.app.life.merchant.auto.order", c -> {
            JSONObject m = c.merchant();
            Integer auto = c.integer("autoOrder");
            if (m == null || auto == null || (auto != 0 && auto != 1)) {
                return Reply.fail("设置失败");
            }
            m.put("autoOrder", auto);
            return Reply.ok("").message("设置成功");
        });
        r.put("qd.app.life.merchant.yp.edit", c -> {
            JSONObject in = c.bean("json");
            JSONObject m = in == null ? null : s.merchant(in.get("merchantId"));
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            if (m.getIntValue("ifDeleted") == 1) {
                return Reply.fail("商户已注销");
            }
            String error = edit(s, m, in);
            return error == null ? Reply.ok("").message("提交成功") : Reply.fail(error);
        });
        r.put("qd.app.user.merchant.off", c -> {
            JSONObject m = c.merchant();
            if (m == null || m.getIntValue("ifDeleted") == 1) {
                return Reply.fail("商户不存在");
            }
            m.put("ifDeleted", 1);
            m.put("ifOpened", 0);
            for (Object o : s.list("users")) {
                JSONObject u = (JSONObject) o;
                if (m.getString("merchantId").equals(u.getString("merchantId"))) {
                    u.remove("merchantId");
                    u.put("userRole", 1);
                }
            }
            return Reply.ok("").message("注销成功");
        });
        r.put("qd.app.life.merchant.mp.code", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            String link = s.root.getJSONObject("config").getString("mpPath") + m.get("merchantId");
            return Reply.ok(Base64.getEncoder().encodeToString(Pictures.qr(link, 8)));
        });
        r.put("qd.app.life.merchant.share.pic", c -> {
            JSONObject m = c.merchant();
            JSONArray pics = s.list("sharePics");
            if (m == null || pics.isEmpty()) {
                return Reply.fail("没有分享图片");
            }
            int index = 0;
            Integer current = c.integer("id");
            for (int i = 0; i < pics.size(); i++) {
                if (current != null && current == pics.getJSONObject(i).getIntValue("id")) {
                    index = (i + 1) % pics.size();
                }
            }
            JSONObject p = pics.getJSONObject(index);
            JSONObject out = new JSONObject();
            out.put("id", p.get("id"));
            out.put("url", s.picUrl(p.getString("pic")));
            out.put("title", m.getString("merchantName"));
            out.put("subTitle", p.getString("subTitle"));
            return Reply.ok(out);
        });

        // ---------------------------------------------------------------- staff
        r.put("qd.app.life.merchant.person.list", c -> {
            JSONObject m = c.merchant();
            if (m == null) {
                return Reply.fail("商户不存在");
            }
            JSONArray out = new JSONArray();
            for (JSONObject u : s.where("users", "merchantId", m.get("merchantId"))) {
                if (!u.getString("userId").equals(m.getString("userId"))) {
                    out.add(personView(s, u));
                }
            }
            return Reply.ok(out);
        });
        r.put("qd.app.life.merchant.person.add", c -> {
            JSONObject in = c.bean("json");
            JSONObject m = in == null ? null : s.merchant(in.get("merchantId"));
            if (m == null) {
                return Reply.fail("用户异常，请重新登录");
            }
            String name = in.getString("realName");
            String phone = in.getString("phone");
            if (name == null || name.trim().length() < 2) {
                return Reply.fail("请输入员工姓名");
            }
            if (phone == null || !phone.matches("1[3-9]\\d{9}")) {
                return Reply.fail("请输入正确的手机号");
            }
            if (s.picName(in.getString("realPic")) == null) {
                return Reply.fail("请添加图片");
            }
            JSONObject u = s.find("users", "phoneNum", phone);
            if (u != null && u.get("merchantId") != null) {
                return Reply.fail("该手机号已是商户员工");
            }
            if (u == null) {
                u = new JSONObject();
                u.put("userId", s.nextId("users", "userId", 10001));
                u.put("phoneNum", phone);
                s.list("users").add(u);
            }
            boolean deliverer = in.getIntValue("merchantRole") == 9;
            int admin = in.getIntValue("isAdmin") == 1 && !deliverer ? 1 : 0;
            u.put("merchantId", m.get("merchantId"));
            u.put("areaId", m.get("areaId"));
            u.put("realName", name.trim());
            u.put("realPic", s.picName(in.getString("realPic")));
            u.put("isAdmin", admin);
            u.put("userRole", deliverer ? 10 : admin == 1 ? 3 : 4);
            return Reply.ok(personView(s, u)).message("新增成功");
        });
        r.put("qd.app.life.merchant.person.del", c -> {
            JSONObject m = c.merchant();
            JSONObject u = s.user(c.str("personId"));
            if (m == null || u == null || !m.getString("merchantId").equals(u.getString("merchantId"))) {
                return Reply.fail("员工不存在");
            }
            if (u.getString("userId").equals(m.getString("userId"))) {
                return Reply.fail("不能删除店主");
            }
            u.remove("merchantId");
            u.put("userRole", 1);
            u.put("isAdmin", 0);
            return Reply.ok("").message("删除成功");
        });

        // ---------------------------------------------------------------- feedback
        r.put("qd.app.data.descrption.list", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject d : s.where("descriptions", "type", c.str("type"))) {
                out.add(Store.pick(d, "id", "name"));
            }
            return Reply.ok(out);
        });
        r.put("qd.app.proposal.report", c -> {
            JSONObject in = c.bean("json");
            if (in == null || in.getString("memo") == null || in.getString("memo").trim().length() < 10) {
                return Reply.fail("请输入不少于10个字的建议");
            }
            if (in.getString("typeName") == null) {
                return Reply.fail("请选择问题分类");
            }
            JSONObject p = Store.pick(in, "type", "memo", "phone", "userId", "typeName", "dataId");
            p.put("id", s.nextId("proposals", "id", 1));
            p.put("createDt", System.currentTimeMillis());
            s.list("proposals").add(p);
            return Reply.ok("").message("提交成功");
        });

        // ---------------------------------------------------------------- areas and places
        r.put("qd.app.area.list", c -> {
            String typeId = c.str("typeId");
            List<JSONObject> rows = "1".equals(typeId) ? s.where("areas", "level", 1) : s.where("areas", "parentId", typeId);
            JSONArray out = new JSONArray();
            for (JSONObject a : rows) {
                out.add(areaView(s, a));
            }
            return Reply.ok(out);
        });
        r.put("qd.app.area.open.list", c -> {
            List<JSONObject> rows = s.where("areas", "open", true);
            rows.sort(Comparator.comparing((JSONObject a) -> a.getString("pinyin")));
            JSONArray out = new JSONArray();
            for (JSONObject a : rows) {
                out.add(areaView(s, a));
            }
            return Reply.ok(out);
        });
        r.put("qd.app.map.search.location.adress", c -> {
            JSONObject loc = c.bean("location");
            if (loc == null || loc.get("lat") == null || loc.get("lng") == null) {
                return Reply.fail("位置信息错误");
            }
            double lat = loc.getDoubleValue("lat");
            double lng = loc.getDoubleValue("lng");
            JSONObject town = nearest(s, 4, lat, lng);
            JSONObject out = new JSONObject();
            if (town != null) {
                JSONObject ref = new JSONObject();
                JSONObject t = new JSONObject();
                t.put("id", town.getString("areaId"));
                t.put("title", town.getString("areaName"));
                t.put("location", point(town));
                ref.put("town", t);
                out.put("address_reference", ref);
            }
            JSONObject district = town != null ? s.area(town.get("parentId")) : nearest(s, 3, lat, lng);
            if (district != null) {
                JSONObject city = s.area(district.get("parentId"));
                JSONObject province = city == null ? null : s.area(city.get("parentId"));
                JSONObject ad = new JSONObject();
                ad.put("adcode", district.getString("areaId"));
                ad.put("name", (province == null ? "" : province.getString("areaName") + ",")
                        + (city == null ? "" : city.getString("areaName") + ",") + district.getString("areaName"));
                ad.put("province", province == null ? null : province.getString("areaName"));
                ad.put("city", city == null ? null : city.getString("areaName"));
                ad.put("district", district.getString("areaName"));
                ad.put("location", point(district));
                out.put("ad_info", ad);
            }
            List<JSONObject> near = new ArrayList<>();
            for (Object o : s.list("places")) {
                JSONObject p = (JSONObject) o;
                if (Store.distance(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng")) <= 5000) {
                    near.add(p);
                }
            }
            near.sort(Comparator.comparingDouble(p -> Store.distance(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"))));
            JSONArray pois = new JSONArray();
            for (JSONObject p : near.subList(0, Math.min(10, near.size()))) {
                pois.add(placeView(p, lat, lng));
            }
            out.put("pois", pois);
            return Reply.ok(out);
        });
        r.put("qd.app.map.search.key", c -> {
            JSONObject q = c.bean("json");
            String key = q == null ? null : q.getString("keyword");
            if (key == null || key.trim().isEmpty()) {
                return Reply.ok(new JSONArray());
            }
            Integer areaId = q.getInteger("areaId");
            JSONArray out = new JSONArray();
            for (Object o : s.list("places")) {
                JSONObject p = (JSONObject) o;
                if ((p.getString("title").contains(key.trim()) || p.getString("address").contains(key.trim()))
                        && (areaId == null || within(s, p.getInteger("areaId"), areaId))) {
                    out.add(placeView(p, null, null));
                }
            }
            return Reply.ok(out);
        });
    }

    // ------------------------------------------------------------------ helpers

    static String decode(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return new String(Base64.getDecoder().decode(base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return base64;
        }
    }

    /** The phone's last code matches and is fresh; a used code is spent. */
    static boolean checkCode(Store s, String phone, String code) {
        if (phone == null || code == null) {
            return false;
        }
        JSONObject sms = s.root.getJSONObject("sms").getJSONObject(phone);
        if (sms == null || !code.equals(sms.getString("code"))
                || System.currentTimeMillis() - sms.getLongValue("time") > CODE_LIFE) {
            return false;
        }
        s.root.getJSONObject("sms").remove(phone);
        return true;
    }

    /** UserInfoBean */
    static JSONObject userView(Store s, JSONObject u) {
        JSONObject v = Store.pick(u, "userId", "phoneNum", "userRole", "merchantId", "nickName", "realName");
        if (u.getString("realPic") != null) {
            v.put("headPic", s.picUrl(u.getString("realPic")));
        }
        JSONObject area = s.area(u.get("areaId"));
        if (area != null) {
            v.put("userArea", areaView(s, area));
        }
        JSONObject m = s.merchant(u.get("merchantId"));
        if (m != null) {
            JSONObject audit = new JSONObject();
            audit.put("merchantId", m.get("merchantId"));
            audit.put("auditState", m.getIntValue("ifAudit"));
            audit.put("auditLog", m.getString("auditLog"));
            v.put("merchantAudit", audit);
        }
        return v;
    }

    /** AreaBean */
    static JSONObject areaView(Store s, JSONObject a) {
        if (a == null) {
            return null;
        }
        JSONObject v = Store.pick(a, "areaId", "areaCode", "areaName", "shortName", "pinyin", "firstPinyin", "parentId", "level");
        v.put("lat", a.getString("lat"));
        v.put("lng", a.getString("lng"));
        v.put("section", a.getString("pinyin") == null ? "#" : a.getString("pinyin").substring(0, 1).toUpperCase());
        return v;
    }

    /** MerchantEnterBean as the profile, the dashboard and the settings read it. */
    static JSONObject merchantView(Store s, JSONObject m) {
        JSONObject v = Store.pick(m, "merchantId", "userId", "merchantName", "ifAudit", "auditLog", "ifOpened", "ifBooking",
                "autoOrder", "address", "addressMemo", "lat", "lng", "telephone", "managerPhone", "openTimeBean", "perPrice",
                "orderLimitPrice", "followCount", "lstItem", "lstPickType", "lstReduction", "lstReceipt", "areaId");
        v.put("ifDeleted", m.getIntValue("ifDeleted"));
        v.put("headPic", s.picUrl(m.getString("headPic")));
        if (m.getString("headPic") != null) {
            v.put("headImage", s.image(m.getString("headPic")));
        }
        v.put("lstInfoPic", s.images(m.getJSONArray("lstMerchantPic")));
        v.put("auditImage", s.images(m.getJSONArray("lstAuditFile")));
        v.put("openTime", openTime(m));
        v.put("showOrderLimitPrice", m.get("orderLimitPrice") == null ? "无限制" : Store.money(m.getIntValue("orderLimitPrice")));
        JSONObject cat = s.find("categories", "categoryId", m.get("categoryId"));
        if (cat != null) {
            v.put("cateBean", GoodsMethods.cateView(cat));
        }
        JSONObject owner = s.user(m.get("userId"));
        if (owner != null) {
            v.put("userRole", owner.get("userRole"));
        }
        if (v.get("lstReceipt") == null) {
            v.put("lstReceipt", new JSONArray(Arrays.asList((Object) 1)));
        }
        return v;
    }

    /** e.g. "周一至周日 08:30-21:30" from the openTimeBean */
    static String openTime(JSONObject m) {
        JSONObject b = m.getJSONObject("openTimeBean");
        if (b == null) {
            return m.getString("openTime");
        }
        StringBuilder days = new StringBuilder();
        JSONArray lst = b.getJSONArray("lstDays");
        List<Integer> d = new ArrayList<>();
        if (lst != null) {
            for (Object o : lst) {
                d.add(Integer.parseInt(String.valueOf(o)));
            }
        }
        d.sort(null);
        boolean run = d.size() > 2;
        for (int i = 1; i < d.size(); i++) {
            run &= d.get(i) == d.get(i - 1) + 1;
        }
        if (run) {
            days.append(WEEK[d.get(0)]).append("至").append(WEEK[d.get(d.size() - 1)]);
        } else {
            for (Integer day : d) {
                days.append(days.length() > 0 ? " " : "").append(day > 0 && day < WEEK.length ? WEEK[day] : "");
            }
        }
        return days + " " + minutes(b.getIntValue("startTime")) + "-" + minutes(b.getIntValue("endTime"));
    }

    static String minutes(int m) {
        return String.format("%02d:%02d", m / 60, m % 60);
    }

    /** Applies a MerchantEnterBean edit: the fields present; profile changes go back under audit. */
    static String edit(Store s, JSONObject m, JSONObject in) {
        if (in.containsKey("lstReceipt")) {
            JSONArray rec = in.getJSONArray("lstReceipt");
            if (rec == null || rec.isEmpty()) {
                return "至少要打开一个小票模版";
            }
            for (Object o : rec) {
                int t = Integer.parseInt(String.valueOf(o));
                if (t < 1 || t > 4) {
                    return "小票模版错误";
                }
            }
            m.put("lstReceipt", rec);
        }
        for (String flag : new String[]{"autoOrder", "ifBooking"}) {
            if (in.get(flag) != null) {
                int v = in.getIntValue(flag);
                if (v != 0 && v != 1) {
                    return "设置错误";
                }
                m.put(flag, v);
            }
        }
        if (in.containsKey("lstReduction")) {
            JSONArray red = in.getJSONArray("lstReduction");
            JSONArray clean = new JSONArray();
            List<Integer> seen = new ArrayList<>();
            if (red != null) {
                if (red.size() > 5) {
                    return "最多增加5条优惠";
                }
                for (Object o : red) {
                    JSONObject r = (JSONObject) o;
                    int achieve = r.getIntValue("achieve");
                    int reduction = r.getIntValue("reduction");
                    if (achieve <= 0 || reduction <= 0 || reduction >= achieve) {
                        return "满减金额错误";
                    }
                    if (seen.contains(achieve)) {
                        return "该满减金额已经存在";
                    }
                    seen.add(achieve);
                    JSONObject row = new JSONObject();
                    row.put("achieve", achieve);
                    row.put("reduction", reduction);
                    row.put("memo", r.getString("memo") != null ? r.getString("memo")
                            : "满" + Store.money(achieve) + "减" + Store.money(reduction));
                    clean.add(row);
                }
            }
            clean.sort(Comparator.comparingInt(o -> ((JSONObject) o).getIntValue("achieve")));
            m.put("lstReduction", clean);
        }
        boolean audited = false;
        for (String key : AUDITED) {
            Object v = in.get(key);
            if (v == null) {
                continue;
            }
            if (key.equals("headPic")) {
                v = s.picName(String.valueOf(v));
            } else if (key.equals("lstMerchantPic") || key.equals("lstAuditFile")) {
                v = s.picNames((JSONArray) v);
            } else if (key.equals("openTimeBean")) {
                JSONObject b = (JSONObject) v;
                if (b.getJSONArray("lstDays") == null || b.getJSONArray("lstDays").isEmpty()) {
                    return "请选择营业日";
                }
            }
            if (!JSON.toJSONString(v).equals(JSON.toJSONString(m.get(key)))) {
                m.put(key, v);
                audited = true;
            }
        }
        if (audited) {
            if (in.get("openTimeBean") != null) {
                m.remove("openTime");
            }
            m.put("ifAudit", 0);
            m.remove("auditLog");
        }
        return null;
    }

    /** EmployeeBean */
    static JSONObject personView(Store s, JSONObject u) {
        JSONObject v = Store.pick(u, "userId", "merchantId", "realName", "userRole");
        v.put("phone", u.getString("phoneNum"));
        v.put("realPic", s.picUrl(u.getString("realPic")));
        v.put("isAdmin", u.getIntValue("isAdmin"));
        v.put("merchantRole", u.get("userRole"));
        return v;
    }

    static JSONObject point(JSONObject row) {
        JSONObject p = new JSONObject();
        p.put("lat", row.get("lat"));
        p.put("lng", row.get("lng"));
        return p;
    }

    static JSONObject nearest(Store s, int level, double lat, double lng) {
        JSONObject best = null;
        double dist = Double.MAX_VALUE;
        for (JSONObject a : s.where("areas", "level", level)) {
            double d = Store.distance(lat, lng, a.getDoubleValue("lat"), a.getDoubleValue("lng"));
            if (d < dist) {
                dist = d;
                best = a;
            }
        }
        return best;
    }

    /** The area is the given one or lies under it. */
    static boolean within(Store s, Integer areaId, int ancestor) {
        JSONObject a = s.area(areaId);
        while (a != null) {
            if (a.getIntValue("areaId") == ancestor) {
                return true;
            }
            a = a.get("parentId") == null ? null : s.area(a.get("parentId"));
        }
        return false;
    }

    /** MapSuggestionBean */
    static JSONObject placeView(JSONObject p, Double lat, Double lng) {
        JSONObject v = Store.pick(p, "title", "address");
        v.put("location", point(p));
        if (lat != null) {
            v.put("distance", Math.round(Store.distance(lat, lng, p.getDoubleValue("lat"), p.getDoubleValue("lng"))));
        }
        return v;
    }
}
