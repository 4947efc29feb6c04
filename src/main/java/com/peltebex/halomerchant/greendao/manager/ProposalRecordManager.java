/*
 * Wraps the proposal-record DAO from DatabaseManager. save adds a record or, if one with the same
 * key is stored, moves that row's timestamp to the new value, and getAll lists rows newest first.
 * The constructor reads the DAO once, so DatabaseManager.init must run before the first
 * getInstance call.
 */
package com.peltebex.halomerchant.greendao.manager;

import com.peltebex.halomerchant.greendao.entity.ProposalRecord;
import com.peltebex.halomerchant.greendao.gen.ProposalRecordBeanDao;

import java.util.List;

public class ProposalRecordManager<T extends ProposalRecord> {

    private ProposalRecordBeanDao proposalDao;
    private static volatile ProposalRecordManager instance;

    public ProposalRecordManager() {
        proposalDao = DatabaseManager.getInstance().getProposalRecordDao();
    }

    public static synchronized ProposalRecordManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new ProposalRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Example: saving {key "p", timestamp 50} when row {id 7, key "p", timestamp 10} exists
     * updates row 7 to 50; an unknown key inserts the argument. The cast rejects objects that are
     * not a ProposalRecord.
     */
    public void save(Object object) {
        ProposalRecord bean = (ProposalRecord) object;
        String key = bean.getKey();
        long timestamp = bean.getTimestamp();

        ProposalRecord unique = proposalDao
                .queryBuilder()
                .where(ProposalRecordBeanDao.Properties.Key.eq(key))
                .build()
                .unique();

        if (unique != null) {
            unique.setTimestamp(timestamp);
            unique.setKey(key);
            update(unique);
        } else {
            proposalDao.insert(bean);
        }
    }

    /**
     * Removes the row by its primary key id, not by the key field.
     */
    public void deleteById(long id) {
        proposalDao.deleteByKey(id);
    }

    public void update(Object object) {
        ProposalRecord bean = (ProposalRecord) object;
        proposalDao.update(bean);
    }

    public List<ProposalRecord> getAll() {
        return proposalDao.queryBuilder().orderDesc(ProposalRecordBeanDao.Properties.Timestamp).list();
    }

    public void deleteAll() {
        proposalDao.deleteAll();
    }
}
