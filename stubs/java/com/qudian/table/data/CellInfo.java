package com.qudian.table.data;

import com.qudian.table.data.column.Column;

/**
 * Stand-in for the maker's table library (com.qudian.table): the cell handed to a cell format.
 */
public class CellInfo<T> {

    /** 数据行 (0 = first data row) */
    public int row;

    /** 所在列 */
    public Column column;
}
