/*
 * Shows a tabbed list of videos fetched from the YouTube Data API. Tab 0 lists the region's most
 * popular videos. Tabs 1 and 2 first show a two-column grid of categories or playlists, then,
 * after a tap, the videos for that choice. Each loader builds a Volley StringRequest, caches the
 * response for a time taken from the "refresh_time" preference, parses it with Gson into that
 * tab's own list, and hands the list to the single shared adapter only if its tab is still
 * current. Tapping a video forwards it to a running YouTubePlayerService, asks for overlay
 * permission, or shows an interstitial ad and then starts the service with the tapped item and its
 * list.
 */
package talrera.tube.playing.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import talrera.tube.playing.ConstantStrings;
import talrera.tube.playing.R;
import talrera.tube.playing.adapter.VideosAdapter;
import talrera.tube.playing.model.Item;
import talrera.tube.playing.model.LiveIconData;
import talrera.tube.playing.model.PlayListInfo;
import talrera.tube.playing.model.TrendingCategories;
import talrera.tube.playing.model.VideoInfo;
import talrera.tube.playing.player.YouTubePlayerService;
import talrera.tube.playing.util.Utils;
import talrera.tube.playing.views.CustomButton;
import talrera.tube.playing.views.CustomSwipeRefresh;
import talrera.tube.playing.volley.AppController;

/**
 * onBackPressed is public but not a Fragment callback, so it runs only when something outside
 * calls it and reads its boolean result.
 */
public class HomeFragment extends Fragment {
    /**
     * The five views below are filled by ButterKnife.bind in onCreateView and are null before
     * that, so nothing may touch them earlier than onActivityCreated.
     */
    @BindView(R.id.listItemsView)
    RecyclerView listItemsView;
    @BindView(R.id.lnCategoriesScroll)
    ScrollView lnCategoriesScrollView;
    @BindView(R.id.swipe_refresh)
    CustomSwipeRefresh swipeRefreshLayout;
    @BindView(R.id.lnCategories)
    LinearLayout lnCategoriesView;
    @BindView(R.id.headerTab)
    TabLayout headerTabView;

    /**
     * These are the per-tab video lists: home (tab 0), trend (tab 1) and live (tab 2). Each loader
     * clears and refills only its own list. The adapter is pointed at one of them at a time, so
     * switching tabs can show a list again without a new request.
     */
    private List<Object> mVideosHomeData = new ArrayList<>();
    private List<Object> mVideosTrendData = new ArrayList<>();
    private List<Object> mVideosLiveData = new ArrayList<>();
    /**
     * VID, currentPos and listDataFromRec hold the last tapped video id, its position and the list
     * it came from. showInterstitial reads them later, possibly after an ad closes, to build the
     * player intent.
     */
    private String VID = "";
    private VideosAdapter videosAdapter;
    private int currentPos = 0;
    /**
     * This list is filled with addAll, so later changes to the list the adapter passed in do not
     * alter what the player is given.
     */
    private List<Object> listDataFromRec = new ArrayList<>();
    /**
     * This is the index into mListApi of the key used by every request. All three loaders share it
     * and an error moves it forward, so a key skipped on one tab stays skipped on the others until
     * it is reset to 0.
     */
    private int mCurrentApi = 0;

    private ArrayList<String> mListApi;
    private ArrayList<PlayListInfo> mListLive;

    /**
     * Holds 0, 1 or 2 for the tab being shown, or 3 when onCreate sees the download flag.
     * insertAdsToData and onBackPressed decide what to do from it.
     */
    private int currentTab = 0;
    /**
     * isTrendCatShow (tab 1) and isLiveCatShow (tab 2) are true while that tab shows its category
     * grid. They turn false once a category is tapped and its videos are listed, and onBackPressed
     * sets them back to true.
     */
    private boolean isTrendCatShow = true;
    private boolean isLiveCatShow = true;

