/*
 * Wraps any adapter set on this list in WrapAdapter, which lays out header views, the inner items,
 * footer views and at most one status row, and maps positions and view types between them. A
 * scroll listener calls checkLoadMore on downward scrolls and when scrolling comes to rest. Once
 * the last row is visible, checkLoadMore sets isLoadingData and isLoadingMore, redraws, and calls
 * LoadDataListener.onLoadMore. The caller ends the load with loadMoreComplete, which clears both
 * flags and redraws; a set isLoadFinish keeps further loads from starting. trackDirection sums
 * vertical scrolls and tells HideShowCallBack when to hide or show.
 */
package com.quariza.customer.view.wraprecycleview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows header views above and footer views below the adapter's items, and
 * loads more: when the list is scrolled to its end while no load runs and more data may come, it
 * asks LoadDataListener for the next page and shows a loading row until loadMoreComplete.
 */
public class WrapRecyclerView extends RecyclerView {

    /**
     * A header row gets 100000 plus its index and a footer row 200000 plus its index. The inner
     * adapter's own view types must stay below 100000, or onCreateViewHolder would take them for
     * header or footer types.
     */
    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;
    private static final int TYPE_LOAD_MORE = 300000;
    /** Scroll distance in pixels after which HideShowCallBack hears of the direction. */
    private static final int HIDE_THRESHOLD = 20;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mTmpFooterView = new ArrayList<>();
    private TextView loadMoreView;
    private WrapAdapter wrapAdapter;
    private LoadDataListener loadDataListener;
    private HideShowCallBack hideShowCallBack;
    /** A refresh or a load-more is running. */
    private boolean isLoadingData;
    /** The last page has been loaded. */
    private boolean isLoadFinish;
    /** A load-more started here is running (the loading row shows). */
    private boolean isLoadingMore;
    /**
     * Pixels scrolled toward the next flip of controlsVisible; reset to 0 at each flip.
     */
    private int scrolledDistance;
    private boolean controlsVisible = true;

    public WrapRecyclerView(Context context) {
        this(context, null);
    }

    public WrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMoreView = new TextView(context);
        loadMoreView.setGravity(Gravity.CENTER);
        // 12 dp above and below the status text; at density 2.0 that is 24 pixels.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        loadMoreView.setPadding(0, pad, 0, pad);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checking at rest lets a load start once a fling settles with the last row in
                // view.
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list, so upward ones skip the
                // check.
                if (dy > 0) {
                    checkLoadMore();
                }
                trackDirection(dy);
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each new adapter gets a fresh wrapper; null leaves none, so refreshWrapper and
        // checkLoadMore return at once.
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    public void addHeaderView(View view) {
        // Before an adapter is set, refreshWrapper returns early; the wrapper reads mHeaderViews
        // on each count, so the header still shows once one is set.
        mHeaderViews.add(view);
        refreshWrapper();
    }

    /**
     * The footer views shown below the items (above the loading row); callers add to it directly.
     */
    public List<View> getmTmpFooterView() {
        // Changes to this list notify nothing; they show at the wrapper's next refresh.
        return mTmpFooterView;
    }

    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    public void setHideShowCallBack(HideShowCallBack hideShowCallBack) {
        this.hideShowCallBack = hideShowCallBack;
    }

    public void setIsLoadingDatah(boolean isLoadingData) {
        // Sets only the flag that gates checkLoadMore; the status row depends on isLoadingMore and
        // isLoadFinish, so nothing is redrawn.
        this.isLoadingData = isLoadingData;
    }

    public void setIsLoadFinish(boolean isLoadFinish) {
        this.isLoadFinish = isLoadFinish;
        refreshWrapper();
    }

    /**
     * Ends a load-more; the list may load again.
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        isLoadingMore = false;
        refreshWrapper();
    }

    /**
     * Ends a load-more; noMoreData true marks the list finished, so no more loads start until
     * setIsLoadFinish(false).
     */
    public void loadMoreComplete(boolean noMoreData) {
        // Set before the shared path redraws, so with noMoreData true the row switches straight to
        // its no-more-data text.
        isLoadFinish = noMoreData;
        loadMoreComplete();
    }

