/*
 * Keeps shopping carts as rows per user and merchant, each holding its cart lines as a JSON list
 * of GoodsOrderbean in the goods json column. A line is identified by a key made of its goods id
 * plus its attribute id when that is above zero, or plus its food code when that is non-empty, or
 * the goods id alone. The delete and update methods build keys for the requested lines and then
 * rebuild the stored list by comparing keys. A row whose list becomes empty is deleted rather than
 * saved empty. The user-and-merchant lookups use unique(), so they expect at most one row per
 * pair.
 */
package com.vallarex.app.framework.db.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.db.dao.ShoppingInfoDao;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MerchantInfoBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Service 服务类, 提供基本的数据库的增删改查方法
 * 
 */
public class ShoppingInfoService {

    /**
     * DAO from DBMaster, shared by every method of this service.
     */
    private ShoppingInfoDao mShoppingInfoDao;


    public ShoppingInfoService() {
        mShoppingInfoDao = DBMaster.getDBEncryption().getShoppingInfoDao();

    }

    /**
     * Returns every cart row of the user, with the most recently operated cart first.
     */
    public List<ShoppingInfo> queryUserGoodsCart(Long userId) {
        QueryBuilder<ShoppingInfo> goodsCartQueryBuilder = mShoppingInfoDao.queryBuilder();
        goodsCartQueryBuilder.where(ShoppingInfoDao.Properties.UserId.eq(userId)).
                orderDesc(ShoppingInfoDao.Properties.OperateDate);
        return goodsCartQueryBuilder.build().list();
    }

