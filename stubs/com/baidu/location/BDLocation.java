/*
 * Fields are set only by a package-private constructor, unlike Baidu's BDLocation, which has a
 * public constructor and setters.
 */
package com.baidu.location;

import java.util.List;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix with its address parts.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String province;
    private final String city;
    private final String district;
    private final String street;
    private final String streetNumber;
    private final List<Poi> poiList;

    BDLocation(double latitude, double longitude, float radius, String province, String city,
               String district, String street, String streetNumber, List<Poi> poiList) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.poiList = poiList;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
