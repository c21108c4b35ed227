/*
 * Reads and writes User rows through an OrmLite Dao obtained from the shared DatabaseHelper.
 * Construction steps are logged through MLog so that a failed Dao lookup can be seen. Only add
 * rethrows a failure, wrapped in RuntimeException. The other methods print the exception and
 * return normally, and the lookups return null.
 */
package com.chinaums.yesrunnerPlugin.controller.db.Dao;

import android.content.Context;

import com.chinaums.yesrunnerPlugin.controller.db.DatabaseHelper;
import com.chinaums.yesrunnerPlugin.controller.db.model.User;
import com.chinaums.yesrunnerPlugin.utils.MLog;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class UserDao {
  private Dao<User, Integer> userDao;
  private DatabaseHelper helper;
  private Context context;

  public UserDao(Context context) {
    MLog.e("lg","UserDao================");

    this.context = context;
    try {
      // The helper is a singleton, so the context passed here only matters if this is the first
      // helper request in the process.
      helper = DatabaseHelper.getHelper(context);
      MLog.e("lg","helper================" + helper);
      userDao = helper.getDao(User.class);
    } catch (SQLException e) {
      MLog.e("lg","SQLException================" + e.toString());
      e.printStackTrace();
    }
  }

  /**
   * 增加一个
   *
   * @param user
   */
  public void add(User user) {
    try {
      userDao.create(user);
    } catch (SQLException e) {
      e.printStackTrace();
      // A failed insert reaches the caller as an unchecked exception.
      throw new RuntimeException(e);
    }
  }

  /**
   * 更新数据库
   *
   * @param user
   */
  public void update(User user) {
    try {
      // update matches the row by the User's id field, so the object must come from the database
      // or carry a valid id.
      userDao.update(user);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * 查询所有的用户
   *
   * @return
   */
  public List<User> getUser() {
    try {
      return userDao.queryForAll();
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 查询第ID的用户
   *
   * @return
   */
  public User getUser(int startupId) {
    try {
      // Returns null both when no row has this id and when the query fails.
      return userDao.queryForId(startupId);
    } catch (SQLException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * 删除指定的对下那个数据
   */
  public void delete(User user) {
    try {
      userDao.delete(user);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }

  /**
   * 删除列表中的数据
   */
  public void delete(List<User> userList) {
    try {
      userDao.delete(userList);
    } catch (SQLException e) {
      e.printStackTrace();
    }
  }
}
