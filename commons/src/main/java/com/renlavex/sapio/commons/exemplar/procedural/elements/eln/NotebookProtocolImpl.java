/*
 * Adapts a NotebookExperiment to the Protocol interface so callers can walk and edit its entries
 * as Steps. The first call to getStepList wraps each experiment entry in an EntryStepImpl and
 * caches the result, and no code here ever rebuilds that cache. The navigation, dependency and
 * lookup methods all search that cached list. Next and previous steps are found by ordering
 * entries by tab order and then entry order, and hidden entries are skipped. Dependency edits
 * change ExperimentEntry objects and push them back with setExperimentEntry, and status values are
 * converted through NotebookStatusImpl.
 */
package com.renlavex.sapio.commons.exemplar.procedural.elements.eln;

import com.renlavex.api.datarecord.DataRecord;
import com.renlavex.api.eln.experimententry.EnbEntry;
import com.renlavex.api.eln.experimententry.ExperimentEntry;
import com.renlavex.api.eln.notebookexperiment.NotebookExperiment;
import com.renlavex.api.eln.notebookexperiment.NotebookExperimentTab;
import com.renlavex.api.eln.notebookexperiment.TemplateExperiment;
import com.renlavex.api.eln.notebookmanager.NotebookExperimentManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.eln.ElnEntryManager;
import com.renlavex.sapio.commons.exemplar.eln.ExperimentEntryComparator;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Status;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Step;
import com.renlavex.sapio.commons.exemplar.procedural.elements.StepType;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModel;
import com.renlavex.sapio.commons.exemplar.recordmodel.record.RecordModelInstanceManager;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.NonNull;

import org.apache.commons.lang3.StringUtils;

/**
 * Implementation of Protocol for <code>NotebookExperiment</code>s. Provides
 * protocol abstractions applicable to a <code>NotebookExperiment</code>.
 */

public class NotebookProtocolImpl extends ManagerBase implements Protocol {
	/**
	 * Supplies the map from tab id to tab that the next and previous step searches use to order
	 * entries across tabs.
	 */
	private final ElnEntryManager entryMan;
	private final NotebookExperiment notebookExperiment;
	private final RecordModelManager recordModelMan;
	/**
	 * Used by getExperiment to wrap the experiment's data record as a RecordModel.
	 */
	private final RecordModelInstanceManager instanceMan;
	
	/**
	 * True only for TABLE or FORM steps whose data type names contain none of the three ELN
	 * substrings, matched case-sensitively anywhere in the name. For example, a TABLE step typed
	 * "Sample" passes, but one typed "ELNSampleDetail_A" does not. Any exception from the step
	 * accessors gives false.
	 */
	public static final Predicate<Step> GLOBAL_TYPE_ONLY_PREDICATE = (step) -> {
	    try {
            return ((step.getStepType() == EntryTypeImpl.TABLE) || (step.getStepType() == EntryTypeImpl.FORM)) && (step.getDataTypeNames().stream().filter(
                    t -> t.contains("ELNExperimentDetail") || t.contains("ELNSampleDetail") || t.contains("ELNExperiment")).collect(Collectors.toList()).isEmpty());
        } catch (Exception e) {
            return false;
        }
    };
    
    /**
     * Because it is a plain negation, it is also true for every step whose global check threw, as
     * well as for steps that are neither tables nor forms.
     */
    public static final Predicate<Step> ENB_TYPE_ONLY_PREDICATE = GLOBAL_TYPE_ONLY_PREDICATE.negate();
    
	
	/**
	 * Cached list of steps for the experiment, built on first access.
	 */
	private List<Step> entrySteps = null;

	public NotebookProtocolImpl(@NonNull NotebookExperiment notebookExperiment,
			@NonNull ExemplarContext exemplarContext) {
		setExemplarContext(exemplarContext);
		this.notebookExperiment = notebookExperiment;
		this.recordModelMan = getInstance(RecordModelManager.class);
		this.instanceMan = recordModelMan.getInstanceManager();
		this.entryMan = getInstance(ElnEntryManager.class);
	}

	@Override
	public String getName() throws Exception {
		return notebookExperiment.getNotebookExperimentName(user);
	}

