package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.user.User;
import com.renlavex.api.workflow.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A task template held in memory by WorkflowManagerMock. Name, type and data types are set by the
 * test through the setters the host's interface does not have; commitChanges has nothing to write.
 */
public class TaskMock implements Task {

	private final long taskId;
	private String taskName;
	private String longDesc;
	private int type;
	private List<String> dataTypeNameList = new ArrayList<>();
	private Map<String, String> taskOptions = new HashMap<>();

	TaskMock(long taskId) {
		this.taskId = taskId;
	}

	@Override
	public long getTaskId() {
		return taskId;
	}

	@Override
	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	@Override
	public String getLongDesc() {
		return longDesc;
	}

	@Override
	public void setLongDesc(String longDesc) {
		this.longDesc = longDesc;
	}

	/**
	 * The task type code, as TaskTypeImpl reads it (0 information, 1 action, 2 data collection,
	 * 3 input selection).
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<String> getDataTypeNameList() {
		return dataTypeNameList;
	}

	public void setDataTypeNameList(List<String> dataTypeNameList) {
		this.dataTypeNameList = new ArrayList<>(dataTypeNameList);
	}

	/** A copy, as the host hands out; setTaskOptions replaces the whole map. */
	@Override
	public Map<String, String> getTaskOptions() {
		return new HashMap<>(taskOptions);
	}

	@Override
	public void setTaskOptions(Map<String, String> taskOptions) {
		this.taskOptions = new HashMap<>(taskOptions);
	}

	@Override
	public void setTaskOption(String key, String value) {
		taskOptions.put(key, value);
	}

	@Override
	public void commitChanges(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
	}
}
