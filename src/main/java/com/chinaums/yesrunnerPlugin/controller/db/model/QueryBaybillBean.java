package com.chinaums.yesrunnerPlugin.controller.db.model;

import com.chinaums.yesrunnerPlugin.model.QueryBean;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A waybill in the local query history (table QueryBaybillBean). The tracking entries are stored as their JSON text
 * (wlInfo); wlInfoList is filled from it after reading. The fields are those of the model's QueryBean.
 */
@DatabaseTable(tableName = "QueryBaybillBean")
public class QueryBaybillBean extends QueryBean {
}
