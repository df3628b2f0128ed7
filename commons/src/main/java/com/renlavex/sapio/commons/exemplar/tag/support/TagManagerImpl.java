/*
 * Builds an index of every Tag implementation the plugin manager finds and the server plugin
 * descriptors each tag names, then answers queries from that index. The constructor instantiates
 * each tag class. It drops tags with workflow or task options when the workflow license is
 * missing, and tags whose documentation marks them as not implemented. It then fills two
 * multimaps: tags by ID, and descriptors by tag. getRunOrderAndTypes reads the descriptor map to
 * describe each plugin's order bucket and trigger kinds. A separate static cache hands out one
 * shared instance per tag class, apart from the indexed instances.
 */
package com.renlavex.sapio.commons.exemplar.tag.support;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlavex.api.plugin.ServerPluginDescriptor;
import com.renlavex.api.plugin.ServerPluginManager;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;
import com.renlavex.sapio.commons.exemplar.plugin.PluginManager;
import com.renlavex.sapio.commons.exemplar.plugin.PluginOrder;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.Tag;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * This class performs the actual logic for the TagManager. All methods in this
 * class can be viewed from the wrapper TagManager("interface")
 */
class TagManagerImpl extends ManagerBase implements TagManager, Closeable {

	private PluginManager pluginManager;

	/**
	 * Keyed by tag.getId(). Because it is a HashMultimap, several tags may share one ID, but equal
	 * tags under the same ID are kept once.
	 */
	private Multimap<String, Tag> fullyQualifiedPluginIdsAndTags;

	// Plugin Descriptors of each Tag, keyed by the Tag
	private Multimap<Tag, ServerPluginDescriptor> tagAndPlugins;

	/**
	 * Holds instances separate from those built by the constructor, so a cached tag is not the
	 * same object as the one used as a key in tagAndPlugins.
	 */
	private static Map<Class<? extends Tag>, Tag> tagCache = new HashMap<>();

	/**
	 * Synchronized so that concurrent callers cannot both see the class missing and create two
	 * instances. The tag class needs an accessible no-argument constructor.
	 */
	public static synchronized <T extends Tag> T getTagInstance(Class<T> clazz) throws InstantiationException, IllegalAccessException {

		if (!tagCache.containsKey(clazz)) {
			tagCache.put(clazz, clazz.newInstance());
		}

		return (T) tagCache.get(clazz);
	}

	@IgnoreAccessRestriction
	private TagManagerImpl(ExemplarContext exemplarContext) throws Exception {

		setExemplarContext(exemplarContext);
		// Read once before the loop, since every tag's filtering depends on it.
		boolean workflowsLicenced = isWorkflowsLicensed(exemplarContext);
		ServerPluginManager serverPluginManager = dataMgmtServer.getServerPluginManager(user);

		// Plugin Descriptors of each Tag, keyed by the Tag
		tagAndPlugins = HashMultimap.create();

		// Tags keyed by their IDs
		fullyQualifiedPluginIdsAndTags = HashMultimap.create();

		pluginManager = exemplarContext.getInstance(PluginManager.class);

		List<Class<Tag>> classes = pluginManager.getImplementingClasses(Tag.class, true);

		// Skip workflow tags when unlicensed and tags documented as not implemented
		for (Class<Tag> clazz : classes) {
			// Any failure while building or reading one tag is logged and only that class is
			// skipped, so construction still completes.
			try {
				Tag tag = clazz.newInstance();
				if (!workflowsLicenced && containsWorkflowOptions(tag)) {
					continue;
				}
				try {
					// A failure while reading the documentation is ignored and the tag is still
					// indexed.
					if ("<b>NOT IMPLEMENTED</b>".equalsIgnoreCase(tag.getTagDocumentation())) {
						continue;
					}
				} catch (Throwable e) {}
				// The tag is indexed by ID before its plugin names are checked, so a tag returning
				// null names is still listed but has no descriptors.
				fullyQualifiedPluginIdsAndTags.put(tag.getId(), tag);

				List<String> tagPluginNames = tag.getPluginNames();

				if (tagPluginNames == null) {
					logError("Plugin names should not return null (return an empty list instead) for tag: " + tag.getId());
					continue;
				}

				for (String tagPluginName : tagPluginNames) {
					tagAndPlugins.put(tag, serverPluginManager.getPluginDescriptor(tagPluginName));
				}
			} catch (Throwable e) {
				logError("Sapio-commons TagManager: Unable to instantiate tag class: " + clazz.getName(), e);
			}
		}
	}

	private boolean isWorkflowsLicensed(ExemplarContext exemplarContext) throws Exception {
		return exemplarContext.getDataMgmtServer().getAppLicenseInfo(user).isWorkflowManager();
	}

	private boolean containsWorkflowOptions(Tag tag) {

		// A null options list counts as empty. A non-empty list of either kind marks the tag as
		// workflow-related.
		boolean workflowOptions = tag.getWorkflowOptions() != null && !tag.getWorkflowOptions().isEmpty();
		boolean taskOptions = tag.getTaskOptions() != null && !tag.getTaskOptions().isEmpty();
		return workflowOptions || taskOptions;

	}

	@Override
	public void close() throws IOException {
		// Closing this manager also closes the PluginManager it obtained from the context.
		if (pluginManager != null) {
			pluginManager.close();
		}

	}

	@Override
	public Multimap<String, Tag> getFullyQualifiedPluginIdsAndTags() {
		return fullyQualifiedPluginIdsAndTags;
	}
	
	@Override
	public List<String> getRunOrderAndTypes(Tag tag) throws ServerException {
		List<String> runOrderAndTypes = new ArrayList<>();
		
		// Fetch the set of Plugin Descriptors associated with this tag.
		// Entries are null for plugin names that could not be resolved
		Collection<ServerPluginDescriptor> plugins = tagAndPlugins.get(tag);

		for (ServerPluginDescriptor plugin : plugins) {

			if (plugin == null) {
				logError("Invalid plugin name specified for " + tag.getId());
				continue;
			}

			int order = plugin.getOrder();

			String orderAsString = "none";
			// The checks have no else, so each one met overwrites the label, and the last
			// threshold reached in this sequence wins. An order below every threshold stays
			// "none".
			if (order >= PluginOrder.FIRST.getOrder()) {
				orderAsString = "first";
			}
			if (order >= PluginOrder.EARLY.getOrder()) {
				orderAsString = "early";
			}
			if (order >= PluginOrder.MIDDLE.getOrder()) {
				orderAsString = "middle";
			}
			if (order >= PluginOrder.LATE.getOrder()) {
				orderAsString = "late";
			}
			if (order >= PluginOrder.LAST.getOrder()) {
				orderAsString = "last";
			}

			List<String> types = new ArrayList<>();
			if (plugin.isActionDataField()) {
				types.add("action data field");
			}

			if (plugin.isActionMenu()) {
				types.add("action menu");
			}

			if (plugin.isTaskEntry()) {
				types.add("on entry");
			}

			if (plugin.isTaskFormToolbar()) {
				types.add("on task form toolbar");
			}

			if (plugin.isTaskSubmit()) {
				types.add("on task submit");
			}

			if (plugin.isTaskTableToolbar()) {
				types.add("on task table toolbar");
			}

			// A late plugin that is an action menu and runs on task submit yields "late action
			// menu, on task submit". A plugin with no flags yields the order label followed by a
			// trailing space.
			String type = StringUtils.join(types, ", ");
			runOrderAndTypes.add(orderAsString + " " + type);
		}
		
		return runOrderAndTypes;
	}

}
