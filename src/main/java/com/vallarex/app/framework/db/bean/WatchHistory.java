/*
 * Row bean for one browsing-history entry: which item (dataId) of which kind (type) user uid
 * viewed, when (watchTime), and a JSON copy of the item's data.
 */
package com.vallarex.app.framework.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 浏览历史 (type 1 = 地区历史)
 */
@Entity
public class WatchHistory {

    /**
     * Null before insert; set to the generated row id afterwards.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long dataId;
    /**
     * Because the name is a lowercase s followed by a capital, its accessors are getSDataJson and
     * setSDataJson. Renaming the field means renaming both.
     */
    private String sDataJson;
    /**
     * Integer code that tells kinds of history apart within the one table; it is null when unset.
     */
    private Integer type;
    private Long uid;
    private Long watchTime;

    public WatchHistory() {
    }

    public WatchHistory(Long id, Long dataId, String sDataJson, Integer type, Long uid, Long watchTime) {
        this.id = id;
        this.dataId = dataId;
        this.sDataJson = sDataJson;
        this.type = type;
        this.uid = uid;
        this.watchTime = watchTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDataId() {
        return this.dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    public String getSDataJson() {
        return this.sDataJson;
    }

    public void setSDataJson(String sDataJson) {
        this.sDataJson = sDataJson;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Long getUid() {
        return this.uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getWatchTime() {
        return this.watchTime;
    }

    public void setWatchTime(Long watchTime) {
        this.watchTime = watchTime;
    }

}
