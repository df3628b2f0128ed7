package com.renlavex.sapio.commons.exemplar.classloadersupport;

import com.renlavex.api.util.ServerException;
import com.renlavex.sapio.commons.exemplar.context.ExemplarContext;
import com.renlavex.sapio.commons.exemplar.context.ManagerBase;
import com.renlavex.sapio.commons.exemplar.context.plugin.PluginProperties;
import com.renlavex.sapio.commons.exemplar.context.singleton.IgnoreAccessRestriction;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.util.Collections;

import javax.annotation.Nonnull;

public class ExemplarResourceLoaderImpl extends ManagerBase implements ExemplarResourceLoader {

	@IgnoreAccessRestriction
	private ExemplarResourceLoaderImpl(final ExemplarContext exemplarContext) {
		setExemplarContext(exemplarContext);
	}

	/**
	 * @return The ClassLoader of the current code in execution for the Exemplar Platform.
	 */
	@Override
	public @Nonnull ClassLoader getAuthorityClassLoader() {
		// A context without a plugin class loader falls back to the loader of this class, so the
		// result is never null.
		ClassLoader classLoader = exemplarContext.get(PluginProperties.classLoader());
		if (classLoader == null) {
			classLoader = getClass().getClassLoader();
		}
		return classLoader;
	}

	/**
	 * @return The Path of the Jar file containing the code in execution for the Exemplar Platform. The code used can
	 *         either be a plugin or the Exemplar jar.
	 */
	@Override
	public @Nonnull Path getPath(final @Nonnull Class<?> clazz) throws URISyntaxException {
		// For a class loaded from a jar this is the jar file itself; for one loaded from a
		// directory it is that directory, which Files.readAllBytes cannot read.
		return Paths.get(clazz.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	@Override
	public Path getPath(final @Nonnull String resourcePath) throws URISyntaxException {
		// Looked up through the authority loader, so plugin resources are found when a plugin
		// loader is set.
		final URL resourceURL = getAuthorityClassLoader().getResource(resourcePath);
		if (resourceURL == null) {
			return null;
		}
		// A resource packed in a jar gives a jar: URI, which Paths.get resolves only once a zip file
		// system for the jar is open, so one is opened (and left open) on first use.
		final URI resourceURI = resourceURL.toURI();
		try {
			return Paths.get(resourceURI);
		} catch (final FileSystemNotFoundException e) {
			try {
				return FileSystems.newFileSystem(resourceURI, Collections.emptyMap()).provider().getPath(resourceURI);
			} catch (final FileSystemAlreadyExistsException fsae) {
				return Paths.get(resourceURI);
			} catch (final IOException ioe) {
				throw new UncheckedIOException(ioe);
			}
		}
	}

	@Override
	public @Nonnull byte[] getAllBytes(final @Nonnull Class<?> clazz) throws URISyntaxException, IOException {
		// Loads the whole jar or class file into memory at once.
		return Files.readAllBytes(getPath(clazz));
	}

	@Override
	public byte[] getAllBytes(final @Nonnull String resourcePath) throws URISyntaxException, IOException {
		try (InputStream in = getAuthorityClassLoader().getResourceAsStream(resourcePath)) {
			return in == null ? null : in.readAllBytes();
		}
	}

	@Override
	public @Nonnull Path getAppDirectory() throws ServerException, RemoteException {
		final String appName = dataMgmtServer.getVeloxAppInfo(user).getAppName();
		return Paths.get(getServerDirectory().toString(), appName);
	}

	@Override
	public @Nonnull Path getAccountDirectory() throws ServerException, RemoteException {
		final String accountName = dataMgmtServer.getVeloxAppInfo(user).getAccountName();
		return Paths.get(getServerDirectory().toString(), accountName);
	}

	@Override
	public @Nonnull Path getServerDirectory() {
		// This is the JVM working directory, so the result depends on where the server process was
		// started.
		return Paths.get(".").toAbsolutePath().normalize();
	}

}
