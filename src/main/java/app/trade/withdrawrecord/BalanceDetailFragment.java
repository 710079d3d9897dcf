/*
 * Shows a paged list of balance detail entries in a RecyclerView, with pull-to-refresh from
 * SmartRefreshLayout and load-more from the adapter's load-more module. onViewCreated sets this
 * fragment as the listener for both and starts an automatic refresh, which reaches loadData
 * through onRefresh. loadData keeps pageIndex in step with each request: it goes back to 1 on
 * refresh, moves up by one on load-more, and moves back down if that load-more fails. The server's
 * total count, kept in dataTotal, lets onLoadMore decide whether another page remains. Views are
 * found through a per-fragment cache that is cleared when the view is destroyed.
 */
package app.trade.withdrawrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.module.BaseLoadMoreModule;
import app.common.rx.RequestUtilsKt;
import common.base.BaseFragment;
import common.base.RefreshType;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.galbevo.trade.R;
import app.invoice.picture.BalanceDetailAdapter;
import com.galbevo.trade.entity.BalanceDetailBean;
import com.galbevo.trade.net.TradeNetWork;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class BalanceDetailFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Created in onViewCreated and null before that, so onLoadMore and the response callbacks
     * depend on the view already existing.
     */
    public BalanceDetailAdapter adapter;
    /**
     * One-based number of the page most recently requested.
     */
    public int pageIndex = 1;
    /**
     * Total record count from the last successful response; it stays 0 until one arrives.
     */
    public int dataTotal;

    public static final Companion Companion = new Companion(null);

    /**
     * Static accessor that the anonymous observer and Runnable classes below use to reach the
     * adapter.
     */
    public static final BalanceDetailAdapter getAdapter(BalanceDetailFragment fragment) {
        return fragment.adapter;
    }

    @Override
    public void onLoadMore() {
        // With a total of 23 and pages of 10, three pages give 23 items, 23 >= 23, and loading
        // ends. Before any successful response dataTotal is 0, so any size ends loading.
        if (this.adapter.getData().size() >= this.dataTotal) {
            // Everything is loaded: end the load-more state
            ((RecyclerView) this.findCachedView(R.id.rvList)).post(new Runnable() {
                @Override
                public final void run() {
                    BalanceDetailFragment.getAdapter(BalanceDetailFragment.this).getLoadMoreModule().loadMoreEnd(false);
                }
            });
        } else {
            // pageIndex is advanced inside loadData, not here.
            this.loadData(RefreshType.LoadMore);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.trade_fragment_balance, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getView() is already set when onViewCreated runs, so the cached lookup finds the list
        // here.
        RecyclerView rvList = (RecyclerView) this.findCachedView(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).setOnRefreshListener(this);
        // The adapter must exist before the refresh below fires, because the refresh response
        // writes into it.
        this.adapter = new BalanceDetailAdapter();
        this.adapter.getLoadMoreModule().setEnableLoadMore(true);
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        // The adapter is attached before autoRefresh on the next line, which invokes onRefresh and
        // so loadData(PulltoRefresh).
        rvList.setAdapter(this.adapter);
        ((SmartRefreshLayout) this.findCachedView(R.id.refreshLayout)).autoRefresh();
    }

    /**
     * Static setter that the response observer uses to store the server total.
     */
    public static final void setDataTotal(BalanceDetailFragment fragment, int dataTotal) {
        fragment.dataTotal = dataTotal;
    }

    /**
     * pageIndex changes before the request is built. Any other RefreshType leaves it as it is and
     * asks for the current page again.
     */
    public final void loadData(final RefreshType type) {
        switch (type) {
            case PulltoRefresh:
                // A refresh always starts over at the first page.
                this.pageIndex = 1;
                break;
            case LoadMore:
                // After pages 1 and 2 have loaded, LoadMore asks for page 3.
                ++this.pageIndex;
                break;
            default:
                break;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", this.pageIndex);
        // The page size is fixed at 10, so a total of 23 needs pages 1 to 3.
        params.put("pageSize", 10);
        // The parameter map becomes the raw request body for getBalanceDetails.
        Observable<ResponseInfo<PagingBean<BalanceDetailBean>>> observable = TradeNetWork.getAuthApi().getBalanceDetails(RequestBodyHelper.mapToRawBody(params));
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<PagingBean<BalanceDetailBean>>>() {
            @Override
            public void onNext(final ResponseInfo<PagingBean<BalanceDetailBean>> t) {
                // Runs first on every response, successful or not, before the result is examined.
                BalanceDetailFragment.this.handleRefreshMode(type, true, (SmartRefreshLayout) BalanceDetailFragment.this.findCachedView(R.id.refreshLayout));
                if (t.isSuccessResult()) {
                    // The total is stored before any data is added, so the next onLoadMore
                    // compares against the latest count.
                    BalanceDetailFragment.setDataTotal(BalanceDetailFragment.this, t.getData().getDataTotal());
                    switch (type) {
                        case PulltoRefresh:
                            // A refresh replaces the whole list with page 1.
                            BalanceDetailFragment.getAdapter(BalanceDetailFragment.this).setList(t.getData().getData());
                            break;
                        case LoadMore:
                            ((RecyclerView) BalanceDetailFragment.this.findCachedView(R.id.rvList)).post(new Runnable() {
                                @Override
                                public final void run() {
                                    List<BalanceDetailBean> data = t.getData().getData();
                                    BalanceDetailFragment.getAdapter(BalanceDetailFragment.this).addData((Collection) data);
                                    BalanceDetailFragment.getAdapter(BalanceDetailFragment.this).getLoadMoreModule().loadMoreComplete();
                                }
                            });
                            break;
                        default:
                            break;
                    }
                } else if (type == RefreshType.LoadMore) {
                    // Undoes the increment so the next load-more asks for the same page again:
                    // page 3 fails, pageIndex goes back to 2, and the next LoadMore asks for 3
                    // again.
                    --BalanceDetailFragment.this.pageIndex;
                    BalanceDetailFragment.getAdapter(BalanceDetailFragment.this).getLoadMoreModule().loadMoreFail();
                }

            }

            @Override
            public void onError(Throwable e) {
                // Follows the same reset path as an unsuccessful response, then passes the error
                // on to the base observer.
                BalanceDetailFragment.this.handleRefreshMode(type, true, (SmartRefreshLayout) BalanceDetailFragment.this.findCachedView(R.id.refreshLayout));
                if (type == RefreshType.LoadMore) {
                    --BalanceDetailFragment.this.pageIndex;
                    BalanceDetailFragment.getAdapter(BalanceDetailFragment.this).getLoadMoreModule().loadMoreFail();
                }

                super.onError(e);
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reached from a pull gesture and from the autoRefresh call in onViewCreated.
        this.loadData(RefreshType.PulltoRefresh);
    }

    /**
     * Raw map from boxed view id to the View found for it, created on first lookup.
     */
    public HashMap viewCache;

    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        // On a cache miss with no root view, before onCreateView or after the view is destroyed,
        // the method returns null and caches nothing.
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Dropping the entries keeps lookups against a recreated view from returning views of the
     * destroyed one.
     */
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public static final class Companion {
        /**
         * Factory that attaches an empty arguments Bundle, so getArguments() returns a non-null
         * value.
         */
        public final BalanceDetailFragment newInstance() {
            BalanceDetailFragment fragment = new BalanceDetailFragment();
            Bundle arguments = new Bundle();
            fragment.setArguments(arguments);
            return fragment;
        }

        public Companion() {
        }

        /**
         * The marker argument is ignored; it only delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
