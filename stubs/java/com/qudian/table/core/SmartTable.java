package com.qudian.table.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.qudian.table.data.CellInfo;
import com.qudian.table.data.column.Column;
import com.qudian.table.data.format.bg.BaseCellBackgroundFormat;
import com.qudian.table.data.format.draw.IDrawFormat;
import com.qudian.table.data.style.FontStyle;
import com.qudian.table.data.table.TableData;
import com.qudian.table.listener.OnColumnItemClickListener;
import com.qudian.table.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's table library (com.qudian.table, a fork of a SmartTable view): a View that
 * draws the table it is given, from top to bottom: the table name (if shown), the column titles, one
 * line per data row (equal neighbouring cells of an auto-merge column drawn as one cell) and the
 * count line (if shown; auto-count columns show their sum). A tap on a data cell goes to that
 * column's OnColumnItemClickListener with the cell's text, value and data row.
 */
public class SmartTable<T> extends View {

    private static final int LINE_COLOR = 0xFFDDDDDD;
    private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
    private static final String COUNT_NAME = "合计";

    private final TableConfig config = new TableConfig();
    private TableData<T> tableData;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    private int[] columnWidths = new int[0];
    private int tableTitleHeight;
    private int columnTitleHeight;
    private int rowHeight;
    private int countHeight;
    private int tableWidth;
    private int tableHeight;

    private float downX;
    private float downY;

    public SmartTable(Context context) {
        this(context, null);
    }

    public SmartTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TableConfig getConfig() {
        return config;
    }

    public void setTableData(TableData<T> tableData) {
        this.tableData = tableData;
        requestLayout();
        invalidate();
    }

    public TableData<T> getTableData() {
        return tableData;
    }

    private List<Column> columns() {
        if (tableData == null || tableData.getColumns() == null) {
            return new ArrayList<>();
        }
        return tableData.getColumns();
    }

    private List<T> rows() {
        if (tableData == null || tableData.getT() == null) {
            return new ArrayList<>();
        }
        return tableData.getT();
    }

    private boolean showCount() {
        return tableData != null && tableData.isShowCount();
    }

    private FontStyle contentStyle() {
        if (config.getContentStyle() != null) {
            return config.getContentStyle();
        }
        return new FontStyle(DensityUtils.dp2px(getContext(), 14), DEFAULT_TEXT_COLOR);
    }

    private FontStyle columnTitleStyle() {
        return config.getColumnTitleStyle() != null ? config.getColumnTitleStyle() : contentStyle();
    }

    private FontStyle countStyle() {
        return config.getCountStyle() != null ? config.getCountStyle() : contentStyle();
    }