    private void refreshWrapper() {
        if (wrapAdapter == null) {
            return;
        }
        // A change reported while the list lays itself out is applied right after.
        if (isComputingLayout()) {
            post(new Runnable() {
                @Override
                public void run() {
                    refreshWrapper();
                }
            });
        } else {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    private void checkLoadMore() {
        // GridLayoutManager extends LinearLayoutManager, so it passes this check too.
        if (loadDataListener == null || isLoadingData || isLoadFinish || wrapAdapter == null
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // Positions count wrapper rows, so the end is the last footer or status row: with 2
        // headers, 5 items and 1 footer the count is 8 and last must reach 7.
        if (last != NO_POSITION && last >= wrapAdapter.getItemCount() - 1) {
            // The flags are set before onLoadMore, so scroll events during the load return early
            // instead of asking a second time.
            isLoadingData = true;
            isLoadingMore = true;
            refreshWrapper();
            loadDataListener.onLoadMore();
        }
    }

    private void trackDirection(int dy) {
        if (hideShowCallBack == null) {
            return;
        }
        // The sum is tested before dy is added, so the callback comes on the event after the sum
        // passes 20: dy 15 then 10 makes 25, and the next event hides.
        if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
            hideShowCallBack.onHide();
            controlsVisible = false;
            scrolledDistance = 0;
        } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
            hideShowCallBack.onShow();
            controlsVisible = true;
            scrolledDistance = 0;
        }
        // Only movement toward a flip counts: down while shown, up while hidden; movement the
        // other way leaves the sum as it is.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }
    }

    /**
     * Shows the headers, the wrapped adapter's items, the footers, then the loading or
     * no-more-data row while there is one to show.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            // Every inner change becomes a full refresh, so positions reported by the inner
            // adapter never need the header offset added.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean showLoadRow() {
            // No status row without a listener or for an empty list. The text is set here, inside
            // getItemCount, so it follows the state at each count.
            if (loadDataListener == null || inner.getItemCount() == 0) {
                return false;
            }
            // A running load takes precedence over the finished state.
            if (isLoadingMore) {
                loadMoreView.setText("正在加载...");
                return true;
            }
            if (isLoadFinish) {
                loadMoreView.setText("没有更多了");
                return true;
            }
            return false;
        }

        @Override
        public int getItemCount() {
            // With 2 headers, 5 items, 1 footer and a running load: 2 + 5 + 1 + 1 = 9 rows.
            return mHeaderViews.size() + inner.getItemCount() + mTmpFooterView.size() + (showLoadRow() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // For that list: position 1 gives 100001, position 4 the inner type of item 2,
            // position 7 gives 200000, position 8 the status row.
            if (position < mHeaderViews.size()) {
                return TYPE_HEADER + position;
            }
            position -= mHeaderViews.size();
            if (position < inner.getItemCount()) {
                return inner.getItemViewType(position);
            }
            position -= inner.getItemCount();
            return position < mTmpFooterView.size() ? TYPE_FOOTER + position : TYPE_LOAD_MORE;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // Header, footer and status rows use the stored view itself rather than inflating one.
            if (viewType == TYPE_LOAD_MORE) {
                view = loadMoreView;
            } else if (viewType >= TYPE_FOOTER) {
                view = mTmpFooterView.get(viewType - TYPE_FOOTER);
            } else if (viewType >= TYPE_HEADER) {
                view = mHeaderViews.get(viewType - TYPE_HEADER);
            } else {
                return inner.onCreateViewHolder(parent, viewType);
            }
            // A view added without layout params gets full width and its own height.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header, footer and status rows carry their content already, so only positions in the
            // inner range are bound, shifted back by the header count.
            position -= mHeaderViews.size();
            if (position >= 0 && position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }

    public interface LoadDataListener {
        void onLoadMore();
    }

    public interface HideShowCallBack {
        void onShow();

        void onHide();
    }
}
