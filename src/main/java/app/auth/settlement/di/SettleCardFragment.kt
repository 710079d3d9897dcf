/*
 * Shows a settlement account card and sends the user to the add or modify page for it. Callers
 * push an EchoCardBean through bindCard, which stores it with a bound flag and draws it only if
 * the view exists. onViewCreated attaches the click listener and then replays the stored card.
 * bindCard sets visibility, texts and background from accountType and isCompanySettle, and onClick
 * reads the same stored card to pick an ARouter route.
 */
package app.auth.settlement.di

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galbevo.auth.R
import com.galbevo.auth.entity.EchoCardBean
import com.galbevo.commonbase.widget.HcTextView
import common.base.BaseFragment

class SettleCardFragment : BaseFragment(), View.OnClickListener {

    /**
     * Last card given to bindCard; onClick reads it, so until bindCard runs a tap always takes the
     * supplement route.
     */
    private var accountCard: EchoCardBean? = null
    /**
     * Set on the first bindCard call even when the card is null, so onViewCreated redraws only
     * after a real call, including one that shows the empty state.
     */
    private var bound = false

    companion object {
        /**
         * The arguments bundle stays empty; the card reaches the fragment only through bindCard.
         */
        fun newInstance() = SettleCardFragment().apply {
            arguments = Bundle().apply {}
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.auth_fragment_service_account, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.llModifyCard).setOnClickListener(this)
        // the cards can arrive before the pager makes this page's view; they are shown now
        if (bound) bindCard(accountCard)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        // A null card or accountType 0 opens the supplement page with no extras; any other type,
        // for example 200, opens the modify tip page with accountType 200 as an int extra.
        if ((accountCard?.accountType ?: 0) == 0) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/auth/supplementSettle").navigation()
        } else {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/auth/modifyCardTip").withInt("accountType", accountCard?.accountType
                ?: 100).navigation(requireContext())

        }
    }

    /**
     * Before the view is made, the card is kept and shown in onViewCreated.
     */
    fun bindCard(card: EchoCardBean?) {
        accountCard = card
        bound = true
        // bound is already true here, so the stored card is drawn once onViewCreated runs.
        if (view == null) return
        // Type 100 shows the card, hides the empty state and swaps the background, so tvText keeps
        // whatever an earlier call or the layout set. Type 200 shows the card and hides the empty
        // state. Any other type, or null, shows the empty state.
        if (card != null && card.accountType == 100) {
            requireView().findViewById<RelativeLayout>(R.id.rlAccountBg).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llEmptyCard).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlAccountBg).setBackgroundResource(R.drawable.auth_ic_settle_card_bg)
        } else if (card != null && card.accountType == 200) {
            requireView().findViewById<RelativeLayout>(R.id.rlAccountBg).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llEmptyCard).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvText).text = "修改结算信息"
            requireView().findViewById<RelativeLayout>(R.id.rlAccountBg).setBackgroundResource(R.drawable.auth_ic_service_card_bg)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rlAccountBg).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llEmptyCard).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvText).text = "补充结算信息"
        }

        // isCompanySettle also hides the modify row below, so for a company account there is no
        // row to tap and onClick is never reached.
        requireView().findViewById<HcTextView>(R.id.tvAccountType).text = if (card != null && card.isCompanySettle) {
            "对公"
        } else {
            "对私"
        }
        if (card != null && card.isCompanySettle) {
            requireView().findViewById<RelativeLayout>(R.id.llModifyCard).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.llModifyCard).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.tvBankName).text = "${card?.bankName}"
        val cardNumber = card?.cardNum
        // 只展示卡号后四位
        if (card != null && cardNumber != null) {
            // When the card or its number is null, this view keeps whatever number it showed
            // before.
            requireView().findViewById<TextView>(R.id.tvBankCardNo).text = "${cardNumber.substring(cardNumber.length - 4, cardNumber.length)}"
        }
    }
}
