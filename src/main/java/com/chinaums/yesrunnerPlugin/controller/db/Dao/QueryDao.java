/*
 * Wraps an OrmLite Dao for QueryBean rows with one insert, one list-all query and three kinds of
 * delete. The constructor gets the Dao once from the shared DatabaseHelper. Each method catches
 * SQLException, prints the stack trace and returns normally. If the constructor's lookup fails,
 * queryDao stays null and every later call throws NullPointerException.
 */
package com.chinaums.yesrunnerPlugin.controller.db.Dao;

import android.content.Context;

import com.chinaums.yesrunnerPlugin.controller.db.DatabaseHelper;
import com.chinaums.yesrunnerPlugin.model.QueryBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class QueryDao {
    private Dao<QueryBean, Integer> queryDao;
    private DatabaseHelper helper;

    public QueryDao(Context context) {
        try {
            // getHelper returns one instance for the whole process, so every DAO class shares its
            // connection source and its Dao cache.
            helper = DatabaseHelper.getHelper(context);
            queryDao = helper.getDao(QueryBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加一个
     *
     * @param user
     */
    public void add(QueryBean user) {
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
    public List<QueryBean> getData() {
        try {
            // Returns null on error, so callers must tell null apart from an empty list.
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
            // The id is boxed to Integer, which matches the key type declared for the Dao.
            queryDao.deleteById(startupId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除指定的对下那个数据
     */
    public void delete(QueryBean user) {
        try {
            queryDao.delete(user);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除列表中的数据
     */
    public void deleteAll(List<QueryBean> userList) {
        try {
            // Removes the rows that match each element of the list in a single call.
            queryDao.delete(userList);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
