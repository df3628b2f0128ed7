/*
 * Keeps the state of one running workflow in memory for tests: a status code and a fixed list of
 * active tasks, built once from the workflow's task usages. The workflow-level run, complete,
 * cancel and close calls pass the user to ExemplarTestDriverServerManager.testUserLoggedIn and
 * then set the status without looking at the current one, so any code can follow any other. Active
 * tasks are an inner class, so each reads the owning workflow's id, and each keeps its own status
 * and attached records. Moving between tasks goes through the workflow's ordered list.
 */
package com.renlavex.sapio.commons.testdriver.exemplar.context.server;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.user.User;
import com.renlavex.api.workflow.ActiveTask;
import com.renlavex.api.workflow.ActiveWorkflow;
import com.renlavex.api.workflow.Task;
import com.renlavex.api.workflow.TaskDataForm;
import com.renlavex.api.workflow.TaskEnabler;
import com.renlavex.api.workflow.TaskUsage;
import com.renlavex.api.workflow.Workflow;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A running workflow held in memory by WorkflowManagerMock. It gets one active task per task
 * usage of its workflow, in usage order; a task with no enablers starts Ready (1), the others
 * Disabled (0). Status codes: 0 new, 1 paused, 2 running, 3 complete, 4 cancelled, 5 closed.
 */
public class ActiveWorkflowMock implements ActiveWorkflow {

	private final long activeWorkflowId;
	private final Workflow workflow;
	private final String activeWorkflowName;
	private final List<ActiveTask> activeTaskList = new ArrayList<>();
	private int status = 0;

	ActiveWorkflowMock(long activeWorkflowId, Workflow workflow) {
		this.activeWorkflowId = activeWorkflowId;
		this.workflow = workflow;
		// Example: workflow "Prep" with id 7 is named "Prep 7".
		this.activeWorkflowName = workflow.getWorkflowName() + " " + activeWorkflowId;
		// Sorting a copy leaves the workflow's own usage list untouched, and List.sort is stable,
		// so usages with equal order keep their listed order.
		List<TaskUsage> usages = new ArrayList<>(workflow.getTaskUsageList());
		usages.sort(Comparator.comparingInt(TaskUsage::getOrder));
		for (TaskUsage usage : usages) {
			// Each task's id comes from its own call to the sequence manager's
			// getActiveWorkflowId, not from this workflow's id.
			activeTaskList.add(new ActiveTaskMock(ServerBarcodeSequenceManager.getHandle().getActiveWorkflowId(), usage));
		}
	}

	@Override
	public long getActiveWorkflowId() {
		return activeWorkflowId;
	}

	@Override
	public String getActiveWorkflowName() {
		return activeWorkflowName;
	}

	@Override
	public Workflow getWorkflow() {
		return workflow;
	}

	@Override
	public List<ActiveTask> getActiveTaskList() {
		// Callers get a copy, so they cannot add or remove tasks, although the task objects
		// themselves are shared.
		return new ArrayList<>(activeTaskList);
	}

	@Override
	public ActiveTask getNext(ActiveTask activeTask) {
		// indexOf relies on equals, which ActiveTaskMock does not override, so for an
		// ActiveTaskMock argument only the same instance is found; an unknown task or the last
		// task gives null.
		int i = activeTaskList.indexOf(activeTask);
		return i < 0 || i + 1 >= activeTaskList.size() ? null : activeTaskList.get(i + 1);
	}

	@Override
	public ActiveTask getPrev(ActiveTask activeTask) {
		int i = activeTaskList.indexOf(activeTask);
		// Both the first task and an unknown task give null.
		return i <= 0 ? null : activeTaskList.get(i - 1);
	}

	@Override
	public int getStatus() {
		return status;
	}

	@Override
	public void run(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		status = 2;
	}

	@Override
	public void complete(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		status = 3;
	}

	@Override
	public void cancel(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		status = 4;
	}

	@Override
	public void close(User user) {
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
		status = 5;
	}