	@Override
	public String getTemplateName() throws Exception {
		// Falls back to the TemplateExperimentName field on the experiment record in two cases:
		// when there is no source template id, and when the server finds no template for that id.
		Long templateId = getTemplateId();
		if (templateId == null) {
		    return getTemplateNameFromRecord();
		}
		
		TemplateExperiment templateExperiment = dataMgmtServer.getNotebookExperimentManager(user)
		        .getTemplateExperiment(templateId, user);
		
		return (templateExperiment != null) ? templateExperiment.getTemplateName() : getTemplateNameFromRecord();
	}
	
	/**
	 * Returns null when the experiment has no data record.
	 */
	private String getTemplateNameFromRecord() throws Exception {
	    DataRecord experimentDataRecord = notebookExperiment.getExperimentDataRecord(user);
	    if (experimentDataRecord == null) {
	        return null;
	    }
	    
	    return (String)experimentDataRecord.getDataField("TemplateExperimentName", user);
	}

	@Override
	public Long getActiveId() throws Exception {
		return notebookExperiment.getNotebookExperimentId();
	}

	@Override
	public Long getTemplateId() throws Exception {
		return notebookExperiment.getSourceTemplateId();
	}

	@Override
	public Long getTemplateVersion() throws RemoteException, ServerException {
		// When the server returns no template for the source id, the version defaults to 1.
		Long templateId = notebookExperiment.getSourceTemplateId();
		TemplateExperiment template = dataMgmtServer.getNotebookExperimentManager(user)
				.getTemplateExperiment(templateId, user);
		return (template == null) ? 1 : (template.getTemplateVersion().longValue());
	}

	@Override
	public List<Step> getStepList() throws Exception {
	    // Built once, on first use. The same list object is returned on every later call, so Step
	    // instances stay stable across the lookups in this class.
	    if (entrySteps == null) {
	        entrySteps = notebookExperiment.getExperimentEntryList(user)
	                    .stream()
	                    .map(entry -> new EntryStepImpl(notebookExperiment, entry, getExemplarContext()))
	                    .collect(Collectors.toList());
	    }
		
		return entrySteps;
	}

	@Override
	public RecordModel getExperiment() throws Exception {
		return instanceMan.addExistingRecord(notebookExperiment.getExperimentDataRecord(user));
	}

	@Override
	public Map<String, String> getOptions() throws Exception {
		return notebookExperiment.getNotebookExperimentOptionMap(user);
	}

	@Override
	public void setOptions(Map<String, String> optionsToSet) throws Exception {
		// A null map is replaced by an empty map, so options are cleared rather than left
		// unchanged.
		if (optionsToSet == null) {
			notebookExperiment.setNotebookExperimentOptionMap(new HashMap<>(), user);
		} else {
			notebookExperiment.setNotebookExperimentOptionMap(optionsToSet, user);
		}
	}

	
	@Override
	public Step getNextStep(Step step) throws Exception {
		// Both the step and its active id must be present. The step's source must be an
		// ExperimentEntry whose tab appears in the tab map, or getTabOrder fails.
		if (step == null || step.getActiveId() == null) {
			return null;
		}
		
        List<Step> steps = getStepList();

        HashMap<Long, NotebookExperimentTab> tabIdsToTab = entryMan.getTabByTabId(notebookExperiment);

        ExperimentEntry curEntry = (ExperimentEntry) step.getSource();
        Long tabId = curEntry.getNotebookExperimentTabId();
        NotebookExperimentTab myTab = tabIdsToTab.get(tabId);
        Integer tabOrder = myTab.getTabOrder();
        int order = curEntry.getOrder();

        List<ExperimentEntry> experimentEntries = steps.stream().map(s -> (ExperimentEntry) s.getSource()).collect(
                Collectors.toList());

        ExperimentEntryComparator entryComparator = new ExperimentEntryComparator(tabIdsToTab);

        // An entry qualifies when its tab order is at least the current one and it is not hidden.
        // A null hidden flag does not count as visible. Within the current tab, it must also have
        // a higher entry order. For example, from tab order 2, order 3, candidates are later
        // entries in the same tab plus any entry in a tab of order 2 or above. The comparator's
        // minimum among them wins.
        ExperimentEntry nextEntry = experimentEntries.stream().filter(
                entry -> tabIdsToTab.get(entry.getNotebookExperimentTabId()).getTabOrder().intValue() >= tabOrder.intValue()).filter(
                        entry -> !entry.getNotebookExperimentTabId().equals(myTab.getNotebookExperimentTabId()) || entry.getOrder() > order).filter(
                                entry -> Boolean.FALSE.equals(entry.isHidden())).min(entryComparator).orElse(null);

        if (nextEntry == null) {
            return null;
        }
        
        // The entry is mapped back to its cached Step rather than being wrapped anew.
        long nextEntryId = nextEntry.getExperimentEntryId();
        return getStepByActiveId(nextEntryId);
	}

