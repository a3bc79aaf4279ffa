/*
 * Builds and styles SmartTable grids that show ReleaseGoodsAtt rows for the goods attribute
 * screens. Both init methods wrap the data and the caller's columns in a TableData titled 属性表 with
 * a count row. They apply one shared look: hidden title and sequence columns, 12dp padding, 15dp
 * fonts and a primary-coloured header. When lstRowBack has entries, they also add a per-row
 * background taken from it. reLoadTableData swaps only the rows on a table that one of them has
 * already set up, and getSmartTableHeight turns a row count into a pixel height.
 */
package com.vallarex.merchant.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.vallarex.app.framework.model.ReleaseGoodsAtt;
import com.vallarex.merchant.R;
import com.qudian.table.core.SmartTable;
import com.qudian.table.data.CellInfo;
import com.qudian.table.data.column.Column;
import com.qudian.table.data.format.bg.BaseBackgroundFormat;
import com.qudian.table.data.format.bg.BaseCellBackgroundFormat;
import com.qudian.table.data.style.FontStyle;
import com.qudian.table.data.table.TableData;
import com.qudian.table.listener.OnColumnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import static com.vallarex.merchant.util.ScreenUtil.dip2px;
import static com.vallarex.merchant.util.ScreenUtil.getScreenWidth;

/**
 * @Title: GoodsAttTableUtil
 * @Description: 属性表格工具类
 */
public class GoodsAttTableUtil {

