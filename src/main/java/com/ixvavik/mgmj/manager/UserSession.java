package com.ixvavik.mgmj.manager;

import com.ixvavik.mgmj.utils.SPUtils;

/**
 * The signed-in user: logged in while a user token is stored. Sign-in itself is not part of this
 * app's code; the token is stored by whoever signs the user in.
 */
public class UserSession {
    public static final String KEY_TOKEN = "user_token";
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return (String) SPUtils.get(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        SPUtils.put(KEY_TOKEN, token);
    }

    public boolean isLogin() {
        return !getToken().isEmpty();
    }
}
