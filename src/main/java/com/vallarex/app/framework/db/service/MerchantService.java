/*
 * Stores merchant data as one JSON column per merchant id, converting MerchantEnterBean objects to
 * rows and back with fastjson. saveMerchant first calls getMerchant to find an existing row id,
 * then updates that row or inserts a new one. getMerchant copies the row id onto the bean it
 * returns, which is what lets a later save target the same row.
 */
package com.vallarex.app.framework.db.service;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.bean.MerchantInfo;
import com.vallarex.app.framework.db.dao.MerchantInfoDao;
import com.vallarex.app.framework.model.MerchantEnterBean;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Service 服务类, 提供基本的数据库的增删改查方法
 * 
 */
public class MerchantService {

    private MerchantInfoDao merchantInfoDao;

    public MerchantService() {
        merchantInfoDao = DBMaster.getDBEncryption().getMerchantInfoDao();
    }

    //保存商家信息
    public void saveMerchant(MerchantEnterBean merchantBean) {
        if(merchantBean!=null) {
            // The lookup by merchant id decides between update and insert. A null merchant id
            // makes getMerchant return null, so the bean is then inserted as a new row.
            MerchantEnterBean enterBean = getMerchant(merchantBean.getMerchantId());
            MerchantInfo merchantInfo = new MerchantInfo();
            merchantInfo.setMerchantId(merchantBean.getMerchantId());
            merchantInfo.setUserId(merchantBean.getUserId());
            // The whole bean is serialized into the json column, including any id it carries.
            merchantInfo.setJson(JSON.toJSONString(merchantBean));
            if(enterBean!=null&&enterBean.getId()!=null){
                merchantInfo.setId(enterBean.getId());
                merchantInfoDao.update(merchantInfo);
            }else {
                merchantInfoDao.save(merchantInfo);
            }
        }
    }

    //查询商家信息
    public MerchantEnterBean getMerchant(Integer merchantId) {
        if(merchantId!=null){
            QueryBuilder<MerchantInfo> qb = merchantInfoDao.queryBuilder();
            qb.where(MerchantInfoDao.Properties.MerchantId.eq(merchantId));
            // unique() expects at most one row per merchant id; greenDAO throws if the query finds
            // more than one.
            MerchantInfo merchantInfo = qb.build().unique();
            if(merchantInfo!=null){
                MerchantEnterBean merchantEnterBean = JSON.parseObject(merchantInfo.getJson(),MerchantEnterBean.class);
                // The row's primary key is set after parsing and overrides any id stored in the
                // JSON, so saveMerchant can update this exact row.
                merchantEnterBean.setId(merchantInfo.getId());
                return merchantEnterBean;
            }else{
                return null;
            }
        }else{
            return null;
        }
    }

    //删除商家所有信息
    public void deleteMerchant() {
        merchantInfoDao.deleteAll();
    }

}
