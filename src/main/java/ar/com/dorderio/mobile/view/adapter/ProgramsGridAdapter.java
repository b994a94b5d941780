/*
 * Binds a list of Program entries to grid cells that show a title and a thumbnail loaded through
 * ImageWrapper. A tap on a cell sends the cell's adapter position to the optional listener. With
 * no header or offset, that position equals the index in the program list. The list is kept as
 * passed in, so changes to it show only after the caller notifies the adapter.
 */
package ar.com.dorderio.mobile.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ar.com.dorderio.mobile.R;
import ar.com.dorderio.mobile.network.api.model.Program;
import ar.com.dorderio.mobile.util.ImageWrapper;

import java.util.List;

public class ProgramsGridAdapter extends RecyclerView.Adapter<ProgramsGridAdapter.ViewHolder> {

    private final Context mContext;
    private final List<Program> mPrograms;
    /**
     * May be null, in which case taps are ignored.
     */
    private final OnItemSelectedListener mListener;

    public ProgramsGridAdapter(Context context, List<Program> programs, OnItemSelectedListener listener) {
        mContext = context;
        mPrograms = programs;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_programs_grid_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Program program = mPrograms.get(position);
        holder.mTitle.setText(program.getTitle());
        // The image load starts on every bind, so a recycled cell requests the current program's
        // thumbnail.
        ImageWrapper.load(mContext, program.getThumbUrl(), holder.mImage);
    }


    @Override
    public int getItemCount() {
        return mPrograms.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView mTitle;
        public ImageView mImage;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = view.findViewById(R.id.programs_grid_item_title);
            mImage = view.findViewById(R.id.programs_grid_item_image);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null) {
                        // The position can be NO_POSITION while a layout change is pending, and it
                        // is passed on as is.
                        mListener.onItemSelected(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