    /**
     * Stores the key list, the live playlists and the download flag in the arguments bundle.
     * onCreate reads that bundle without a null check, so the fragment must be created through
     * this method.
     */
    public static HomeFragment newInstance(ArrayList<String> listapi, ArrayList<PlayListInfo> listlive, boolean godownloadtab) {
        Bundle args = new Bundle();
        args.putStringArrayList("listapi", listapi);
        args.putSerializable("listlive", listlive);
        args.putBoolean("godownloadtab", godownloadtab);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static String TAG = HomeFragment.class.getSimpleName();
    private SharedPreferences pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is an unchecked cast back from the Serializable stored by newInstance.
        mListLive = (ArrayList<PlayListInfo>) getArguments().getSerializable("listlive");
        mListApi = getArguments().getStringArrayList("listapi");
        boolean goDownload = getArguments().getBoolean("godownloadtab", false);
        // The download flag picks tab index 3, and onActivityCreated then selects whatever tab
        // currentTab holds.
        if (goDownload) currentTab = 3;
        // The same "MyPref" file supplies "refresh_time" to the cache-lifetime calculation in each
        // of the three loaders.
        pref = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getActivity().getString(R.string.app_name));
        // Starts loading the first interstitial early so one may be ready by the time a video is
        // tapped; until it loads, showInterstitial starts playback directly.
        initAdmobInterstitial();

        // Pulling down only stops the spinner and makes no request, so the lists change only
        // through the tab and category handlers.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );

