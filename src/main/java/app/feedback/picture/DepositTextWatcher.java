/*
 * Keeps a RewardDepositDto in step with the amount field it watches, updating it after every edit.
 * An empty field clears the amount and sets the have flag to false. Other text is parsed and
 * stored, e.g. "12.3" becomes 1230 because Math.round absorbs the double error in 12.3 * 100.
 */
package app.feedback.picture;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galbevo.auth.entity.RewardDepositDto;

public final class DepositTextWatcher implements TextWatcher {

    public final RewardDepositDto item;
    public final EditText input;

    public DepositTextWatcher(RewardDepositDto rewardDepositDto, EditText editText) {
        this.item = rewardDepositDto;
        this.input = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        try {
            if (editable == null || editable.length() == 0){
                item.setDepositRewardAmount(null);
                item.setHave(false);
            }else {
                // yuan entered, stored in cents
                item.setDepositRewardAmount(Math.round(Double.parseDouble(editable.toString()) * 100));
                item.setHave(true);
            }
        } catch (Exception e) {
            // Clearing the field runs afterTextChanged again with empty text, and that pass nulls
            // the amount.
            input.setText("");
        }
    }
}
