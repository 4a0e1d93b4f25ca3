/*
 * Holds the route and vehicle filters for a near-car request as plain strings: origin and
 * destination province, city, area and place, plus car type, car length, frequency and goods type.
 * The constructor fills every field with "" so a new bean has no null fields, and toMap flattens
 * the current values into a string map whose keys match the field names. There is no validation or
 * parsing; each setter stores what it is given, null included.
 */
package com.quariza.customer.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ApplyNearCar implements Serializable
{
    /**
     * The origin and destination each use four fields: province, city and area, plus a free-text
     * place.
     */
    private String begin_province;
    private String begin_city;
    private String begin_area;
    private String end_province;
    private String end_city;
    private String end_area;
    private String begin_place;
    private String end_place;

    /**
     * These four describe the vehicle and the load, and are kept as text like the location fields,
     * so numeric values such as a length are not parsed here.
     */
    private String car_type;
    private String car_length;
    private String frequency;
    private String goods_type;

    public String getBegin_place()
    {
        return begin_place;
    }

    public void setBegin_place(String begin_place)
    {
        this.begin_place = begin_place;
    }

    public String getEnd_place()
    {
        return end_place;
    }

    public void setEnd_place(String end_place)
    {
        this.end_place = end_place;
    }

    public String getBegin_area()
    {
        return begin_area;
    }

    public void setBegin_area(String begin_area)
    {
        this.begin_area = begin_area;
    }

    public String getEnd_area()
    {
        return end_area;
    }

    public void setEnd_area(String end_area)
    {
        this.end_area = end_area;
    }

    public String getCar_type()
    {
        return car_type;
    }

    public void setCar_type(String car_type)
    {
        this.car_type = car_type;
    }

    public String getCar_length()
    {
        return car_length;
    }

    public void setCar_length(String car_length)
    {
        this.car_length = car_length;
    }

    public String getFrequency()
    {
        return frequency;
    }

    public void setFrequency(String frequency)
    {
        this.frequency = frequency;
    }

    public String getGoods_type()
    {
        return goods_type;
    }

    public void setGoods_type(String goods_type)
    {
        this.goods_type = goods_type;
    }

    /**
     * Every field starts as "" instead of null, so getters and toMap return "" until a setter
     * replaces it. Passing null to a setter later still stores null, and toMap would then carry
     * that null.
     */
    public ApplyNearCar()
    {
        setBegin_area("");
        setBegin_province("");
        setBegin_city("");
        setEnd_province("");
        setEnd_city("");
        setEnd_area("");
        setCar_type("");
        setCar_length("");
        setFrequency("");
        setGoods_type("");
        setBegin_place("");
        setEnd_place("");
    }

    public String getBegin_province()
    {
        return begin_province;
    }

    public void setBegin_province(String begin_province)
    {
        this.begin_province = begin_province;
    }

    public String getBegin_city()
    {
        return begin_city;
    }

    public void setBegin_city(String begin_city)
    {
        this.begin_city = begin_city;
    }

    public String getEnd_province()
    {
        return end_province;
    }

    public void setEnd_province(String end_province)
    {
        this.end_province = end_province;
    }

    public String getEnd_city()
    {
        return end_city;
    }

    public void setEnd_city(String end_city)
    {
        this.end_city = end_city;
    }

    /**
     * Builds a new HashMap on each call, with keys spelled like the fields. All twelve keys are
     * always present; fields never set come out as "".
     */
    public Map<String, String> toMap()
    {
        // Keys come back in HashMap order, not in the order they are put here, so anything that
        // relies on parameter order must sort them itself.
        Map<String, String> param = new HashMap<>();
        param.put("begin_province", getBegin_province());
        param.put("begin_city", getBegin_city());
        param.put("begin_area", getBegin_area());
        param.put("end_province", getEnd_province());
        param.put("end_city", getEnd_city());
        param.put("end_area", getEnd_area());
        param.put("end_place", getEnd_place());
        param.put("begin_place", getBegin_place());
        param.put("car_type", getCar_type());
        param.put("car_length", getCar_length());
        param.put("frequency", getFrequency());
        param.put("goods_type", getGoods_type());
        return param;
    }
}
