/*
 * Shows a two-page swipeable pager. The first page holds InstalledFragment, titled "installed",
 * and the second holds UninstalledFragment, titled "to be installed". The adapter is created with
 * the activity and attached in onCreate to the pager from the activity_test layout.
 */
package com.example.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.belviza.tvlive2.R;

public class TestActivity extends AppCompatActivity {

    private ViewPager viewPager;

    /**
     * A state pager adapter may drop off-screen fragments, keep only their saved state, and call
     * getItem again when a page returns.
     */
    private FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields UninstalledFragment, which covers the second of
            // getCount's two pages.
            if (position == 0) {
                return new InstalledFragment();
            } else {
                return new UninstalledFragment();
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "已安装";
            } else {
                return "待安装";
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
