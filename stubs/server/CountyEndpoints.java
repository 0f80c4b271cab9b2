/*
 * Registers county routes on the given server, each answering from entries the server supplies:
 * menus and page blocks looked up by xsite; the unpaid total of a matching water, power or gas
 * account; seeded weather days labelled from today's date in China time; and seeded places
 * filtered by table, tags and either distance or region, then paged.
 */
package server;

import com.belvebex.zbmy.main.config.ApiConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Part of the server stand-in (see StationServer): the endpoints of one area of the app.
 * County area: the menu grid and the page blocks of each county site, the utility bill query,
 * the weather (today and forecast), and the map's cloud place search (answered like the LBS cloud
 * geosearch). The earthquake warnings are contents of category "dizhen", and the honour lists
 * contents of the "county_categories" ("county_contents"), served by the content list and detail
 * endpoints.
 * Seed (seed-county.json): county_menus {site: [LeftMenu]}, county_sites {site: page blocks},
 * county_bills [{type, account, name, address, bills [{month, amount, paid}]}], county_weather
 * {city, currentTemp, days [{weather_id, weather, low, high, wind}]}, county_places [{geotable_id,
 * title, address, location [lng, lat], tags, region}].
 */
class CountyEndpoints {
    private static final TimeZone CHINA = TimeZone.getTimeZone("Asia/Shanghai");
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final double EARTH_RADIUS = 6371000;

