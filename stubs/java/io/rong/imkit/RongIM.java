// Stands in for RongCloud IMKit's io.rong.imkit.RongIM: there is no chat server, so the user info
// calls only keep what they are given and the chat screens open nothing.
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.model.CSCustomServiceInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static UserInfoProvider userInfoProvider;
    private UserInfo currentUserInfo;

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /**
     * Stores the provider and ignores isCacheUserInfo, but nothing here ever asks the provider;
     * RongCloud's IMKit calls it to look up users.
     */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
    }

    public void setCurrentUserInfo(UserInfo userInfo) {
        currentUserInfo = userInfo;
    }

    public void setMessageAttachedUserInfo(boolean state) {
    }

    // 没有聊天服务器，下面几个会话入口什么也不打开
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title) {
    }

    public void startPrivateChat(Context context, String targetId, String title) {
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title, CSCustomServiceInfo info) {
    }
}