	@Override
	public Step getNextStep(Step step, String dataTypeName, StepType... stepTypes) throws Exception {
		// A null step or a blank type name yields null.
		if (step == null || StringUtils.isBlank(dataTypeName)) {
			return null;
		} 
		
		Step nextStep = getNextStep(step, stepTypes);
		// The walk uses the type-filtered overload and stops at the first step with a matching
		// data type name. A name matches if it equals the given name ignoring case, or starts with
		// it followed by an underscore. "Sample" matches "sample" and "Sample_2" but not
		// "SampleDetail". The loop only ends with nextStep null, so the final return gives null.
		while (nextStep != null) {
			for (String stepDataType : nextStep.getDataTypeNames()) {
				if (StringUtils.equalsIgnoreCase(stepDataType, dataTypeName) 
						|| StringUtils.startsWithIgnoreCase(stepDataType, dataTypeName + "_")) {
					return nextStep;
				}
			};
			nextStep = getNextStep(nextStep, stepTypes);
		}
		
		return nextStep;
	}

	@Override
	public Step getPreviousStep(Step step) throws Exception {
        if (step == null || step.getActiveId() == null) {
            return null;
        }
        List<Step> steps = getStepList();
        HashMap<Long, NotebookExperimentTab> tabIdsToTab = entryMan.getTabByTabId(notebookExperiment);

        ExperimentEntry curEntry = (ExperimentEntry) step.getSource();
        Long tabId = curEntry.getNotebookExperimentTabId();
        NotebookExperimentTab myTab = tabIdsToTab.get(tabId);
        Integer tabOrder = myTab.getTabOrder();
        int order = curEntry.getOrder();

        List<ExperimentEntry> experimentEntries = steps.stream().map(s -> (ExperimentEntry) s.getSource()).collect(
                Collectors.toList());

        ExperimentEntryComparator entryComparator = new ExperimentEntryComparator(tabIdsToTab);

        // This mirrors getNextStep. An entry qualifies when its tab order is at most the current
        // one, it is not hidden, and, within the current tab, it has a lower entry order. The
        // comparator's maximum among them is the nearest preceding entry.
        ExperimentEntry previousEntry = experimentEntries.stream().filter(
                entry -> tabIdsToTab.get(entry.getNotebookExperimentTabId()).getTabOrder().intValue() <= tabOrder.intValue()).filter(
                        entry -> !entry.getNotebookExperimentTabId().equals(myTab.getNotebookExperimentTabId()) || entry.getOrder() < order).filter(
                                entry -> Boolean.FALSE.equals(entry.isHidden())).max(entryComparator).orElse(null);

        if (previousEntry == null) {
            return null;
        }
        
        long previousEntryId = previousEntry.getExperimentEntryId();
        return getStepByActiveId(previousEntryId);
	}

	@Override
	public Step getPreviousStep(Step step, String dataTypeName, StepType... stepTypes) throws Exception {
		if (step == null || StringUtils.isBlank(dataTypeName)) {
			return null;
		} 
		
		// The walk goes backwards using the same matching rule as the forward search. The
		// character '_' concatenates to the same suffix as the string "_" used there.
		Step previousStep = getPreviousStep(step, stepTypes);
		while (previousStep != null) {
			for (String stepDataType : previousStep.getDataTypeNames()) {
				if (StringUtils.equalsIgnoreCase(stepDataType, dataTypeName)
						|| StringUtils.startsWithIgnoreCase(stepDataType, dataTypeName + '_')) {
					return previousStep;
				}
			}
			previousStep = getPreviousStep(previousStep, stepTypes);
		}
		
		return previousStep;
	}

