/*
 * Callback for adding, editing or deleting a goods type at a list position.
 */
package com.vallarex.merchant.listener;

/**
 * <p>Title : 选择分类的监听</p>
 */
public interface GoodsTypeOnClickListener {
    void onAddClick(final String sTypeName,final int iPosition);

    void onEditClick(final String sTypeName,final int iTypeId, final int iPosition);

    void onDelClick(final int iPosition);
}
