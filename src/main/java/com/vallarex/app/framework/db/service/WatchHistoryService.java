/*
 * Keeps a capped list of type 1 watch history rows through one greenDAO DAO, which the constructor
 * fetches. saveAreaHistory looks up a row by data id and type 1. If one exists it refreshes that
 * row's watch time; otherwise it inserts a new row and then calls deleteWatchHistory to drop the
 * oldest row. queryAreaHistory reads back at most maxAreaHistory of these rows, newest first, so
 * the query limit and the trim share one cap.
 */
package com.vallarex.app.framework.db.service;

import com.vallarex.app.framework.db.DBMaster;
import com.vallarex.app.framework.db.bean.WatchHistory;
import com.vallarex.app.framework.db.dao.WatchHistoryDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class WatchHistoryService {

    /**
     * Cap of 6, used as the query limit and as the trim threshold; with 7 type 1 rows after an
     * insert, the oldest is deleted and 6 remain.
     */
    private int maxAreaHistory = 6;

    private WatchHistoryDao wtchHistoryDao;

    public WatchHistoryService(){
        wtchHistoryDao = DBMaster.getDBEncryption().getWatchHistoryDao();
    }

    public void saveAreaHistory(Long dataId,String dataJson) {

        List lstWH = queryDataByIdAndType(dataId, 1);

        if(lstWH!=null && lstWH.size()>0){

            // Matches are sorted by ascending watch time, so with duplicates only the oldest match
            // is refreshed, and its stored JSON is kept as it was.
            WatchHistory wh = (WatchHistory) lstWH.get(0);
            wh.setWatchTime(new Date().getTime());

            wtchHistoryDao.update(wh);
        }else{

            WatchHistory newWh = new WatchHistory();
            newWh.setDataId(dataId);
            newWh.setSDataJson(dataJson);
            newWh.setType(1);
            newWh.setWatchTime(new Date().getTime());

            wtchHistoryDao.save(newWh);

            // Trimming follows only an insert, because a refresh does not change the row count;
            // passing null counts type 1 rows of every uid.
            this.deleteWatchHistory(1,null);
        }
    }

    public List queryDataByIdAndType(Long dataId,Integer type){
        return wtchHistoryDao.queryBuilder().where(WatchHistoryDao.Properties.Type.eq(type),WatchHistoryDao.Properties.DataId.eq(dataId))
                .orderAsc(WatchHistoryDao.Properties.WatchTime).list();
    }

    public List queryAreaHistory(){
        return wtchHistoryDao.queryBuilder().where(WatchHistoryDao.Properties.Type.eq(1))
                .orderDesc(WatchHistoryDao.Properties.WatchTime).limit(maxAreaHistory).list();
    }

    public void deleteWatchHistory(int type, Long uid){

        QueryBuilder<WatchHistory> queryWH = wtchHistoryDao.queryBuilder();
        List<WatchHistory> lstWH = new ArrayList<WatchHistory>();
        // A null, zero or negative uid drops the uid filter and selects all rows of the given
        // type.
        if(uid!=null && uid>0){
            lstWH = queryWH.where(WatchHistoryDao.Properties.Type.eq(type),WatchHistoryDao.Properties.Uid.eq(uid))
                    .orderAsc(WatchHistoryDao.Properties.WatchTime).list();
        }else{
            lstWH = queryWH.where(WatchHistoryDao.Properties.Type.eq(type))
                    .orderAsc(WatchHistoryDao.Properties.WatchTime).list();
        }

        // Only type 1 is trimmed, and only one row, the oldest, per call, so a surplus of 2 or
        // more shrinks by one each time.
        if(type == 1 && lstWH.size()>maxAreaHistory){
            WatchHistory oldWh = lstWH.get(0);
            wtchHistoryDao.delete(oldWh);
        }
    }
}
