/*
 * Keeps icons in memory for unit tests, keyed by a random UUID string assigned when an icon is
 * added. Additions, updates and deletions all write one static map, and the lookups and the info
 * listing read it back. Icons therefore persist across every instance until deleted, and
 * queryIcons throws.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.icon.VeloxIcon;
import com.renlavex.api.icon.VeloxIconInfo;
import com.renlavex.api.icon.VeloxIconManager;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class VeloxIconManagerMock implements VeloxIconManager {

    /**
     * Static, so every instance reads and writes the same contents.
     */
    private final static Map<String, VeloxIcon> iconsByID = new HashMap<>();

    public void deleteIcon(String id, User user) throws ServerException, RemoteException {
        // Removing an unknown id does nothing.
        iconsByID.remove(id);
    }

    public void deleteIcons(Collection<String> ids, User user) throws ServerException, RemoteException {
        for (String id : ids) {
            deleteIcon(id, user);
        }
    }

    public VeloxIcon addIcon(byte[] iconData, Collection<String> tags, User user)
            throws ServerException, RemoteException {
        // A new random UUID on each call, so adding the same data twice yields two icons with
        // different ids.
        String guid = UUID.randomUUID().toString();
        // The builder reads the username from the given user, so a null user fails here before
        // anything is stored.
        VeloxIcon icon = VeloxIcon.builder()
                .data(iconData)
                .tags(tags)
                .dateCreated(new Date(System.currentTimeMillis()))
                .createdBy(user.getUsername())
                .id(guid).build();
        iconsByID.put(guid, icon);
        return icon;
    }

    public void updateIcon(VeloxIcon veloxIcon, User user) throws ServerException, RemoteException {
        // Stored under the icon's own id, so an id not yet present adds a new entry instead of
        // failing.
        iconsByID.put(veloxIcon.getId(), veloxIcon);
    }

    public void updateIcons(Collection<VeloxIcon> veloxIcons, User user) throws ServerException, RemoteException {
        for (VeloxIcon veloxIcon : veloxIcons) {
            updateIcon(veloxIcon, user);
        }
    }

    public List<VeloxIconInfo> queryIcons(String primaryTag, String query, User user) throws ServerException, RemoteException {
        throw new UnsupportedOperationException("This is not supported during unit tests.");
    }


    public VeloxIcon getIcon(String id, User user) throws ServerException, RemoteException {
        // Returns null for an unknown id.
        return iconsByID.get(id);
    }

    @Override
    public Map<String, VeloxIcon> getIconsById(Collection<String> ids, User user) throws ServerException, RemoteException {
        Map<String, VeloxIcon> icons = new HashMap<>();
        for (String id : ids) {
            // Unknown ids are kept as keys mapped to null, and duplicate ids collapse to one
            // entry.
            icons.put(id, this.getIcon(id, user));
        }
        return icons;
    }

    @Override
    public List<VeloxIconInfo> getAllIconInfos(User user) throws ServerException, RemoteException {
        // Copies each icon's metadata without its image data; the list follows HashMap iteration
        // order, which is unspecified.
        return iconsByID.values().stream().map(icon -> VeloxIconInfo.builder()
                .createdBy(icon.getCreatedBy())
                .dateCreated(icon.getDateCreated())
                .format(icon.getFormat())
                .id(icon.getId())
                .tags(icon.getTags())
                .build()
        ).collect(Collectors.toList());
    }



}
