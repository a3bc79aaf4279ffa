package com.qudian.table.core;

import com.qudian.table.data.CellInfo;
import com.qudian.table.data.format.bg.BaseBackgroundFormat;
import com.qudian.table.data.format.bg.BaseCellBackgroundFormat;
import com.qudian.table.data.style.FontStyle;

/**
 * Stand-in for the maker's table library (com.qudian.table): how a SmartTable is drawn. Sizes are in px.
 * Styles left null are filled in by the table from its context. The sequence row and column
 * (A, B, C... / 1, 2, 3...) are not drawn by this stand-in; their switches are only kept.
 */
public class TableConfig {

    private int minTableWidth = -1;
    private boolean showTableTitle = true;
    private boolean showXSequence = true;
    private boolean showYSequence = true;
    private int verticalPadding = 10;
    private int columnTitleVerticalPadding = 10;
    private int horizontalPadding = 10;
    private BaseBackgroundFormat columnTitleBackground;
    private FontStyle contentStyle;
    private FontStyle countStyle;
    private FontStyle columnTitleStyle;
    private BaseCellBackgroundFormat<CellInfo> contentCellBackgroundFormat;

    public TableConfig setMinTableWidth(int minTableWidth) {
        this.minTableWidth = minTableWidth;
        return this;
    }

    public int getMinTableWidth() {
        return minTableWidth;
    }

    public TableConfig setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
        return this;
    }

    public boolean isShowTableTitle() {
        return showTableTitle;
    }

    public TableConfig setShowXSequence(boolean showXSequence) {
        this.showXSequence = showXSequence;
        return this;
    }

    public TableConfig setShowYSequence(boolean showYSequence) {
        this.showYSequence = showYSequence;
        return this;
    }

    public TableConfig setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        return this;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    public TableConfig setColumnTitleVerticalPadding(int columnTitleVerticalPadding) {
        this.columnTitleVerticalPadding = columnTitleVerticalPadding;
        return this;
    }

    public int getColumnTitleVerticalPadding() {
        return columnTitleVerticalPadding;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public TableConfig setColumnTitleBackground(BaseBackgroundFormat columnTitleBackground) {
        this.columnTitleBackground = columnTitleBackground;
        return this;
    }

    public BaseBackgroundFormat getColumnTitleBackground() {
        return columnTitleBackground;
    }

    public TableConfig setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
        return this;
    }

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    public TableConfig setCountStyle(FontStyle countStyle) {
        this.countStyle = countStyle;
        return this;
    }

    public FontStyle getCountStyle() {
        return countStyle;
    }

    public TableConfig setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
        return this;
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    public TableConfig setContentCellBackgroundFormat(BaseCellBackgroundFormat<CellInfo> contentCellBackgroundFormat) {
        this.contentCellBackgroundFormat = contentCellBackgroundFormat;
        return this;
    }

    public BaseCellBackgroundFormat<CellInfo> getContentCellBackgroundFormat() {
        return contentCellBackgroundFormat;
    }
}
