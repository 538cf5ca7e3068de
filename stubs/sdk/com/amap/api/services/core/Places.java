// Stand-in for the AMap SDK (not a class of the real SDK): the stand-in's small world. It loads the
// place table places.json from the class path (cities with districts, places, nearby drivers), reads
// the device position setting `stub.location` and posts answers to the main looper, as the SDK does.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stand-in's place table and device position, shared by location, fence and search stand-ins.
 */
public final class Places {

    /** System property with the device position: "lat,lon", or "error:CODE" for a failed fix. */
    public static final String LOCATION_SETTING = "stub.location";
    /** Default device position: 福田区, next to 市民中心. */
    public static final String DEFAULT_LOCATION = "22.5431,114.0579";
    /** Points farther than this from every place get no city/district (outside the table). */
    private static final double CITY_RANGE_METRES = 60000;

    /** A place of the table. */
    public static final class Place {
        public String id, name, address, city, cityCode, adCode, district, type;
        public double lat, lon;
    }

    /** A district of a city. */
    public static final class District {
        public String name, adCode;
        public double lat, lon;
        public City city;
    }

    /** A city with its districts. */
    public static final class City {
        public String name, cityCode, adCode, province;
        public double lat, lon;
        public final List<District> districts = new ArrayList<>();
    }

    /** A driver that reports its position to the nearby service. */
    public static final class Driver {
        public String userId;
        public double lat, lon;
    }

    /** The device position from the setting, or an error code when the setting asks for one. */
    public static final class DeviceFix {
        public final double lat, lon;
        public final int errorCode;

        DeviceFix(double lat, double lon, int errorCode) {
            this.lat = lat;
            this.lon = lon;
            this.errorCode = errorCode;
        }
    }

    private static List<Place> sPlaces;
    private static List<City> sCities;
    private static List<Driver> sDrivers;

    private Places() {
    }

    public static synchronized List<Place> places() {
        load();
        return sPlaces;
    }

    public static synchronized List<City> cities() {
        load();
        return sCities;
    }

    public static synchronized List<Driver> drivers() {
        load();
        return sDrivers;
    }

    private static void load() {
        if (sPlaces != null) {
            return;
        }
        String path = "com/amap/api/services/places.json";
        try (InputStream in = Places.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException(path + " is not on the class path");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject root = new JSONObject(new String(out.toByteArray(), "UTF-8"));
            List<City> cities = new ArrayList<>();
            JSONArray ca = root.getJSONArray("cities");
            for (int i = 0; i < ca.length(); i++) {
                JSONObject o = ca.getJSONObject(i);
                City c = new City();
                c.name = o.getString("name");
                c.cityCode = o.getString("cityCode");
                c.adCode = o.getString("adCode");
                c.province = o.getString("province");
                c.lat = o.getDouble("lat");
                c.lon = o.getDouble("lon");
                JSONArray da = o.getJSONArray("districts");
                for (int j = 0; j < da.length(); j++) {
                    JSONObject d = da.getJSONObject(j);
                    District district = new District();
                    district.name = d.getString("name");
                    district.adCode = d.getString("adCode");
                    district.lat = d.getDouble("lat");
                    district.lon = d.getDouble("lon");
                    district.city = c;
                    c.districts.add(district);
                }
                cities.add(c);
            }
            List<Place> places = new ArrayList<>();
            JSONArray pa = root.getJSONArray("places");
            for (int i = 0; i < pa.length(); i++) {
                JSONObject o = pa.getJSONObject(i);
                Place p = new Place();
                p.id = o.getString("id");
                p.name = o.getString("name");
                p.address = o.getString("address");
                p.lat = o.getDouble("lat");
                p.lon = o.getDouble("lon");
                p.city = o.getString("city");
                p.cityCode = o.getString("cityCode");
                p.adCode = o.getString("adCode");
                p.district = o.getString("district");
                p.type = o.optString("type", "");
                places.add(p);
            }
            List<Driver> drivers = new ArrayList<>();
            JSONArray dr = root.optJSONArray("drivers");
            for (int i = 0; dr != null && i < dr.length(); i++) {
                JSONObject o = dr.getJSONObject(i);
                Driver d = new Driver();
                d.userId = o.getString("userId");
                d.lat = o.getDouble("lat");
                d.lon = o.getDouble("lon");
                drivers.add(d);
            }
            sCities = Collections.unmodifiableList(cities);
            sPlaces = Collections.unmodifiableList(places);
            sDrivers = Collections.unmodifiableList(drivers);
        } catch (IllegalStateException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }

    /** Great-circle distance in metres (haversine). */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The place nearest to the point within maxMetres, or null. */
    public static Place nearest(double lat, double lon, double maxMetres) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place p : places()) {
            double d = distance(lat, lon, p.lat, p.lon);
            if (d <= bestDistance) {
                best = p;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The place nearest to the point if it lies in a city of the table, else null. */
    public static Place nearestInCity(double lat, double lon) {
        return nearest(lat, lon, CITY_RANGE_METRES);
    }

    /** The city a place belongs to (by city code), or null. */
    public static City cityOf(Place p) {
        if (p == null) {
            return null;
        }
        for (City c : cities()) {
            if (c.cityCode.equals(p.cityCode)) {
                return c;
            }
        }
        return null;
    }

    /** True when the text names the city: its name with or without 市, its city code or its adcode. */
    public static boolean namesCity(String text, City c) {
        if (text == null || c == null) {
            return false;
        }
        String t = text.trim();
        return t.equals(c.name) || t.equals(c.cityCode) || t.equals(c.adCode)
                || (c.name.endsWith("市") && t.equals(c.name.substring(0, c.name.length() - 1)));
    }

    /** True when the place lies in the area the text names: empty text, its city or its district. */
    public static boolean inArea(Place p, String text) {
        if (text == null || text.trim().isEmpty()) {
            return true;
        }
        String t = text.trim();
        return namesCity(t, cityOf(p)) || t.equals(p.district) || t.equals(p.adCode);
    }

    /** The device position from the system property `stub.location` (default 福田区). */
    public static DeviceFix deviceFix() {
        String value = System.getProperty(LOCATION_SETTING, DEFAULT_LOCATION).trim();
        if (value.startsWith("error:")) {
            int code;
            try {
                code = Integer.parseInt(value.substring(6).trim());
            } catch (NumberFormatException e) {
                code = 8;
            }
            return new DeviceFix(0, 0, code);
        }
        String[] parts = value.split(",");
        try {
            return new DeviceFix(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), 0);
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(LOCATION_SETTING + " must be \"lat,lon\" or \"error:CODE\", not " + value, e);
        }
    }

    /** Posts to the main looper, where the SDK delivers its callbacks. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
