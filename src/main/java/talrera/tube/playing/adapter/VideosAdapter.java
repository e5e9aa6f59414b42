/*
 * Binds a list of response entries to item_video rows and reports taps to one listener. The list
 * is held by reference and replaced whole by updateData, which redraws every row. The click
 * handler reports three things: the entry bound to the row, the list current at tap time, and the
 * holder's position at that moment.
 */
package talrera.tube.playing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import talrera.tube.playing.R;
import talrera.tube.playing.model.Item;

/** The home screen's video list: a row per Item, showing its title. */
public class VideosAdapter extends RecyclerView.Adapter<VideosAdapter.ViewHolder> {
    /**
     * Elements must be Item, because onBindViewHolder casts each one and anything else throws
     * ClassCastException; a null list throws at getItemCount.
     */
    private List<Object> mData;
    private final Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Object viewModel, List<Object> clickedItems, int position);
    }

    public VideosAdapter(List<Object> data, Context context) {
        mData = data;
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Shows data instead of the current rows. isLive is true for a live playlist's items. */
    public void updateData(List<Object> data, boolean isLive) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // layout params.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Object item = mData.get(position);
        holder.title.setText(((Item) item).getSnippet().getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Position is read at tap time, not bind time, so it follows moves; in
                    // PlayTest, tapping the third row gives CURRENT_POS 2 and the whole 9-entry
                    // list.
                    mOnItemClickListener.onItemClick(view, item, mData, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
        }
    }
}
