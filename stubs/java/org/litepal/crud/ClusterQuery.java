/**
 * Stand-in for LitePal's ClusterQuery (LitePal is not served from Maven): the query that
 * DataSupport.where(...) starts; find() runs it.
 */
package org.litepal.crud;

import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * conditions[0] is the SQL WHERE clause with ? placeholders, the rest are its values, bound
     * as parameters. No conditions finds every row.
     */
    public <T> List<T> find(Class<T> modelClass) {
        if (conditions == null || conditions.length == 0) {
            return DataSupport.query(modelClass, null, null);
        }
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        return DataSupport.query(modelClass, conditions[0], args);
    }
}
