package com.renlavex.sapio.commons.exemplar.process.eventbus;

import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.plugin.PluginManager;
import com.renlavex.sapio.commons.exemplar.procedural.elements.Protocol;
import com.renlavex.sapio.commons.exemplar.process.ProcessTrackedRecord;
import com.renlavex.sapio.commons.exemplar.process.ReturnPoint;
import com.renlavex.sapio.commons.exemplar.recordmodel.main.RecordModelManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Keeps one instance of each listener class, keyed by canonical name, in every typed map whose
 * interface that class implements. Each manager instance has its own maps and fills them again
 * when it is constructed.
 */
public class ProcessTrackingEventManager extends ManagerBase {

	/**
	 * Set once the first persistent event registration has finished, so that the registration summary is only logged once per VM.
	 */
	private static boolean hasEventRegistrationCompleted=false;


	/**
	 * allEventListenersByClassName holds every registered listener whatever its kind, and is the
	 * only map checked for duplicates.
	 */
	private Map<String, BeginProtocolEventListener> beginProtocolEventListenersByClassName;
	private Map<String, CompleteProtocolEventListener> completeProtocolEventListenersByClassName;
	private Map<String, FailEventListener> failEventListenersByClassName;
	private Map<String, ReprocessEventListener> reprocessEventListenersByClassName;
	private Map<String, ProcessTrackingEventListener> allEventListenersByClassName;

	@IgnoreAccessRestriction
	private ProcessTrackingEventManager(ExemplarContext context) throws Exception{
		this.beginProtocolEventListenersByClassName=new HashMap<String, BeginProtocolEventListener>();
		this.completeProtocolEventListenersByClassName=new HashMap<String, CompleteProtocolEventListener>();
		this.failEventListenersByClassName=new HashMap<String, FailEventListener>();
		this.reprocessEventListenersByClassName=new HashMap<String, ReprocessEventListener>();
		this.allEventListenersByClassName=new HashMap<String, ProcessTrackingEventListener>();
		this.setExemplarContext(context);
		// The maps and the context are in place before registration fills the maps.
		this.doPersistentEventHandlerRegistration();
	}

	/**
	 * Registers all listener classes annotated with @PersistentProcessTrackingEvent that are known to the PluginManager.
	 * @throws Exception
	 */
	private void doPersistentEventHandlerRegistration() throws Exception {
		PluginManager pluginMan=getInstance(PluginManager.class);
		List<Class<ProcessTrackingEventListener>> eventListeners=pluginMan.<ProcessTrackingEventListener>getImplementingClasses(ProcessTrackingEventListener.class, true);

		for(Class<ProcessTrackingEventListener> listenerClass:eventListeners) {
			// Only classes with the annotation are registered here. Any other listener must be
			// added through registerProcessTrackingEventClass.
			if(listenerClass.isAnnotationPresent(PersistentProcessTrackingEvent.class)) {
				registerProcessTrackingEventClass(listenerClass);
			}
		}
		// The flag is static, so only the first manager built in the VM logs its counts. Later
		// instances still register their listeners but stay silent.
		if (!hasEventRegistrationCompleted) {
			logger.info("Persistent process tracking event registration complete. There are " + allEventListenersByClassName.size() + " event listeners (" + beginProtocolEventListenersByClassName.size() + " begin protocol listeners, " + completeProtocolEventListenersByClassName.size() + " complete protocol listeners, " + reprocessEventListenersByClassName.size() + " reprocess event listeners, " + failEventListenersByClassName.size() + " fail event listeners)");
		}
		hasEventRegistrationCompleted=true; //set the variable on the first pass.
	}

