// Stand-in for the host's API (laboratory records server), written from the project's callers; not the host's real code.
package com.renlavex.api.reportbuilder;

import com.renlavex.api.reportbuilder.shared.RbTemplate;
import com.renlavex.api.reportbuilder.shared.RbTemplateInfo;
import com.renlavex.api.user.User;
import com.renlavex.api.util.ServerException;

import java.rmi.RemoteException;
import java.util.List;

public interface RbTemplateManager {

    RbTemplate getRbTemplate(String templateId, User user) throws RemoteException, ServerException;

    List<RbTemplateInfo> getRbTemplateInfoList(User user) throws RemoteException, ServerException;
}