    private int textHeight(FontStyle style) {
        paint.setTextSize(style.getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    @SuppressWarnings("unchecked")
    private String cellText(Column column, Object row) {
        return column.format(column.getData(row));
    }

    /**
     * 统计行的文字: 自动统计列为数值合计, 第一列(不统计时)为"合计"
     */
    private String countText(int index, Column column) {
        if (!column.isAutoCount()) {
            return index == 0 ? COUNT_NAME : "";
        }
        double sum = 0;
        for (T row : rows()) {
            Object value = column.getData(row);
            if (value instanceof Number) {
                sum += ((Number) value).doubleValue();
            } else if (value != null) {
                try {
                    sum += Double.parseDouble(value.toString());
                } catch (NumberFormatException e) {
                    // not a number: not counted
                }
            }
        }
        if (sum == Math.rint(sum)) {
            return String.valueOf((long) sum);
        }
        return String.valueOf(sum);
    }

    private void measureTable() {
        List<Column> columns = columns();
        List<T> rows = rows();
        int padding = config.getHorizontalPadding();
        columnWidths = new int[columns.size()];
        int sum = 0;
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            paint.setTextSize(columnTitleStyle().getTextSize());
            float width = column.getColumnName() == null ? 0 : paint.measureText(column.getColumnName());
            paint.setTextSize(contentStyle().getTextSize());
            for (T row : rows) {
                width = Math.max(width, paint.measureText(cellText(column, row)));
            }
            if (showCount()) {
                paint.setTextSize(countStyle().getTextSize());
                width = Math.max(width, paint.measureText(countText(i, column)));
            }
            columnWidths[i] = (int) Math.ceil(width) + 2 * padding;
            sum += columnWidths[i];
        }
        // 不足最小宽度时, 多出的宽度平均分给各列
        if (columns.size() > 0 && config.getMinTableWidth() > sum) {
            int extra = config.getMinTableWidth() - sum;
            for (int i = 0; i < columnWidths.length; i++) {
                columnWidths[i] += extra / columnWidths.length;
            }
            columnWidths[columnWidths.length - 1] += extra % columnWidths.length;
            sum = config.getMinTableWidth();
        }
        tableWidth = sum;
        tableTitleHeight = config.isShowTableTitle() && tableData != null ? textHeight(contentStyle()) + 2 * config.getColumnTitleVerticalPadding() : 0;
        columnTitleHeight = columns.size() > 0 ? textHeight(columnTitleStyle()) + 2 * config.getColumnTitleVerticalPadding() : 0;
        rowHeight = textHeight(contentStyle()) + 2 * config.getVerticalPadding();
        countHeight = showCount() && columns.size() > 0 ? textHeight(countStyle()) + 2 * config.getVerticalPadding() : 0;
        tableHeight = tableTitleHeight + columnTitleHeight + rows.size() * rowHeight + countHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureTable();
        int width = resolveSize(tableWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(tableHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        measureTable();
        List<Column> columns = columns();
        List<T> rows = rows();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        Rect rect = new Rect();
        // 表名
        if (tableTitleHeight > 0) {
            rect.set(left, top, left + tableWidth, top + tableTitleHeight);
            drawText(canvas, rect, tableData.getTableName(), contentStyle(), 0);
            top += tableTitleHeight;
        }
        // 列标题
        int x = left;
        for (int i = 0; i < columns.size(); i++) {
            rect.set(x, top, x + columnWidths[i], top + columnTitleHeight);
            if (config.getColumnTitleBackground() != null) {
                config.getColumnTitleBackground().drawBackground(canvas, rect, paint);
            }
            drawText(canvas, rect, columns.get(i).getColumnName(), columnTitleStyle(), 0);
            drawBorder(canvas, rect);
            x += columnWidths[i];
        }
        top += columnTitleHeight;
        // 数据行
        x = left;
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            int r = 0;
            while (r < rows.size()) {
                String text = cellText(column, rows.get(r));
                int end = r;
                if (column.isAutoMerge()) {
                    while (end + 1 < rows.size() && text.equals(cellText(column, rows.get(end + 1)))) {
                        end++;
                    }
                }
                rect.set(x, top + r * rowHeight, x + columnWidths[i], top + (end + 1) * rowHeight);
                drawCell(canvas, rect, column, rows.get(r), text, r);
                r = end + 1;
            }
            x += columnWidths[i];
        }
        top += rows.size() * rowHeight;
        // 统计行
        if (countHeight > 0) {
            x = left;
            for (int i = 0; i < columns.size(); i++) {
                rect.set(x, top, x + columnWidths[i], top + countHeight);
                drawText(canvas, rect, countText(i, columns.get(i)), countStyle(), 0);
                drawBorder(canvas, rect);
                x += columnWidths[i];
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void drawCell(Canvas canvas, Rect rect, Column column, T row, String text, int position) {
        int textColor = 0;
        BaseCellBackgroundFormat<CellInfo> format = config.getContentCellBackgroundFormat();
        if (format != null) {
            CellInfo cellInfo = new CellInfo();
            cellInfo.row = position;
            cellInfo.column = column;
            int backgroundColor = format.getBackGroundColor(cellInfo);
            if (backgroundColor != 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(backgroundColor);
                canvas.drawRect(rect, paint);
            }
            textColor = format.getTextColor(cellInfo);
        }
        IDrawFormat drawFormat = column.getDrawFormat();
        if (drawFormat != null) {
            contentStyle().fillPaint(paint);
            if (textColor != 0) {
                paint.setColor(textColor);
            }
            paint.setStyle(Paint.Style.FILL);
            drawFormat.draw(canvas, rect, column.getData(row), text, position, paint);
        } else {
            drawText(canvas, rect, text, contentStyle(), textColor);
        }
        drawBorder(canvas, rect);
    }

    private void drawText(Canvas canvas, Rect rect, String text, FontStyle style, int textColor) {
        if (text == null || text.length() == 0) {
            return;
        }
        style.fillPaint(paint);
        if (textColor != 0) {
            paint.setColor(textColor);
        }
        paint.setStyle(Paint.Style.FILL);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textX = rect.centerX() - paint.measureText(text) / 2;
        float textY = rect.centerY() - (fm.descent + fm.ascent) / 2;
        canvas.drawText(text, textX, textY, paint);
    }

    private void drawBorder(Canvas canvas, Rect rect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(LINE_COLOR);
        canvas.drawRect(rect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, but only a tap is acted on. Unlike SmartTable's view, this stub
        // neither scrolls nor zooms the table, so a table larger than the view is cut off at its
        // edges.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    performClick();
                    clickCell(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * 点击位置所在的数据单元格交给该列的点击监听
     */
    @SuppressWarnings("unchecked")
    private void clickCell(float x, float y) {
        measureTable();
        List<Column> columns = columns();
        List<T> rows = rows();
        float top = getPaddingTop() + tableTitleHeight + columnTitleHeight;
        if (y < top || y >= top + rows.size() * rowHeight) {
            return;
        }
        int row = (int) ((y - top) / rowHeight);
        float columnLeft = getPaddingLeft();
        for (int i = 0; i < columns.size(); i++) {
            if (x >= columnLeft && x < columnLeft + columnWidths[i]) {
                Column column = columns.get(i);
                OnColumnItemClickListener listener = column.getOnColumnItemClickListener();
                if (listener != null) {
                    Object value = column.getData(rows.get(row));
                    listener.onClick(column, cellText(column, rows.get(row)), value, row);
                }
                return;
            }
            columnLeft += columnWidths[i];
        }
    }
}
