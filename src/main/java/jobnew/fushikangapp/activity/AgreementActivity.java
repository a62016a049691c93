/*
 * Reuses the help screen for the user agreement by giving it the agreement setting type and title.
 */
package jobnew.fushikangapp.activity;

import jobnew.fushikangapp.R;

/**
 * 用户协议：系统设置里 type 为 agreement 的一条，和使用帮助同样显示
 */
public class AgreementActivity extends UseHelpActivity {
    public static final String TYPE_AGREEMENT = "agreement";

    @Override
    protected String settingType() {
        return TYPE_AGREEMENT;
    }

    @Override
    protected int titleRes() {
        return R.string.user_agreement;
    }
}
