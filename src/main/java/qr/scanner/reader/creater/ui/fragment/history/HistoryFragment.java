/*
 * Sets up the history screen: a ViewPager with two child pages, scan history at position 0 and
 * created history at position 1, tied to a TabLayout whose tabs get localized titles. onCreateView
 * must run first, because onActivityCreated finds both widgets inside rootView.
 * HistoryPagerAdapter receives this fragment and the child fragment manager. The public fragments
 * list holds the two pages in tab order. A PageChangeListener that also holds this fragment
 * follows page changes.
 */
package qr.scanner.reader.creater.ui.fragment.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.listener.GiftActionListener;

import pager.PageChangeListener;
import pager.HistoryPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import qr.scanner.reader.creater.R;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryCreateFragment;
import qr.scanner.reader.creater.ui.fragment.history.sub.HistoryScanFragment;

public class HistoryFragment extends Fragment {

    public GiftActionListener pageHelper;
    public View rootView;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Set in onActivityCreated with HistoryScanFragment at index 0 and HistoryCreateFragment at
     * index 1. Stays null if no activity was attached.
     */
    public ArrayList fragments;
    public int currentPage = 0;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewPager = rootView.findViewById(R.id.history_vp);
        tabLayout = rootView.findViewById(R.id.history_tl);

        // The pages and tab titles need resources from a host activity, so they are built only
        // while one is attached.
        if(getActivity() != null)
        {
            fragments = new ArrayList<>();
            fragments.add(new HistoryScanFragment());
            fragments.add(new HistoryCreateFragment());

            ArrayList<String> titles = new ArrayList<>();
            titles.add(getResources().getString(R.string.nav_scanner));
            titles.add(getResources().getString(R.string.nav_create));

            final HistoryPagerAdapter adapter = new HistoryPagerAdapter(this,getChildFragmentManager());
            viewPager.setAdapter(adapter);
            // setupWithViewPager rebuilds the tabs from the adapter, so the titles must be set
            // after this call.
            tabLayout.setupWithViewPager(viewPager);

            // Title i goes to tab i: 0 is the scanner title and 1 the create title, the same order
            // as fragments.
            for (int i = 0; i < titles.size(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                tab.setText(titles.get(i));
            }

            viewPager.addOnPageChangeListener(new PageChangeListener(this, 0));
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_history, container, false);

        return rootView;
    }
}
