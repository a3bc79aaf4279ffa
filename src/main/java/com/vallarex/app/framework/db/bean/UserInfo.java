/*
 * Row bean for a logged-in user: the user id beside that user's data as one JSON string, under an
 * auto-assigned row id.
 */
package com.vallarex.app.framework.db.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 登录用户信息, json 为 UserInfoBean 的 JSON
 */
@Entity
public class UserInfo {

    /**
     * Row key, separate from userId. It is null before insert and filled in from the new row id
     * afterwards.
     */
    @Id(autoincrement = true)
    private Long id;
    private Long userId;
    private String json;

    public UserInfo() {
    }

    public UserInfo(Long id, Long userId, String json) {
        this.id = id;
        this.userId = userId;
        this.json = json;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getJson() {
        return this.json;
    }

    public void setJson(String json) {
        this.json = json;
    }

}
