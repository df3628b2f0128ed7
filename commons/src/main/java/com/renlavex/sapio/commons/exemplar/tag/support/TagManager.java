package com.renlavex.sapio.commons.exemplar.tag.support;

import com.google.common.collect.Multimap;
import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;
import com.renlavex.sapio.commons.exemplar.tag.interfaces.Tag;

import java.io.Closeable;
import java.util.List;

/**
 * TagManagerImpl supplies the singleton. The static getTagInstance draws on one class-wide cache
 * shared by every TagManager, separate from the tag instances each manager builds when it is
 * constructed.
 */
@DefaultSingletonClass(TagManagerImpl.class)
public interface TagManager extends Closeable {

	/**
	 * Get a map with tag IDs as keys and the Tags with that ID as the Values
	 * <p>
	 */
	public Multimap<String, Tag> getFullyQualifiedPluginIdsAndTags();

	/**
	 * Returns the run order and types of each plugin of the tag (an empty list
	 * if there are no plugin matches)
	 * 
	 * @throws ServerException
	 */
	public List<String> getRunOrderAndTypes(Tag tag) throws ServerException;
	
	
	/**
	 * Get an instance of the requested tag class. This method re-uses the
	 * cached instance for each class, so only one instance of a particular tag
	 * class is created and returned
	 * 
	 * @param clazz
	 * @return Tag instance
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 */
	public static <T extends Tag> T getTagInstance(Class<T> clazz) throws InstantiationException, IllegalAccessException {
		return TagManagerImpl.getTagInstance(clazz);
	}

}
