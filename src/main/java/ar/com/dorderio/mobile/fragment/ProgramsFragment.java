/*
 * Shows the channel's programs in a two-column grid and opens a detail screen for the program that
 * is tapped. The view setup creates the shared list and the API clients, binds the adapter to that
 * same list, and then starts two independent requests. One request fills the list for the grid;
 * the other stores the schedule guide. A tap is acted on only after the guide has arrived: the
 * tapped program then gets start and finish times from the first matching guide entry and is
 * passed in an intent to ProgramActivity. An error view is shown whenever the program list is
 * empty after a request ends.
 */
package ar.com.dorderio.mobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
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
import ar.com.dorderio.mobile.view.adapter.ProgramsGridAdapter;
import ar.com.dorderio.mobile.view.decoration.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ProgramsFragment extends Fragment  implements ProgramsGridAdapter.OnItemSelectedListener {

    private static final String TAG = "ProgramsFragment";

    private RecyclerView mRecyclerView;

    private ProgramsGridAdapter mProgramsGridAdapter;

    /**
     * This is the same list instance the adapter reads, so it must be refilled in place and never
     * reassigned.
     */
    private ArrayList<Program> mPrograms;

    private ProgramsApiClient mProgramsApiClient;

    private ProgressBar mProgramsProgress;

    private View mContentError;

    private GuideApiClient mGuideApiClient;

    /**
     * Stays null until the guide request succeeds, and taps are ignored while it is null.
     */
    private List<GuideDayItem> mGuide;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_programs, container, false);
        // The clients and the list are created here so they exist before onViewCreated builds the
        // adapter on this list and starts the requests.
        mProgramsApiClient = new ProgramsApiClient();
        mGuideApiClient = new GuideApiClient();
        mPrograms = new ArrayList<>();
        mProgramsProgress = view.findViewById(R.id.programs_progress);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.programs_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The second argument is the same 2 used as the grid's span count.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(
                R.dimen.line), 2));
        mProgramsGridAdapter = new ProgramsGridAdapter(getActivity(), mPrograms, this);
        mRecyclerView.setAdapter(mProgramsGridAdapter);

        mContentError = view.findViewById(R.id.content_error);

        // Both requests are started one after the other without waiting, so the guide may arrive
        // before or after the programs.
        requestPrograms();

        requestGuide();

    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsManager.getInstance().trackPageView("Pantalla PROGRAMAS",
                "https://www.channel.example/contenidos/programas.html");
    }

    private void requestPrograms() {
        Log.d(TAG, "requestPrograms");

        // Mostramos un ProgressBar si no tenemos programas para mostrar
        mProgramsProgress.setVisibility(mPrograms.size() == 0 ? View.VISIBLE : View.GONE);

        mProgramsApiClient.getPrograms(getActivity(), new RequestEntityListListener<Program>() {
            @Override
            public void onResponse(List<Program> programs) {
                Log.d(TAG, "requestPrograms onResponse " + programs.size() + " results");
                // Clear and addAll keep the list object the adapter holds, and
                // notifyDataSetChanged then redraws the whole grid.
                mPrograms.clear();
                mPrograms.addAll(programs);
                mProgramsGridAdapter.notifyDataSetChanged();
                mProgramsProgress.setVisibility(View.GONE);
                // A successful but empty response shows the error view, just as a failure does.
                showContentError(mPrograms.size() == 0);
            }

            @Override
            public void onError(RequestException ex) {
                Log.e(TAG, ex.getMessage());
                mProgramsProgress.setVisibility(View.GONE);
                // Programs that were already loaded stay on screen after an error, and the error
                // view appears only when there are none.
                showContentError(mPrograms.size() == 0);
            }
        });
    }

    private void requestGuide() {
        Log.d(TAG, "requestGuide");
        mGuideApiClient.getGuide(getActivity(), new RequestEntityListListener<GuideDayItem>() {

            @Override
            public void onResponse(List<GuideDayItem> guide) {
                Log.d(TAG, "onResponse: " + guide.toString());
                // A failed request leaves this field null, so the grid stays tappable but taps do
                // nothing.
                mGuide = guide;
            }

            @Override
            public void onError(RequestException ex) {
                Log.e(TAG, ex.getMessage());
            }
        });
    }

    @Override
    public void onItemSelected(int position) {
        if(mGuide != null) {
            final Program program = mPrograms.get(position);
            if (program != null) {
                // The times are written onto the Program object itself, which also sits in
                // mPrograms, before that object goes into the intent.
                fillStartFinish(program);
                Intent intent = new Intent(getActivity(), ProgramActivity.class);
                intent.putExtra(ProgramActivity.EXTRA_PROGRAM, program);
                startActivity(intent);
            }
        }
    }

    /*
    * Se completan programStart y programFinish si hay coincidencia con el programId
    * */
    private void fillStartFinish(Program program) {
        int countGuide = mGuide.size();
        GuideDayItem guideDayItem;
        List<GuideItem> items;
        GuideItem guideItem;
        int countItems;
        // Days are scanned in order, and the items within each day in order, and the first item
        // whose key equals the program id wins. For example, with two days where only day 2's
        // first item matches, all of day 1 is scanned and then that item's start and finish are
        // copied. With no match, the program keeps whatever start and finish it already had.
        for(int x=0; x<countGuide; x++) {
            guideDayItem = mGuide.get(x);
            items = guideDayItem.getItems();
            countItems = items.size();
            for(int y=0; y<countItems; y++) {
                guideItem = items.get(y);
                if((program != null) && (program.getProgramId() != null) &&
                        (program.getProgramId().equals(guideItem.getKey()))) {
                    program.setStart(guideItem.getStart());
                    program.setFinish(guideItem.getFinish());
                    return;
                }
            }
        }
    }

    private void showContentError(boolean show) {
        mContentError.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
