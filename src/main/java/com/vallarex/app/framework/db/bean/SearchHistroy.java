/*
 * Row bean for one search keyword and when it was searched, persisted by SearchHistroyDao under an
 * auto-assigned row id.
 */
package com.vallarex.app.framework.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 搜索关键字历史
 */
@Entity
public class SearchHistroy {

    @Id(autoincrement = true)
    private Long id;
    /**
     * Stored in a column named KEY, which the DAO quotes in its SQL. A null key is stored as NULL.
     */
    private String key;
    /**
     * Boxed, so a missing time is stored as NULL rather than 0.
     */
    private Long searchTime;

    public SearchHistroy() {
    }

    public SearchHistroy(Long id, String key, Long searchTime) {
        this.id = id;
        this.key = key;
        this.searchTime = searchTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getSearchTime() {
        return this.searchTime;
    }

    public void setSearchTime(Long searchTime) {
        this.searchTime = searchTime;
    }

}
