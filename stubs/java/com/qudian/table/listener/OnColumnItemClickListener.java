package com.qudian.table.listener;

import com.qudian.table.data.column.Column;

/**
 * Stand-in for the maker's table library (com.qudian.table): tap on a cell of a column.
 * value is the text shown in the cell, t the cell's value, position the data row.
 */
public interface OnColumnItemClickListener<T> {

    void onClick(Column<T> column, String value, T t, int position);
}
