/*
 * Keeps system themes in static maps indexed by name and by id, so tests can store, list, look up
 * and delete them. storeSystemTheme assigns the id and writes both maps, and deleteSystemTheme
 * removes from both. Every other operation, including getDefaultTheme and all user-theme handling,
 * throws UnsupportedOperationException. The state is static and shared by every instance, and
 * nothing here clears it.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.theming.SystemTheme;
import com.renlavex.api.theming.Theme;
import com.renlavex.api.theming.ThemeManager;
import com.renlavex.api.theming.UserTheme;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class ThemeManagerMock implements ThemeManager {

    /**
     * Id counter shared by all instances; it only grows, so ids are never reused after a delete.
     */
    private static Long currentID = 0l;
    /**
     * The name map drives listing and lookup. The id map is only written on store and cleaned up
     * on delete.
     */
    private static final Map<String, SystemTheme> systemThemesByName = new HashMap<>();
    private static final Map<Long, SystemTheme> systemThemesByID = new HashMap<>();
    public SystemTheme storeSystemTheme(SystemTheme systemTheme, User user) throws RemoteException, ServerException {
        Long currentID = ThemeManagerMock.currentID;
        ThemeManagerMock.currentID++;
        // The counter is incremented before use, so the first stored theme gets id 1 and the next
        // gets 2. The passed theme itself is given the id and returned, so the caller sees the
        // change on its own object.
        systemTheme.setThemeId(ThemeManagerMock.currentID);
        systemThemesByName.put(systemTheme.getThemeName(), systemTheme);
        // The theme is stored under the same incremented value it was just given, which keeps the
        // id map's key equal to getThemeId.
        systemThemesByID.put(ThemeManagerMock.currentID, systemTheme);
        return systemTheme;
    }

    public SystemTheme getDefaultTheme(User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    @Override
    public List<SystemTheme> getSystemThemeList(User user) throws RemoteException, ServerException {
        // Builds a new list each call, in HashMap iteration order, which is not the order of
        // storing.
        return systemThemesByName.values().stream().collect(Collectors.toList());
    }

    public UserTheme storeUserTheme(UserTheme userTheme, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public SystemTheme getSystemTheme(String themeName, User user) throws RemoteException, ServerException {
        // An unknown name gives null.
        return systemThemesByName.get(themeName);
    }

    public void deleteSystemTheme(String themeName, User user) throws RemoteException, ServerException {
        // Removing by name first yields the theme, whose id is then needed to clear the matching
        // id-map entry.
        SystemTheme theme = systemThemesByName.remove(themeName);
        systemThemesByID.remove(theme.getThemeId());
    }

    public void deleteTheme(Long themeId, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public UserTheme getUserTheme(Long themeId, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public Theme getTheme(Long themeId, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public List<UserTheme> getUserThemeList(User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public void assignUserTheme(Long themeId, User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public UserTheme getUserTheme(User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public Theme getThemeForUser(User user) throws RemoteException, ServerException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public byte[] exportUserTheme(UserTheme userTheme, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }

    public UserTheme importUserTheme(byte[] fileBytes, String fileName, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }
}