    public ShoppingInfo queryUserMerchantGoodsCart(Long userId,Integer merchantId) {
        QueryBuilder<ShoppingInfo> goodsCartQueryBuilder = mShoppingInfoDao.queryBuilder();
        goodsCartQueryBuilder.where(goodsCartQueryBuilder.and(ShoppingInfoDao.Properties.UserId.eq(userId),
                ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
        // Returns null when the user has no cart for this merchant; greenDAO's unique() throws if
        // more than one row matches.
        return goodsCartQueryBuilder.build().unique();
    }

    public void updateGoodsCart(ShoppingInfo shoppingInfo){
        // Rows without a primary key are skipped, because update finds the row by that key.
        if(shoppingInfo!=null&&shoppingInfo.getId()!=null){
            mShoppingInfoDao.update(shoppingInfo);
        }
    }

    public void clearMerchantCart(Long userId,Integer merchantId){
        QueryBuilder<ShoppingInfo> goodsCartQueryBuilder = mShoppingInfoDao.queryBuilder();
        goodsCartQueryBuilder.where(goodsCartQueryBuilder.and(ShoppingInfoDao.Properties.UserId.eq(userId)
                , ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
        // Removes the whole cart row for this user and merchant, and does nothing when there is
        // none.
        ShoppingInfo shoppingInfo = goodsCartQueryBuilder.build().unique();
        if(shoppingInfo!=null){
            mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
        }
    }


    /**
     * Removes several lines from one merchant's cart; a null or empty request list does nothing.
     * Requesting goods 5 with attribute 2 gives key "5&2", which drops a stored line for goods 5
     * attribute 2 but keeps goods 5 attribute 3 ("5&3").
     */
    public void deleteGoodsCart(Long userId,Integer merchantId,List<GoodsOrderbean> goodsOrderbeanList){
        if(goodsOrderbeanList!=null&&goodsOrderbeanList.size()>0){
            QueryBuilder<ShoppingInfo> goodsCartQueryBuilder = mShoppingInfoDao.queryBuilder();
            goodsCartQueryBuilder.where(goodsCartQueryBuilder.and(ShoppingInfoDao.Properties.UserId.eq(userId)
                    , ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
            ShoppingInfo shoppingInfo = goodsCartQueryBuilder.build().unique();
            if(shoppingInfo!=null){
                // The stored JSON is parsed into a fresh list, so edits here only reach the
                // database through the update below.
                List<GoodsOrderbean> list = JSON.parseObject(shoppingInfo.getGoodsJson(),new TypeReference<List<GoodsOrderbean>>() {});
                // A row with no stored lines is deleted directly.
                if(list.size()==0){
                    // Deleted here without building any keys.
                    mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
                }else{
                    List<String> ids = new ArrayList<>();
                    for(int idx=0;idx<goodsOrderbeanList.size();idx++){
                        // The attribute id takes precedence over the food code: a line with an
                        // attribute id above zero is keyed by it even if it also has a food code.
                        if(goodsOrderbeanList.get(idx).getAttId()!=null&&goodsOrderbeanList.get(idx).getAttId().intValue()>0){
                            ids.add(goodsOrderbeanList.get(idx).getGoodsId()+"&"+goodsOrderbeanList.get(idx).getAttId().intValue());
                        }else if(goodsOrderbeanList.get(idx).getFoodCode()!=null&&!"".equals(goodsOrderbeanList.get(idx).getFoodCode())){
                            ids.add(goodsOrderbeanList.get(idx).getGoodsId()+"&"+goodsOrderbeanList.get(idx).getFoodCode());
                        }else{
                            // Goods id alone, e.g. "7".
                            ids.add(goodsOrderbeanList.get(idx).getGoodsId()+"");
                        }
                    }
                    List<GoodsOrderbean> formatList = new ArrayList<>();
                    // Stored lines are keyed with the same precedence as the requested ones, so
                    // both sides compare alike. Lines whose key was not requested are kept in
                    // their original order.
                    for(int idx=0;idx<list.size();idx++){
                        if(list.get(idx).getAttId()!=null&&list.get(idx).getAttId().intValue()>0){
                            if(!ids.contains(list.get(idx).getGoodsId()+"&"+list.get(idx).getAttId().intValue())){
                                formatList.add(list.get(idx));
                            }
                        }else if(list.get(idx).getFoodCode()!=null&&!"".equals(list.get(idx).getFoodCode())){
                            if(!ids.contains(list.get(idx).getGoodsId()+"&"+list.get(idx).getFoodCode())){
                                formatList.add(list.get(idx));
                            }
                        }else{
                            if(!ids.contains(list.get(idx).getGoodsId()+"")){
                                formatList.add(list.get(idx));
                            }
                        }
                    }
                    // If every line was removed, the row itself is deleted so that no empty cart
                    // row remains.
                    if(formatList.size()==0){
                        mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
                    }else{
                        // The remaining lines replace the old JSON; the goods count field is left
                        // as it was.
                        shoppingInfo.setGoodsJson(JSON.toJSONString(formatList));
                        mShoppingInfoDao.update(shoppingInfo);
                    }
                }
            }
        }
    }

    /**
     * Single-line form of the method above: the same key rule picks the line to drop, and a cart
     * row left empty is deleted.
     */
    public void deleteGoodsCart(Long userId,Integer merchantId,GoodsOrderbean goodsOrderbean){
        if(goodsOrderbean!=null){
            QueryBuilder<ShoppingInfo> goodsCartQueryBuilder = mShoppingInfoDao.queryBuilder();
            goodsCartQueryBuilder.where(goodsCartQueryBuilder.and(ShoppingInfoDao.Properties.UserId.eq(userId)
                    , ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
            ShoppingInfo shoppingInfo = goodsCartQueryBuilder.build().unique();
            if(shoppingInfo!=null){
                List<GoodsOrderbean> list = JSON.parseObject(shoppingInfo.getGoodsJson(),new TypeReference<List<GoodsOrderbean>>() {});
                List<String> ids = new ArrayList<>();
                // The key is built with the same attribute-then-food-code precedence used for
                // stored lines below.
                if(goodsOrderbean.getAttId()!=null&&goodsOrderbean.getAttId().intValue()>0){
                    ids.add(goodsOrderbean.getGoodsId()+"&"+goodsOrderbean.getAttId().intValue());
                }else if(goodsOrderbean.getFoodCode()!=null&&!"".equals(goodsOrderbean.getFoodCode())){
                    ids.add(goodsOrderbean.getGoodsId()+"&"+goodsOrderbean.getFoodCode());
                }else{
                    ids.add(goodsOrderbean.getGoodsId()+"");
                }
                // Every stored line with a matching key is dropped, so duplicate lines with the
                // same key go together.
                List<GoodsOrderbean> formatList = new ArrayList<>();
                for(int idx=0;idx<list.size();idx++){
                    if(list.get(idx).getAttId()!=null&&list.get(idx).getAttId().intValue()>0){
                        if(!ids.contains(list.get(idx).getGoodsId()+"&"+list.get(idx).getAttId().intValue())){
                            formatList.add(list.get(idx));
                        }
                    }else if(list.get(idx).getFoodCode()!=null&&!"".equals(list.get(idx).getFoodCode())){
                        if(!ids.contains(list.get(idx).getGoodsId()+"&"+list.get(idx).getFoodCode())){
                            formatList.add(list.get(idx));
                        }
                    }else{
                        if(!ids.contains(list.get(idx).getGoodsId()+"")){
                            formatList.add(list.get(idx));
                        }
                    }
                }
                if(formatList.size()==0){
                    mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
                }else{
                    shoppingInfo.setGoodsJson(JSON.toJSONString(formatList));
                    mShoppingInfoDao.update(shoppingInfo);
                }
            }
        }
    }

    /**
     * Replaces each stored line whose key matches the given bean with that bean, keeping its
     * position in the list; lines with other keys are kept unchanged.
     */
    public void updateGoodsCart(Long userId,Integer merchantId,GoodsOrderbean goodsOrderbean){
        if(goodsOrderbean!=null){
            QueryBuilder<ShoppingInfo> goodsCartQueryBuilder = mShoppingInfoDao.queryBuilder();
            goodsCartQueryBuilder.where(goodsCartQueryBuilder.and(ShoppingInfoDao.Properties.UserId.eq(userId)
                    , ShoppingInfoDao.Properties.MerchantId.eq(merchantId)));
            ShoppingInfo shoppingInfo = goodsCartQueryBuilder.build().unique();
            if(shoppingInfo!=null){
                List<GoodsOrderbean> list = JSON.parseObject(shoppingInfo.getGoodsJson(),new TypeReference<List<GoodsOrderbean>>() {});
                List<String> ids = new ArrayList<>();
                if(goodsOrderbean.getAttId()!=null&&goodsOrderbean.getAttId().intValue()>0){
                    ids.add(goodsOrderbean.getGoodsId()+"&"+goodsOrderbean.getAttId().intValue());
                }else if(goodsOrderbean.getFoodCode()!=null&&!"".equals(goodsOrderbean.getFoodCode())){
                    ids.add(goodsOrderbean.getGoodsId()+"&"+goodsOrderbean.getFoodCode());
                }else{
                    ids.add(goodsOrderbean.getGoodsId()+"");
                }
                List<GoodsOrderbean> formatList = new ArrayList<>();
                for(int idx=0;idx<list.size();idx++){
                    if(list.get(idx).getAttId()!=null&&list.get(idx).getAttId().intValue()>0){
                        if(ids.contains(list.get(idx).getGoodsId()+"&"+list.get(idx).getAttId().intValue())){
                            // The new bean takes the old line's place, so its quantity and other
                            // fields overwrite the stored ones.
                            formatList.add(goodsOrderbean);
                        }else{
                            formatList.add(list.get(idx));
                        }
                    }else if(list.get(idx).getFoodCode()!=null&&!"".equals(list.get(idx).getFoodCode())){
                        if(ids.contains(list.get(idx).getGoodsId()+"&"+list.get(idx).getFoodCode())){
                            formatList.add(goodsOrderbean);
                        }else{
                            formatList.add(list.get(idx));
                        }
                    }else{
                        if(ids.contains(list.get(idx).getGoodsId()+"")){
                            formatList.add(goodsOrderbean);
                        }else{
                            formatList.add(list.get(idx));
                        }
                    }
                }
                // Nothing is written when the stored list is empty. When no key matches, the
                // unchanged list is written back.
                if(formatList.size()>0){
                    shoppingInfo.setGoodsJson(JSON.toJSONString(formatList));
                    mShoppingInfoDao.update(shoppingInfo);
                }
            }
        }
    }

    /**
     * Removes lines named by ready-made keys from every cart of the user, walking the rows newest
     * first. Keys take the forms built elsewhere in this class, e.g. "5&2", "5&A01" or "5".
     */
    public void deleteGoodsCart(Long userId,List<String> ids){
        QueryBuilder<ShoppingInfo> goodsCartQueryBuilder = mShoppingInfoDao.queryBuilder();
        goodsCartQueryBuilder.where(ShoppingInfoDao.Properties.UserId.eq(userId)).
                orderDesc(ShoppingInfoDao.Properties.OperateDate);
        List<ShoppingInfo> shoppingInfoList = goodsCartQueryBuilder.build().list();
        for(int i=0;i<shoppingInfoList.size();i++){
            ShoppingInfo shoppingInfo = shoppingInfoList.get(i);
            if(shoppingInfo!=null){
                List<GoodsOrderbean> list = JSON.parseObject(shoppingInfo.getGoodsJson(),new TypeReference<List<GoodsOrderbean>>() {});
                List<GoodsOrderbean> formatList = new ArrayList<>();
                for(int idx=0;idx<list.size();idx++){
                    // Here the food code is checked before the attribute id, and an empty food
                    // code still counts. A line with both is matched only by "goodsId&foodCode",
                    // and one with an empty food code only by "goodsId&".
                    if(list.get(idx).getFoodCode()!=null){
                        if(!ids.contains(list.get(idx).getGoodsId()+"&"+list.get(idx).getFoodCode())){
                            formatList.add(list.get(idx));
                        }
                    }else if(list.get(idx).getAttId()!=null&&list.get(idx).getAttId().intValue()>0){
                        if(!ids.contains(list.get(idx).getGoodsId()+"&"+list.get(idx).getAttId().intValue())){
                            formatList.add(list.get(idx));
                        }
                    }else{
                        if(!ids.contains(list.get(idx).getGoodsId()+"")){
                            formatList.add(list.get(idx));
                        }
                    }
                }
                // Each row left empty is deleted; the others are saved with their remaining lines.
                if(formatList.size()==0){
                    mShoppingInfoDao.deleteByKey(shoppingInfo.getId());
                }else{
                    shoppingInfo.setGoodsJson(JSON.toJSONString(formatList));
                    mShoppingInfoDao.update(shoppingInfo);
                }
            }
        }
    }


    public void deleteGoodsUser(Long userId) {
        QueryBuilder<ShoppingInfo> builder = mShoppingInfoDao.queryBuilder();
        // Deletes all of the user's rows with a single delete query instead of loading them first.
        DeleteQuery<ShoppingInfo> buildDelete = builder.where(
                ShoppingInfoDao.Properties.UserId.eq(userId)
        ).buildDelete();
        // Entities already loaded through greenDAO may still sit in its identity scope after this
        // delete.
        buildDelete.executeDeleteWithoutDetachingEntities();
    }

    /**
     * Deletes one cart row by its primary key; it needs no user or merchant.
     */
    public void deleteGoodsCart(Long cartId) {
        mShoppingInfoDao.deleteByKey(cartId);
    }

    /**
     * Adds a line to the user's cart for this merchant and returns the stored row. It returns null
     * when orderbean is null or the stored list parses as empty. merchantBasicBean must not be
     * null, because its merchant id is read before any check.
     */
    public ShoppingInfo addGoodsCart(Long userId,MerchantInfoBean merchantBasicBean,GoodsOrderbean orderbean, boolean isAddCount) {
        if(orderbean!=null){
            QueryBuilder<ShoppingInfo> goodsCartQueryBuilder = mShoppingInfoDao.queryBuilder();
            goodsCartQueryBuilder.where(goodsCartQueryBuilder.and(ShoppingInfoDao.Properties.UserId.eq(userId),
                    ShoppingInfoDao.Properties.MerchantId.eq(merchantBasicBean.getMerchantId())));
            ShoppingInfo shoppingInfo = goodsCartQueryBuilder.build().unique();
            // A missing row, or one with no goods json, starts a fresh cart holding only this
            // line. An existing row with empty json is reused, and save then updates it by its
            // key.
            if (shoppingInfo == null||shoppingInfo.getGoodsJson()==null||"".equals(shoppingInfo.getGoodsJson())) {
                if (shoppingInfo == null) shoppingInfo = new ShoppingInfo();
                shoppingInfo.setGoodsCount(1);
                shoppingInfo.setMerchantId(merchantBasicBean.getMerchantId());
                shoppingInfo.setUserId(userId);
                shoppingInfo.setMerchantName(merchantBasicBean.getMerchantName());
                shoppingInfo.setOperateDate(new Date());
                List<GoodsOrderbean> list = new ArrayList<>();
                list.add(orderbean);
                shoppingInfo.setGoodsJson(JSON.toJSONString(list));
                // greenDAO save inserts when the entity has no key and updates it otherwise.
                mShoppingInfoDao.save(shoppingInfo);
            } else {
                shoppingInfo.setMerchantName(merchantBasicBean.getMerchantName());
                List<GoodsOrderbean> list = JSON.parseObject(shoppingInfo.getGoodsJson(),new TypeReference<List<GoodsOrderbean>>() {});
                // An existing row whose JSON parses to an empty list is left unchanged, and null
                // is returned.
                if(list!=null&&list.size()>0){
                    // only a food-code match carries the existing quantity over
                    int num = 0;
                    Integer goodsId = orderbean.getGoodsId();
                    Integer goodsAttId = orderbean.getAttId();
                    for(int i=0;i<list.size();i++){
                        GoodsOrderbean goodsOrderbeanSrc = list.get(i);
                        if(goodsOrderbeanSrc!=null&&goodsOrderbeanSrc.getGoodsId()!=null){
                            // The attribute branch applies only when the added line has an
                            // attribute id above zero and the stored line also has one. Otherwise
                            // the stored line is compared by food code when the added line has
                            // one, or else by goods id alone. The first match is removed and the
                            // loop stops.
                            if(goodsAttId!=null&&goodsAttId.intValue()>0&&goodsOrderbeanSrc.getAttId()!=null){
                                if(goodsAttId.intValue()==goodsOrderbeanSrc.getAttId().intValue()&&goodsId.intValue()==goodsOrderbeanSrc.getGoodsId().intValue()){
                                    list.remove(i);
                                    break;
                                }
                            }else if(orderbean.getFoodCode()!=null&&!"".equals(orderbean.getFoodCode())){
                                if(goodsOrderbeanSrc.getFoodCode()!=null&&goodsOrderbeanSrc.getFoodCode().equals(orderbean.getFoodCode())){
                                    num = list.get(i).getNum();
                                    list.remove(i);
                                    break;
                                }
                            }else{
                                if(goodsId.intValue()==goodsOrderbeanSrc.getGoodsId().intValue()){
                                    list.remove(i);
                                    break;
                                }
                            }
                        }
                    }
                    // With isAddCount the carried quantity is added: a stored food-code line with
                    // num 2 plus an added num of 1 gives 3. Without it, the added bean's own num
                    // is kept.
                    if(isAddCount){
                        orderbean.setNum(orderbean.getNum()+num);
                    }
                    // The added line goes to the front of the list; the goods count becomes the
                    // number of lines, not the sum of their quantities.
                    list.add(0,orderbean);
                    // Refreshing the operate date puts this cart first in queryUserGoodsCart.
                    shoppingInfo.setOperateDate(new Date());
                    shoppingInfo.setGoodsJson(JSON.toJSONString(list));
                    shoppingInfo.setGoodsCount(list.size());
                    mShoppingInfoDao.update(shoppingInfo);
                }else{
                    return null;
                }
            }
            return shoppingInfo;
        }
        return null;
    }



}
