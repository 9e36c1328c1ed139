package myzone.mp3.music.downloader.free.app.online;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import myzone.mp3.music.downloader.free.app.App;
import myzone.mp3.music.downloader.free.app.R;
import myzone.mp3.music.downloader.free.app.aa.Good;
import myzone.mp3.music.downloader.free.app.admob.AdmobManager;
import myzone.mp3.music.downloader.free.app.save.SendUtils;

public class SearchActivity extends AppCompatActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    private List<String> titles = new ArrayList<>();

    private String query;

    private Toolbar toolbar;
    private ImageView adImageView;

    private void showAd() {
        if (adImageView != null) {
            if (!TextUtils.isEmpty(Good.getInstance().config.ad) && !App
                    .getInstance().isRestricted) {
                adImageView.setVisibility(View.VISIBLE);
                int iconIndex = new Random().nextInt(3);
                if (iconIndex == 0) {
                    adImageView.setImageResource(R.drawable.icon_adver2);
                } else if (iconIndex == 1) {
                    adImageView.setImageResource(R.drawable.icon_adver1);
                } else {
                    adImageView.setImageResource(R.drawable.icon_adver3);
                }
                adImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adImageView != null) {
                            adImageView.setVisibility(View.GONE);
                        }
                        SendUtils.openLink(SearchActivity.this, Good.getInstance().config.ad);
                    }
                });
            } else {
                adImageView.setVisibility(View.GONE);
            }
        }
    }

    private void setupTabs() {
        if (fragments != null && fragments.size() <= 4) {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.black_99), ContextCompat.getColor(this, R.color.white));
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.white));
        ViewCompat.setElevation(tabLayout, 10);
        tabLayout.setupWithViewPager(viewPager);
    }

    public static void start(Context context, String query) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("mQuery", query);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void setupPages() {
        viewPager.setOffscreenPageLimit(5);
        titles.clear();
        fragments.clear();
        if (App.getInstance().isRestricted) {
            fragments.add(SearchFragment.newInstance(SongBean.TYPE_JAMENDO, query));
        }else {
            if (Good.getInstance().config.isAd) {
                if (Good.getInstance().config.isYT) {
                    fragments.add(SearchFragment.newInstance(SongBean.TYPE_YT, query));
                }
                if(Good.getInstance().config.isSound){
                    fragments.add(SearchFragment.newInstance(SongBean.TYPE_SOUND, query));
                }
                if (Good.getInstance().config.isXM) {
                    fragments.add(SearchFragment.newInstance(SongBean.TYPE_XM, query));
                    fragments.add(SearchFragment.newInstance(SongBean.TYPE_BD,query));
                }
                fragments.add(SearchFragment.newInstance(SongBean.TYPE_JAMENDO, query));
            } else {
                if(Good.getInstance().isVersionOk()){
                    if (Good.getInstance().config.isYT) {
                        fragments.add(SearchFragment.newInstance(SongBean.TYPE_YT, query));
                    }
                    if(Good.getInstance().config.isSound){
                        fragments.add(SearchFragment.newInstance(SongBean.TYPE_SOUND, query));
                    }
                    if (Good.getInstance().config.isXM) {
                        fragments.add(SearchFragment.newInstance(SongBean.TYPE_XM, query));
                        fragments.add(SearchFragment.newInstance(SongBean.TYPE_BD,query));
                    }
                }
                fragments.add(SearchFragment.newInstance(SongBean.TYPE_JAMENDO, query));
            }
        }

        for (int i = 0; i < fragments.size(); ++i) {
            titles.add(getString(R.string.tab_engine) + (i + 1));
        }
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        query = getIntent().getStringExtra("mQuery");

        toolbar = findViewById(R.id.toolbar);
        adImageView = findViewById(R.id.adImageView);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Search: " + query);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewpager);

        setupPages();
        setupTabs();
        showAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdmobManager.getInstance().prepareSecondaryAds();
    }
}
