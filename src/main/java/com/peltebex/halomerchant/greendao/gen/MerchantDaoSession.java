/*
 * Builds one working session over the database. For each of the seven entity tables it clones the
 * master's DaoConfig, gives the clone an identity scope of the requested type, and constructs the
 * DAO around it with this session as owner. Each DAO is then registered under its entity class, so
 * the base session's generic entity methods route to it, while the typed getters return the same
 * instances for direct queries. The cloned configs are kept as fields so that clearIdentityScopes
 * can drop every cache together. All fields are final and are set only in the constructor.
 */
package com.peltebex.halomerchant.greendao.gen;

import com.peltebex.halomerchant.college.musicplayer.model.Music;
import com.peltebex.halomerchant.greendao.entity.ArticleRecord;
import com.peltebex.halomerchant.greendao.entity.HotPosterRecord;
import com.peltebex.halomerchant.greendao.entity.PicRecord;
import com.peltebex.halomerchant.greendao.entity.ProposalRecord;
import com.peltebex.halomerchant.greendao.entity.VideoRecord;
import com.peltebex.halomerchant.greendao.entity.VideoSeeHistory;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class MerchantDaoSession extends AbstractDaoSession {

    /**
     * One cloned config per DAO; the clone keeps this session's identity cache apart from the
     * master's template and from other sessions.
     */
    private final DaoConfig proposalRecordConfig;
    private final DaoConfig videoSeeHistoryConfig;
    private final DaoConfig articleRecordConfig;
    private final DaoConfig picRecordConfig;
    private final DaoConfig hotPosterConfig;
    private final DaoConfig videoRecordConfig;
    private final DaoConfig musicConfig;

    private final ProposalRecordBeanDao proposalRecordBeanDao;
    private final VideoSeeHistoryBeanDao videoSeeHistoryBeanDao;
    private final ArticleRecordBeanDao articleRecordBeanDao;
    private final PicRecordBeanDao picRecordBeanDao;
    private final HotPosterBeanDao hotPosterBeanDao;
    private final VideoRecordBeanDao videoRecordBeanDao;
    private final MusicDao musicDao;

    public MerchantDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The lookup is keyed by DAO class, so it depends on MerchantDaoMaster having registered
        // that class; clone comes before initIdentityScope so the scope is attached only to this
        // copy.
        proposalRecordConfig = daoConfigMap.get(ProposalRecordBeanDao.class).clone();
        proposalRecordConfig.initIdentityScope(type);

        videoSeeHistoryConfig = daoConfigMap.get(VideoSeeHistoryBeanDao.class).clone();
        videoSeeHistoryConfig.initIdentityScope(type);

        articleRecordConfig = daoConfigMap.get(ArticleRecordBeanDao.class).clone();
        articleRecordConfig.initIdentityScope(type);

        picRecordConfig = daoConfigMap.get(PicRecordBeanDao.class).clone();
        picRecordConfig.initIdentityScope(type);

        hotPosterConfig = daoConfigMap.get(HotPosterBeanDao.class).clone();
        hotPosterConfig.initIdentityScope(type);

        videoRecordConfig = daoConfigMap.get(VideoRecordBeanDao.class).clone();
        videoRecordConfig.initIdentityScope(type);

        musicConfig = daoConfigMap.get(MusicDao.class).clone();
        musicConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, since each DAO is handed its
        // finished config.
        proposalRecordBeanDao = new ProposalRecordBeanDao(proposalRecordConfig, this);
        videoSeeHistoryBeanDao = new VideoSeeHistoryBeanDao(videoSeeHistoryConfig, this);
        articleRecordBeanDao = new ArticleRecordBeanDao(articleRecordConfig, this);
        picRecordBeanDao = new PicRecordBeanDao(picRecordConfig, this);
        hotPosterBeanDao = new HotPosterBeanDao(hotPosterConfig, this);
        videoRecordBeanDao = new VideoRecordBeanDao(videoRecordConfig, this);
        musicDao = new MusicDao(musicConfig, this);

        // Keys are entity classes, not DAO classes: an entity passed to a generic session method
        // is matched by its class to pick the DAO, so a Music object goes to musicDao.
        registerDao(ProposalRecord.class, proposalRecordBeanDao);
        registerDao(VideoSeeHistory.class, videoSeeHistoryBeanDao);
        registerDao(ArticleRecord.class, articleRecordBeanDao);
        registerDao(PicRecord.class, picRecordBeanDao);
        registerDao(HotPosterRecord.class, hotPosterBeanDao);
        registerDao(VideoRecord.class, videoRecordBeanDao);
        registerDao(Music.class, musicDao);
    }

    /**
     * Empties the cache of every DAO, for example after rows were changed by another session or by
     * raw SQL, so the next load reads the database instead of returning a stale cached object.
     */
    public void clearIdentityScopes() {
        proposalRecordConfig.clearIdentityScope();
        videoSeeHistoryConfig.clearIdentityScope();
        articleRecordConfig.clearIdentityScope();
        picRecordConfig.clearIdentityScope();
        hotPosterConfig.clearIdentityScope();
        videoRecordConfig.clearIdentityScope();
        musicConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so all callers of one session
     * share that DAO and its cache.
     */
    public ProposalRecordBeanDao getProposalRecordBeanDao() {
        return proposalRecordBeanDao;
    }

    public VideoSeeHistoryBeanDao getVideoSeeHistoryBeanDao() {
        return videoSeeHistoryBeanDao;
    }

    public ArticleRecordBeanDao getArticleRecordBeanDao() {
        return articleRecordBeanDao;
    }

    public PicRecordBeanDao getPicRecordBeanDao() {
        return picRecordBeanDao;
    }

    public HotPosterBeanDao getHotPosterBeanDao() {
        return hotPosterBeanDao;
    }

    public VideoRecordBeanDao getVideoRecordBeanDao() {
        return videoRecordBeanDao;
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }
}
