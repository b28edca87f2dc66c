/*
 * Stand-in for AMap's web service (restsdk/restapi.amap.com), which the real AMap search SDK calls
 * and which can't be had here. A small HTTP server (the JDK's com.sun.net.httpserver and Gson)
 * that answers the requests the SDK makes for the app's calls, from a small table of places in
 * Shenzhen's Futian district (the stand-in backend's city):
 * - /v3/place/text (PoiSearch by keyword): the places whose Chinese or English name or address
 *   contains the keyword, paged by page (from 1) and offset (page size);
 * - /v3/geocode/regeo (GeocodeSearch reverse geocoding): the address of the place nearest to the
 *   given "lng,lat", with its district;
 * - anything else (the SDK's compliance and log calls): a plain success envelope.
 * The app reaches it through settings only: the SDK's HTTP protocol setting
 * (ServiceSettings.setProtocol(HTTP)) and the JVM's -Dhttp.proxyHost/-Dhttp.proxyPort pointing at
 * this server (127.* stays direct, so the app's backend is not affected).
 * It runs by itself (main; port from the system property amap.ws.port, default 8091) or in-process.
 */
package com.amap.webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AMapWebServiceServer {

    /** id, Chinese name, English name, address, type, lng, lat */
    static final String[][] PLACES = {
            {"B0FFF00001", "莲花山公园", "Lianhuashan Park", "红荔路6030号", "风景名胜;公园", "114.0590", "22.5560"},
            {"B0FFF00002", "深圳市民中心", "Shenzhen Civic Centre", "福中三路", "政府机构;政府机关", "114.0596", "22.5432"},
            {"B0FFF00003", "华强北商业街", "Huaqiangbei Street", "华强北路", "购物服务;特色商业街", "114.0860", "22.5470"},
            {"B0FFF00004", "深圳会展中心", "Shenzhen Convention Centre", "福华三路111号", "科教文化服务;会展中心", "114.0590", "22.5330"},
            {"B0FFF00005", "岗厦地铁站", "Gangxia Metro Station", "深南大道", "交通设施服务;地铁站", "114.0690", "22.5390"},
            {"B0FFF00006", "香蜜公园", "Xiangmi Park", "农园路", "风景名胜;公园", "114.0330", "22.5470"},
            {"B0FFF00007", "车公庙地铁站", "Chegongmiao Metro Station", "深南大道", "交通设施服务;地铁站", "114.0290", "22.5350"},
            {"B0FFF00008", "皇岗口岸", "Huanggang Port", "福田南路", "交通设施服务;港口码头", "114.0700", "22.5180"},
            {"B0FFF00009", "景田地铁站", "Jingtian Metro Station", "红荔西路", "交通设施服务;地铁站", "114.0480", "22.5530"},
            {"B0FFF00010", "福田高铁站", "Futian Railway Station", "益田路", "交通设施服务;火车站", "114.0560", "22.5370"},
            {"B0FFF00011", "中心公园", "Central Park", "红荔路", "风景名胜;公园", "114.0790", "22.5520"},
    };
    static final String PROVINCE = "广东省";
    static final String CITY = "深圳市";
    static final String DISTRICT = "福田区";

    private final HttpServer server;
    private final Gson gson = new Gson();

    public AMapWebServiceServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        AMapWebServiceServer s = new AMapWebServiceServer(Integer.getInteger("amap.ws.port", 8091));
        s.start();
        System.out.println("AMap web-service stand-in on 127.0.0.1:" + s.getPort());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            params.putAll(parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
            String path = ex.getRequestURI().getPath();
            JsonObject answer;
            if (path.endsWith("/place/text")) {
                answer = placeText(params);
            } else if (path.endsWith("/geocode/regeo")) {
                answer = regeo(params);
            } else {
                answer = envelope();
            }
            byte[] out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } finally {
            ex.close();
        }
    }

    private static JsonObject envelope() {
        JsonObject o = new JsonObject();
        o.addProperty("status", "1");
        o.addProperty("info", "OK");
        o.addProperty("infocode", "10000");
        return o;
    }

    private static boolean english(Map<String, String> params) {
        String lang = params.get("language");
        return lang != null && lang.toLowerCase(Locale.ROOT).startsWith("en");
    }

    JsonObject placeText(Map<String, String> params) {
        String keyword = params.containsKey("keywords") ? params.get("keywords").trim().toLowerCase(Locale.ROOT) : "";
        List<String[]> found = new ArrayList<>();
        for (String[] p : PLACES) {
            if (!keyword.isEmpty() && (p[1].contains(keyword) || p[2].toLowerCase(Locale.ROOT).contains(keyword) || p[3].contains(keyword))) {
                found.add(p);
            }
        }
        int page = Math.max(1, intParam(params, "page", 1));
        int size = Math.max(1, intParam(params, "offset", 20));
        JsonArray pois = new JsonArray();
        boolean en = english(params);
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            String[] p = found.get(i);
            JsonObject poi = new JsonObject();
            poi.addProperty("id", p[0]);
            poi.addProperty("name", en ? p[2] : p[1]);
            poi.addProperty("type", p[4]);
            poi.addProperty("address", p[3]);
            poi.addProperty("location", p[5] + "," + p[6]);
            poi.addProperty("pname", PROVINCE);
            poi.addProperty("cityname", CITY);
            poi.addProperty("adname", DISTRICT);
            poi.addProperty("citycode", "0755");
            poi.addProperty("adcode", "440304");
            pois.add(poi);
        }
        JsonObject o = envelope();
        o.addProperty("count", String.valueOf(found.size()));
        o.add("pois", pois);
        return o;
    }

    JsonObject regeo(Map<String, String> params) {
        String[] lngLat = params.containsKey("location") ? params.get("location").split(",") : new String[0];
        JsonObject o = envelope();
        if (lngLat.length != 2) {
            o.addProperty("status", "0");
            o.addProperty("info", "INVALID_PARAMS");
            o.addProperty("infocode", "20000");
            return o;
        }
        double lng = Double.parseDouble(lngLat[0]);
        double lat = Double.parseDouble(lngLat[1]);
        String[] nearest = null;
        double best = Double.MAX_VALUE;
        for (String[] p : PLACES) {
            double d = distance(lat, lng, Double.parseDouble(p[6]), Double.parseDouble(p[5]));
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        boolean en = english(params);
        JsonObject component = new JsonObject();
        component.addProperty("province", PROVINCE);
        component.addProperty("city", CITY);
        component.addProperty("citycode", "0755");
        component.addProperty("district", DISTRICT);
        component.addProperty("adcode", "440304");
        JsonObject street = new JsonObject();
        street.addProperty("street", nearest[3]);
        street.addProperty("location", nearest[5] + "," + nearest[6]);
        street.addProperty("distance", String.valueOf(Math.round(best)));
        component.add("streetNumber", street);
        JsonObject regeocode = new JsonObject();
        regeocode.addProperty("formatted_address", en ? nearest[2] + ", " + DISTRICT : PROVINCE + CITY + DISTRICT + nearest[3] + nearest[1]);
        regeocode.add("addressComponent", component);
        o.add("regeocode", regeocode);
        return o;
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static int intParam(Map<String, String> params, String key, int def) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException ignore) {
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
