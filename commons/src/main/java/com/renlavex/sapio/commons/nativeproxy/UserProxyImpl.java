package com.renlavex.sapio.commons.nativeproxy;

import com.renlavex.analytics.proxy.UserProxy;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

/**
 * Implementation for the UserProxy that will handle method calls from the native classloader and
 * redirect calls through to the instance of {@link User} that it wraps.
 */
public class UserProxyImpl implements UserProxy {
    private final User user;

    public UserProxyImpl(User user) {
        this.user = user;
    }

    /**
     * Captures the context's user at construction. Later changes to the context are not seen.
     */
    public UserProxyImpl(ExemplarContext exemplarContext) {
        user = exemplarContext.getUser();
    }

    /**
     * Casts without checking. Another UserProxy implementation throws ClassCastException, and null
     * throws NullPointerException.
     */
    public static User getImpl(UserProxy userProxy) {
        UserProxyImpl impl = (UserProxyImpl) userProxy;
        return impl.getUser();
    }

    public User getUser() {
        return user;
    }
}