	/**
	 * Performs a linear scan of the cached steps and returns null when no step has the given id.
	 */
	public Step getStepByActiveId(Long activeId) throws Exception {
		List<Step> steps = getStepList();
		for (Step s : steps) {
			if (s.getActiveId().equals(activeId)) {
				return s;
			}
		}
		return null;
	}

	@Override
	public Status getStatus() throws Exception {
		// Can return null when the experiment's status has no matching NotebookStatusImpl
		// constant.
		return NotebookStatusImpl.valueOf(notebookExperiment.getStatus(user));
	}

	@Override
	public void setStatus(Status status) throws Exception {
		if (status == null) {
			return;
		}
		// Conversion goes through the integer code: a status whose code is 3 becomes COMPLETED,
		// which is stored as NotebookExperimentStatus.Completed. Codes with no matching constant
		// are ignored, as is a null status.
		NotebookStatusImpl notebookStatus = NotebookStatusImpl.valueOf(status.getStatus());
		if (notebookStatus != null) {
			notebookExperiment.setStatus(notebookStatus.getNotebookExperimentStatus(), user);
		}
	}

	@Override
	public Collection<Step> getRelatedSteps(Step step) throws Exception {
		if (step == null) {
			return Collections.emptyList();
		}

		// Keeps the cached step order, returning only steps whose id appears in the entry's
		// related-entry list.
		ExperimentEntry entry = (ExperimentEntry) step.getSource();
		List<Long> relatedEntryIdList = entry.getRelatedEntryIdList();
		List<Step> relatedSteps = new ArrayList<>();
		
		for (Step stepInProtocol : getStepList()) {
			if (relatedEntryIdList.contains(stepInProtocol.getActiveId())) {
					relatedSteps.add(stepInProtocol);
			}
		}
		
		return relatedSteps;
	}

	@Override
	public Collection<Step> getDependentSteps(Step step) throws Exception {
		if (step == null) {
			return Collections.emptyList();
		}

		// Performs a reverse lookup that scans every step's dependency set for the given step's
		// id.
		List<Step> dependentSteps = new ArrayList<>();
		for (Step notebookStep : getStepList()) {
			List<Long> dependencyIds = new ArrayList<>(((ExperimentEntry) notebookStep.getSource()).getDependencySet());
			if (dependencyIds.contains(step.getActiveId())) {
				dependentSteps.add(notebookStep);
			}
		}
		return dependentSteps;
	}

	@Override
	public void addDependentSteps(Step step, Collection<Step> dependentSteps) throws Exception {
		if (step == null || dependentSteps == null || dependentSteps.isEmpty()) {
			return;
		}

		// Every dependent entry receives the given step's entry as a dependency and is written
		// back. The whole experiment is then stored once, with no client callback.
		NotebookExperimentManager notebookMan = getInstance(NotebookExperimentManager.class);

		ExperimentEntry dependencyEntry = (ExperimentEntry) step.getSource();
		for (Step dependentStep : dependentSteps) {
			ExperimentEntry dependentEntry = (ExperimentEntry) dependentStep.getSource();
			dependentEntry.addDependency(dependencyEntry);
			notebookExperiment.setExperimentEntry(dependentEntry, user);
		}

		notebookMan.storeNotebookExperiment(notebookExperiment, null, user);
	}

	@Override
	public void removeDependentSteps(Step step, Collection<Step> dependentSteps) throws Exception {
		if (step == null || dependentSteps == null || dependentSteps.isEmpty()) {
			return;
		}

		// Mirrors addDependentSteps: the given step is removed from each dependent entry's
		// dependencies, and the experiment is stored once.
		NotebookExperimentManager notebookMan = getInstance(NotebookExperimentManager.class);
		for (Step dependentStep : dependentSteps) {
			ExperimentEntry experimentEntry = (ExperimentEntry) dependentStep.getSource();
			experimentEntry.removeDependency((EnbEntry) step.getSource());
			notebookExperiment.setExperimentEntry(experimentEntry, user);
		}

		notebookMan.storeNotebookExperiment(notebookExperiment, null, user);
	}

