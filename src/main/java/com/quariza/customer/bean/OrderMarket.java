/*
 * Serializable data holder for one order record, with getters and setters and no other logic.
 * Goods measures, the amount, names and contact details are strings. The two timestamps are longs,
 * and the id and order status are ints. The class sets no defaults, so unset String fields are
 * null and unset numeric fields are 0.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

public class OrderMarket implements Serializable
{
    /**
     * The amount and goods measures are kept as strings, so callers must parse them before doing
     * any arithmetic or comparison.
     */
    private String amount;
    private String goods_cube;
    private String goods_kg;
    private String goods_num;
    private String business_name;
    private String goods_name;
    private String pick_code;
    /**
     * Both times are primitive longs, so a missing value reads as 0 rather than null, and 0 cannot
     * be told apart from an explicit zero.
     */
    private long update_time;
    private long finsh_time;
    private String waybill_number;
    /**
     * The salesman fields are plain strings and have no link to the other fields.
     */
    private String salesman_complete_order;
    private String salesman_name;
    private String salesman_phone;
    private String salesman_avatar;
    /**
     * Like the times, id and order_status are primitives that default to 0 when never set.
     */
    private int id;
    private int order_status;
    private String fetch_times;
    /**
     * nid is a String, separate from the int id above, and the two are never compared or converted
     * here.
     */
    private String nid;
    private String market_name;
    private String fetch_addr;

    public String getAmount()
    {
        return amount;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public String getGoods_cube()
    {
        return goods_cube;
    }

    public void setGoods_cube(String goods_cube)
    {
        this.goods_cube = goods_cube;
    }

    public String getGoods_kg()
    {
        return goods_kg;
    }

    public void setGoods_kg(String goods_kg)
    {
        this.goods_kg = goods_kg;
    }

    public String getGoods_num()
    {
        return goods_num;
    }

    public void setGoods_num(String goods_num)
    {
        this.goods_num = goods_num;
    }

    public String getBusiness_name()
    {
        return business_name;
    }

    public void setBusiness_name(String business_name)
    {
        this.business_name = business_name;
    }

    public String getGoods_name()
    {
        return goods_name;
    }

    public void setGoods_name(String goods_name)
    {
        this.goods_name = goods_name;
    }

    public String getPick_code()
    {
        return pick_code;
    }

    public void setPick_code(String pick_code)
    {
        this.pick_code = pick_code;
    }

    public long getUpdate_time()
    {
        return update_time;
    }

    public void setUpdate_time(long update_time)
    {
        this.update_time = update_time;
    }

    /**
     * This accessor pair keeps the field's spelling exactly, finsh_time, so any code that looks it
     * up by name must use the same spelling.
     */
    public long getFinsh_time()
    {
        return finsh_time;
    }

    public void setFinsh_time(long finsh_time)
    {
        this.finsh_time = finsh_time;
    }

    public String getWaybill_number()
    {
        return waybill_number;
    }

    public void setWaybill_number(String waybill_number)
    {
        this.waybill_number = waybill_number;
    }

    public String getSalesman_complete_order()
    {
        return salesman_complete_order;
    }

    public void setSalesman_complete_order(String salesman_complete_order)
    {
        this.salesman_complete_order = salesman_complete_order;
    }

    public String getSalesman_name()
    {
        return salesman_name;
    }

    public void setSalesman_name(String salesman_name)
    {
        this.salesman_name = salesman_name;
    }

    public String getSalesman_phone()
    {
        return salesman_phone;
    }

    public void setSalesman_phone(String salesman_phone)
    {
        this.salesman_phone = salesman_phone;
    }

    public String getSalesman_avatar()
    {
        return salesman_avatar;
    }

    public void setSalesman_avatar(String salesman_avatar)
    {
        this.salesman_avatar = salesman_avatar;
    }

    /**
     * This returns the int id, which is 0 until setId is called.
     */
    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public int getOrder_status()
    {
        return order_status;
    }

    public void setOrder_status(int order_status)
    {
        this.order_status = order_status;
    }

    public String getFetch_times()
    {
        return fetch_times;
    }

    public void setFetch_times(String fetch_times)
    {
        this.fetch_times = fetch_times;
    }

    public String getNid()
    {
        return nid;
    }

    public void setNid(String nid)
    {
        this.nid = nid;
    }

    public String getMarket_name()
    {
        return market_name;
    }

    public void setMarket_name(String market_name)
    {
        this.market_name = market_name;
    }

    public String getFetch_addr()
    {
        return fetch_addr;
    }

    public void setFetch_addr(String fetch_addr)
    {
        this.fetch_addr = fetch_addr;
    }
}
