package com.vallarex.merchant.listener;

import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;

/**
 * <p>Title : 分类类型点击事件</p>
 * <p>内容摘要 : 分类类型点击事件</p>
 */
public interface CateTypeOnClickListener {
    /**
     * 其中的点击事件
     * @param mCategoryBean
     */
    void onClick(CategoryBean mCategoryBean, CategoryTypeBean mCategoryTypeBean, final String tag );

    /**
     * 选择自定义分类的点击事件
     * @param mCategoryTypeBean
     */
    void onClick(CategoryTypeBean mCategoryTypeBean, final String tag);
}