	/**
	 * Register specified ProcessTrackingEventListener  (Begin protocol, complete protocol, reprocess, or fail) to run when pre/post tracking occurs.
	 * 
	 * @param eventClass
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public void registerProcessTrackingEventClass(Class<? extends ProcessTrackingEventListener> eventClass) throws IllegalAccessException, InstantiationException {
		// getCanonicalName is null for anonymous and local classes, so such classes cannot be used
		// as keys and are rejected.
		String name=eventClass.getCanonicalName();
		if (name==null) {
			throw new UnsupportedOperationException("The class you are registering does not have a canonical name. It may be an anonymous class. Event listener classes should be public classes.");
		}
		// Registering a class twice throws. This includes an explicit registration of a class that
		// the annotation scan has already registered.
		if (allEventListenersByClassName.containsKey(name)){
			throw new IllegalStateException("The listener "+name+" is already registered.");
		}
		// This needs an accessible no-arg constructor. If instantiation fails, the exception
		// propagates before any map is touched, so no partial entry is left.
		ProcessTrackingEventListener eventListener = eventClass.newInstance();
		allEventListenersByClassName.put(name, eventListener);
		// These checks are not exclusive. A class implementing several listener interfaces goes
		// into each matching map as the same shared instance.
		if (BeginProtocolEventListener.class.isAssignableFrom(eventClass)) {
			beginProtocolEventListenersByClassName.put(name, (BeginProtocolEventListener)eventListener);
		}
		if (CompleteProtocolEventListener.class.isAssignableFrom(eventClass)) {
			completeProtocolEventListenersByClassName.put(name, (CompleteProtocolEventListener)eventListener);
		}
		if (FailEventListener.class.isAssignableFrom(eventClass)) {
			failEventListenersByClassName.put(name, (FailEventListener)eventListener);
		}
		if (ReprocessEventListener.class.isAssignableFrom(eventClass)) {
			reprocessEventListenersByClassName.put(name, (ReprocessEventListener)eventListener);
		}
	}

	/**
	 * Runs all registered BeginProtocolEventListeners at the pre-tracking phase for the specified protocol and tracked records
	 * 
	 * @param activeProtocol The active protocol that events are being run for
	 * @param trackedRecords The subset of records that are being tracked on this protocol
	 * @throws Exception
	 */
	public void runBeginProtocolEventListenersAtPreTracking(Protocol activeProtocol, Collection<? extends ProcessTrackedRecord> trackedRecords) throws Exception {
		// The list is a sorted snapshot built on each call. A listener that throws stops the
		// listeners after it, and the pre-tracking phase never stores record model changes.
		List<BeginProtocolEventListener> eventListenersInOrder = beginProtocolEventListenersByClassName.values().stream().sorted().collect(Collectors.toList());
		for (BeginProtocolEventListener listener:eventListenersInOrder) {
			listener.preBeginProtocol(activeProtocol, trackedRecords, exemplarContext);
		}
	}

	/**
	 * Runs all registered BeginProtocolEventListeners at the post-tracking phase for the specified protocol and tracked records
	 * 
	 * @param activeProtocol The active protocol that events are being run for
	 * @param trackedRecords The subset of records that are being tracked on this protocol
	 * @throws Exception
	 */
	public void runBeginProtocolEventListenersAtPostTracking(Protocol activeProtocol, Collection<? extends ProcessTrackedRecord> trackedRecords) throws Exception {
		List<BeginProtocolEventListener> eventListenersInOrder = beginProtocolEventListenersByClassName.values().stream().sorted().collect(Collectors.toList());
		for (BeginProtocolEventListener listener:eventListenersInOrder) {
			listener.postBeginProtocol(activeProtocol, trackedRecords, exemplarContext);
		}
		// Changes are stored only after every post listener has returned. If one throws, nothing
		// is stored here.
		exemplarContext.getInstance(RecordModelManager.class).storeChanges(); //auto store any changes made to record models.
	}


	/**
	 * Runs all registered CompleteProtocolEventListeners at the pre-tracking phase for the specified protocol and tracked records
	 * 
	 * @param activeProtocol The active protocol that events are being run for
	 * @param trackedRecords The subset of records that are being tracked on this protocol
	 * @throws Exception
	 */
	public void runCompleteProtocolEventListenersAtPreTracking(Protocol activeProtocol, Collection<? extends ProcessTrackedRecord> trackedRecords) throws Exception {
		List<CompleteProtocolEventListener> eventListenersInOrder = completeProtocolEventListenersByClassName.values().stream().sorted().collect(Collectors.toList());
		for (CompleteProtocolEventListener listener:eventListenersInOrder) {
			listener.preCompleteProtocol(activeProtocol, trackedRecords, exemplarContext);
		}
	}

