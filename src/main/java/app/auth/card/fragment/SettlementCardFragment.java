/*
 * Shows the settlement card screen: after the view is created it registers with the default
 * EventBus, sets up the modify-card row and fetches the card data. A posted BankInfo event fetches
 * the data again. The fetch goes to the auth API with the common request parameters and is handled
 * by EchoCardCallback. The EventBus registration is made in onViewCreated and removed in
 * onDestroyView, so events are only taken while a view exists. Views are looked up through the
 * same cached lookup used by the card list.
 */
package app.auth.card.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbevo.auth.R;
import com.galbevo.auth.entity.BankInfo;
import com.galbevo.commonbase.widget.HcLinearLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.auth.net.AuthNetWork;
import app.common.rx.RequestUtilsKt;
import common.base.BaseFragment;
import common.net.RequestBodyHelper;

import io.reactivex.Observable;

import java.util.HashMap;

/**
 * 结算卡修改
 */
public final class SettlementCardFragment extends BaseFragment {

    public static final Companion Companion = new Companion();
    /**
     * Map from view id to view, filled by findCachedView and cleared in onDestroyView.
     */
    public HashMap viewCache;

    /**
     * The result goes to EchoCardCallback, which keeps no data.
     */
    public final void requestCards() {
        Observable observable = AuthNetWork.getAuthApi().getEchoCard(RequestBodyHelper.commonParams());
        RequestUtilsKt.subscribeWithConfig(observable, this, new EchoCardCallback());
    }

    public final void bindModifyClick() {
        ((HcLinearLayout)this.findCachedView(R.id.llModifyCardLayout)).setOnClickListener(ModifyTipClickListener.INSTANCE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settlement_card, container, false);
    }

    @Override
    public void onDestroyView() {
        // Unregistering here balances the register call in onViewCreated, so a destroyed view gets
        // no further BankInfo events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        this.clearViewCache();
    }

    @Subscribe
    public final void onEvent(BankInfo info) {
        // Any BankInfo posted on the default bus makes the card data load again; the event's
        // contents are not read.
        this.requestCards();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered only once the view exists, because the event handler ends up making a network
        // request tied to this fragment.
        EventBus.getDefault().register(this);
        // Needs the view, because the modify row is found through findCachedView.
        this.bindModifyClick();
        this.requestCards();
    }

    /**
     * Looks a view up by id in the fragment's root view and caches it.
     */
    public View findCachedView(int id) {
        // Same lazy cache as in the card list: created on first use and keyed by id.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        // Returns null and caches nothing when the root view is not there.
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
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

    public static final class Companion {
        public Companion() {
        }

        public final SettlementCardFragment newInstance() {
            SettlementCardFragment fragment = new SettlementCardFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
