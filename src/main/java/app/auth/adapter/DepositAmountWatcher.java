/*
 * Keeps a RewardDepositDto in step with an amount EditText. After each edit the text is parsed as
 * a decimal and stored in hundredths, or cleared when the field is empty.
 * ServiceRewardDepositAdapter attaches one of these to each bound row.
 */
package app.auth.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.galbevo.auth.entity.RewardDepositDto;

public final class DepositAmountWatcher implements TextWatcher {

    private final RewardDepositDto dto;
    private final EditText text;

    public DepositAmountWatcher(RewardDepositDto dto, EditText text) {
        this.dto = dto;
        this.text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable edit) {
        try {
            CharSequence charSequence = edit;
            CharSequence it = charSequence;
            // Empty text means no amount, so the amount becomes null and have becomes false,
            // keeping an unset amount apart from zero.
            if (charSequence == null || it.length() == 0) {
                dto.setDepositRewardAmount(null);
                dto.setHave(false);
            } else {
                // Multiplying by 100 and rounding stores hundredths as a long: "12.34" gives 1234,
                // and the rounding absorbs the floating error of the multiply.
                long amount = Math.round(Double.parseDouble(edit.toString()) * 100);//  保存用户输入的金额
                dto.setDepositRewardAmount(amount);
                dto.setHave(true);
            }
        } catch (Exception e) {
            // A parse failure, such as a lone ".", ends here; because the adapter attaches this
            // watcher to this same field, the cleared text runs the watcher again and resets the
            // dto to null and false.
            text.setText("");//        如果非法输入，那就清空输入框
        }
    }
}
