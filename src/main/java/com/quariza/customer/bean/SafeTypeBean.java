/*
 * Groups a safe_type code, rate, name and description as Strings with three int values. All are
 * fixed when the object is built and can be replaced later through setters.
 */
package com.quariza.customer.bean;

import java.io.Serializable;

public class SafeTypeBean implements Serializable {

    private String safe_type;
    /**
     * rate is kept as a String, and nothing here parses or validates it.
     */
    private String rate;
    private String name;
    private String description;
    private int line_src;
    private int text_color;

    private int remind_src;



    /**
     * This is the only constructor, so Java adds no no-argument one. Arguments are positional, and
     * remind_src comes before text_color, the reverse of the field order. Swapping the last two
     * ints at a call site still compiles but stores each value in the other field.
     */
    public SafeTypeBean(String safe_type, String rate, String name, String description, int line_src, int remind_src,int text_color) {
        this.safe_type = safe_type;
        this.rate = rate;
        this.name = name;
        this.description = description;
        this.line_src = line_src;
        this.text_color = text_color;
        this.remind_src = remind_src;
    }

    public int getRemind_src() {
        return remind_src;
    }

    public void setRemind_src(int remind_src) {
        this.remind_src = remind_src;
    }

    public String getSafe_type() {
        return safe_type;
    }

    public void setSafe_type(String safe_type) {
        this.safe_type = safe_type;
    }

    public int getLine_src() {
        return line_src;
    }

    public void setLine_src(int line_src) {
        this.line_src = line_src;
    }

    public int getText_color() {
        return text_color;
    }

    public void setText_color(int text_color) {
        this.text_color = text_color;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