    static void register(final StationServer server) {
        server.route(ApiConfig.COUNTY_MENUS_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                JsonElement menus = site(server, "county_menus", request.get("xsite", ""));
                if (menus == null) {
                    return StationServer.fail(404, "该区县暂无栏目");
                }
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("lists", StationServer.withBase(menus, request.baseUrl()));
                return StationServer.ok(data);
            }
        });
        server.route(ApiConfig.COUNTY_SITE_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                JsonElement blocks = site(server, "county_sites", request.get("xsite", ""));
                return blocks == null ? StationServer.fail(404, "该区县暂无栏目") : StationServer.ok(blocks);
            }
        });
        server.route(ApiConfig.BILL_QUERY_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return bill(server, request.get("type", ""), request.get("account", "").trim());
            }
        });
        server.route(ApiConfig.WEATHER_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return StationServer.ok(weatherNow(server.seed.getAsJsonObject("county_weather")));
            }
        });
        server.route(ApiConfig.WEATHER_FORECAST_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return StationServer.ok(forecast(server.seed.getAsJsonObject("county_weather")));
            }
        });
        server.route(ApiConfig.LBS_NEARBY_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return places(server, request, true);
            }
        });
        server.route(ApiConfig.LBS_LOCAL_PATH, new StationServer.Endpoint() {
            @Override
            public Object handle(StationServer.Request request) {
                return places(server, request, false);
            }
        });
    }

    /** the value of a site in a seed object keyed by site; null for an unknown site */
    private static JsonElement site(StationServer server, String key, String site) {
        JsonObject sites = server.seed.getAsJsonObject(key);
        return sites == null || !sites.has(site) ? null : sites.get(site);
    }

    /**
     * The amount due on an account: the sum of its unpaid bills. An unknown account, or one with
     * nothing to pay, answers with num 0 and a message saying so (the app shows the message).
     */
    private static Object bill(StationServer server, String type, String account) {
        if (!"水费".equals(type) && !"电费".equals(type) && !"气费".equals(type)) {
            return StationServer.fail(400, "查询类型有误");
        }
        if (account.length() == 0) {
            return StationServer.fail(400, "账号不能为空");
        }
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("account", account);
        for (JsonObject holder : server.all("bills")) {
            if (!type.equals(str(holder, "type")) || !account.equals(str(holder, "account"))) {
                continue;
            }
            BigDecimal due = BigDecimal.ZERO;
            StringBuilder months = new StringBuilder();
            for (JsonElement e : holder.getAsJsonArray("bills")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.get("paid").getAsBoolean()) {
                    due = due.add(new BigDecimal(str(b, "amount")));
                    months.append(months.length() > 0 ? "、" : "").append(str(b, "month"));
                }
            }
            if (due.signum() == 0) {
                result.put("num", 0);
                result.put("message", "户号" + account + "（" + str(holder, "name") + "）当前没有待缴的" + type);
            } else {
                result.put("num", due.doubleValue());
                result.put("message", "户名：" + str(holder, "name") + "\n户号：" + account + "\n地址：" + str(holder, "address")
                        + "\n欠费月份：" + months + "\n应缴" + type + "：" + due.setScale(2, RoundingMode.HALF_UP).toPlainString() + "元");
            }
            return StationServer.ok(result);
        }
        result.put("num", 0);
        result.put("message", "未查询到户号为" + account + "的" + type + "账户");
        return StationServer.ok(result);
    }

    /** today and the next days as the weather screen reads them (WeatherStruct) */
    private static Map<String, Object> weatherNow(JsonObject weather) {
        Calendar day = Calendar.getInstance(CHINA, Locale.CHINA);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        date.setTimeZone(CHINA);
        Map<String, Object> now = new LinkedHashMap<String, Object>();
        now.put("city", str(weather, "city"));
        now.put("currentTemp", str(weather, "currentTemp"));
        now.put("dateTime", date.format(day.getTime()) + " " + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        int i = 0;
        for (JsonElement e : weather.getAsJsonArray("days")) {
            JsonObject d = e.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("weather_id", str(d, "weather_id"));
            item.put("weather", str(d, "weather"));
            item.put("temperature", str(d, "low") + "~" + str(d, "high") + "℃");
            item.put("wind", str(d, "wind"));
            item.put("week", i == 0 ? "今天" : i == 1 ? "明天" : WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
            list.add(item);
            day.add(Calendar.DAY_OF_MONTH, 1);
            i++;
        }
        now.put("list", list);
        return now;
    }

    /** the forecast as the service page reads it (ZitongWeather): "高温 25℃" / "低温 16℃" per day */
    private static Map<String, Object> forecast(JsonObject weather) {
        Calendar day = Calendar.getInstance(CHINA, Locale.CHINA);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("city", str(weather, "city"));
        List<Map<String, Object>> days = new ArrayList<Map<String, Object>>();
        for (JsonElement e : weather.getAsJsonArray("days")) {
            JsonObject d = e.getAsJsonObject();
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("date", day.get(Calendar.DAY_OF_MONTH) + "日" + WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
            item.put("high", "高温 " + str(d, "high") + "℃");
            item.put("low", "低温 " + str(d, "low") + "℃");
            item.put("type", str(d, "weather"));
            days.add(item);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        result.put("forecast", days);
        return result;
    }

    /**
     * The cloud place search: the places of the table (geotable_id) carrying every tag asked
     * (tags, space separated), either within radius metres of location ("lng,lat", nearest first)
     * or in the region; page_index / page_size page them. Answers {status, message, total, size,
     * contents}; status 0 is success.
     */
    private static Object places(StationServer server, StationServer.Request request, boolean nearby) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        if (request.get("ak", "").length() == 0) {
            answer.put("status", 101);
            answer.put("message", "AK参数不存在");
            return answer;
        }
        String table = request.get("geotable_id", "");
        String[] tags = request.get("tags", "").trim().split("\\s+");
        final double[] center = new double[2];
        int radius = request.getInt("radius", 1000);
        String region = request.get("region", "");
        if (nearby) {
            try {
                String[] lngLat = request.get("location", "").split(",");
                center[0] = Double.parseDouble(lngLat[0].trim());
                center[1] = Double.parseDouble(lngLat[1].trim());
            } catch (RuntimeException e) {
                answer.put("status", 2);
                answer.put("message", "参数错误：location");
                return answer;
            }
        } else if (region.length() == 0) {
            answer.put("status", 2);
            answer.put("message", "参数错误：region");
            return answer;
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject place : server.all("places")) {
            if (table.length() > 0 && !table.equals(str(place, "geotable_id"))) {
                continue;
            }
            if (!hasTags(place, tags)) {
                continue;
            }
            JsonArray location = place.getAsJsonArray("location");
            double lng = location.get(0).getAsDouble();
            double lat = location.get(1).getAsDouble();
            JsonObject item = place.deepCopy();
            if (nearby) {
                int distance = (int) Math.round(distance(center[1], center[0], lat, lng));
                if (distance > radius) {
                    continue;
                }
                item.addProperty("distance", distance);
            } else if (!str(place, "region").contains(region) && !region.contains(str(place, "region"))) {
                continue;
            }
            found.add(item);
        }
        if (nearby) {
            Collections.sort(found, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Integer.compare(a.get("distance").getAsInt(), b.get("distance").getAsInt());
                }
            });
        }
        int pageSize = Math.max(1, Math.min(50, request.getInt("page_size", 10)));
        int pageIndex = Math.max(0, request.getInt("page_index", 0));
        int from = Math.min(pageIndex * pageSize, found.size());
        List<JsonObject> page = found.subList(from, Math.min(from + pageSize, found.size()));
        answer.put("status", 0);
        answer.put("message", "成功");
        answer.put("total", found.size());
        answer.put("size", page.size());
        answer.put("contents", new ArrayList<JsonObject>(page));
        return answer;
    }

    private static boolean hasTags(JsonObject place, String[] tags) {
        String placeTags = " " + str(place, "tags") + " ";
        for (String tag : tags) {
            if (tag.length() > 0 && !placeTags.contains(" " + tag + " ")) {
                return false;
            }
        }
        return true;
    }

    /** great-circle distance in metres (haversine) */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return EARTH_RADIUS * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
