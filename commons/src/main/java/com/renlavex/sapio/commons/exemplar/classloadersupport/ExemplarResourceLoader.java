/*
 * Declares lookups for the active class loader, the code location of a class, resource paths and
 * bytes, and server-side working directories. ExemplarResourceLoaderImpl is the default singleton
 * behind it.
 */
package com.renlavex.sapio.commons.exemplar.classloadersupport;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.singleton.DefaultSingletonClass;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.rmi.RemoteException;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@DefaultSingletonClass(ExemplarResourceLoaderImpl.class)
public interface ExemplarResourceLoader {

	public @Nonnull ClassLoader getAuthorityClassLoader();

	public @Nonnull Path getPath(final @Nonnull Class<?> clazz) throws URISyntaxException;

	/**
	 * Returns null when the class loader has no such resource, as does the byte overload below.
	 */
	public @Nullable Path getPath(final @Nonnull String resourcePath) throws URISyntaxException;

	public @Nonnull byte[] getAllBytes(final @Nonnull Class<?> clazz) throws URISyntaxException, IOException;

	public @Nullable byte[] getAllBytes(final @Nonnull String resourcePath) throws URISyntaxException, IOException;

	/**
	 * In the default implementation, the app and account directories are subfolders of
	 * getServerDirectory, named after the current app and account.
	 */
	public @Nonnull Path getAppDirectory() throws ServerException, RemoteException;

	public @Nonnull Path getAccountDirectory() throws ServerException, RemoteException;

	public @Nonnull Path getServerDirectory();

}
