package com.qudian.table.data.table;

import com.qudian.table.data.column.Column;

import java.util.List;

/**
 * Stand-in for the maker's table library (com.qudian.table): a table's name, rows and columns.
 */
public class TableData<T> {

    private final String tableName;
    private List<T> t;
    private final List<Column> columns;
    private boolean showCount;

    public TableData(String tableName, List<T> t, List<Column> columns) {
        this.tableName = tableName;
        this.t = t;
        this.columns = columns;
    }

    public String getTableName() {
        return tableName;
    }

    public List<T> getT() {
        return t;
    }

    public void setT(List<T> t) {
        this.t = t;
    }

    public List<Column> getColumns() {
        return columns;
    }

    /**
     * 显示统计行(合计)
     */
    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    public boolean isShowCount() {
        return showCount;
    }
}
