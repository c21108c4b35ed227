/*
 * Stand-in for LitePal 2.x's FluentQuery (see LitePal.java): the order clause and find(Class).
 */
package org.litepal;

import java.util.List;

public class FluentQuery {
    String orderBy;

    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, null, null, orderBy);
    }
}
