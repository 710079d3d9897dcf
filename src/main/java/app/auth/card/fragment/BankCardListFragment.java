/*
 * Shows the user's bank cards as a paged list with pull-to-refresh, load-more, per-card delete and
 * an add-card entry. Loading goes through loadPage, which moves pageIndex, asks the auth API for
 * one page and then either replaces the adapter's list (refresh) or appends to it (load more). The
 * total from the last successful response is what onLoadMore checks to decide whether another page
 * exists. Deleting runs from showDeleteConfirm to deleteCard, then reloads from page 1.
 * findCachedView is the lookup for every view, and onDestroyView clears its cache.
 */
package app.auth.card.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.auth.R;
import com.galbevo.auth.entity.BankInfo;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.commonbusiness.entity.PagingBean;
import com.galbevo.commonbusiness.entity.ResponseInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.auth.adapter.BankCardAdapter;
import app.auth.net.AuthNetWork;
import app.common.rx.RequestUtilsKt;
import common.base.BaseFragment;
import common.base.RefreshType;
import common.net.RequestBodyHelper;
import common.net.ResponseObserver;
import app.popup.SimpleTipPopup;

import io.reactivex.Observable;

import java.util.Collection;
import java.util.HashMap;

/**
 * 银行卡列表
 */
public final class BankCardListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Holds newInstance, which builds the fragment with an empty arguments bundle.
     */
    public static final Companion Companion = new Companion();
    public HashMap viewCache;
    /**
     * One-based page number of the last page asked for; loadPage resets it to 1 on refresh, moves
     * it up on load-more and moves it back when a load-more fails.
     */
    public int pageIndex = 1;
    /**
     * Card count on the server as reported by the last successful page response; onLoadMore
     * compares it with the loaded item count, and 0 makes the empty view appear.
     */
    public int total;
    /**
     * Confirm popup from the most recent showDeleteConfirm call; deleteCard dismisses it after a
     * successful delete.
     */
    public SimpleTipPopup dialog;
    public BankCardAdapter adapter;
    /**
     * Holds the empty view built in loadPage when total is 0, not the add-card footer that
     * onViewCreated attaches.
     */
    public View footerView;

    @Override
    public void onLoadMore() {
        BankCardAdapter cardAdapter = this.adapter;
        // When every card is already loaded (for example 10 items with total 10), load-more is
        // ended instead of asking for page 2; the end call is posted to the list's message queue
        // rather than made directly inside the callback.
        if (cardAdapter.getData().size() >= this.total) {
            ((RecyclerView)this.findCachedView(R.id.rvList)).post(new Runnable() {
                @Override
                public final void run() {
                    BankCardListFragment.this.adapter.getLoadMoreModule().loadMoreEnd(true);
                }
            });
        } else {
            // Otherwise loadPage raises pageIndex and appends the next page.
            this.loadPage(RefreshType.LoadMore);
        }
    }

    public final void navigateToAddCard() {
        // Opens the add-card screen for a result; onActivityResult then reloads the list.
        ARouter.getInstance().build("/auth/addSettleCard").navigation(this.requireActivity(), 1000);
    }

    public final View getFooterView() {
        return this.footerView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads from page 1 whatever the request or result code, so a card added on the other
        // screen shows up.
        this.loadPage(RefreshType.PulltoRefresh);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recycle, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView rvList = (RecyclerView)this.findCachedView(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        ((SmartRefreshLayout)this.findCachedView(R.id.refreshLayout)).setOnRefreshListener(this);
        // The adapter must be set up before the refresh starts, because loadPage's callbacks read
        // this.adapter.
        this.adapter = new BankCardAdapter();
        this.adapter.getLoadMoreModule().setAutoLoadMore(true);
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        RecyclerView recyclerView = (RecyclerView)this.findCachedView(R.id.rvList);
        // The adapter is attached before autoRefresh is called, so the first page has somewhere to
        // go.
        recyclerView.setAdapter(this.adapter);
        ((SmartRefreshLayout)this.findCachedView(R.id.refreshLayout)).autoRefresh();
        // Only the delete control is registered, so the child-click listener below fires only for
        // delete taps.
        this.adapter.addChildClickViewIds(new int[]{R.id.bankCardDel});
        // Add-card footer shown under the list; it is local here and is not stored in footerView.
        View footer = View.inflate(this.getContext(), R.layout.bank_card_footerview, null);
        ((TextView)footer.findViewById(R.id.tvAddCard)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                BankCardListFragment.this.navigateToAddCard();
            }
        });
        this.adapter.addFooterView(footer);
        // A delete tap opens the confirm popup for that row's position.
        this.adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public final void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                BankCardListFragment.this.showDeleteConfirm(position);
            }
        });
    }

    public final void deleteCard(final int position) {
        HashMap<String, Object> map = new HashMap<>();
        // Sends only the card's id; position must still index a loaded item when the user
        // confirms.
        map.put("id", ((BankInfo)this.adapter.getData().get(position)).getId());
        Observable observable = AuthNetWork.getAuthApi().deleteBankCard(RequestBodyHelper.mapToRawBody(map));
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<?>>() {
            @Override
            public void onNext(ResponseInfo<?> t) {
                // On failure nothing changes: the popup stays open and the list is left as it is.
                if (t.isSuccessResult()) {
                    if (BankCardListFragment.this.dialog != null) {
                        SimpleTipPopup popup = BankCardListFragment.this.dialog;
                        if (popup != null) {
                            popup.dismiss();
                        }
                    }

                    // Drops the row at once, then reloads page 1, which replaces the list and
                    // refreshes total.
                    BankCardListFragment.this.adapter.removeAt(position);
                    BankCardListFragment.this.loadPage(RefreshType.PulltoRefresh);
                }

            }
        });
    }

    public final void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public final void loadPage(final RefreshType type) {
        switch (type) {
            case PulltoRefresh:
                // A refresh always starts again at page 1.
                this.pageIndex = 1;
                break;
            case LoadMore:
                // Load-more asks for the next page; for example page 3 becomes 4, and a failure
                // brings it back to 3.
                ++this.pageIndex;
                break;
            default:
                break;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", this.pageIndex);
        // Pages hold 10 cards, so page n covers items 10(n-1)+1 to 10n.
        params.put("pageSize", 10);
        Observable observable = AuthNetWork.getAuthApi().findTransCardPage(RequestBodyHelper.mapToRawBody(params));
        RequestUtilsKt.subscribeWithConfig(observable, this, new ResponseObserver<ResponseInfo<PagingBean<BankInfo>>>() {
            @Override
            public void onNext(ResponseInfo<PagingBean<BankInfo>> t) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout)BankCardListFragment.this.findCachedView(R.id.refreshLayout);
                // The load type and a success flag go to handleRefreshMode before the result is
                // checked; onError does the same with false.
                BankCardListFragment.this.handleRefreshMode(type, true, refreshLayout);
                if (t.isSuccessResult()) {
                    // total is changed only on a success result, so a failed response keeps the
                    // previous count.
                    BankCardListFragment.this.total = t.getData().getDataTotal();
                    switch (type) {
                        case PulltoRefresh:
                            // Refresh replaces the whole list with the returned page.
                            BankCardListFragment.this.adapter.setList(t.getData().getData());
                            break;
                        case LoadMore:
                            // Load-more appends the page after the items already shown.
                            BankCardListFragment.this.adapter.addData((Collection)t.getData().getData());
                            break;
                        default:
                            break;
                    }
                } else if (type == RefreshType.LoadMore) {
                    // A failed load-more gives pageIndex back, so the same page is asked for again
                    // next time.
                    --BankCardListFragment.this.pageIndex;
                }

                // With no cards on the server, a fresh no-data view is built on each such
                // response, its add button is wired to the add-card screen, and it becomes the
                // adapter's empty view.
                if (BankCardListFragment.this.total == 0) {
                    BankCardListFragment.this.setFooterView(View.inflate(BankCardListFragment.this.getContext(), R.layout.bank_card_no_data, null));
                    View footer = BankCardListFragment.this.getFooterView();
                    if (footer != null) {
                        TextView tvAddCard = (TextView)footer.findViewById(R.id.tvAddCard);
                        if (tvAddCard != null) {
                            tvAddCard.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public final void onClick(View it) {
                                    BankCardListFragment.this.navigateToAddCard();
                                }
                            });
                        }
                    }

                    // The view was assigned just above, so the null branch cannot be reached here.
                    View emptyView = BankCardListFragment.this.getFooterView();
                    if (emptyView == null) {
                        throw new NullPointerException();
                    }
                    BankCardListFragment.this.adapter.setEmptyView(emptyView);
                }

            }

            @Override
            public void onError(Throwable e) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout)BankCardListFragment.this.findCachedView(R.id.refreshLayout);
                BankCardListFragment.this.handleRefreshMode(type, false, refreshLayout);
                // A network error on load-more also rolls pageIndex back; a refresh already starts
                // from 1.
                if (type == RefreshType.LoadMore) {
                    --BankCardListFragment.this.pageIndex;
                }
                super.onError(e);
            }
        });
    }

    public final void showDeleteConfirm(final int position) {
        TipMsgBean bean = new TipMsgBean();
        // Each call builds a new popup and replaces the one held in dialog, so dialog always
        // refers to the latest confirm.
        this.dialog = new SimpleTipPopup(this.getContext());
        SimpleTipPopup popup = this.dialog;
        if (popup != null) {
            popup.setContentGravity(17);
        }

        bean.setTipContent("确认删除该银行卡吗？");
        bean.setTipSure("删除");
        popup = this.dialog;
        if (popup != null) {
            popup.bindData(bean);
        }

        popup = this.dialog;
        if (popup != null) {
            popup.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    int id = v.getId();
                    // The sure button deletes the card at the captured position; cancel only
                    // dismisses.
                    if (id == R.id.ll_sure) {
                        BankCardListFragment.this.deleteCard(position);
                    } else if (id == R.id.ll_cancel) {
                        SimpleTipPopup current = BankCardListFragment.this.dialog;
                        if (current != null) {
                            current.dismiss();
                        }
                    }

                }
            });
        }

        popup = this.dialog;
        if (popup != null) {
            popup.showPopupWindow();
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull gesture reloads from page 1.
        this.loadPage(RefreshType.PulltoRefresh);
    }

    /**
     * Looks a view up by id in the fragment's root view and caches it.
     */
    public View findCachedView(int id) {
        // The map is created on first use and is keyed by view id.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // On a miss the view is looked up under the current root view; before the view exists, or
        // after it is destroyed, null is returned and nothing is cached.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A null lookup result is stored too, but get returns null again, so the next call
            // looks it up again.
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {

        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed stops a later view hierarchy from getting views
        // from the old one.
        this.clearViewCache();
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * The bundle is empty; onCreate reads the arguments but does nothing with them.
         */
        public final BankCardListFragment newInstance() {
            BankCardListFragment fragment = new BankCardListFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }
    }

}
