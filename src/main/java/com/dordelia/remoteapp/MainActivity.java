/*
 * Builds the launcher screen by inflating its layout and giving the pager an adapter that creates
 * one fragment per page position. The class comment names the pages as the SIM, network and device
 * screens.
 */
package com.dordelia.remoteapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * The launcher: shows the SIM, network and device screens as the pages of a ViewPager.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 get their own fragment, and default serves position 2, the
                // last index that getCount allows.
                switch (position) {
                case 0:
                    return new FragmentA();
                case 1:
                    return new FragmentB();
                default:
                    return new FragmentC();
                }
            }

            @Override
            public int getCount() {
                // Must equal the number of pages getItem can build, because the pager never asks
                // for a position at or above this count.
                return 3;
            }
        });
    }
}
