package stub.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Place table for the Baidu location and search stand-ins (it is not part of any SDK): the
 * provinces, cities and districts that the app's address pickers offer, with their coordinates.
 * Geocoding, POI search, the nearest place to a fix and straight-line route lengths are looked up
 * or computed here.
 */
public final class Places {

    public static final class Place {
        public final String province;
        public final String city;
        /** null for the city itself. */
        public final String district;
        public final double lat;
        public final double lng;

        Place(String province, String city, String district, double lat, double lng) {
            this.province = province;
            this.city = city;
            this.district = district;
            this.lat = lat;
            this.lng = lng;
        }

        public String name() {
            return district != null ? district : city;
        }
    }

    private static final List<Place> ALL = new ArrayList<Place>();

    private static void city(String province, String city, double lat, double lng, Object... districts) {
        ALL.add(new Place(province, city, null, lat, lng));
        for (int i = 0; i < districts.length; i += 3) {
            ALL.add(new Place(province, city, (String) districts[i], (Double) districts[i + 1], (Double) districts[i + 2]));
        }
    }

    static {
        city("北京市", "北京市", 39.9042, 116.4074, "朝阳区", 39.9219, 116.4436, "海淀区", 39.9593, 116.2981, "东城区", 39.9288, 116.4161);
        city("上海市", "上海市", 31.2304, 121.4737, "浦东新区", 31.2215, 121.5447, "黄浦区", 31.2316, 121.4844, "徐汇区", 31.1885, 121.4365);
        city("广东省", "广州市", 23.1291, 113.2644, "天河区", 23.1247, 113.3612, "越秀区", 23.1291, 113.2668);
        city("广东省", "深圳市", 22.5431, 114.0579, "南山区", 22.5333, 113.9305, "福田区", 22.5411, 114.0551);
        city("江苏省", "南京市", 32.0603, 118.7969, "玄武区", 32.0485, 118.7977, "鼓楼区", 32.0663, 118.7697);
        city("江苏省", "苏州市", 31.2989, 120.5853, "姑苏区", 31.3118, 120.6179);
        city("浙江省", "杭州市", 30.2741, 120.1551, "西湖区", 30.2592, 120.1300, "上城区", 30.2425, 120.1693);
        city("浙江省", "宁波市", 29.8683, 121.5440, "海曙区", 29.8597, 121.5510);
        city("湖北省", "武汉市", 30.5928, 114.3055, "江汉区", 30.6013, 114.2703, "武昌区", 30.5539, 114.3160);
        city("辽宁省", "大连市", 38.9140, 121.6147, "中山区", 38.9184, 121.6447);
        city("山东省", "青岛市", 36.0671, 120.3826, "市南区", 36.0671, 120.4125);
    }

    private Places() {
    }

    private static boolean has(String text, String part) {
        return text != null && part != null && !part.isEmpty() && text.contains(part);
    }

    /** The city entry named by city (or by its province, as for "市辖区"), else one named in the address. */
    private static Place findCity(String city, String address) {
        for (Place p : ALL) {
            if (p.district == null && (p.city.equals(city) || (p.province.equals(city) && p.province.equals(p.city)))) {
                return p;
            }
        }
        for (Place p : ALL) {
            if (p.district == null && has(address, p.city)) {
                return p;
            }
        }
        return null;
    }

    /** Geocodes an address within a city: the district it names, else the city; null when unknown. */
    public static Place geocode(String city, String address) {
        Place c = findCity(city, address);
        for (Place p : ALL) {
            if (p.district != null && has(address, p.district) && (c == null || c.city.equals(p.city))) {
                return p;
            }
        }
        return c;
    }

    /** Places of the city whose name is in the keyword or holds the keyword. */
    public static List<Place> search(String city, String keyword) {
        List<Place> found = new ArrayList<Place>();
        Place c = findCity(city, null);
        if (c == null || keyword == null || keyword.trim().isEmpty()) {
            return found;
        }
        for (Place p : ALL) {
            if (p.city.equals(c.city) && (has(keyword, p.name()) || p.name().contains(keyword.trim()))) {
                found.add(p);
            }
        }
        if (found.remove(c)) {
            found.add(c); // districts first, the city itself last
        }
        return found;
    }

    /** The place nearest to a point (reverse geocoding by lookup). */
    public static Place nearest(double lat, double lng) {
        Place best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Place p : ALL) {
            double d = distance(lat, lng, p.lat, p.lng);
            if (d < bestDistance) {
                bestDistance = d;
                best = p;
            }
        }
        return best;
    }

    /** Great-circle (haversine) distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }
}
