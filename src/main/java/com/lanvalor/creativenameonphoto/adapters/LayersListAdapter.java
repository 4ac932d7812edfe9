/*
 * Lists editor layers, each with a name, a thumbnail, a visibility toggle and a drag handle, and
 * keeps that list in step with drag reordering. Rows are bound from alViews. Tapping the eye icon
 * flips the icon at once and leaves the real visibility change to the OnLayerItemClickListener.
 * Pressing the drag handle asks the ItemTouchHelper to start a drag. Through SwipeAndDragHelper,
 * the helper then calls onViewMove for each step, which moves the entry, tracks the selected index
 * and reports the new position; onDragCompleted rebinds every row. setTouchHelper and
 * setClickListener must be called before the first handle touch or eye tap.
 */
package com.lanvalor.creativenameonphoto.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalor.creativenameonphoto.R;
import com.lanvalor.creativenameonphoto.classes.Views;
import com.lanvalor.creativenameonphoto.utils.SwipeAndDragHelper;

import java.util.ArrayList;

public class LayersListAdapter extends RecyclerView.Adapter<LayersListAdapter.MyViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {


    /**
     * The shown layers, kept by reference, so reordering in onViewMove also changes the caller's
     * list.
     */
    ArrayList<Views> alViews;
    Activity mContext;
    /**
     * Index of the selected layer; it follows the layer through drags, and selectedLayer is set to
     * match after each move.
     */
    int selected;
    OnLayerItemClickListener mCallback;
    int selectedLayer = 0;

    private ItemTouchHelper touchHelper;


    public LayersListAdapter(Activity context, ArrayList<Views> alViews, int selected) {
        this.alViews = alViews;
        this.mContext = context;
        this.selected = selected;


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layers_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {


        Views view = alViews.get(listPosition);
        // type 0 is a text layer, type 1 an image layer
        if (view.getType() == 0) {
            // Text layers show their trimmed text next to a generic text icon.
            holder.tv.setText(view.getText().trim());
            holder.iv.setImageResource(R.drawable.ic_format_size);
        } else if (1 == view.getType()) {

            holder.tv.setText(mContext.getString(R.string.str_image));
            // Image layers show a fixed label and use the layer's own bitmap as the thumbnail.
            holder.iv.setImageBitmap(view.getImagebitmap());

        }
        if (view.isVisible()) {
            holder.ivVisibility.setImageResource(R.drawable.ic_visibility);
        } else {
            holder.ivVisibility.setImageResource(R.drawable.ic_visibility_off);
        }


        // This tag is set only at bind time. After a drag step it keeps the old index until
        // onDragCompleted rebinds the rows.
        holder.ivVisibility.setTag(listPosition);
        holder.ivVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = Integer.parseInt(view.getTag().toString());


                // The icon is set to the opposite of the current state before the callback runs;
                // this adapter never changes isVisible itself.
                if (alViews.get(position).isVisible()) {
                    holder.ivVisibility.setImageResource(R.drawable.ic_visibility_off);
                } else {
                    holder.ivVisibility.setImageResource(R.drawable.ic_visibility);
                }


                mCallback.onVisibilityChange(position);


            }
        });

        holder.ivReorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event starts a drag. Returning false lets the rest of the touch
                // still reach the view's other handlers.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(holder);
                }
                return false;
            }
        });


    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewMoved(int position) {

    }

    @Override
    public void onViewSwiped(int position) {

    }

    @Override
    public void onViewMove(int fromPosition, int toPosition) {


        // A copy made with the Views copy constructor is re-inserted, not the original object.
        // Remove-then-add shifts the items in between: moving 0 to 2 in [A,B,C] gives [B,C,A'].
        Views targetData = new Views(alViews.get(fromPosition));

        alViews.remove(fromPosition);
        alViews.add(toPosition, targetData);

        notifyItemMoved(fromPosition, toPosition);
        // The selection follows the moved item, or takes the item's old slot when the item lands
        // on the selected slot. For example, with selected 2, a move from 1 to 2 makes selected 1,
        // and a move from 2 to 1 makes it 1 as well.
        if (fromPosition == selected) selected = toPosition;
        else if (toPosition == selected) selected = fromPosition;
        // The listener is told the moved item's new index.
        if (mCallback != null) mCallback.onOrderChanged(toPosition);

        setSelectedLayer(selected);

    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.touchHelper = touchHelper;
    }

    public int getSelectedLayer() {
        return selectedLayer;
    }

    public void setSelectedLayer(int selectedLayer) {
        this.selectedLayer = selectedLayer;
    }

    @Override
    public int getItemCount() {
        return alViews.size();
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView iv, ivReorder, ivVisibility;
        TextView tv;
        RelativeLayout rlMainView;


        MyViewHolder(View itemView) {
            super(itemView);
            this.iv = (ImageView) itemView.findViewById(R.id.iv);
            this.tv = (TextView) itemView.findViewById(R.id.tv);
            this.ivReorder = (ImageView) itemView.findViewById(R.id.iv_reorder);
            this.ivVisibility = (ImageView) itemView.findViewById(R.id.iv_visibility);
            this.rlMainView = (RelativeLayout) itemView.findViewById(R.id.rl_main_view);
        }
    }

    public void setClickListener(OnLayerItemClickListener callback) {
        this.mCallback = callback;

    }

    public void setData(ArrayList<Views> alViews) {
        this.alViews = alViews;

    }

    /**
     * Records the new selection and rebinds every row.
     */
    public void onUpdateSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }


    public interface OnLayerItemClickListener {
        void onVisibilityChange(int position);

        void onOrderChanged(int position);
    }

    @Override
    public void onDragCompleted() {
        // A full rebind after the drag resets the eye-icon tags to the new order.
        notifyDataSetChanged();

    }
}