	@Override
	public Collection<Step> getStepDependencies(Step step) throws Exception {
		if (step == null) {
			return Collections.emptyList();
		}

		// Performs a forward lookup that keeps cached steps whose ids are in this step's own
		// dependency set.
		List<Long> dependencyIds = new ArrayList<>((((ExperimentEntry) step.getSource())).getDependencySet());
		List<Step> stepDependencies = new ArrayList<>();
		for (Step notebookStep : getStepList()) {
			if (dependencyIds.contains(notebookStep.getActiveId())) {
				stepDependencies.add(notebookStep);
			}
		}

		return stepDependencies;
	}

	@Override
	public void addStepDependecies(Step step, Collection<Step> stepDependencies) throws Exception {
		if (step == null || stepDependencies == null || stepDependencies.isEmpty()) {
			return;
		}

		// Dependency ids are added to the given step's entry and written back. No store happens
		// here, so the change is persisted only by storeChanges or storeProtocolAndRecordChanges.
		for (Step stepDependency : stepDependencies) {
			ExperimentEntry experimentEntry = (ExperimentEntry) step.getSource();
			experimentEntry.addDependency(stepDependency.getActiveId().longValue());
			notebookExperiment.setExperimentEntry(experimentEntry, user);
		}
	}

	@Override
	public void removeStepDependencies(Step step, Collection<Step> stepDependencies) throws Exception {
		if (step == null || stepDependencies == null || stepDependencies.isEmpty()) {
			return;
		}

		// The removals stay unstored until storeChanges or storeProtocolAndRecordChanges runs, as
		// with addStepDependecies.
		for (Step stepDependency : stepDependencies) {
			ExperimentEntry experimentEntry = (ExperimentEntry) step.getSource();
			experimentEntry.removeDependency((EnbEntry) stepDependency.getSource());
			notebookExperiment.setExperimentEntry(experimentEntry, user);
		}
	}

	@Override
	public void storeChanges() throws Exception {
		// Passes the client callback's RMI handle when a client callback exists, and null
		// otherwise.
		dataMgmtServer.getNotebookExperimentManager(user)
			.storeNotebookExperiment(notebookExperiment, clientCallback != null ? clientCallback.getClientCallbackRMI() : null, user);
	}

	@Override
	public void storeProtocolAndRecordChanges(String commitComment) throws Exception {
		// Stores the experiment together with its records under the given commit comment. The
		// callback is passed using the same rule as in storeChanges.
		dataMgmtServer.getNotebookExperimentManager(user)
			.storeNotebookExperimentAndRecords(notebookExperiment, 
					  commitComment, 
					  clientCallback != null ? clientCallback.getClientCallbackRMI() : null,
					  user);
	}
	
	@Override
	public NotebookExperiment getSource() {
		return notebookExperiment;
	}
	
	/**
	 * Statuses in which the experiment counts as unavailable. NEW, NONE and both UNLOCKED statuses
	 * are not in this set.
	 */
	private static final Set<NotebookStatusImpl> LOCKED_STATUSES = new HashSet<>(Arrays.asList(new NotebookStatusImpl[]{ 
	        NotebookStatusImpl.COMPLETED,
	        NotebookStatusImpl.COMPLETED_APPROVED,
	        NotebookStatusImpl.LOCKED_AWAITING_APPROVAL,
	        NotebookStatusImpl.LOCKED_REJECTED,
	        NotebookStatusImpl.CANCELED}));

	@Override
	public boolean isAvailable() throws Exception {
		// The cast holds because getStatus returns NotebookStatusImpl. A null status from an
		// unmapped value is not in the set, so it counts as available.
		NotebookStatusImpl status = (NotebookStatusImpl)getStatus();
		return !LOCKED_STATUSES.contains(status);
	}
}
