/*
 * Null-safe emptiness checks for strings and lists, plus an input filter that caps how many
 * decimal places an EditText accepts.
 */
package jobnew.fushikangapp.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;

public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isValidate(String str) {
        return !isEmpty(str);
    }

    public static boolean isValidate(List<?> list) {
        return list != null && list.size() > 0;
    }

    /**
     * 限制输入框小数点后的位数
     */
    public static void setEditTextAccuracy(EditText editText, final int digits) {
        // Existing filters, such as a length limit, are kept and the new one is appended; each
        // call adds one more filter.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would be after the edit, then refuses the edit when more
                // than digits characters follow the first dot. For example, with digits 2, typing
                // 1 after 3.14 gives 3.141, which has 3 decimals and is refused.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                if (dot >= 0 && result.length() - dot - 1 > digits) {
                    // Returning the span being replaced keeps the old text, while null accepts the
                    // edit as typed.
                    return dest.subSequence(dstart, dend);
                }
                return null;
            }
        };
        editText.setFilters(filters);
    }
}
