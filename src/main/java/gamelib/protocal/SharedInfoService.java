package gamelib.protocal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 协议同意状态, 存在 SharedPreferences 中
 */
public class SharedInfoService {
    private static final String SP_NAME = "protocal_info";
    private static final String IS_AGREE_PROTOCOL = "is_agree_protocol";

    private SharedPreferences sp;

    private SharedInfoService(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // A light wrapper over the preferences, so a fresh one each time is enough.
    public static SharedInfoService getInstance(Context context) {
        return new SharedInfoService(context);
    }

    public void setIsAgreeProtocl(boolean agree) {
        sp.edit().putBoolean(IS_AGREE_PROTOCOL, agree).apply();
    }

    public boolean getIsAgreeProtocol() {
        return sp.getBoolean(IS_AGREE_PROTOCOL, false);
    }
}
