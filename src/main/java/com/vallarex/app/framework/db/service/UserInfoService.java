/*
 * Stores user data as a JSON column per user id, converting UserInfoBean with fastjson. saveUser
 * looks the user up with getUserInfo and then updates that row or inserts a new one. getUserInfo
 * and findUserInfo copy the row's primary key onto the bean they return. updateUserInfo needs that
 * key to overwrite the row directly.
 */
package com.vallarex.app.framework.db.service;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.bean.UserInfo;
import com.vallarex.app.framework.db.dao.UserInfoDao;
import com.vallarex.app.framework.model.UserInfoBean;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Service 服务类, 提供基本的数据库的增删改查方法
 * 
 */
public class UserInfoService {

    /**
     * DAO from DBMaster, shared by all methods here.
     */
    private UserInfoDao userInfoDao;

    public UserInfoService() {
        userInfoDao = DBMaster.getDBEncryption().getUserInfoDao();
    }

    //保存用户信息
    public void saveUser(UserInfoBean userBean) {
        // Beans without a user id are ignored, since the user id is the lookup key.
        if(userBean!=null&&userBean.getUserId()!=null) {
            UserInfoBean userInfoBean = getUserInfo(userBean.getUserId());
            // For an existing row, a new entity with the same primary key overwrites its user id
            // and json.
            if(userInfoBean!=null&&userInfoBean.getId()!=null){
                UserInfo userInfo = new UserInfo();
                userInfo.setId(userInfoBean.getId());
                userInfo.setUserId(userBean.getUserId());
                userInfo.setJson(JSON.toJSONString(userBean));
                userInfoDao.update(userInfo);
            }else {
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(userBean.getUserId());
                userInfo.setJson(JSON.toJSONString(userBean));
                // No row exists for this user id yet, so a row is inserted without a primary key.
                userInfoDao.save(userInfo);
            }
        }
    }

    //查询用户信息
    public UserInfoBean getUserInfo(Long userId) {
        QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
        qb.where(UserInfoDao.Properties.UserId.eq(userId));
        // unique() expects at most one row per user id; greenDAO throws if more match.
        UserInfo userInfo = qb.build().unique();
        if(userInfo!=null){
            UserInfoBean userInfoBean = JSON.parseObject(userInfo.getJson(),UserInfoBean.class);
            // The row key and user id are copied onto the parsed bean, overriding any values held
            // in the JSON.
            userInfoBean.setId(userInfo.getId());
            userInfoBean.setUserId(userInfo.getUserId());
            return userInfoBean;
        }else{
            return null;
        }
    }

    //获取最近保存的用户信息
    public UserInfoBean findUserInfo() {
        QueryBuilder<UserInfo> qb = userInfoDao.queryBuilder();
        // Sorting by primary key descending picks the row with the largest id. That is not
        // necessarily the one updated last, because updates keep the row's old id.
        qb.orderDesc(UserInfoDao.Properties.Id);
        List<UserInfo> userInfoDatas = qb.build().list();
        if(userInfoDatas!=null&&userInfoDatas.size()>0){
            UserInfo userInfo = userInfoDatas.get(0);
            UserInfoBean userInfoBean = JSON.parseObject(userInfo.getJson(),UserInfoBean.class);
            // Unlike getUserInfo, only the row id is copied here; the user id comes from the JSON.
            userInfoBean.setId(userInfo.getId());
            return userInfoBean;
        }else{
            return null;
        }
    }

    //删除用户所有信息
    public void deleteUserInfo() {
        userInfoDao.deleteAll();
    }

    public void updateUserInfo(UserInfoBean userBean) {
        // Requires the row id from getUserInfo or findUserInfo; without it nothing is written. The
        // whole row is replaced by the bean's user id and JSON.
        if(userBean!=null&&userBean.getId()!=null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setId(userBean.getId());
            userInfo.setUserId(userBean.getUserId());
            userInfo.setJson(JSON.toJSONString(userBean));
            userInfoDao.update(userInfo);
        }
    }

}
