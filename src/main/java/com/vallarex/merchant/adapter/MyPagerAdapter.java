/*
 * Feeds a pager with fragments and their tab titles from two parallel lists: titles decide the
 * page count and tab text, and fragments supply the page content. UpdateList refills both lists in
 * place and notifies the pager. Because getItemPosition answers POSITION_NONE for every page, each
 * existing page is treated as removed and built again.
 */
package com.vallarex.merchant.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vallarex.merchant.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面标题与 Fragment 列表的适配器类，继承于 {@link FragmentStatePagerAdapter} 。
 */
public class MyPagerAdapter extends FragmentStatePagerAdapter {

    // 数据源
    private List<String> titles;
    private List<BaseFragment> fragments;

    public MyPagerAdapter(FragmentManager manager,List<String> lstTite,List<BaseFragment> fragments) {
        super(manager);
        this.titles = lstTite;
        this.fragments = fragments;
    }
    @Override
    public CharSequence getPageTitle(int position) {

        return titles.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from titles, so fragments must hold at least as many entries or getItem
        // indexes past its end.
        return titles.size();
    }

    /**
     * The lists given to the constructor are cleared and refilled here, so the caller's own list
     * objects change too.
     */
    public void UpdateList(List<BaseFragment> fragments, ArrayList<String> title) {
        this.fragments.clear();
        this.titles.clear();
        this.fragments.addAll(fragments);
        this.titles.addAll(title);
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // A page matches a view when that view is the fragment's root view.
        return view == ((Fragment) object).getView();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        final Fragment fragmentToDetach = (Fragment) object;
    }
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }



}
