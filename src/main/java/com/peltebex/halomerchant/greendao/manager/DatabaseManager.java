/*
 * Keeps the single greenDAO session for the app's local database and offers per-entity helpers on
 * it. init opens bear_database.db, creates any missing tables and starts the session. Every DAO
 * getter and helper goes through that session, so init has to run first. The save methods work as
 * upserts keyed on each record's key field, the list methods sort newest first, and the
 * video-history and hot-poster helpers catch and log their own failures.
 */
package com.peltebex.halomerchant.greendao.manager;

import com.common.log.Logger;
import com.peltebex.app.util.AppUtil;
import com.peltebex.halomerchant.greendao.entity.HotPosterRecord;
import com.peltebex.halomerchant.greendao.entity.PicRecord;
import com.peltebex.halomerchant.greendao.entity.VideoRecord;
import com.peltebex.halomerchant.greendao.entity.VideoSeeHistory;
import com.peltebex.halomerchant.greendao.gen.ArticleRecordBeanDao;
import com.peltebex.halomerchant.greendao.gen.HotPosterBeanDao;
import com.peltebex.halomerchant.greendao.gen.MerchantDaoMaster;
import com.peltebex.halomerchant.greendao.gen.MerchantDaoSession;
import com.peltebex.halomerchant.greendao.gen.MusicDao;
import com.peltebex.halomerchant.greendao.gen.PicRecordBeanDao;
import com.peltebex.halomerchant.greendao.gen.ProposalRecordBeanDao;
import com.peltebex.halomerchant.greendao.gen.VideoRecordBeanDao;
import com.peltebex.halomerchant.greendao.gen.VideoSeeHistoryBeanDao;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class DatabaseManager {

    /**
     * Null until init runs; every DAO getter dereferences it through getDaoSession.
     */
    private MerchantDaoSession daoSession;

    /**
     * File name given to the open helper; a different name would open a separate, empty database.
     */
    private static final String DATABASE_NAME = "bear_database.db";
    private static volatile DatabaseManager instance;

    /**
     * The synchronized static method and the inner block both lock the class monitor, so at most
     * one instance is created.
     */
    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    private DatabaseManager() {
    }

    /**
     * Passing true to createAllTables makes it skip tables that already exist, so rows survive a
     * restart. Calling init again builds a new helper and replaces daoSession.
     */
    public void init() {
        MerchantDaoMaster.UpgradeOpenHelper helper = new MerchantDaoMaster.UpgradeOpenHelper(AppUtil.getAppContext(), DATABASE_NAME, null);
        Database db = helper.getWritableDb();
        //创建所有表
        MerchantDaoMaster.createAllTables(db, true);
        MerchantDaoMaster daoMaster = new MerchantDaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    /**
     * Returns null before init.
     */
    public MerchantDaoSession getDaoSession() {
        return daoSession;
    }

    public MusicDao getMusicDao() {
        return getDaoSession().getMusicDao();
    }

    public VideoRecordBeanDao getVideoRecordDao() {
        return getDaoSession().getVideoRecordBeanDao();
    }

    public PicRecordBeanDao getPicRecordDao() {
        return getDaoSession().getPicRecordBeanDao();
    }

    public ProposalRecordBeanDao getProposalRecordDao() {
        return getDaoSession().getProposalRecordBeanDao();
    }

    public ArticleRecordBeanDao getArticleRecordDao() {
        return getDaoSession().getArticleRecordBeanDao();
    }

    public HotPosterBeanDao getHotPosterDao() {
        return getDaoSession().getHotPosterBeanDao();
    }

    //-------------------VideoRecord---------------------
    public void saveVideoRecord(VideoRecord videoRecord) {
        String key = videoRecord.getKey();
        long timestamp = videoRecord.getTimestamp();

        VideoRecord unique = getVideoRecordDao()
                .queryBuilder()
                .where(VideoRecordBeanDao.Properties.Key.eq(key))
                .build()
                .unique();

        if (unique != null) {
            unique.setTimestamp(timestamp);
            unique.setKey(key);
            updateVideoRecord(unique);
        } else {
            getVideoRecordDao().insert(videoRecord);
        }
    }

    /**
     * Deletes by the primary key id, not by the key field.
     */
    public void deleteVideoRecord(long id) {
        getVideoRecordDao().deleteByKey(id);
    }

    /**
     * Writes the bean to the row that has its id.
     */
    public void updateVideoRecord(VideoRecord videoRecord) {
        getVideoRecordDao().update(videoRecord);
    }

    /**
     * Newest timestamp first; an empty list when there are no rows.
     */
    public List<VideoRecord> getAllVideoRecords() {
        return getVideoRecordDao().queryBuilder().orderDesc(VideoRecordBeanDao.Properties.Timestamp).list();
    }

    public void deleteAllVideoRecords() {
        getVideoRecordDao().deleteAll();
    }

    //-------------------PicRecord---------------------
    public void savePicRecord(PicRecord bean) {
        String key = bean.getKey();
        long timestamp = bean.getTimestamp();

        PicRecord unique = getPicRecordDao()
                .queryBuilder()
                .where(PicRecordBeanDao.Properties.Key.eq(key))
                .build()
                .unique();

        if (unique != null) {
            unique.setTimestamp(timestamp);
            unique.setKey(key);
            updatePicRecord(unique);
        } else {
            getPicRecordDao().insert(bean);
        }
    }

    public void deletePicRecord(long id) {
        getPicRecordDao().deleteByKey(id);
    }

    public void updatePicRecord(PicRecord picRecord) {
        getPicRecordDao().update(picRecord);
    }

    public List<PicRecord> getAllPicRecords() {
        return getPicRecordDao().queryBuilder().orderDesc(PicRecordBeanDao.Properties.Timestamp).list();
    }

    public void deleteAllPicRecords() {
        getPicRecordDao().deleteAll();
    }

//-------------------VideoSeeHistory---------------------

    /**
     * 视频观看历史
     */
    public void saveVideoSeeHistory(VideoSeeHistory bean) {
        try {
            String key = bean.getKey();
            long timestamp = bean.getTimestamp();
            // 1. 标题
            String title = bean.getTitle();
            // 2. 封面
            String imageUrl = bean.getImageUrl();
            // 3. 分类
            String category = bean.getCategory();
            // 4. 标签
            String tags = bean.getTags();
            // 5. 讲者
            String speaker = bean.getSpeaker();
            // 6. 来源
            String source = bean.getSource();
            // 7. 地点
            String location = bean.getLocation();
            // 8. 分享链接
            String shareUrl = bean.getShareUrl();
            // 9. 备注
            String remark = bean.getRemark();
            // 10. 其他字段参数
            String extra = bean.getExtra();
            long progress = bean.getProgress();
            int type = bean.getType();

            VideoSeeHistory unique = getDaoSession().getVideoSeeHistoryBeanDao()
                    .queryBuilder()
                    .where(VideoSeeHistoryBeanDao.Properties.Key.eq(key))
                    .build()
                    .unique();

            if (unique != null) {
                unique.setTimestamp(timestamp);
                // 1. 标题
                unique.setTitle(title);
                // 2. 封面
                unique.setImageUrl(imageUrl);
                // 3. 分类
                unique.setCategory(category);
                // 4. 标签
                unique.setTags(tags);
                // 5. 讲者
                unique.setSpeaker(speaker);
                // 6. 来源
                unique.setSource(source);
                // 7. 地点
                unique.setLocation(location);
                // 8. 分享链接
                unique.setShareUrl(shareUrl);
                // 9. 备注
                unique.setRemark(remark);
                // 10. 其他字段参数
                unique.setExtra(extra);

                unique.setProgress(progress);
                unique.setType(type);

                updateVideoSeeHistory(unique);
            } else {
                // The caller's object itself is inserted, so on this path it carries every stored
                // field, including subtitle and description.
                getDaoSession().getVideoSeeHistoryBeanDao().insert(bean);
            }
        } catch (Exception e) {
            Logger.e("catchException", "catchInsertException:" + e.getMessage());
        }
    }

    /**
     * Removes the history row with this primary key; getVideoProgress for its key then returns 0.
     */
    public void deleteVideoSeeHistory(long id) {
        getDaoSession().getVideoSeeHistoryBeanDao().deleteByKey(id);
    }

    public void updateVideoSeeHistory(VideoSeeHistory bean) {
        getDaoSession().getVideoSeeHistoryBeanDao().update(bean);
    }

    /**
     * Newest watch first, by timestamp.
     */
    public List<VideoSeeHistory> getAllVideoSeeHistories() {
        return getDaoSession().getVideoSeeHistoryBeanDao().queryBuilder().orderDesc(VideoSeeHistoryBeanDao.Properties.Timestamp).list();
    }

    public void deleteAllVideoSeeHistories() {
        getDaoSession().getVideoSeeHistoryBeanDao().deleteAll();
    }

    /**
     * Returns the stored progress for key, or 0 when no row has it, because uniqueOrThrow throws
     * and the catch returns 0. A stored progress of 0, a missing row and a failed query therefore
     * look the same to the caller.
     */
    public long getVideoProgress(String key) {
        try {
            VideoSeeHistory unique = getDaoSession().getVideoSeeHistoryBeanDao()
                    .queryBuilder()
                    .where(VideoSeeHistoryBeanDao.Properties.Key.eq(key))
                    .build()
                    .uniqueOrThrow();

            if (unique != null) {
                return unique.getProgress();
            }
            return 0;

        } catch (Exception e) {
            Logger.e("catchException", "catchQueryException:" + e.getMessage());
            return 0;
        }
    }


    //-------------------HotPoster---------------------

    /**
     * 保存热门海报
     */
    public void saveHotPoster(HotPosterRecord bean) {
        try {
            String key = bean.getKey();
            long sourceId = bean.getSourceId().longValue();
            long timestamp = bean.getCreateTime();

            HotPosterRecord unique = getDaoSession().getHotPosterBeanDao()
                    .queryBuilder()
                    .where(HotPosterBeanDao.Properties.Key.eq(key))
                    .build()
                    .unique();

            if (unique != null) {
                unique.setSourceId(sourceId);
                unique.setCreateTime(timestamp);
                unique.setKey(key);
                getDaoSession().getHotPosterBeanDao().update(unique);
            } else {
                getDaoSession().getHotPosterBeanDao().insert(bean);
            }
        } catch (Exception e) {
            Logger.e("catchException", "catchInsertException:" + e.getMessage());
        }
    }

    /**
     * 获取顺序的有效的数据，底层排序
     */
    public List<HotPosterRecord> getLatestHotPosters(int topN) {
        return getDaoSession().getHotPosterBeanDao()
                .queryBuilder()
                .orderDesc(HotPosterBeanDao.Properties.CreateTime) // 查询的时候，让数据倒序
                .limit(topN) // 显示取出数据的数量
                .list();
    }

}
