/*
 * Holds three date strings with plain getters and setters and no parsing or checks of its own;
 * implementing Serializable lets it be written with Java serialization.
 */
package com.vallarex.merchant.bean;

import java.io.Serializable;

public class DateInfoBean implements Serializable {
    private String monthDay;
    private String shortMounthDay;
    private String queryDay;

    public String getMonthDay() {
        return monthDay;
    }

    public void setMonthDay(String monthDay) {
        this.monthDay = monthDay;
    }

    public String getShortMounthDay() {
        return shortMounthDay;
    }

    public void setShortMounthDay(String shortMounthDay) {
        this.shortMounthDay = shortMounthDay;
    }

    public String getQueryDay() {
        return queryDay;
    }

    public void setQueryDay(String queryDay) {
        this.queryDay = queryDay;
    }
}
