/*
 * Wraps the article-record DAO taken from DatabaseManager. save inserts a record or, when a row
 * with the same key exists, refreshes that row's timestamp, and getAll returns all rows newest
 * first. The DAO is fetched in the constructor, so DatabaseManager.init must have run before the
 * first getInstance.
 */
package com.peltebex.halomerchant.greendao.manager;

import com.peltebex.halomerchant.greendao.entity.ArticleRecord;
import com.peltebex.halomerchant.greendao.gen.ArticleRecordBeanDao;

import java.util.List;

public class ArticleRecordManager<T extends ArticleRecord> {

    private ArticleRecordBeanDao articleDao;
    private static volatile ArticleRecordManager instance;

    public ArticleRecordManager() {
        articleDao = DatabaseManager.getInstance().getArticleRecordDao();
    }

    public static synchronized ArticleRecordManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new ArticleRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: a stored row {id 3, key "k", timestamp 100} and a save of {key "k", timestamp 200}
     * leave one row, id 3, with timestamp 200. An argument that is not an ArticleRecord fails the
     * cast.
     */
    public void save(Object object) {
        ArticleRecord bean = (ArticleRecord) object;
        String key = bean.getKey();
        long timestamp = bean.getTimestamp();

        ArticleRecord unique = articleDao
                .queryBuilder()
                .where(ArticleRecordBeanDao.Properties.Key.eq(key))
                .build()
                .unique();

        if (unique != null) {
            unique.setTimestamp(timestamp);
            unique.setKey(key);
            update(unique);
        } else {
            articleDao.insert(bean);
        }
    }

    public void deleteById(long id) {
        articleDao.deleteByKey(id);
    }

    /**
     * The row is chosen by the bean's id, not by its key.
     */
    public void update(Object object) {
        ArticleRecord bean = (ArticleRecord) object;
        articleDao.update(bean);
    }

    public List<ArticleRecord> getAll() {
        return articleDao.queryBuilder().orderDesc(ArticleRecordBeanDao.Properties.Timestamp).list();
    }

    public void deleteAll() {
        articleDao.deleteAll();
    }
}
