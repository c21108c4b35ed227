package com.chinaums.yesrunnerPlugin.controller.db.model;

import com.j256.ormlite.table.DatabaseTable;

/**
 * A queried waybill kept in table QueryBean; the fields are those of the model's QueryBean.
 */
@DatabaseTable(tableName = "QueryBean")
public class QueryBean extends com.chinaums.yesrunnerPlugin.model.QueryBean {
}
