/*
 * Turns ItemTouchHelper drag events into calls on an ActionCompletionContract. Each step across
 * another row reports both adapter positions through onViewMove, and releasing the row reports
 * onDragCompleted. EditorTest calls onMove directly, with the layers adapter as the contract.
 */
package com.lanvalor.creativenameonphoto.utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets rows be dragged up and down. The drag is started from a row's handle by the adapter, so
 * long-press drag is off; swipes are not used.
 */
public class SwipeAndDragHelper extends ItemTouchHelper.Callback {

    private ActionCompletionContract contract;

    public SwipeAndDragHelper(ActionCompletionContract contract) {
        this.contract = contract;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // With no swipe directions, swipe gestures are not recognised, so touch does not trigger
        // onSwiped.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        contract.onViewMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move took place, so the drag carries on from
        // the target's position.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        contract.onViewSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Runs when the dragged row is released, after all of that drag's onMove steps.
        contract.onDragCompleted();
    }

    public interface ActionCompletionContract {
        void onViewMoved(int position);

        void onViewSwiped(int position);

        void onViewMove(int fromPosition, int toPosition);

        void onDragCompleted();
    }
}