	@Override
	public void commitChanges(User user) {
		// Nothing is buffered, so committing only checks the user.
		ExemplarTestDriverServerManager.testUserLoggedIn(user);
	}

	/**
	 * A task of the running workflow; its name, type and data types come from the task template.
	 */
	public class ActiveTaskMock implements ActiveTask {
		private final long activeTaskId;
		private final TaskUsage taskUsage;
		private final long taskUsageId;
		private final List<DataRecord> attachedRecords = new ArrayList<>();
		private int status;

		ActiveTaskMock(long activeTaskId, TaskUsage taskUsage) {
			this.activeTaskId = activeTaskId;
			this.taskUsage = taskUsage;
			// A usage from WorkflowMock keeps its own id; any other usage falls back to the active
			// task id.
			this.taskUsageId = taskUsage instanceof WorkflowMock.TaskUsageMock
					? ((WorkflowMock.TaskUsageMock) taskUsage).getTaskUsageId() : activeTaskId;
			// Only 0 and 1 are chosen here; setStatus accepts any value without checking it.
			this.status = taskUsage.getTaskEnablerList().isEmpty() ? 1 : 0;
		}

		@Override
		public long getActiveTaskId() {
			return activeTaskId;
		}

		@Override
		public long getActiveWorkflowId() {
			return activeWorkflowId;
		}

		@Override
		public String getTaskName() {
			return getTask().getTaskName();
		}

		@Override
		public Task getTask() {
			return taskUsage.getTask();
		}

		@Override
		public long getTaskUsageId() {
			return taskUsageId;
		}

		@Override
		public TaskUsage getTaskUsage() {
			return taskUsage;
		}

		@Override
		public List<TaskEnabler> getTaskEnablerList() {
			return taskUsage.getTaskEnablerList();
		}

		@Override
		public int getOrder() {
			return taskUsage.getOrder();
		}

		@Override
		public int getStatus() {
			return status;
		}

		@Override
		public void setStatus(int status) {
			this.status = status;
		}

		@Override
		public int getType() {
			// A task that is not a TaskMock reports type 0.
			return getTask() instanceof TaskMock ? ((TaskMock) getTask()).getType() : 0;
		}

		@Override
		public List<String> getDataTypeNameList() {
			// Always a fresh list, which is empty for a task that is not a TaskMock.
			return getTask() instanceof TaskMock ? new ArrayList<>(((TaskMock) getTask()).getDataTypeNameList()) : new ArrayList<>();
		}

		/** No field lists are kept, so every field of each data type counts as shown. */
		@Override
		public Map<String, List<String>> getDataFieldNameListMap(User user) {
			ExemplarTestDriverServerManager.testUserLoggedIn(user);
			return new HashMap<>();
		}

		@Override
		public List<TaskDataForm> getTaskDataFormList() {
			// Always empty, since no forms are kept.
			return new ArrayList<>();
		}

		@Override
		public List<DataRecord> getAllAttachedDataRecords(User user) {
			ExemplarTestDriverServerManager.testUserLoggedIn(user);
			return new ArrayList<>(attachedRecords);
		}

		@Override
		public void addAttachedDataRecords(List<DataRecord> dataRecords) {
			for (DataRecord record : dataRecords) {
				// Duplicates are found by record id, including among the given records: adding ids
				// 5, 5 and 6 to a task that holds 6 adds only the first 5. Unlike the reading
				// methods, adding and removing attachments take no user and run no login check.
				if (attachedRecords.stream().noneMatch(r -> r.getRecordId() == record.getRecordId())) {
					attachedRecords.add(record);
				}
			}
		}

		@Override
		public void removeTaskAttachments(List<Long> recordIds) {
			// recordIds holds boxed Longs, so each record's id is boxed before contains compares
			// it by value.
			attachedRecords.removeIf(r -> recordIds.contains(r.getRecordId()));
		}

		@Override
		public void commitChanges(User user) {
			ExemplarTestDriverServerManager.testUserLoggedIn(user);
		}
	}
}
