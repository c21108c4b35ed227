/*
 * Gives insert, list-all and delete access to QueryBaybillBean rows through an OrmLite Dao. The
 * Dao is taken from the shared DatabaseHelper in the constructor. Every operation swallows
 * SQLException after printing it, so a failed write looks the same as a successful one to the
 * caller. A constructor failure leaves queryDao null, and later calls then throw
 * NullPointerException.
 */
package com.chinaums.yesrunnerPlugin.controller.db.Dao;

import android.content.Context;

import com.chinaums.yesrunnerPlugin.controller.db.DatabaseHelper;
import com.chinaums.yesrunnerPlugin.controller.db.model.QueryBaybillBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class QueryWaybillDao {
    private Dao<QueryBaybillBean, Integer> queryDao;
    private DatabaseHelper helper;

    public QueryWaybillDao(Context context) {
        try {
            // The shared helper caches Daos by simple class name, so repeated constructions reuse
            // one Dao object.
            helper = DatabaseHelper.getHelper(context);
            queryDao = helper.getDao(QueryBaybillBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加一个
     *
     * @param user
     */
    public void add(QueryBaybillBean user) {
        try {
            queryDao.create(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有
     *
     * @return
     */
    public List<QueryBaybillBean> getData() {
        try {
            // Gives null, not an empty list, when the query throws.
            return queryDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除制定ID的数据
     *
     * @param startupId
     */
    public void delete(int startupId) {
        try {
            // Deletes by the Integer primary key declared in the Dao's type.
            queryDao.deleteById(startupId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定的对下那个数据
     */
    public void delete(QueryBaybillBean user) {
        try {
            queryDao.delete(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除列表中的数据
     */
    public void deleteAll(List<QueryBaybillBean> userList) {
        try {
            // Deletes the row for each bean in the list in one operation.
            queryDao.delete(userList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
