/*
 * Builds the tab strip and pager that hold the app's template, freestyle and background pages.
 * Each title from tabTitles becomes one page whose fragment class and "categoryName" argument
 * depend on its index. The pages are attached through this fragment's child manager, and the tab
 * layout is bound to the pager once the adapter is set.
 */
package com.cyrilia.nameon.cake.alltype.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyrilia.nameon.cake.alltype.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class FragmentDefault extends Fragment {

    public FragmentDefault() {
        // Required empty public constructor
    }
    /**
     * Loop index kept in a field. It is reset to zero on each onViewCreated so a recreated view
     * maps titles to classes from the first one again.
     */
    int counter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.allcatogery_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentPagerItem.getPosition(getArguments());
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        SmartTabLayout viewPagerTab = view.findViewById(R.id.viewpagertab);
        FragmentPagerItems pages = new FragmentPagerItems(getActivity());
        // Index 0 gets FragmentBirthdateInvitation with "DESIGN", 1 gets FragmentBabyshower with
        // "FREESTYLE", 2 to 4 get their fragments with their default "MY_TEMP" (the user's
        // designs), and 5 the background grid FragmentCustome. Indices past 5 add no page.
        counter = 0;
        for (int t : tabs()) {
            // A fresh bundle per page, so each page keeps its own "categoryName". "MY_TEMP" is
            // overwritten only for the first two pages.
            Bundle bundle = new Bundle();
            bundle.putString("categoryName", "MY_TEMP");
            if (counter == 0) {
                bundle.putString("categoryName", "DESIGN");
                // getString turns the resource id into the tab's title text.
                pages.add(FragmentPagerItem.of(getString(t), FragmentBirthdateInvitation.class, bundle));
            }  else if (counter == 1) {
                bundle.putString("categoryName", "FREESTYLE");
                pages.add(FragmentPagerItem.of(getString(t), FragmentBabyshower.class, bundle));
            } else if (counter == 2) {
                pages.add(FragmentPagerItem.of(getString(t), FragmentBirthdateWishesh.class, bundle));
            } else if (counter == 3) {
                pages.add(FragmentPagerItem.of(getString(t), FragmentWeddingInvitation.class, bundle));
            }  else if (counter == 4) {
                pages.add(FragmentPagerItem.of(getString(t), FragmentFood.class, bundle));
            } else if (counter == 5) {
                pages.add(FragmentPagerItem.of(getString(t), FragmentCustome.class, bundle));
            }

            counter++;
        }
        // Pages are managed by this fragment's child manager, so they follow its view.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), pages);

        viewPager.setAdapter(adapter);
        // Bound after the adapter is set, so the tab strip can read the adapter's page titles when
        // it builds its tabs.
        viewPagerTab.setViewPager(viewPager);
    }

    /**
     * Six titles; their order must match the index branches in onViewCreated.
     */
    public int[] tabs() {
        return tabTitles();
    }

    /**
     * Static, so callers can read the titles without a FragmentDefault; tabs() just returns this
     * array.
     */
    public static int[] tabTitles() {
        return new int[]{R.string.demo_tab_1, R.string.demo_tab_2, R.string.demo_tab_3,R.string.demo_tab_4, R.string.demo_tab_5, R.string.demo_tab_6};
    }

}
