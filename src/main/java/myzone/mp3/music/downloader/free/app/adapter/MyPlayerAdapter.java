/*
 * Serves a caller-built list of fragments as pager pages, position n returning the n-th fragment;
 * the list is kept by reference, so its size sets the page count.
 */
package myzone.mp3.music.downloader.free.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPlayerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public MyPlayerAdapter(FragmentManager fm,ArrayList<Fragment> fragmentList) {
        super(fm);
        fragments = fragmentList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