    /**
     * 创建表格
     * @param context
     * @param smartTable
     * @param columnList
     * @param secondLastColumnListener 倒数第二列
     * @param lastColumnListener 倒数第一列
     * @param lstRowBack 有背景的行
     * @param dataList
     * @return
     */
    public static SmartTable initSmartTable(Context context, SmartTable smartTable, List<Column> columnList, OnColumnItemClickListener secondLastColumnListener, OnColumnItemClickListener lastColumnListener, List<Integer> lstRowBack, List<ReleaseGoodsAtt> dataList) {
        // A null list is replaced with an empty one, so the table is built with no rows instead of
        // handing null to TableData.
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        // Listeners are attached to columns counted from the end, so the same call works however
        // many leading columns the caller supplies. When a second-last listener is given, the list
        // needs at least two columns or get(size-2) throws.
        if (lastColumnListener != null) {
            columnList.get(columnList.size()-1).setOnColumnItemClickListener(lastColumnListener);
        }
        if (secondLastColumnListener != null) {
            columnList.get(columnList.size()-2).setOnColumnItemClickListener(secondLastColumnListener);
        }
        TableData<ReleaseGoodsAtt> tableData = new TableData<>("属性表", dataList, columnList);
        // Turns on the library's count row, whose text uses the countStyle set below.
        tableData.setShowCount(true);
        // Row highlighting is installed only when lstRowBack has entries. Otherwise the config is
        // styled without touching its content background format, so a format set earlier on this
        // same SmartTable stays in place.
        if (lstRowBack != null && lstRowBack.size() > 0) {
            //设置背景着色
            BaseCellBackgroundFormat<CellInfo> baseCellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
                @Override
                public int getBackGroundColor(CellInfo cellInfo) {
                    // lstRowBack is read by row index. Entry i equal to 1 paints row i with
                    // page_bg. Any other value, or a row past the end of the list (for example row
                    // 5 when there are four entries), returns 0 instead.
                    int rowPosition = cellInfo.row;
                    if (lstRowBack != null && lstRowBack.size() > rowPosition) {
                        if (lstRowBack.get(rowPosition) == 1) {
                            return ContextCompat.getColor(context, R.color.page_bg);
                        } else {
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                }
                @Override
                public int getTextColor(CellInfo cellInfo) {
                    // Only cells in the column whose field name is count get the text_type colour;
                    // every other column returns 0.
                    if(cellInfo.column.getFieldName().equals("count")) {
                        return ContextCompat.getColor(context, R.color.text_type);
                    }
                    return 0;
                }
            };
            // The minimum width is the screen width less 24dp converted through dip2px, the same
            // inset the else branch uses, so both paths size the table alike.
            smartTable.getConfig().setMinTableWidth(getScreenWidth(context)-dip2px(24))
                    .setShowTableTitle(false)//不显示标题
                    .setShowXSequence(false)//不显示序号列
                    .setShowYSequence(false)//不显示行序号列
                    .setVerticalPadding(dip2px(12))
                    .setColumnTitleVerticalPadding(dip2px(12))
                    .setColumnTitleBackground(new BaseBackgroundFormat(ContextCompat.getColor(context, R.color.colorPrimary)))
                    .setContentStyle(new FontStyle(dip2px(15), ContextCompat.getColor(context, R.color.text_color)))
                    .setCountStyle(new FontStyle(dip2px(15), ContextCompat.getColor(context, R.color.text_type)))
                    .setColumnTitleStyle(new FontStyle(dip2px(15), ContextCompat.getColor(context, R.color.white)))
                    .setContentCellBackgroundFormat(baseCellBackgroundFormat);
        } else {
            // Same styling as the branch above, but without the row background format.
            smartTable.getConfig().setMinTableWidth(getScreenWidth(context)-dip2px(24))
                    .setShowTableTitle(false)//不显示标题
                    .setShowXSequence(false)//不显示序号列
                    .setShowYSequence(false)//不显示行序号列
                    .setVerticalPadding(dip2px(12))
                    .setColumnTitleVerticalPadding(dip2px(12))
                    .setColumnTitleBackground(new BaseBackgroundFormat(ContextCompat.getColor(context, R.color.colorPrimary)))
                    .setContentStyle(new FontStyle(dip2px(15), ContextCompat.getColor(context, R.color.text_color)))
                    .setCountStyle(new FontStyle(dip2px(15), ContextCompat.getColor(context, R.color.text_type)))
                    .setColumnTitleStyle(new FontStyle(dip2px(15), ContextCompat.getColor(context, R.color.white)));
        }
        smartTable.setTableData(tableData);
        // Returns the same SmartTable it was given, now holding the new TableData.
        return smartTable;
    }

    /**
     * Replaces the rows of a table already set up by initSmartTable or initShowSmartTable. It
     * reuses the TableData from getTableData, so it fails on a table that never received data.
     * Column definitions, click listeners and styling are kept. Only the row background format is
     * rebuilt, and only when lstRowBack has entries.
     */
    public static void reLoadTableData(Context context, SmartTable smartTable, List<Integer> lstRowBack, List<ReleaseGoodsAtt> dataList) {
        if (lstRowBack != null && lstRowBack.size() > 0) {
            //设置背景着色
            BaseCellBackgroundFormat<CellInfo> baseCellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
                @Override
                public int getBackGroundColor(CellInfo cellInfo) {
                    int rowPosition = cellInfo.row;
                    // Rows past the end of lstRowBack get 0 rather than an index error, which
                    // matters when the new dataList is longer than the flag list.
                    if (lstRowBack.size() > rowPosition) {
                        if (lstRowBack.get(rowPosition) == 1) {
                            return ContextCompat.getColor(context, R.color.page_bg);
                        } else {
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                }
                @Override
                public int getTextColor(CellInfo cellInfo) {
                    if(cellInfo.column.getFieldName().equals("count")) {
                        return ContextCompat.getColor(context, R.color.text_type);
                    }
                    return 0;
                }
            };
            smartTable.getConfig().setContentCellBackgroundFormat(baseCellBackgroundFormat);
        }
        TableData<ReleaseGoodsAtt> tableData = smartTable.getTableData();
        // setT swaps the row list on the existing TableData, and handing it back through
        // setTableData makes the table pick up the new rows.
        tableData.setT(dataList);
        smartTable.setTableData(tableData);
    }

    /**
     * Display variant: no click listeners are attached and dataList is used as given. isEdit
     * affects only the width inset, and only when lstRowBack has entries.
     */
    public static SmartTable initShowSmartTable(Context context, SmartTable smartTable, List<Column> columnList, List<Integer> lstRowBack, List<ReleaseGoodsAtt> dataList, int isEdit) {
        TableData<ReleaseGoodsAtt> tableData = new TableData<>("属性表", dataList, columnList);
        tableData.setShowCount(true);
        if (lstRowBack != null && lstRowBack.size() > 0) {
            //设置背景着色
            BaseCellBackgroundFormat<CellInfo> baseCellBackgroundFormat = new BaseCellBackgroundFormat<CellInfo>() {
                @Override
                public int getBackGroundColor(CellInfo cellInfo) {
                    int rowPosition = cellInfo.row;
                    if (lstRowBack.get(rowPosition) == 1) {
                        return ContextCompat.getColor(context, R.color.page_bg);
                    } else {
                        return 0;
                    }
                }
                @Override
                public int getTextColor(CellInfo cellInfo) {
                    if(cellInfo.column.getFieldName().equals("count")) {
                        return ContextCompat.getColor(context, R.color.text_type);
                    }
                    return 0;
                }
            };
            // The width inset is isEdit*2 dp. An isEdit of 12 gives the same 24dp inset as the
            // other branch, while an isEdit of 0 lets the table take the full screen width.
            smartTable.getConfig().setMinTableWidth(getScreenWidth(context)-dip2px(isEdit*2))
                    .setShowTableTitle(false)//不显示标题
                    .setShowXSequence(false)//不显示序号列
                    .setShowYSequence(false)//不显示行序号列
                    .setVerticalPadding(dip2px(12))
                    .setColumnTitleVerticalPadding(dip2px(12))
                    .setColumnTitleBackground(new BaseBackgroundFormat(ContextCompat.getColor(context, R.color.colorPrimary)))
                    .setContentStyle(new FontStyle(dip2px(15), ContextCompat.getColor(context, R.color.text_color)))
                    .setCountStyle(new FontStyle(dip2px(15), ContextCompat.getColor(context, R.color.text_type)))
                    .setColumnTitleStyle(new FontStyle(dip2px(15), ContextCompat.getColor(context, R.color.white)))
                    .setContentCellBackgroundFormat(baseCellBackgroundFormat);
        } else {
            // Without row flags the inset is fixed at 24dp, whatever isEdit is.
            smartTable.getConfig().setMinTableWidth(getScreenWidth(context)-dip2px(24))
                    .setShowTableTitle(false)//不显示标题
                    .setShowXSequence(false)//不显示序号列
                    .setShowYSequence(false)//不显示行序号列
                    .setVerticalPadding(dip2px(12))
                    .setColumnTitleVerticalPadding(dip2px(12))
                    .setColumnTitleBackground(new BaseBackgroundFormat(ContextCompat.getColor(context, R.color.colorPrimary)))
                    .setContentStyle(new FontStyle(dip2px(15), ContextCompat.getColor(context, R.color.text_color)))
                    .setCountStyle(new FontStyle(dip2px(15), ContextCompat.getColor(context, R.color.text_type)))
                    .setColumnTitleStyle(new FontStyle(dip2px(15), ContextCompat.getColor(context, R.color.white)));
        }
        smartTable.setTableData(tableData);
        return smartTable;
    }

    /**
     * 获取表格的高度
     * @param row
     * @return
     */
    public static int getSmartTableHeight(int row) {
        // Each row counts as 42dp, so row 3 yields three times dip2px(42) and row 0 yields 0. The
        // result is in the pixel units dip2px returns.
        return dip2px(42)*(row);
    }
}
