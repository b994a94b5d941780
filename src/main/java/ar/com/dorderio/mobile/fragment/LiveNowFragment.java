/*
 * Plays the live stream above a program guide for the current day, and supports casting.
 * onCreateView creates the API clients and empty lists and records the day of the week.
 * onViewCreated embeds the ExoPlayer child fragment and then requests the guide, and onResume
 * requests streaming data unless picture-in-picture is active. A guide response fills the list for
 * the recorded day, picks the program on air by comparing HHmm start times with the clock, and
 * puts that program's image and title on the player cover. A streaming response stores
 * mLiveStreaming and gives its URL to the player, and the cast callbacks later reuse
 * mLiveStreaming and mStreamingProperties.
 */
package ar.com.dorderio.mobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ar.com.dorderio.mobile.AnalyticsManager;
import ar.com.dorderio.mobile.CustomPlayer;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.activity.PiPActivity;
import ar.com.dorderio.mobile.cast.CastFragment;
import ar.com.dorderio.mobile.cast.CastMedia;
import ar.com.dorderio.mobile.databinding.FragmentLiveNowBinding;
import ar.com.dorderio.mobile.fragment.media.MediaExoPlayerFragment;
import ar.com.dorderio.mobile.network.RequestEntityListListener;
import ar.com.dorderio.mobile.network.RequestEntityListener;
import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.api.GuideApiClient;
import ar.com.dorderio.mobile.network.api.LiveNowApiClient;
import ar.com.dorderio.mobile.network.api.model.GuideDayItem;
import ar.com.dorderio.mobile.network.api.model.GuideItem;
import ar.com.dorderio.mobile.network.api.model.Program;
import ar.com.dorderio.mobile.network.api.model.Streaming;
import ar.com.dorderio.mobile.network.api.model.TrackingStreamingInfo;
import ar.com.dorderio.mobile.view.adapter.GuideItemAdapter;
import ar.com.dorderio.mobile.view.decoration.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class LiveNowFragment extends CastFragment {
    private static final String TAG = "LiveNowFragment";

    /**
     * Application context taken in onCreate; used to build the guide divider decoration.
     */
    private Context mContext;

    /**
     * Listener
     */
    private LiveNowFragmentListener mListener;

    private FragmentLiveNowBinding binding;

    /**
     * API Client
     */
    private GuideApiClient mGuideApiClient;
    private LiveNowApiClient mLiveNowApiClient;

    /**
     * Streaming data
     */
    private Streaming mLiveStreaming;

    /**
     * One-shot retry flag: setupPlayer drops it from 1 to 0 when it falls back to
     * requestStreamingUrl, and onResume sets it back to 1.
     */
    private int mAttemptsToPlayStreamingOnFail = 1;
    /**
     * Analytics properties built in loadCurrentStreaming; they stay null until the first streaming
     * response, so trackVideoStop is guarded, while the cast trackers receive whatever value is
     * present.
     */
    private HashMap<String, String> mStreamingProperties;

    /**
     * Player Fragment
     */
    private MediaExoPlayerFragment mPlayerFragment;

    /**
     * Guide data
     */
    private Program mNowProgram;
    private List<GuideItem> mGuideItems;
    private List<GuideDayItem> mGuide;
    /**
     * Calendar.DAY_OF_WEEK value, 1 (Sunday) to 7 (Saturday); showDay subtracts 1 before looking
     * up the guide key.
     */
    private int mSelectedDay;
    /**
     * Program on air chosen by showDay; loadCurrentProgram does nothing until it is set.
     */
    private GuideItem mSelectedGuideItem;

    /**
     * Guide UI element
     */
    private GuideItemAdapter mGuideItemAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    public void onStartingCast() {
        mPlayerFragment.onStartingCast();
    }

    @Override
    public void onStartCast() {
        if (mPlayerFragment != null) {
            mPlayerFragment.onStartCast();
        }
        AnalyticsManager.getInstance().trackCastStart(mStreamingProperties);
        // While casting, the cover title stays visible over the local player area.
        binding.liveNowCoverTitleContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopCast() {
        if (mPlayerFragment != null) {
            mPlayerFragment.onStopCast();
        }
        AnalyticsManager.getInstance().trackCastStop(mStreamingProperties);
        // Outside the PiP activity, the current program's title and still image are put back on
        // the cover after casting ends.
        if (!PiPActivity.mIsActivityActive) {
            // Requerir nuevamente la programación para cambiar según corresponda
            // programa o streaming
            loadCurrentProgram();
        }
    }

    @Override
    public void initCastParams() {
        // Cast parameters exist only after a streaming response; until then setCastParams is not
        // called from here.
        if (mLiveStreaming != null) {
            CastMedia param = new CastMedia();
            param.setTitle(mLiveStreaming.getTitle());
            param.setThumb(mLiveStreaming.getThumbUrl());
            param.setUrl(mLiveStreaming.getUrl());
            param.setLive(mLiveStreaming.isLive());
            setCastParams(param);
        }
    }

    /**
     * Player callbacks: starting playback hides the cover and reports the start to both analytics
     * and the player's own tracking, and stopping shows the cover again unless the PiP activity is
     * active.
     */
    private MediaExoPlayerFragment.ExoPlayerListener playerFragmentListener = new MediaExoPlayerFragment.ExoPlayerListener() {
        @Override
        public void onStart() {
            binding.liveNowCoverTitleContainer.setVisibility(View.GONE);
            AnalyticsManager.getInstance().trackVideoStart(mStreamingProperties);
            mPlayerFragment.trackEvent(TrackingStreamingInfo.TRACKING_EVENT_START);
        }

        @Override
        public void onStop() {
            if (binding.liveNowCoverTitleContainer != null && !PiPActivity.mIsActivityActive) {
                binding.liveNowCoverTitleContainer.setVisibility(View.VISIBLE);
            }
            if (mStreamingProperties != null) {
                AnalyticsManager.getInstance().trackVideoStop(mStreamingProperties);
            }
        }

        @Override
        public void onBuffering() {

        }

        @Override
        public void onFullscreen(boolean toFullscreen) {
            // setListener must have been called before the player can toggle fullscreen, because
            // mListener is used without a null check.
            mListener.onFullscreen(toFullscreen);
        }
    };

    public LiveNowFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentLiveNowBinding.inflate(inflater, container, false);

        mGuideApiClient = new GuideApiClient();
        mLiveNowApiClient = new LiveNowApiClient();
        mGuideItems = new ArrayList<>();
        mGuide = new ArrayList<>();
        // Read once per view creation, so the guide keeps showing this day until the view is
        // recreated.
        mSelectedDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupPlayer runs before the requestGuide call at the end, so mPlayerFragment is set by
        // the time showDay passes it the still image.
        binding.liveNowNewsSwipeLayout.setColorSchemeResources(R.color.colorAccent);
        // Setup player
        setupPlayer();
        // Setup View
        binding.guideRecyclerView.setHasFixedSize(true);
        binding.guideRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(mContext));
        mLayoutManager = new LinearLayoutManager(getActivity());
        binding.guideRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter holds mGuideItems itself; showDay changes that list in place and notifies
        // the adapter, so the field must not be reassigned.
        mGuideItemAdapter = new GuideItemAdapter(getActivity(), mGuideItems, null);
        binding.guideRecyclerView.setAdapter(mGuideItemAdapter);
        binding.liveNowNewsSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestGuide();
            }
        });
        // Initial guide load; pull-to-refresh repeats the same request.
        requestGuide();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().trackPageView("Pantalla VIVO", "https://www.tvchannel.example");
        // While picture-in-picture is active, the stream is not requested again.
        if (!PiPActivity.mIsPiPActive) {
            requestStreamingUrl();
        }
        mAttemptsToPlayStreamingOnFail = 1;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setListener(LiveNowFragmentListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Request streaming data to feed the player
     */
    private void requestStreamingUrl() {
        // If is already playing dont update values
        if (!CustomPlayer.instance.mPlayer.getPlayWhenReady() || PiPActivity.mIsActivityActive) {
            // Reached when the shared player is not set to play when ready, or when the PiP
            // activity is active; if local playback is already running, the else branch only hides
            // the cover title and keeps the current URL.
            Log.d(TAG, "requestStreamingUrl");
            // Show cast progress loading when start request data
            binding.liveNowCoverProgress.setVisibility(View.VISIBLE);
            mLiveNowApiClient.getStreamingData(getActivity(), new RequestEntityListener<Streaming>() {
                @Override
                public void onResponse(Streaming streaming) {
                    // The response can arrive after the fragment is detached, and then the binding
                    // and activity must not be touched.
                    if(!isAdded())
                        return;

                    if (streaming != null) {
                        // Hide cast progress loading when finish load data
                        binding.liveNowCoverProgress.setVisibility(View.GONE);
                        Log.d(TAG, "Streaming URL " + streaming.getUrl());
                        mLiveStreaming = streaming;
                        loadCurrentStreaming();
                    } else {
                        // With a null body the cover progress stays visible and mLiveStreaming
                        // keeps its previous value.
                        Log.d(TAG, "NO Streaming response!");
                    }
                }

                @Override
                public void onError(RequestException e) {
                    if(!isAdded())
                        return;

                    // On error, only the loader is hidden; any earlier stream stays loaded in the
                    // player.
                    Log.e(TAG, e.getMessage());
                    // Hide cast progress loading when finish load data
                    binding.liveNowCoverProgress.setVisibility(View.GONE);
                }
            });
        } else {
            binding.liveNowCoverTitleContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Link the Streaming data to the player interface
     */
    private void loadCurrentStreaming() {
        if (mLiveStreaming != null && mPlayerFragment != null) {
            // The stream is marked live whatever the response said, so the analytics properties
            // and the cast params both report it as live.
            mLiveStreaming.setLive(true);
            // Load streaming properties information to send to analytics
            mStreamingProperties = AnalyticsManager.buildProperties(mLiveStreaming.getUrl(),
                    mLiveStreaming.isLive());
            // Set the streaming URL to the player
            mPlayerFragment.setLiveStreamingUrl(mLiveStreaming.getUrl());
        }
    }

    /**
     * Copies the selected program's title and image into mLiveStreaming, so later cast params show
     * the program; it needs the guide, the stream and the player all loaded.
     */
    private void loadCurrentProgram() {
        if (mSelectedGuideItem != null && mLiveStreaming != null && mPlayerFragment != null) {
            // Hide loader when have a program
            binding.liveNowCoverProgress.setVisibility(View.GONE);
            binding.liveNowCoverTitleContainer.setVisibility(View.VISIBLE);
            mLiveStreaming.setTitle(mSelectedGuideItem.getTitle());
            mLiveStreaming.setThumbUrl(mSelectedGuideItem.getUrlImage());
            // The still image shown on the player cover becomes the selected program's image.
            mPlayerFragment.setStillImageUrl(mSelectedGuideItem.getUrlImage());
            binding.liveNowCoverTitle.setText(mSelectedGuideItem.getTitle());
        }
    }

    private void setupPlayer() {

        // When the fragment is added, a new player fragment replaces the container content;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if(isAdded()) {
            mPlayerFragment = MediaExoPlayerFragment.newInstance();
            mPlayerFragment.setExoPlayerListener(playerFragmentListener);

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.live_now_player_container, mPlayerFragment);
            ft.commitAllowingStateLoss();
        }else if(mAttemptsToPlayStreamingOnFail == 1) {
            // Otherwise the stream is requested once; the flag stops repeat requests until
            // onResume resets it.
            mAttemptsToPlayStreamingOnFail--;
            requestStreamingUrl();
        }
    }

    private void requestGuide() {
        Log.d(TAG, "requestGuide");
        // The guide loader is shown on every request, including pull-to-refresh.
        binding.liveNowNewsProgress.setVisibility(View.VISIBLE);
        mGuideApiClient.getGuide(getActivity(), new RequestEntityListListener<GuideDayItem>() {
            @Override
            public void onResponse(List<GuideDayItem> guides) {
                Log.d(TAG, "onResponse: " + guides.toString());

                if(!isAdded())
                    return;

                // The whole guide is replaced; on error, mGuide keeps the last successful result.
                mGuide = guides;
                hideProgressGuide();
                showDay();
            }

            @Override
            public void onError(RequestException e) {
                Log.e(TAG, e.getMessage());
                if(!isAdded())
                    return;

                hideProgressGuide();
            }
        });
    }

    private void hideProgressGuide() {
        binding.liveNowNewsProgress.setVisibility(View.GONE);
        binding.liveNowNewsSwipeLayout.setRefreshing(false);
        // The error view depends only on the stored guide, so after a failed refresh an earlier
        // guide still hides it.
        showContentError(mGuide.size() == 0);
    }

    private void showDay() {
        if (mGuide != null) {
            for (GuideDayItem guide : mGuide) {
                // For example, on Sunday DAY_OF_WEEK is 1, so the key comes from getDayKey(0).
                // Each matching entry replaces the list, and if none matches the previous items
                // remain.
                if (guide.getKey().equals(GuideDayItem.getDayKey(mSelectedDay - 1))) {
                    mGuideItems.clear();
                    // Sorts the guide's own item list in place by GuideItem's natural order;
                    // getSelectedItem relies on the start times ascending.
                    Collections.sort(guide.getItems());
                    mGuideItems.addAll(guide.getItems());
                    mGuideItemAdapter.notifyDataSetChanged();
                }
            }
            // Select program on now
            int selected = getSelectedItem();
            // selected may be -1, meaning no program has started yet, and it is passed to the
            // adapter and the scroll as is.
            mGuideItemAdapter.setSelectedPosition(selected);
            mLayoutManager.scrollToPosition(selected);

            if (mGuideItems.size() > 0) {
                // No program is selected when the current time is before the first one
                if (selected >= 0 && selected < mGuideItems.size()) {
                    // Cover on player
                    mSelectedGuideItem = mGuideItems.get(selected);
                    String posterImage = mSelectedGuideItem.getUrlImage();
                    mPlayerFragment.setStillImageUrl(posterImage);
                    // The cover text and the analytics title come from getProgram, while
                    // loadCurrentProgram uses getTitle.
                    String program = mSelectedGuideItem.getProgram();
                    AnalyticsManager.getInstance().currentProgramTitle = program;
                    binding.liveNowCoverTitle.setText(program);
                    // Update cover if now is not playing
                    if (!CustomPlayer.instance.mPlayer.getPlayWhenReady() || PiPActivity.mIsActivityActive) {
                        binding.liveNowCoverTitleContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Turns the time into an HHmm integer, for example 14:05 to 1405, and returns the index of the
     * last program that has already started. With starts 0600, 1200 and 1800: at 1405 the first
     * larger start is 1800 at index 2, so it returns 1; at 0530 it returns -1; at 1900 it returns
     * 2; with an empty list it returns -1.
     */
    private int getSelectedItem() {
        int cont = 0;
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int totalNow = Integer.parseInt(String.format("%02d", hour) + String.format("%02d", minute));
        int totalItem;

        for (GuideItem programGuide : mGuideItems) {
            // Copio el string en formato HHmm
            String time = programGuide.getStart().substring(0, 2) + programGuide.getStart().substring(2, programGuide.getStart().length());
            totalItem = Integer.parseInt(time);

            // The comparison is strict, so a program that starts exactly now counts as already
            // started.
            if (totalNow < totalItem) {
                Log.d(TAG, String.format("Selected found %d < %d", totalNow, totalItem));
                // -1 when the first program has not started yet
                return cont - 1;
            }
            cont++;
        }
        return mGuideItems.size() - 1;
    }

    private void showContentError(boolean visibility) {
        // Guards the included error layout's view before its visibility changes.
        if (binding.error.contentError != null) {
            binding.error.contentError.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    public boolean onBackPressed() {
        if (mPlayerFragment != null) {
            // Gives the player the first chance to handle back, for example to leave fullscreen;
            // false tells the caller to handle back itself.
            return mPlayerFragment.onBackPressed();
        }
        return false;
    }

    /**
     * Implemented by the host so it can react when the player enters or leaves fullscreen.
     */
    public interface LiveNowFragmentListener {
        void onFullscreen(boolean toFullscreen);
    }
}
