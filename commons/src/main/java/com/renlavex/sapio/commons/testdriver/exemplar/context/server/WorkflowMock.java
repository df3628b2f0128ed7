/*
 * Keeps one workflow template in memory: task usages are appended by addTaskUsage and read back in
 * the order they were added, whatever their order value. createInstance builds the next version,
 * with a new id and version plus one, from this workflow's fields. Each method that takes a user
 * first calls testUserLoggedIn, so a test must log that user in before calling them.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.user.User;
import com.renlavex.api.workflow.Task;
import com.renlavex.api.workflow.TaskEnabler;
import com.renlavex.api.workflow.TaskUsage;
import com.renlavex.api.workflow.Workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A workflow template held in memory by WorkflowManagerMock: its options and its ordered task
 * usages. commitChanges has nothing to write.
 */
public class WorkflowMock implements Workflow {

	private final long workflowId;
	private final long version;
	private String workflowName;
	private String category;
	private String shortDesc;
	private String longDesc;
	private Map<String, String> workflowOptions = new HashMap<>();
	/**
	 * Final, so createInstance can fill the copy's list. List order is insertion order; the order
	 * value of a usage is stored but never used to sort.
	 */
	private final List<TaskUsageMock> taskUsageList = new ArrayList<>();

	WorkflowMock(long workflowId, long version) {
		this.workflowId = workflowId;
		this.version = version;
	}

	@Override
	public long getWorkflowId() {
		return workflowId;
	}

	@Override
	public String getWorkflowName() {
		return workflowName;
	}

	public void setWorkflowName(String workflowName) {
		this.workflowName = workflowName;
	}

	@Override
	public long getVersion() {
		return version;
	}

	@Override
	public String getCategory() {
		return category;
	}

	@Override
	public String getShortDesc() {
		return shortDesc;
	}

	@Override
	public String getLongDesc() {
		return longDesc;
	}

	/** A copy, as the host hands out; setWorkflowOptions replaces the whole map. */
	@Override
	public Map<String, String> getWorkflowOptions() {
		return new HashMap<>(workflowOptions);
	}

	@Override
	public void setWorkflowOptions(Map<String, String> workflowOptions) {
		this.workflowOptions = new HashMap<>(workflowOptions);
	}

	@Override
	public List<Task> getTaskList(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// Returns the tasks in the order their usages were added, one entry per usage, so a task
		// added twice appears twice.
		return taskUsageList.stream().map(TaskUsage::getTask).collect(Collectors.toList());
	}

	@Override
	public List<TaskUsage> getTaskUsageList() {
		// A new list, but it holds the same usage objects, so enablers added through it change
		// this workflow's usages.
		return new ArrayList<>(taskUsageList);
	}

	@Override
	public TaskUsage addTaskUsage(Task task, int order, boolean isForceAttach, User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		// The usage id comes from the same sequence createInstance draws workflow ids from.
		// Repeated order values or tasks are not checked.
		TaskUsageMock usage = new TaskUsageMock(ServerBarcodeSequenceManager.getHandle().getNextWorkflowId(), task, order, isForceAttach);
		taskUsageList.add(usage);
		return usage;
	}

	@Override
	public void removeAllTaskUsages() {
		taskUsageList.clear();
	}

	/**
	 * The next version of this workflow: same name, options and task usages, one version higher.
	 */
	@Override
	public Workflow createInstance(User user, boolean option1, boolean option2) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		WorkflowMock copy = new WorkflowMock(ServerBarcodeSequenceManager.getHandle().getNextWorkflowId(), version + 1);
		copy.workflowName = workflowName;
		copy.category = category;
		copy.shortDesc = shortDesc;
		copy.longDesc = longDesc;
		copy.workflowOptions = new HashMap<>(workflowOptions);
		// Copies the references, not the usages: an enabler added to a usage of one version shows
		// in the other. Clearing one list leaves the other's list as it was.
		copy.taskUsageList.addAll(taskUsageList);
		return copy;
	}

	@Override
	public void commitChanges(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
	}

	/**
	 * The place of a task in the workflow. Enablers name the usage ids of the tasks that enable it.
	 */
	public static class TaskUsageMock implements TaskUsage {
		private final long taskUsageId;
		private final Task task;
		private final int order;
		private final boolean forceAttach;
		private final List<Long> enablerIds = new ArrayList<>();

		TaskUsageMock(long taskUsageId, Task task, int order, boolean forceAttach) {
			this.taskUsageId = taskUsageId;
			this.task = task;
			this.order = order;
			this.forceAttach = forceAttach;
		}

		public long getTaskUsageId() {
			return taskUsageId;
		}

		@Override
		public Task getTask() {
			return task;
		}

		@Override
		public long getTaskId() {
			return task.getTaskId();
		}

		@Override
		public int getOrder() {
			return order;
		}

		@Override
		public boolean isForceAttach() {
			return forceAttach;
		}

		@Override
		public List<TaskEnabler> getTaskEnablerList() {
			// A fresh list on each call, with one enabler per stored id, including repeats.
			return enablerIds.stream().map(id -> (TaskEnabler) () -> id).collect(Collectors.toList());
		}

		@Override
		public void addTaskEnabler(long taskUsageId) {
			// The id is not checked against the usages of any workflow.
			enablerIds.add(taskUsageId);
		}

		@Override
		public void removeAllTaskEnablers() {
			enablerIds.clear();
		}
	}
}