        // One adapter serves all tabs. It starts on the home list, and updateData later swaps in
        // the trend or live list.
        videosAdapter = new VideosAdapter(mVideosHomeData, getActivity());
        listItemsView.setAdapter(videosAdapter);
        listItemsView.setLayoutManager(new LinearLayoutManager(getActivity()));
        videosAdapter.setOnItemClickListener(new VideosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object viewModel, List<Object> clickedItems, int position) {
                // Only Item rows start playback; any other object the adapter reports is ignored.
                if (viewModel instanceof Item) {
                    currentPos = position;
                    listDataFromRec.clear();
                    listDataFromRec.addAll(clickedItems);
                    Item snippetInfo = (Item) viewModel;
                    // playlistItems results (live tab) carry the video id in snippet.resourceId,
                    // while videos results (home and trend) carry it in the item id itself.
                    if (snippetInfo.getSnippet().getResourceId() != null) {
                        VID = snippetInfo.getSnippet().getResourceId().getVideoId();
                    } else {
                        VID = snippetInfo.getId();
                    }
                    // A running player receives the new video and its list through the static
                    // startVid, with no ad and no permission check.
                    if(isServiceRunning(YouTubePlayerService.class)) {
                        YouTubePlayerService.startVid(VID, null, clickedItems, position);
                    } else {
                        // From Android 6.0 the overlay permission is checked. Without it the user
                        // is sent to the settings screen and this tap plays nothing, so another
                        // tap is needed after granting.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(intent);
                        } else {
                            // Playback starts from showInterstitial, after an ad if one is loaded.
                            showInterstitial();
                        }
                    }

                }
            }
        });

        //show category
        headerTabView.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each case sets the title, chooses between the category grid
                // (lnCategoriesScrollView) and the video list (swipeRefreshLayout), and records
                // currentTab.
                switch (tab.getPosition()) {
                    case 0:
                        getActivity().setTitle(getActivity().getString(R.string.app_name));
                        lnCategoriesScrollView.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        currentTab = 0;
                        // Home videos are fetched only while the home list is empty, starting
                        // again from the first key. Later visits reuse mVideosHomeData.
                        if (mVideosHomeData.size() == 0) {
                            mCurrentApi = 0;
                            getHomeVideos();
                        } else videosAdapter.updateData(mVideosHomeData, false);
                        break;
                    case 1:
                        getActivity().setTitle(getActivity().getString(R.string.trend_tab));
                        // Tabs 1 and 2 share lnCategoriesView, so the grid is cleared and rebuilt
                        // on every visit to drop the other tab's rows.
                        lnCategoriesView.removeAllViews();
                        addTrendLayout(0);
                        currentTab = 1;
                        // If a category was already chosen, the list from its last fetch is shown
                        // again without a request.
                        if (isTrendCatShow) {
                            lnCategoriesScrollView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            lnCategoriesScrollView.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            videosAdapter.updateData(mVideosTrendData, false);
                        }
                        break;
                    case 2:
                        getActivity().setTitle(getActivity().getString(R.string.live_tab));
                        lnCategoriesView.removeAllViews();
                        addLiveLayout(0);
                        currentTab = 2;
                        if (isLiveCatShow) {
                            lnCategoriesScrollView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            lnCategoriesScrollView.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            videosAdapter.updateData(mVideosLiveData, true);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // TabLayout reports select() on the tab already selected as a reselection. That is
            // what the call at the end of onActivityCreated does when tab 0 is selected by
            // default, so this repeats case 0 to load the home list on first show.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    getActivity().setTitle(getActivity().getString(R.string.app_name));
                    lnCategoriesScrollView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    currentTab = 0;
                    if (mVideosHomeData.size() == 0) {
                        mCurrentApi = 0;
                        getHomeVideos();
                    } else videosAdapter.updateData(mVideosHomeData, false);
                }
            }
        });

        mCurrentApi = 0;
        // Fires the listener above for the starting tab: a selection for tabs 1 to 3, or a
        // reselection for tab 0. onTabSelected has no case for position 3.
        headerTabView.getTabAt(currentTab).select();
    }

    /**
     * Adds one row holding the live playlists at pos and pos + 1, then calls itself with pos + 2
     * while that index is below the list size. With six playlists it builds rows at 0, 2 and 4,
     * then stops because 6 < 6 fails. Icons come from LiveIconData at the same indexes.
     */
    private void addLiveLayout(int pos) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, Utils.converDPtoPx(getActivity(), 15), 0, Utils.converDPtoPx(getActivity(), 15));
        linearLayout.setLayoutParams(param);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.removeAllViews();
        for (int i = 0; i < 2; i++) {
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_categories, null);
            // Each cell is 120 dp wide with 15 dp margins on both sides, so a centred row of two
            // takes 300 dp across.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.converDPtoPx(getActivity(), 120), LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Utils.converDPtoPx(getActivity(), 15), 0, Utils.converDPtoPx(getActivity(), 15), 0);
            LinearLayout lnCategoryImage = convertView.findViewById(R.id.container);
            lnCategoryImage.setLayoutParams(layoutParams);
            final CustomButton icon = convertView.findViewById(R.id.btnCategory);
            // The playlist id rides on the button's tag and is read back in onClick as the
            // playlist to load.
            icon.setTag(mListLive.get(pos + i).getId());
            icon.setCr_icon(LiveIconData.get().getIcons().get(pos + i));
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The shown list is emptied and brought forward before the request, so the
                    // previous videos don't appear under the new playlist. Setting isLiveCatShow
                    // to false makes later visits to this tab open on this list.
                    videosAdapter.updateData(new ArrayList<>(), false);
                    lnCategoriesScrollView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    isLiveCatShow = false;
                    mVideosLiveData.clear();
                    getLiveVideos(icon.getTag().toString());
                }
            });
            TextView titleCat = convertView.findViewById(R.id.titleCategory);
            titleCat.setText(mListLive.get(pos + i).getName());
            linearLayout.addView(convertView);
        }
        lnCategoriesView.addView(linearLayout);
        if ((pos + 2) < mListLive.size()) {
            addLiveLayout(pos + 2);
        }
    }

    /**
     * Builds rows the same way as addLiveLayout, taking id, icon and name from the
     * TrendingCategories singleton. The tag holds the category id that getTrendVideos puts into
     * its query.
     */
    private void addTrendLayout(int pos) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, Utils.converDPtoPx(getActivity(), 15), 0, Utils.converDPtoPx(getActivity(), 15));
        linearLayout.setLayoutParams(param);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.removeAllViews();
        for (int i = 0; i < 2; i++) {
            View convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_categories, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.converDPtoPx(getActivity(), 120), LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Utils.converDPtoPx(getActivity(), 15), 0, Utils.converDPtoPx(getActivity(), 15), 0);
            LinearLayout lnCategoryImage = convertView.findViewById(R.id.container);
            lnCategoryImage.setLayoutParams(layoutParams);
            final CustomButton icon = convertView.findViewById(R.id.btnCategory);
            icon.setTag(TrendingCategories.get().getTrendingCategories().get(pos + i).getId());
            icon.setCr_icon(TrendingCategories.get().getTrendingCategories().get(pos + i).getIcon());
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    videosAdapter.updateData(new ArrayList<>(), false);
                    lnCategoriesScrollView.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                    isTrendCatShow = false;
                    mVideosTrendData.clear();
                    getTrendVideos(icon.getTag().toString());
                }
            });
            TextView titleCat = convertView.findViewById(R.id.titleCategory);
            titleCat.setText(TrendingCategories.get().getTrendingCategories().get(pos + i).getName());
            linearLayout.addView(convertView);
        }
        lnCategoriesView.addView(linearLayout);
        if ((pos + 2) < TrendingCategories.get().getTrendingCategories().size()) {
            addTrendLayout(pos + 2);
        }
    }

    /**
     * Returns true when it handled the press. On tab 1 or 2 with a list shown, it goes back to the
     * category grid. Otherwise, on any tab other than 0, it selects tab 0. On tab 0 it returns
     * false so the caller can handle the press.
     */
    public boolean onBackPressed() {
        if (currentTab != 0) {
            // Each flag only counts on its own tab.
            if (currentTab == 1 && !isTrendCatShow) {
                lnCategoriesScrollView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                isTrendCatShow = true;
                return true;
            }
            if (currentTab == 2 && !isLiveCatShow) {
                lnCategoriesScrollView.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                isLiveCatShow = true;
                return true;
            }
            // Selecting tab 0 runs case 0 of onTabSelected, which shows the home list or loads it
            // when empty.
            headerTabView.getTabAt(0).select();
            return true;
        }
        return false;
    }


    /**
     * Matches by class name against the services ActivityManager reports as running;
     * Integer.MAX_VALUE puts no limit on how many are returned.
     */
    private boolean isServiceRunning(Class<YouTubePlayerService> serviceClass) {
        ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The spinner is switched on here and switched off in insertAdsToData after a parsed response,
     * or in the error handler once the last key has failed.
     */
    private void getHomeVideos() {
        swipeRefreshLayout.setRefreshing(true);

        String url = "https://www.googleapis.com/youtube/v3/videos?part=snippet&chart=mostPopular&regionCode=" + ConstantStrings.COUNTRY_CODE + "&maxResults=50&key=" + mListApi.get(mCurrentApi);

        StringRequest jsonObjReq = new StringRequest(
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // An empty body is skipped and the current home list stays as it was.
                        if (!response.equals("")) {
                            mVideosHomeData.clear();
                            Gson gson = new Gson();
                            // Gson maps the JSON into VideoInfo; only its items go into the home
                            // list, replacing the previous contents.
                            VideoInfo snippetData = gson.fromJson(response, VideoInfo.class);
                            mVideosHomeData.addAll(snippetData.getItems());
                            loadNativeAds(0);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // With three keys, failures move mCurrentApi from 0 to 1 to 2, each time issuing
                // the same request again. A failure on key 2 only stops the spinner.
                if (mCurrentApi < mListApi.size() - 1) {
                    mCurrentApi = mCurrentApi + 1;
                    getHomeVideos();
                } else swipeRefreshLayout.setRefreshing(false);
            }
        }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    // cache lifetime comes from the "refresh_time" preference, in hours
                    final long cacheHitButRefreshed = pref.getInt("refresh_time", 12) * 60 * 60 * 1000L;
                    // With the default of 12 hours this is 12 * 60 * 60 * 1000 = 43,200,000 ms,
                    // computed in long so that long settings don't overflow.
                    final long cacheExpired = pref.getInt("refresh_time", 12) * 60 * 60 * 1000L;
                    long now = System.currentTimeMillis();
                    final long softExpire = now + cacheHitButRefreshed;
                    final long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    // Because softTtl equals ttl, Volley never serves a stale copy while
                    // refreshing in the background: the entry is either fresh or fetched again in
                    // full.
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    // Last-Modified is kept so that a later refetch of this entry can send an
                    // If-Modified-Since header.
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    // The bytes are decoded with the charset named in the response headers. An
                    // unknown charset raises UnsupportedEncodingException, which becomes a
                    // ParseError, reaches the ErrorListener and moves on to the next key.
                    final String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(jsonString, cacheEntry);

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                // Both overrides only call the default, so errors still reach the ErrorListener
                // above unchanged.
                super.deliverError(error);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }
        };
// Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "LISTPOPULAR");
    }

    /**
     * Same flow as getHomeVideos, limited to one video category. categoryId is kept final so the
     * retry on error reuses it.
     */
    private void getTrendVideos(final String categoryId) {
        swipeRefreshLayout.setRefreshing(true);
        // Adding videoCategoryId limits the popular-videos query to that category in the same
        // region, returning up to 50 videos.
        String url = "https://www.googleapis.com/youtube/v3/videos?part=snippet&chart=mostPopular&regionCode=" + ConstantStrings.COUNTRY_CODE + "&maxResults=50&videoCategoryId=" + categoryId + "&key=" + mListApi.get(mCurrentApi);

        StringRequest jsonObjReq = new StringRequest(
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (!response.equals("")) {
                            mVideosTrendData.clear();
                            Gson gson = new Gson();
                            VideoInfo snippetData = gson.fromJson(response, VideoInfo.class);
                            mVideosTrendData.addAll(snippetData.getItems());
                            loadNativeAds(1);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCurrentApi < mListApi.size() - 1) {
                    mCurrentApi = mCurrentApi + 1;
                    getTrendVideos(categoryId);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    // This is reached only after the last key fails, and the message goes to
                    // Volley's debug log.
                    VolleyLog.d("Tag", "Error: " + error.getMessage());
                }
            }
        }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    // cache lifetime comes from the "refresh_time" preference, in hours
                    final long cacheHitButRefreshed = pref.getInt("refresh_time", 12) * 60 * 60 * 1000L;
                    final long cacheExpired = pref.getInt("refresh_time", 12) * 60 * 60 * 1000L;
                    long now = System.currentTimeMillis();
                    final long softExpire = now + cacheHitButRefreshed;
                    final long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    final String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(jsonString, cacheEntry);

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }
        };
// Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "LISTTREND");
    }

    private void getLiveVideos(final String pl) {
        swipeRefreshLayout.setRefreshing(true);
        // Lists the items of the tapped live playlist. Their video ids sit in snippet.resourceId,
        // which the click handler checks before falling back to the item id.
        String url = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=" + pl + "&key=" + mListApi.get(mCurrentApi);

        StringRequest jsonObjReq = new StringRequest(
                url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (!response.equals("")) {
                            mVideosLiveData.clear();
                            Gson gson = new Gson();
                            VideoInfo snippetData = gson.fromJson(response, VideoInfo.class);
                            mVideosLiveData.addAll(snippetData.getItems());
                            loadNativeAds(2);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mCurrentApi < mListApi.size() - 1) {
                    mCurrentApi = mCurrentApi + 1;
                    getLiveVideos(pl);
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    VolleyLog.d("Tag", "Error: " + error.getMessage());
                }
            }
        }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    // live lists are cached for a third of the "refresh_time" preference
                    final long cacheHitButRefreshed = pref.getInt("refresh_time", 12) * 60 * 60 * 1000L / 3;
                    // 12 gives 4 hours (14,400,000 ms), 1 gives 20 minutes.
                    final long cacheExpired = pref.getInt("refresh_time", 12) * 60 * 60 * 1000L / 3;
                    long now = System.currentTimeMillis();
                    final long softExpire = now + cacheHitButRefreshed;
                    final long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    final String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(jsonString, cacheEntry);

                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }
        };
// Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "LISTLIVE");
    }

    /**
     * Only forwards the tab number to insertAdsToData, and each list is shown as it was parsed.
     */
    private void loadNativeAds(final int tab) {
        insertAdsToData(tab);
    }

    private void insertAdsToData(int tab) {
        // Called only after a successful parse, so this is where a load's spinner ends even when
        // the result is not displayed.
        swipeRefreshLayout.setRefreshing(false);
        // A list that arrives after the user left its tab stays in its own data until the tab is
        // shown again.
        if (tab != currentTab) return;
        switch (tab) {
            case 0:
                videosAdapter.updateData(mVideosHomeData, false);
                break;
            case 1:
                videosAdapter.updateData(mVideosTrendData, false);
                break;
            case 2:
                videosAdapter.updateData(mVideosLiveData, true);
                break;
        }

    }


    /**
     * Holds a loaded interstitial or null. initAdmobInterstitial's callback sets it later, and it
     * is cleared once the ad is shown, so each ad appears at most once.
     */
    private InterstitialAd mInterstitialAd;

    public void showInterstitial() {
        if (mInterstitialAd != null && getActivity() != null) {
            // The callback is attached just before show so that playback starts only after the ad
            // closes or fails to appear.
            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    initAdmobInterstitial();
                    // Starts the player with the selection saved by the click handler. PLAYLIST_ID
                    // is sent empty, and the list travels in LIST_DATA through a Serializable cast
                    // of the ArrayList.
                    Intent intent = new Intent(getActivity(), YouTubePlayerService.class);
                    intent.putExtra("VID_ID", VID);
                    intent.putExtra("PLAYLIST_ID", "");
                    intent.putExtra("CURRENT_POS", currentPos);
                    intent.putExtra("LIST_DATA", (Serializable) listDataFromRec);
                    intent.setAction(YouTubePlayerService.ACTION_PLAY);
                    getActivity().startService(intent);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    initAdmobInterstitial();
                    // A failed ad gets the same intent as a dismissed one, so the tapped video
                    // still plays.
                    Intent intent = new Intent(getActivity(), YouTubePlayerService.class);
                    intent.putExtra("VID_ID", VID);
                    intent.putExtra("PLAYLIST_ID", "");
                    intent.putExtra("CURRENT_POS", currentPos);
                    intent.putExtra("LIST_DATA", (Serializable) listDataFromRec);
                    intent.setAction(YouTubePlayerService.ACTION_PLAY);
                    getActivity().startService(intent);
                }

                // Dropping the reference once the ad shows stops a later tap from reusing it.
                // Until the replacement loads, taps take the else branch and play at once.
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    mInterstitialAd = null;
                }
            });
            mInterstitialAd.show(getActivity());
        } else {
            // Without a loaded ad the same player intent is sent immediately.
            Intent intent = new Intent(getActivity(), YouTubePlayerService.class);
            intent.putExtra("VID_ID", VID);
            intent.putExtra("PLAYLIST_ID", "");
            intent.putExtra("CURRENT_POS", currentPos);
            intent.putExtra("LIST_DATA", (Serializable) listDataFromRec);
            intent.setAction(YouTubePlayerService.ACTION_PLAY);
            getActivity().startService(intent);
        }
    }

    /**
     * Requests a new interstitial asynchronously, using the ad unit id from resources. The old
     * reference is cleared first, so showInterstitial sees null until onAdLoaded runs.
     */
    protected void initAdmobInterstitial() {
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd = null;
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(getContext(), getString(R.string.admod_inter_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // After a failed load nothing retries until initAdmobInterstitial is
                            // called again, which happens only after an ad is dismissed or fails
                            // to show, so later taps play without an ad.
                            mInterstitialAd = null;
                        }
                    });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
