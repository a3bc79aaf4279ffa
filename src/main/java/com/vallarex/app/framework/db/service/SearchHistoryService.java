/*
 * Keeps a history of search keywords together with the time each was last searched.
 * saveSearchHistory inserts a new keyword or refreshes the time of an existing one.
 * getSearchHistoryAll lists entries latest first. deleteSerchantHistory trims the history to a
 * given number of the newest entries, using the same ordering.
 */
package com.vallarex.app.framework.db.service;

import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.bean.SearchHistroy;
import com.vallarex.app.framework.db.dao.SearchHistroyDao;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Service 服务类, 提供基本的数据库的增删改查方法
 * 
 */
public class SearchHistoryService {

    private SearchHistroyDao searchHistroyDao;

    public SearchHistoryService() {
        searchHistroyDao = DBMaster.getDBEncryption().getSearchHistroyDao();
    }

    public void saveSearchHistory(String key){
        QueryBuilder<SearchHistroy> qb = searchHistroyDao.queryBuilder();
        qb.where(SearchHistroyDao.Properties.Key.eq(key));
        // Matching on key stops a repeated search from adding a second row; only the first match
        // is refreshed.
        List<SearchHistroy> datas = qb.build().list();
        if(datas==null||datas.size()==0){
            SearchHistroy searchHistroy = new SearchHistroy();
            searchHistroy.setKey(key);
            searchHistroy.setSearchTime(new Date().getTime());
            searchHistroyDao.save(searchHistroy);
        }else{
            SearchHistroy searchHistroy = datas.get(0);
            searchHistroy.setSearchTime(new Date().getTime());
            searchHistroyDao.update(searchHistroy);
        }
    }

    public void deleteSearchHistoryAll(){
        searchHistroyDao.deleteAll();
    }

    public List<SearchHistroy> getSearchHistoryAll(){
        QueryBuilder<SearchHistroy> qb = searchHistroyDao.queryBuilder();
        // Descending search time lists the keyword searched most recently first.
        qb.orderDesc(SearchHistroyDao.Properties.SearchTime);
        List<SearchHistroy> datas = qb.build().list();
        return datas;
    }

    public void deleteSerchantHistory(int count){
        QueryBuilder<SearchHistroy> qb = searchHistroyDao.queryBuilder();
        qb.orderDesc(SearchHistroyDao.Properties.SearchTime);
        List<SearchHistroy> datas = qb.build().list();
        // Rows from index count onward are the oldest ones. With 12 rows and count 10, rows 10 and
        // 11 are deleted; with count or fewer rows nothing is deleted.
        if(datas!=null&&datas.size()>count){
            for(int i=count;i<datas.size();i++){
                searchHistroyDao.delete(datas.get(i));
            }
        }
    }

}
