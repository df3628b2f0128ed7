package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.scripting.ScriptManager;
import com.renlavex.api.scripting.ScriptProject;
import com.renlavex.api.scripting.ScriptProjectData;
import com.renlavex.api.user.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Mock of the host's script manager: it holds the script projects a test puts in, keyed by guid,
 * and has none until then.
 */
public class ScriptManagerMock implements ScriptManager {

	public final Map<String, ScriptProject> projectsByGuid = new LinkedHashMap<>();

	@Override
	public List<ScriptProjectData> getScriptProjectDataList(User user) {
		List<ScriptProjectData> dataList = new ArrayList<>();
		for (String guid : projectsByGuid.keySet()) {
			dataList.add(() -> guid);
		}
		return dataList;
	}

	@Override
	public ScriptProject getProject(String guid, User user) {
		return projectsByGuid.get(guid);
	}
}
