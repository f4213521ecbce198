// Stand-in for the app's backend, which can't be had: in-memory state of the stub server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Records as Gson JsonObjects, keyed exactly like the app's beans (plus a few internal keys
 * such as s_did or d_pid, which the app ignores). Each instance is a fresh copy of seed.json.
 * Not thread-safe: the server calls it under one lock.
 */
class Store {
    private static final Pattern TODAY = Pattern.compile("\\{today([+-]\\d+)?\\}");

    final JsonObject config;
    final JsonObject templates;
    final JsonObject texts;
    final JsonArray regions;
    final List<JsonObject> users, drivers, cars, cards, fleet, areas, orders, appraises, requests, bids, notes;
    final List<JsonObject> payments = new ArrayList<>();
    /** phone -> last SMS code sent. */
    final Map<String, String> sms = new HashMap<>();
    /** relative path -> uploaded bytes. */
    private final Map<String, byte[]> uploads = new HashMap<>();
    /** seed/... paths named by the seed; all served as one generated PNG. */
    private final Set<String> seedImages = new HashSet<>();
    private byte[] seedPng;
    private int seq = 1000;

    Store() {
        JsonObject seed = JsonParser.parseString(readSeed()).getAsJsonObject();
        resolve(seed);
        config = seed.getAsJsonObject("config");
        templates = seed.getAsJsonObject("templates");
        texts = seed.getAsJsonObject("texts");
        regions = seed.getAsJsonArray("regions");
        users = list(seed, "users");
        drivers = list(seed, "drivers");
        cars = list(seed, "cars");
        cards = list(seed, "cards");
        fleet = list(seed, "fleet");
        areas = list(seed, "areas");
        orders = list(seed, "orders");
        appraises = list(seed, "appraises");
        requests = list(seed, "requests");
        bids = list(seed, "bids");
        notes = list(seed, "notes");
        for (JsonObject o : orders) {
            int i = 1;
            for (JsonElement xc : o.getAsJsonArray("orderxc")) {
                xc.getAsJsonObject().addProperty("xc_id", o.get("o_id").getAsString() + "_" + i++);
                xc.getAsJsonObject().addProperty("xc_orderid", o.get("o_orderid").getAsString());
            }
        }
        long now = System.currentTimeMillis();
        for (JsonObject r : requests) {
            // Open requests take bids for bid_minutes from the moment the server starts.
            r.addProperty("deadline", now + r.get("bid_minutes").getAsLong() * 60000L);
        }
        for (JsonObject b : bids) {
            JsonArray filled = new JsonArray();
            for (JsonElement c : b.getAsJsonArray("cars")) {
                filled.add(fill("bidcars", c.getAsJsonObject()));
            }
            b.add("cars", filled);
        }
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
            return new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not found (classpath or stubs/server/seed.json)", e);
        }
    }

    /**
     * Turns {today}, {today+N}, {today-N} into dates and collects the seed/ image paths.
     */
    private void resolve(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement r = resolveValue(en.getValue());
                if (r != null) {
                    en.setValue(r);
                }
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                JsonElement r = resolveValue(a.get(i));
                if (r != null) {
                    a.set(i, r);
                }
            }
        }
    }

    private JsonElement resolveValue(JsonElement v) {
        if (!v.isJsonPrimitive() || !v.getAsJsonPrimitive().isString()) {
            resolve(v);
            return null;
        }
        String s = v.getAsString();
        if (s.startsWith("seed/")) {
            seedImages.add(s);
        }
        Matcher m = TODAY.matcher(s);
        if (!m.find()) {
            return null;
        }
        Calendar c = Calendar.getInstance();
        if (m.group(1) != null) {
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1)));
        }
        return new JsonPrimitive(m.replaceFirst(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime())));
    }

    private List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            l.add(fill(key, e.getAsJsonObject()));
        }
        return l;
    }

    /**
     * Adds the template's keys that o lacks, so every bean key is present.
     */
    JsonObject fill(String kind, JsonObject o) {
        JsonObject t = templates.getAsJsonObject(kind);
        if (t != null) {
            for (Map.Entry<String, JsonElement> en : t.entrySet()) {
                if (!o.has(en.getKey())) {
                    o.add(en.getKey(), en.getValue().deepCopy());
                }
            }
        }
        return o;
    }

    /**
     * A new record of kind (template copy) with a fresh id under idKey, added to list.
     */
    JsonObject create(String kind, List<JsonObject> list, String idKey) {
        JsonObject o = fill(kind, new JsonObject());
        o.addProperty(idKey, nextId());
        list.add(o);
        return o;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list) {
            if (o.has(key) && value.equals(o.get(key).getAsString())) {
                return o;
            }
        }
        return null;
    }

    static List<JsonObject> where(List<JsonObject> list, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * The record of key==value owned by did, or null.
     */
    static JsonObject owned(List<JsonObject> list, String key, String value, String ownerKey, String did) {
        JsonObject o = find(list, key, value);
        return o != null && o.get(ownerKey).getAsString().equals(did) ? o : null;
    }

    JsonObject driverByPhone(String phone) {
        return find(drivers, "d_phone", phone);
    }

    /**
     * A region node by id, at the given depth (0 country, 1 province, 2 city, 3 district).
     */
    JsonObject region(String id, int depth) {
        return region(regions, id, depth);
    }

    private static JsonObject region(JsonArray level, String id, int depth) {
        if (level == null) {
            return null;
        }
        for (JsonElement e : level) {
            JsonObject n = e.getAsJsonObject();
            if (depth == 0) {
                if (n.get("id").getAsString().equals(id)) {
                    return n;
                }
            } else {
                JsonObject r = region(n.getAsJsonArray("children"), id, depth - 1);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    String saveUpload(String did, Multipart.Part part) {
        String ext = "jpg";
        int dot = part.filename.lastIndexOf('.');
        if (dot >= 0 && part.filename.substring(dot + 1).matches("(?i)jpe?g|png|gif")) {
            ext = part.filename.substring(dot + 1).toLowerCase();
        }
        String path = "upload/" + did + "_" + nextId() + "." + ext;
        uploads.put(path, part.data);
        return path;
    }

    /**
     * Bytes served for GET of a relative path, or null.
     */
    byte[] image(String path) {
        byte[] b = uploads.get(path);
        if (b == null && seedImages.contains(path)) {
            if (seedPng == null) {
                seedPng = solidPng();
            }
            b = seedPng;
        }
        return b;
    }

    /**
     * Stand-in for the photos and documents of the seed (passengers' review photos, documents of
     * approved drivers): one small solid-colour PNG, generated once.
     */
    private static byte[] solidPng() {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x4A90D9));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
