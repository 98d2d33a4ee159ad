/*
 * Lists the image names in the "background" assets folder as a two-column grid, mixes native ad
 * entries into that list, and returns the chosen image to the calling activity as its result.
 * onCreateView builds arrayList from the asset names. It then either reuses the ad held in
 * ad_Handler.nativeAd or requests a new one, and setAdapter binds the list once an ad is present
 * or the request fails. A tap packs the image path, ratio and profile into a result Intent and
 * finishes the activity. Leaving the view clears Glide's caches and asks for garbage collection.
 */
package com.cyrilia.nameon.cake.alltype.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrilia.nameon.cake.ad_Handler;
import com.cyrilia.nameon.cake.alltype.R;
import com.cyrilia.nameon.cake.alltype.StickerImage;
import com.cyrilia.nameon.cake.alltype.adapter.BackgroundAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FragmentBG extends Fragment {

    /**
     * Grid view that gets a fresh adapter on each setAdapter call.
     */
    RecyclerView rvStickers;
    private String[] stickername;
    private String type;
    private String profile;
    private String prevRatio;
    private com.google.android.gms.ads.AdLoader adLoader;
    /**
     * Static, so ads loaded here are shared by every instance of this fragment;
     * insertAdsInMenuItems reads only the first entry.
     */
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<UnifiedNativeAd>();

    /**
     * Raw list holding StickerImage entries, both asset images and "admob" ad entries; the click
     * handler casts each item back to StickerImage.
     */
    ArrayList arrayList = new ArrayList<>();
    /**
     * Screen width in pixels, passed on to BackgroundAdapter.
     */
    float screenWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_backgund, container, false);
        // getArguments() must be non-null here; "type", "ratio" and "profile" are read now and
        // used only when an item is tapped.
        this.type = getArguments().getString("type");
        this.prevRatio = getArguments().getString("ratio");

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        this.profile = getArguments().getString("profile");
        rvStickers = view.findViewById(R.id.rvStickers);
        rvStickers.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rvStickers.setHasFixedSize(true);

        try {
            // These are bare file names inside the folder, not paths. If listing throws, arrayList
            // stays empty. A view made again lists them afresh.
            stickername = getImage("background");
            arrayList.clear();
            for (int i = 0; i < stickername.length; i++) {
                StickerImage stickerImage = new StickerImage();
                stickerImage.setImageUrl(stickername[i]);

                arrayList.add(stickerImage);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // An ad already cached in ad_Handler is reused with no new request; otherwise the grid
        // stays empty until the ad callback or its failure calls setAdapter.
        if (ad_Handler.nativeAd == null) {
            loadNativeAds();
        } else {
            insertAdsInWithoutMenuItems();
        }

        return view;
    }


    private void loadNativeAds() {

        // The ad unit id comes from the nativeAds string resource.
        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), getString(R.string.nativeAds));
        adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Caching the ad statically in ad_Handler lets the next instance skip
                        // loading and take the insertAdsInWithoutMenuItems path.
                        ad_Handler.nativeAd = unifiedNativeAd;

                        mNativeAds.add(unifiedNativeAd);
                        insertAdsInMenuItems();
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Show the list without ads
                setAdapter();
            }
        }).build();

        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    /**
     * The list grows with each insert while the loop re-reads its size, so ads land at 0, 5, 10 of
     * the final list; with 8 images it inserts at 0 (size 9), then at 5 (size 10), then i reaches
     * 10 and the loop stops, leaving ads at 0 and 5.
     */
    public void insertAdsInWithoutMenuItems() {
        // Put an ad entry at every fifth position
        for (int i = 0; i < arrayList.size(); i++) {

            if (i % 5 == 0) {
                StickerImage stickerImage = new StickerImage();
                // The "admob" url marks this entry as an ad rather than an asset name.
                stickerImage.setImageUrl("admob");
                stickerImage.setUnifiedNativeAd(ad_Handler.nativeAd);
                arrayList.add(i, stickerImage);
            }
        }
        setAdapter();
    }

    /**
     * Same placement as insertAdsInWithoutMenuItems, but it takes the first ad in the static
     * mNativeAds list instead of ad_Handler.nativeAd.
     */
    public void insertAdsInMenuItems() {
        for (int i = 0; i < arrayList.size(); i++) {

            if (i % 5 == 0) {

                StickerImage stickerImage = new StickerImage();
                stickerImage.setImageUrl("admob");
                stickerImage.setUnifiedNativeAd(mNativeAds.get(0));
                arrayList.add(i, stickerImage);

            }
        }
        setAdapter();
    }

    /**
     * Each call builds a new adapter over the current arrayList and replaces whatever adapter the
     * grid had.
     */
    public void setAdapter() {
        BackgroundAdapter mAdapter = new BackgroundAdapter(getActivity(), arrayList, new BackgroundAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle returnThumbs = new Bundle();

                returnThumbs.putString("ratio", prevRatio);
                // Prefixes the folder so the caller receives an asset path such as
                // "background/x.png" rather than a bare name.
                returnThumbs.putString("resourceName", "background/" + ((StickerImage) arrayList.get(position)).getImageUrl());
                // type must be non-null here; "bgTexture" and "bgTemplate" force fixed profile
                // labels, and any other type passes the "profile" argument through.
                if (type.equals("bgTexture")) {
                    returnThumbs.putString("profile", "Texture");
                } else if (type.equals("bgTemplate")) {
                    returnThumbs.putString("profile", "Background");
                } else {
                    returnThumbs.putString("profile", profile);
                }
                // The color and gradient keys go back as empty, null or zero alongside the chosen
                // image.
                returnThumbs.putString("color", "");
                returnThumbs.putString("typeGradient", "");
                returnThumbs.putIntArray("colorArr", null);
                returnThumbs.putSerializable("orintation", null);
                returnThumbs.putInt("prog_radious", 0);

                Intent returnIntent = new Intent();
                returnIntent.putExtras(returnThumbs);
                // The result is set on the hosting activity, which then finishes so its caller
                // receives the bundle.
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
                getActivity().finish();
            }
        }, screenWidth);
        rvStickers.setAdapter(mAdapter);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Glide's clearDiskCache must run off the main thread, so it gets its own thread, while
        // clearMemory below must run on the main thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Glide.get(getActivity()).clearDiskCache();
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        Glide.get(getActivity()).clearMemory();
        freeMemory();
    }

    /**
     * These are only requests; the runtime decides whether and when finalization and collection
     * happen.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        freeMemory();
    }

    /**
     * Returns the entry names in the given assets folder and throws IOException if listing fails.
     */
    private String[] getImage(String folder) throws IOException {
        return getActivity().getAssets().list(folder);
    }
}
