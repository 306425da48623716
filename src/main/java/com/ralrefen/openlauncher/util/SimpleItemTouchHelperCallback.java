/*
 * ItemTouchHelper asks getMovementFlags about each row. The header gets no flags, and every other
 * row may be swiped horizontally but not dragged. onSwiped passes the row's adapter position to
 * the adapter, which has to remove or rebind that row, or the swiped view stays off screen.
 */
package com.ralrefen.openlauncher.util;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.adapter.NotificationAdapter;

/**
 * Swipe-to-dismiss for the notification list: a row swiped left or right is handed to
 * NotificationAdapter.onItemDismiss. The header row (position 0) does not move; nothing drags.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final NotificationAdapter adapter;

    public SimpleItemTouchHelperCallback(NotificationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Returning 0 means the row can be neither dragged nor swiped.
        if (viewHolder.getAdapterPosition() == 0) return 0;
        return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // The drag flags are 0, so no move is ever accepted.
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }
}
