package com.qudian.table.data.column;

import com.qudian.table.data.format.draw.IDrawFormat;
import com.qudian.table.listener.OnColumnItemClickListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Stand-in for the maker's table library (com.qudian.table): one column of a table. Each cell's value
 * is read from the row object by fieldName (its getter, or else the field itself); a row without
 * that property gives an empty cell.
 */
public class Column<T> {

    private final String columnName;
    private final String fieldName;
    private final IDrawFormat<T> drawFormat;
    private boolean autoMerge;
    private boolean autoCount;
    private OnColumnItemClickListener<T> onColumnItemClickListener;

    public Column(String columnName, String fieldName) {
        this(columnName, fieldName, null);
    }

    public Column(String columnName, String fieldName, IDrawFormat<T> drawFormat) {
        this.columnName = columnName;
        this.fieldName = fieldName;
        this.drawFormat = drawFormat;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public IDrawFormat<T> getDrawFormat() {
        return drawFormat;
    }

    /**
     * 相邻且值相同的单元格合并显示
     */
    public void setAutoMerge(boolean autoMerge) {
        this.autoMerge = autoMerge;
    }

    public boolean isAutoMerge() {
        return autoMerge;
    }

    /**
     * 在统计行里显示该列数值的合计
     */
    public void setAutoCount(boolean autoCount) {
        this.autoCount = autoCount;
    }

    public boolean isAutoCount() {
        return autoCount;
    }

    public void setOnColumnItemClickListener(OnColumnItemClickListener<T> onColumnItemClickListener) {
        this.onColumnItemClickListener = onColumnItemClickListener;
    }

    public OnColumnItemClickListener<T> getOnColumnItemClickListener() {
        return onColumnItemClickListener;
    }

    /**
     * 取出行对象里该列的值
     */
    @SuppressWarnings("unchecked")
    public T getData(Object row) {
        if (row == null || fieldName == null || fieldName.length() == 0) {
            return null;
        }
        String suffix = Character.toUpperCase(fieldName.charAt(0)) + fieldName.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method method = row.getClass().getMethod(prefix + suffix);
                return (T) method.invoke(row);
            } catch (NoSuchMethodException e) {
                // try the next form
            } catch (Exception e) {
                return null;
            }
        }
        for (Class<?> c = row.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return (T) field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * 单元格显示的文字
     */
    public String format(T value) {
        return value == null ? "" : String.valueOf(value);
    }
}
