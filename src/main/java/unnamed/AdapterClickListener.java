/*
 * Forwards a click on a RecyclerView item, or on a child view inside one, to the matching listener
 * registered on a QuickAdapter. The integer kind picks the path, target holds the adapter and
 * holder holds the BaseViewHolder whose current adapter position is read at click time. Clicks
 * arriving when the holder has no position, or when the adapter has no listener set, are dropped.
 */
package unnamed;

import android.view.View;

import app.recycler.adapter.base.quick.QuickAdapter;
import app.recycler.adapter.base.quick.listener.ItemChildClickListener;
import app.recycler.adapter.base.quick.listener.ItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import support.jvm.internal.Preconditions;

/**
 * One class serves both click kinds so a single listener type can be attached to the item view or
 * to its child views.
 */
public final class AdapterClickListener implements View.OnClickListener {
    // 0: item click, 1: item child click
    public final int kind;

    /**
     * The QuickAdapter whose listener fields are read on each click; it is cast on use, so another
     * type fails with ClassCastException.
     */
    public final Object target;

    /**
     * Must be a BaseViewHolder; its position is looked up per click rather than stored, so it
     * stays correct after items move.
     */
    public final Object holder;

    public AdapterClickListener(int kind, Object target, Object holder) {
        this.kind = kind;
        this.target = target;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                int position = ((BaseViewHolder) this.holder).getAdapterPosition();
                // -1 is RecyclerView.NO_POSITION, returned while the holder is unbound or its
                // position is pending, so there is no item to report.
                if (position == -1) {
                    return;
                }

                QuickAdapter adapter = (QuickAdapter) this.target;
                if (adapter == null) {
                    throw null;
                }
                Preconditions.checkNotNullParameter(v, "v");
                Preconditions.checkParameterIsNotNull(v, "v");
                // The listener is optional; with none registered the click is silently consumed.
                ItemClickListener listener = adapter.onItemClickListener;
                if (listener != null) {
                    listener.onItemClick(adapter, v, position + 0);
                    return;
                }

                return;
            }
            // Same flow as kind 0, but reads the adapter's child-click listener instead.
            case 1: {
                int position = ((BaseViewHolder) this.holder).getAdapterPosition();
                if (position == -1) {
                    return;
                }

                QuickAdapter adapter = (QuickAdapter) this.target;
                if (adapter == null) {
                    throw null;
                }
                Preconditions.checkNotNullParameter(v, "v");
                Preconditions.checkParameterIsNotNull(v, "v");
                ItemChildClickListener listener = adapter.onItemChildClickListener;
                if (listener != null) {
                    listener.onItemClick(adapter, v, position + 0);
                    return;
                }

                return;
            }
            // Any kind other than 0 or 1 throws NullPointerException.
            default: {
                throw null;
            }
        }
    }
}
