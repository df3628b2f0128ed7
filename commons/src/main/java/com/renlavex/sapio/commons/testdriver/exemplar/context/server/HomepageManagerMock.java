/*
 * Keeps homepage layouts in memory, keyed by layout name, for tests that need a homepage manager.
 * All instances share one static map of layouts. Each instance keeps its own default layout name,
 * which is looked up in that map only when the default is requested. No method reads its user
 * argument.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.homepage.HomepageManager;
import com.renlavex.api.homepage.layout.HomepageLayout;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomepageManagerMock implements HomepageManager {

    private final static Map<String, HomepageLayout> homepageLayoutsByName = new HashMap<>();
    /**
     * Holds only a name: if no layout with this name is stored, getDefaultHomepageLayout returns
     * null.
     */
    private String defaultLayoutName = null;

    public void setDefaultHomepageLayoutName(String homepageLayoutName) {
        defaultLayoutName = homepageLayoutName;
    }

    public void setDefaultHomepageLayout(HomepageLayout homepageLayout) {
        // Stores the layout before naming it the default, so the default name resolves; an earlier
        // layout with the same name is replaced.
        String homepageLayoutName = homepageLayout.getLayoutName();
        homepageLayoutsByName.put(homepageLayoutName, homepageLayout);
        defaultLayoutName = homepageLayoutName;
    }

    public void storeHomepageLayout(HomepageLayout homepageLayout, User user) throws ServerException, RemoteException {
        homepageLayoutsByName.put(homepageLayout.getLayoutName(), homepageLayout);
    }

    public HomepageLayout getHomepageLayout(String homepageLayoutName, User user) throws ServerException, RemoteException {
        return homepageLayoutsByName.get(homepageLayoutName);
    }

    public HomepageLayout getDefaultHomepageLayout(User user) throws ServerException, RemoteException {
        return homepageLayoutsByName.get(defaultLayoutName);
    }

    @Override
    public List<HomepageLayout> getHomepageLayoutList(User user) throws ServerException, RemoteException {
        // Copies the values into a new list, so callers can change the result without touching the
        // map; the order follows HashMap iteration.
        return new ArrayList<>(homepageLayoutsByName.values());
    }

    public void deleteHomepageLayout(String homepageLayoutName, User user) throws ServerException, RemoteException {
        homepageLayoutsByName.remove(homepageLayoutName);
    }

}