	/**
	 * Runs all registered CompleteProtocolEventListeners at the post-tracking phase for the specified protocol and tracked records
	 * 
	 * @param activeProtocol The active protocol that events are being run for
	 * @param trackedRecords The subset of records that are being tracked on this protocol
	 * @throws Exception
	 */
	public void runCompleteProtocolEventListenersAtPostTracking(Protocol activeProtocol, Collection<? extends ProcessTrackedRecord> trackedRecords) throws Exception {
		List<CompleteProtocolEventListener> eventListenersInOrder = completeProtocolEventListenersByClassName.values().stream().sorted().collect(Collectors.toList());
		for (CompleteProtocolEventListener listener:eventListenersInOrder) {
			listener.postCompleteProtocol(activeProtocol, trackedRecords, exemplarContext);
		}
		exemplarContext.getInstance(RecordModelManager.class).storeChanges(); //auto store any changes made to record models.
	}


	/**
	 * Runs all registered FailEventListeners at the pre-tracking phase for the specified protocol and failing records
	 * 
	 * @param activeProtocol The active protocol that events are being run for
	 * @param records The records that are failing on this protocol
	 * @throws Exception
	 */
	public void runFailEventListenersAtPreTracking(Protocol activeProtocol, Iterable<? extends ProcessTrackedRecord> records) throws Exception {
		// Every listener gets the same records argument, in plugin order.
		List<FailEventListener> eventListenersInOrder = failEventListenersByClassName.values().stream().sorted().collect(Collectors.toList());
		for (FailEventListener listener:eventListenersInOrder) {
			listener.preFailTrackedRecord(activeProtocol, records, exemplarContext);
		}
	}

	/**
	 * Runs all registered FailEventListeners at the post-tracking phase for the specified protocol and failing records
	 * 
	 * @param activeProtocol The active protocol that events are being run for
	 * @param records The records that are failing on this protocol
	 * @throws Exception
	 */
	public void runFailEventListenersAtPostTracking(Protocol activeProtocol, Iterable<? extends ProcessTrackedRecord> records) throws Exception {
		List<FailEventListener> eventListenersInOrder = failEventListenersByClassName.values().stream().sorted().collect(Collectors.toList());
		for (FailEventListener listener:eventListenersInOrder) {
			listener.postFailTrackedRecord(activeProtocol, records, exemplarContext);
		}
		exemplarContext.getInstance(RecordModelManager.class).storeChanges(); //auto store any changes made to record models.
	}


	/**
	 * Runs all registered ReprocessEventListeners at the pre-tracking phase for the specified return points
	 * 
	 * @param returnPoints The return points on records that are being reprocessed
	 * @throws Exception
	 */
	public void runReprocessEventListenersAtPreTracking(Iterable<? extends ReturnPoint> returnPoints) throws Exception {
		List<ReprocessEventListener> eventListenersInOrder = reprocessEventListenersByClassName.values().stream().sorted().collect(Collectors.toList());
		for (ReprocessEventListener listener:eventListenersInOrder) {
			listener.preReprocess(returnPoints, exemplarContext);
		}
	}

	/**
	 * Runs all registered ReprocessEventListeners at the post-tracking phase for the specified return points
	 * 
	 * @param returnPoints The return points on records that are being reprocessed
	 * @throws Exception
	 */
	public void runReprocessEventListenersAtPostTracking(Iterable<? extends ReturnPoint> returnPoints) throws Exception {
		List<ReprocessEventListener> eventListenersInOrder = reprocessEventListenersByClassName.values().stream().sorted().collect(Collectors.toList());
		for (ReprocessEventListener listener:eventListenersInOrder) {
			listener.postReprocess(returnPoints, exemplarContext);
		}
		// As with the other post phases, the store runs after all listeners and is skipped if any
		// of them throws.
		exemplarContext.getInstance(RecordModelManager.class).storeChanges(); //auto store any changes made to record models.
	}
}
