/*
 * Shows a three-column grid of gifts. The grid is filled from GiftAdUtils.cachedGifts when that
 * cache has entries; otherwise a GiftListLoader runs and calls back onGiftsLoaded. The spinner
 * runs only while such a load is pending and is stopped when results arrive or the fragment is
 * destroyed. Gifts are shown or loaded only when isFenvaroApp accepts the application; otherwise
 * the grid stays empty, but the gift action listener is attached in every case.
 */
package net.fenvaro.android.xmlparser.gift;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import loader.GiftListLoader;
import loader.GiftLoadCallback;

import adapter.GiftAdapter;

import config.GiftAdUtils;

import java.util.ArrayList;

import net.fenvaro.android.xmlparser.loading.DoubleCircleBuilder;
import net.fenvaro.android.xmlparser.loading.ZLoadingBuilder;
import net.fenvaro.android.xmlparser.loading.ZLoadingDrawable;
import net.fenvaro.android.xmlparser.utils.AdsUtils;
import net.fenvaro.promotionsdk.R;

public class GiftGameFragment extends Fragment implements GiftLoadCallback {
    public AppCompatImageView loadingView;
    public GiftAdapter adapter;
    public GiftListLoader loadTask;
    public ZLoadingDrawable loadingDrawable;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.fragment_gift_game, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner if a load was still pending when the fragment is destroyed.
        if (loadingDrawable.isRunning()) {
            loadingDrawable.stop();
        }
        // loadTask stays null when cached gifts were shown, so only a loader started in
        // onViewCreated and not yet cancelled is cancelled here.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvGiftGame = view.findViewById(R.id.rv_gift_game);
        loadingView = view.findViewById(R.id.iv_gift_loading);
        ZLoadingBuilder builder = new DoubleCircleBuilder(requireContext())
                .setColor(Color.parseColor("#EBEBEB"));
        loadingDrawable = new ZLoadingDrawable(builder);
        loadingView.setImageDrawable(loadingDrawable);
        rvGiftGame.setHasFixedSize(true);
        // Three items per row; setHasFixedSize tells the RecyclerView that adapter changes do not
        // change its own size.
        rvGiftGame.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        rvGiftGame.setAdapter(adapter = new GiftAdapter(requireContext()));
        if (AdsUtils.isFenvaroApp(requireActivity().getApplication())) {
            // A non-empty cache is shown at once with no spinner; a null or empty cache starts a
            // load from baseUrl plus endpoint, given the app's files directory path and the
            // configured app id.
            if (GiftAdUtils.cachedGifts != null && !GiftAdUtils.cachedGifts.isEmpty()) {
                adapter.updateGifts(GiftAdUtils.cachedGifts);
            } else {
                loadingView.setVisibility(View.VISIBLE);
                loadingDrawable.start();
                loadTask = new GiftListLoader(requireActivity().getApplication(), requireActivity().getApplication().getFilesDir().getPath(), GiftAdUtils.appId, this);
                loadTask.execute(GiftAdUtils.baseUrl + GiftAdUtils.endpoint);
            }
        }
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Attached whether or not gifts were shown or loaded, using the default SharedPreferences.
        adapter.setGiftActionListener(new listener.GiftActionListener(2, this, sp));
    }

    @Override
    public void onGiftsLoaded(ArrayList gifts) {
        // Hides and stops the spinner started in onViewCreated before handing the list to the
        // adapter.
        loadingView.setVisibility(View.GONE);
        loadingDrawable.stop();
        adapter.updateGifts(gifts);
    }
}
