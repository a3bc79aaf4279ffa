/*
 * Stand-in replacement server for the merchant app's backend, used by the tests and the start
 * command. This class is its in-memory store: one JSONObject of collections, seeded from
 * stubs/data/backend-seed.json, plus the bytes of the pictures and files it serves.
 */
package com.vallarex.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds every backend collection in one JSON root parsed from the seed file, turns the seed's
 * relative day and hour offsets into times counted from construction, and serves lookups, id
 * allocation, picture URLs and money and time formatting to the method classes.
 */
final class Store {

    static final long HOUR = 3600_000L;
    static final long DAY = 24 * HOUR;

    /** All collections, as the tests read them through MockBackend.state(). */
    final JSONObject root;
    /** Stored pictures and files by name (uploads, seed pictures, the version's file). */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    /** Set by the server once it knows its port, e.g. http://127.0.0.1:PORT/qd_image/ */
    String imageBase = "";

    Store(File seedFile) throws Exception {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        root = JSON.parseObject(text);
        long now = System.currentTimeMillis();
        // seed pictures: one solid colour each
        for (Object o : list("pictures")) {
            JSONObject pic = (JSONObject) o;
            // Seed pictures are generated as plain 160 by 160 PNG images of a single colour each,
            // not loaded from stored image files.
            putFile(pic.getString("name"), Pictures.solid(160, 160, pic.getString("color")), "image/png");
        }
        // the version's download: a small stand-in file
        JSONObject version = root.getJSONObject("version");
        if (version != null) {
            // The download served for the version is one short text line, even though it is stored
            // with the Android package content type.
            String body = "stand-in package of version " + version.getString("versionName") + "\n";
            putFile(version.getString("file"), body.getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive");
        }
        // relative seed dates become times
        for (Object o : list("orders")) {
            JSONObject order = (JSONObject) o;
            order.put("createDt", at(now, order.getIntValue("day"), order.getString("time")));
            if (order.containsKey("bookDay")) {
                order.put("bookShipDt", at(now, order.getIntValue("bookDay"), order.getString("bookTime")));
            }
            order.remove("day");
            order.remove("time");
            order.remove("bookDay");
            order.remove("bookTime");
        }
        for (String name : new String[]{"withdrawals", "proxyOrders", "ads", "feedback"}) {
            for (Object o : list(name)) {
                JSONObject row = (JSONObject) o;
                if (row.containsKey("day")) {
                    row.put("createDt", at(now, row.getIntValue("day"), row.getString("time")));
                    row.remove("day");
                    row.remove("time");
                }
            }
        }
        for (Object o : list("ads")) {
            JSONObject ad = (JSONObject) o;
            if (ad.getIntValue("ifPay") == 1) {
                ad.put("expiredDt", ad.getLongValue("createDt") + ad.getIntValue("publishDays") * DAY);
            }
        }
        for (Object o : list("seckills")) {
            JSONObject sk = (JSONObject) o;
            sk.put("startDt", now + sk.getLongValue("startHours") * HOUR);
            sk.put("endDt", now + sk.getLongValue("endHours") * HOUR);
            sk.remove("startHours");
            sk.remove("endHours");
        }
        for (Object o : list("orders")) {
            OrderMethods.snapshotLines(this, (JSONObject) o);
        }
        root.put("sms", new JSONObject());
        list("registrations");
        list("uploads");
        list("payments");
        list("proposals");
    }

    // ------------------------------------------------------------------ collections

    JSONArray list(String name) {
        JSONArray a = root.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            root.put(name, a);
        }
        return a;
    }

    JSONObject find(String list, String key, Object value) {
        if (value == null) {
            return null;
        }
        String v = String.valueOf(value);
        for (Object o : list(list)) {
            JSONObject row = (JSONObject) o;
            Object k = row.get(key);
            if (k != null && String.valueOf(k).equals(v)) {
                return row;
            }
        }
        return null;
    }

    List<JSONObject> where(String list, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        String v = value == null ? null : String.valueOf(value);
        for (Object o : list(list)) {
            JSONObject row = (JSONObject) o;
            Object k = row.get(key);
            if (v == null ? k == null : (k != null && String.valueOf(k).equals(v))) {
                out.add(row);
            }
        }
        return out;
    }

    long nextId(String list, String key, long first) {
        long max = first - 1;
        for (Object o : list(list)) {
            Long id = ((JSONObject) o).getLong(key);
            if (id != null && id > max) {
                max = id;
            }
        }
        return max + 1;
    }

    JSONObject user(Object userId) {
        return find("users", "userId", userId);
    }

    JSONObject merchant(Object merchantId) {
        return find("merchants", "merchantId", merchantId);
    }

    JSONObject area(Object areaId) {
        return find("areas", "areaId", areaId);
    }

    // ------------------------------------------------------------------ pictures

    void putFile(String name, byte[] bytes, String type) {
        files.put(name, bytes);
        fileTypes.put(name, type);
    }

    /** A stored picture's URL; an outside URL stays as it is. */
    String picUrl(String name) {
        if (name == null) {
            return null;
        }
        if (name.startsWith("http://") || name.startsWith("https://")) {
            return name;
        }
        return imageBase + "pic/" + name;
    }

    /** A picture reference from the app (a stored name, one of our URLs, or an encoded outside URL) to what is stored. */
    String picName(String ref) {
        if (ref == null || ref.trim().isEmpty() || "null".equals(ref)) {
            return null;
        }
        String r = ref.trim();
        if (r.startsWith("http%3A") || r.startsWith("https%3A")) {
            try {
                r = URLDecoder.decode(r, "UTF-8");
            } catch (Exception e) {
                return r;
            }
        }
        String own = imageBase + "pic/";
        if (!imageBase.isEmpty() && r.startsWith(own)) {
            return r.substring(own.length());
        }
        return r;
    }

    JSONArray picNames(JSONArray refs) {
        JSONArray out = new JSONArray();
        if (refs != null) {
            for (Object o : refs) {
                String n = picName(o == null ? null : String.valueOf(o));
                if (n != null) {
                    out.add(n);
                }
            }
        }
        return out;
    }

    /** ImageBean {picCode, value, bValue} */
    JSONObject image(String name) {
        JSONObject img = new JSONObject();
        img.put("picCode", name);
        img.put("value", picUrl(name));
        img.put("bValue", picUrl(name));
        return img;
    }

    JSONArray images(JSONArray names) {
        JSONArray out = new JSONArray();
        if (names != null) {
            for (Object o : names) {
                out.add(image(String.valueOf(o)));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ money and time

    /** cents to "12.50" */
    static String money(long cents) {
        String sign = cents < 0 ? "-" : "";
        long a = Math.abs(cents);
        return sign + (a / 100) + "." + (a % 100 < 10 ? "0" : "") + (a % 100);
    }

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The day offset from today at HH:mm (now, to the second, when no time is given). */
    static long at(long now, int dayOffset, String time) {
        if (time == null) {
            return (now / 1000) * 1000 + dayOffset * DAY;
        }
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayStart(now));
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        String[] hm = time.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        return c.getTimeInMillis();
    }

    static String format(long t, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(t));
    }

    static String day(long t) {
        return format(t, "yyyy-MM-dd");
    }

    static String month(long t) {
        return format(t, "yyyy-MM");
    }

    /** Metres between two points. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** A JSONObject holding only the given keys of a row (those present). */
    static JSONObject pick(JSONObject row, String... keys) {
        JSONObject out = new JSONObject();
        for (String k : keys) {
            if (row.containsKey(k)) {
                out.put(k, row.get(k));
            }
        }
        return out;
    }
}
