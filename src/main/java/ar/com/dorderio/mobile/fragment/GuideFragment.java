/*
 * Shows a weekly programming guide: seven day buttons, and a list of the selected day's entries in
 * which the current slot is highlighted. onViewCreated starts two independent requests. The guide
 * response stores every day and redraws the selected day through showDay. The programs response
 * fills mPrograms, which is read only when an entry is tapped, to find the program whose id
 * matches the entry's key and open ProgramActivity. mSelectedDay is a 1-based day of week as
 * Calendar returns it, and button index is that day minus one. mGuideItems is the list held by the
 * adapter, so it is only cleared and refilled in place.
 */
package ar.com.dorderio.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ar.com.dorderio.mobile.AnalyticsManager;
import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.activity.ProgramActivity;
import ar.com.dorderio.mobile.network.RequestEntityListListener;
import ar.com.dorderio.mobile.network.RequestException;
import ar.com.dorderio.mobile.network.api.GuideApiClient;
import ar.com.dorderio.mobile.network.api.ProgramsApiClient;
import ar.com.dorderio.mobile.network.api.model.GuideDayItem;
import ar.com.dorderio.mobile.network.api.model.GuideItem;
import ar.com.dorderio.mobile.network.api.model.Program;
import ar.com.dorderio.mobile.view.adapter.GuideItemAdapter;
import ar.com.dorderio.mobile.view.decoration.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class GuideFragment extends Fragment implements GuideItemAdapter.OnItemSelectedListener {

    private static final String TAG = "GuideFragment";

    private GuideApiClient mGuideApiClient;
    private ProgramsApiClient mProgramsApiClient;

    /**
     * Position in this list is the day number minus one, so index 0 corresponds to
     * Calendar.DAY_OF_WEEK value 1.
     */
    private ArrayList<Button> mButtonBar;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private GuideItemAdapter mGuideItemAdapter;

    /**
     * Ranges from 1 to 7, as Calendar.DAY_OF_WEEK returns it.
     */
    private int mSelectedDay;

    /**
     * Stays null until the guide response arrives, and showDay draws nothing before then.
     */
    private List<GuideDayItem> mGuide;

    /**
     * Son los programas que se tienen que pintar.
     */
    private List<GuideItem> mGuideItems;

    /**
     * Son los programas de la api /programs
     */
    private List<Program> mPrograms;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGuideApiClient = new GuideApiClient();

        mProgramsApiClient = new ProgramsApiClient();

        mGuideItems = new ArrayList<>();
        mPrograms = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_guide, container, false);

        mButtonBar = new ArrayList<>();
        mButtonBar.add(0, rootView.findViewById(R.id.guide_button_0));
        mButtonBar.add(1, rootView.findViewById(R.id.guide_button_1));
        mButtonBar.add(2, rootView.findViewById(R.id.guide_button_2));
        mButtonBar.add(3, rootView.findViewById(R.id.guide_button_3));
        mButtonBar.add(4, rootView.findViewById(R.id.guide_button_4));
        mButtonBar.add(5, rootView.findViewById(R.id.guide_button_5));
        mButtonBar.add(6, rootView.findViewById(R.id.guide_button_6));

        for (Button button : mButtonBar) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Button button = (Button) v;
                    // indexOf gives 0 to 6, and adding 1 turns it into the day number. For
                    // example, the third button has index 2 and shows day 3.
                    int index = mButtonBar.indexOf(button);
                    showDay(index + 1);

                    // Leaves only the clicked button selected.
                    for (int i = 0; i < mButtonBar.size(); i++) {
                        mButtonBar.get(i).setSelected(i == index);
                    }
                }
            });
        }

        // Defaults to today, so on Calendar.MONDAY (2) the button at index 1 is highlighted.
        // showDay is not called here because the guide has not loaded; the guide response calls it
        // with this value.
        mSelectedDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        mButtonBar.get(mSelectedDay - 1).setSelected(true);

        mRecyclerView = rootView.findViewById(R.id.guide_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter receives mGuideItems itself, so showDay's in-place changes appear after
        // notifyDataSetChanged.
        mGuideItemAdapter = new GuideItemAdapter(getActivity(), mGuideItems, this);
        mRecyclerView.setAdapter(mGuideItemAdapter);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order of the two replies does not matter: showDay needs only mGuide, and
        // onItemSelected reads mPrograms only at tap time. A tap made before the programs arrive
        // finds no match and does nothing.
        requestGuide();
        requestPrograms();
    }

    private void showDay(int day) {
        Log.d(TAG, String.format("showDay: %d", day));

        // The day is stored before the null check, so a day picked before the guide loads is the
        // one drawn when the guide response calls showDay.
        mSelectedDay = day;

        if (mGuide == null) return;

        // A day the guide has no entry for shows an empty list.
        mGuideItems.clear();
        for (GuideDayItem guideDayItem : mGuide) {
            // getDayKey receives the 0-based index, the same as the button index. Each matching
            // entry has its item list sorted in place and appended to mGuideItems.
            if (guideDayItem.getKey().equals(GuideDayItem.getDayKey(mSelectedDay - 1))) {
                Collections.sort(guideDayItem.getItems());
                mGuideItems.addAll(guideDayItem.getItems());
            }
        }
        mGuideItemAdapter.notifyDataSetChanged();

        // Only today's list highlights and scrolls to the current slot; any other day clears the
        // highlight and scrolls to the top.
        boolean isSameDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == mSelectedDay;

        if (isSameDay) {
            int selectedItem = getSelectedItem();

            mGuideItemAdapter.setSelectedPosition(selectedItem);
            mLayoutManager.scrollToPosition(selectedItem);
        } else {
            mGuideItemAdapter.clearSelection();
            mLayoutManager.scrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AnalyticsManager.getInstance().trackPageView("Pantalla GRILLA", "https://www.canalejemplo.example/contenidos/grilla.html");
    }

    private void requestGuide() {
        Log.d(TAG, "requestGuide");

        mGuideApiClient.getGuide(getActivity(), new RequestEntityListListener<GuideDayItem>() {
            @Override
            public void onResponse(List<GuideDayItem> guide) {
                Log.d(TAG, "onResponse: " + guide.toString());

                mGuide = guide;

                // Redraws whichever day is selected when the response arrives, which may differ
                // from today if a button was clicked first.
                showDay(mSelectedDay);
            }

            @Override
            public void onError(RequestException e) {
                Log.e(TAG, e.getMessage());
            }
        });
    }

    /**
     * Builds the current time as an HHMM integer and returns the position just before the first
     * entry that starts later than now. If no entry starts later, it returns the last position.
     * This relies on showDay having sorted the items. For example, at 14:30 the time is 1430; with
     * starts 0600, 1200 and 1500, index 2 is the first later entry, so the method returns 1.
     */
    private int getSelectedItem() {
        // Armo la hora actual como HHMM para compararla con las horas de comienzo de la programacion
        int currentTime = Integer.parseInt(
                String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) +
                        String.format("%02d", Calendar.getInstance().get(Calendar.MINUTE))
        );

        for (int i = 0; i < mGuideItems.size(); i++) {
            GuideItem guideItem = mGuideItems.get(i);
            // The start string is parsed as a single integer in the same HHMM form, so "1500"
            // gives 1500.
            int guideItemStart = Integer.parseInt(guideItem.getStart().substring(0, 2) + guideItem.getStart().substring(2, guideItem.getStart().length()));

            if (currentTime < guideItemStart) {
                Log.d(TAG, String.format("Selected found %d < %d", currentTime, guideItemStart));

                return i - 1;
            }
        }

        return mGuideItems.size() - 1;
    }

    @Override
    public void onItemSelected(int position) {
        GuideItem item = mGuideItems.get(position);
        String guideKey = item.getKey();

        // An entry without a key cannot be matched to a program, so the tap is ignored.
        if (guideKey == null) return;

        if (mPrograms.size() > 0) {
            for (Program program : mPrograms) {
                String programKey = program.getProgramId();

                // Programs without an id can never match, so they are skipped.
                if (TextUtils.isEmpty(programKey)) continue;
                if (guideKey.equals(programKey)) {
                    // Copies the tapped slot's times onto the Program object, which also changes
                    // the instance kept in mPrograms, so ProgramActivity receives that slot's
                    // schedule.
                    program.setStart(item.getStart());
                    program.setFinish(item.getFinish());

                    Intent intent = new Intent(getActivity(), ProgramActivity.class);
                    intent.putExtra(ProgramActivity.EXTRA_PROGRAM, program);

                    startActivity(intent);

                    // The first program with a matching id wins.
                    break;
                }
            }
        }
    }

    private void requestPrograms() {
        Log.d(TAG, "requestPrograms");

        mProgramsApiClient.getPrograms(getActivity(), new RequestEntityListListener<Program>() {
            @Override
            public void onResponse(List<Program> entities) {
                Log.d(TAG, "requestPrograms onResponse " + entities.size() + " results");

                // Replaces the contents in place, so only the latest response is used for
                // matching.
                mPrograms.clear();
                mPrograms.addAll(entities);
            }

            @Override
            public void onError(RequestException e) {
                Log.e(TAG, e.getMessage());
            }
        });
    }
}
