/*
 * Writes the amount typed into one stage's EditText back to its StageDetailsB as hundredths, or
 * null when the field is empty. ServiceRewardStageAdapter creates and tracks one of these per
 * bound view; unlike DepositAmountWatcher, it sets no have flag.
 */
package app.auth.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galbevo.auth.entity.StageDetailsB;

public final class StageAmountWatcher implements TextWatcher {

    private final StageDetailsB details;
    private final EditText text;

    public StageAmountWatcher(StageDetailsB details, EditText text) {
        this.details = details;
        this.text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // String.valueOf turns a null Editable into the text "null", so that case fails
            // parsing and lands in the catch rather than the empty branch.
            CharSequence charSequence = String.valueOf(s);
            CharSequence it = charSequence;
            if (charSequence == null || it.length() == 0) {
                details.setRewardAmount(null);
            } else {
                // For the input "5.5" this stores 550.
                long amount = Math.round(Double.parseDouble(String.valueOf(s)) * 100);//  保存用户输入的金额
                details.setRewardAmount(amount);
            }
        } catch (Exception e) {
            // Because the adapter attaches this watcher to this field, clearing it runs the
            // watcher again with empty text, which sets the reward amount to null.
            text.setText("");
        }
    }
}
