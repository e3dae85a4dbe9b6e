/*
 * Opens the wallpaper detail screen for a tapped list item. clickKind picks one of the
 * CallShowFragment's two wallpaper lists, and the tapped position is looked up in it. The entry
 * found is stored in WallpaperDetailActivity's static currentWallpaper field. The detail activity
 * is then started from the fragment's host activity. The adapter and view arguments are only
 * null-checked.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prisanex.detail.WallpaperDetailActivity;

import java.util.List;

import app.common.adapter.base.list.BaseListAdapter;
import app.library.adapter.base.core.listener.OnItemClickListener;
import app.ui.wallpaper.WallpaperEntry;
import app.callshow.action.CallShowFragment;
import kotlin.jvm.internal.Intrinsics;

/**
 * clickKind picks which fragment list the position indexes. fragment must be a
 * CallShowFragment.
 */
public final class WallpaperItemClickListener implements OnItemClickListener {

    // 0 opens an entry of the top list, 1 an entry of the remaining list
    public final int clickKind;
    public final Object fragment;

    public WallpaperItemClickListener(int clickKind, Object fragment) {
        this.clickKind = clickKind;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseListAdapter<?, ?> adapter, View view, int position) {
        switch (clickKind) {
            case 0: {
                Intrinsics.checkNotNullParameter(adapter, "adapter");
                Intrinsics.checkNotNullParameter(view, "view");
                CallShowFragment homeFragment = (CallShowFragment) fragment;
                // requireActivity throws IllegalStateException if the fragment is not attached, so
                // a click arriving after detach fails instead of launching.
                Context context = homeFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(context, "requireActivity()");
                List<WallpaperEntry> list = homeFragment.getTopWallpapers();
                // The list must be non-null and position must be a valid index into it; get throws
                // IndexOutOfBoundsException otherwise, for example position 5 on a five-entry
                // list.
                Intrinsics.checkNotNull(list);
                WallpaperEntry wallpaper = list.get(position);
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(wallpaper, "wallPaperBean");
                Intent intent = new Intent(context, WallpaperDetailActivity.class);
                // The entry is handed over through a static field, set before the launch; each
                // later click overwrites it.
                WallpaperDetailActivity.currentWallpaper = wallpaper;
                context.startActivity(intent);
                break;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(adapter, "adapter");
                Intrinsics.checkNotNullParameter(view, "view");
                CallShowFragment homeFragment = (CallShowFragment) fragment;
                Context context = homeFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(context, "requireActivity()");
                // Same steps as kind 0 but indexing the remaining list, so the position is counted
                // within that list alone.
                List<WallpaperEntry> list = homeFragment.getRemainingWallpapers();
                Intrinsics.checkNotNull(list);
                WallpaperEntry wallpaper = list.get(position);
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(wallpaper, "wallPaperBean");
                Intent intent = new Intent(context, WallpaperDetailActivity.class);
                WallpaperDetailActivity.currentWallpaper = wallpaper;
                context.startActivity(intent);
                break;
            }
            default:
                // Any other clickKind throws NullPointerException before the fragment is even
                // cast.
                throw null;
        }
    }
}
