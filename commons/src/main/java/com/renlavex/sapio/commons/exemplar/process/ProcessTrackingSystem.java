/*
 * Detects which optional process-tracking features the connected data schema supports, and exposes
 * each one as a Boolean context property computed from an ExemplarContext. Each property's create
 * method gets the data type manager for the context's user, looks up one or more data type
 * definitions and checks that named fields exist on them. A missing type or field gives false. Any
 * exception is logged through the context's logger and also gives false, so a caller always gets a
 * definite answer instead of an error.
 */
package com.renlavex.sapio.commons.exemplar.process;

import com.renlavex.api.datamgmtserver.DataMgmtServer;
import com.renlavex.api.datatype.DataTypeDefinition;
import com.renlavex.api.user.User;
import com.renlavex.sapio.commons.exemplar.context.ContextProperty;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;

public interface ProcessTrackingSystem {
	/**
	 * This checks whether or not the request approval system is present and available
	 */
	final public static ContextProperty<Boolean> HAS_REQUEST_APPROVAL_SYSTEM = new ContextProperty<Boolean>() {
		// Fixed key returned by getKey; each of the three properties uses a different string, so
		// their values stay apart within a context.
		public static final String KEY ="PROCESS_TRACKING_HAS_REQUEST_APPROVAL_SYSTEM";

		@Override
		public Object getKey() {
			return KEY;
		}

		@Override
		public Boolean create(ExemplarContext exemplarContext) {
			try {
				DataMgmtServer dataMgmtServer = exemplarContext.getDataMgmtServer();
				User user = exemplarContext.getUser();		

				// The AssignedProcess type must exist before its field can be checked; a null
				// definition returns false before any field lookup.
				DataTypeDefinition apDT = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition("AssignedProcess");
				if(apDT == null) return false;

				return apDT.getVeloxFieldDefinition("AwaitingRequestApproval", user) != null;
			} catch (Exception e) {
				// Errors are logged and not rethrown, so a failed lookup looks the same to callers
				// as an unsupported feature.
				exemplarContext.getLogger().error("Cannot determine request approval support for process tracking system.", e);
			}
			return false;
		}
	};

	/**
	 * True only when the ReturnPoint type exists and has a TrackedRecordDataType field.
	 */
	final public static ContextProperty<Boolean> IS_GENERIC_DATA_TYPE_SUPPORTED = new ContextProperty<Boolean>() {
		public static final String KEY ="PROCESS_TRACKING_IS_GENERIC_DATA_TYPE_SUPPORTED";

		@Override
		public Boolean create(ExemplarContext exemplarContext) {
			try {
				DataMgmtServer dataMgmtServer = exemplarContext.getDataMgmtServer();
				User user = exemplarContext.getUser();		

				DataTypeDefinition returnPointDT = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition("ReturnPoint");
				if(returnPointDT == null) return false;

				return returnPointDT.getVeloxFieldDefinition("TrackedRecordDataType", user) != null;
			} catch (Exception e) {
				exemplarContext.getLogger().error("Cannot determine multi-data-type support for process tracking system.", e);
			}
			return false;
		}

		@Override
		public Object getKey() {
			return KEY;
		}
	};

	/**
	 * True only when five types resolve and seven fields exist: BranchLongId on ReturnPoint,
	 * AssignedProcess, ProcessWorkflow and ProcessWorkflowTracking, ParentBranchLongId on
	 * ProcessWorkflow, and ConditionID and BranchConditionJSON on ProcessBranchCondition.
	 */
	final public static ContextProperty<Boolean> IS_BRANCHING_SUPPORTED = new ContextProperty<Boolean>() {
		public static final String KEY ="PROCESS_TRACKING_IS_BRANCHING_SUPPORTED";

		@Override
		public Boolean create(ExemplarContext exemplarContext) {
			try {
				DataMgmtServer dataMgmtServer = exemplarContext.getDataMgmtServer();
				User user = exemplarContext.getUser();		

				DataTypeDefinition returnPointDT = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition("ReturnPoint");
				if(returnPointDT == null) return false;
				
				DataTypeDefinition assignedProcessDT = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition("AssignedProcess");
				if(assignedProcessDT == null) return false;
				
				DataTypeDefinition processWorkflowDT = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition("ProcessWorkflow");
				if(processWorkflowDT == null) return false;
				
				DataTypeDefinition  processWorkflowTrackingDT = dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition("ProcessWorkflowTracking");
				if(processWorkflowTrackingDT == null) return false;
				
				DataTypeDefinition conditionDT =  dataMgmtServer.getDataTypeManager(user).getDataTypeDefinition("ProcessBranchCondition");

				// The && chain stops at the first field that is missing, so the later lookups are
				// skipped and a single absent field is enough to return false.
				return returnPointDT.getVeloxFieldDefinition("BranchLongId", user) != null &&
						assignedProcessDT.getVeloxFieldDefinition("BranchLongId", user) != null &&
						conditionDT.getVeloxFieldDefinition("ConditionID", user) != null &&
						conditionDT.getVeloxFieldDefinition("BranchConditionJSON", user) != null &&
						processWorkflowDT.getVeloxFieldDefinition("BranchLongId", user) != null &&
						processWorkflowDT.getVeloxFieldDefinition("ParentBranchLongId", user) != null &&
						processWorkflowTrackingDT.getVeloxFieldDefinition("BranchLongId", user) != null;

			} catch (Exception e) {
				exemplarContext.getLogger().error("Cannot determine branching support for process tracking system.", e);
			}
			return false;
		}

		@Override
		public Object getKey() {
			return KEY;
		}
	};
}
