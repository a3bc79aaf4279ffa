package com.vallarex.social.model;

/**
 * 第三方授权返回的用户信息
 */
public class User {

    //第三方平台的用户标识
    public String openid;

    //昵称
    public String nickName;

    //头像地址
    public String avatar;
}
