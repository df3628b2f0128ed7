/*
 * Checks that ExemplarResourceLoader reads resources through the class loader set as the plugin's
 * in a mock context, both from a plain directory and from inside a jar, and that it places the
 * server, app and account directories relative to the working directory. Each test builds its own
 * context and temporary files.
 */
package com.renlavex.sapio.commons.exemplar.classloadersupport;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.sapio.commons.exemplar.context.plugin.PluginProperties;
import com.renlavex.sapio.commons.testdriver.exemplar.context.ExemplarContextMock;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExemplarResourceLoaderTest {

  /**
   * JUnit supplies a fresh temporary directory for each test and deletes it afterwards.
   */
  @TempDir
  Path tmp;

  @Test
  void readsPluginResourcesAndNamesTheServerDirectories() throws Exception {
    Path resource = tmp.resolve("plugin/config/defaults.json");
    Files.createDirectories(resource.getParent());
    Files.writeString(resource, "{\"volume\":5}");
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    // The temp directory is the loader's root, so "plugin/config/defaults.json" resolves to the
    // file written above.
    ClassLoader pluginLoader = new URLClassLoader(new URL[] {tmp.toUri().toURL()}, getClass().getClassLoader());
    ctx.set(PluginProperties.classLoader(), pluginLoader);

    ExemplarResourceLoader loader = ctx.getInstance(ExemplarResourceLoader.class);

    assertSame(pluginLoader, loader.getAuthorityClassLoader());
    // For a resource in a directory, getPath returns the real file under the temp directory.
    assertEquals(resource, loader.getPath("plugin/config/defaults.json"));
    assertEquals("{\"volume\":5}", new String(loader.getAllBytes("plugin/config/defaults.json"), StandardCharsets.UTF_8));
    // A missing resource gives null rather than an exception.
    assertNull(loader.getAllBytes("plugin/config/missing.json"));

    // The server directory is the working directory; the app directory adds "unit-test-app" and
    // the account directory adds the mock user's account name.
    Path server = Paths.get("").toAbsolutePath();
    assertEquals(server, loader.getServerDirectory());
    assertEquals(server.resolve("unit-test-app"), loader.getAppDirectory());
    assertEquals(server.resolve(ctx.getUser().getAccountName()), loader.getAccountDirectory());
  }

  @Test
  void readsResourcesInsideAPluginJar() throws Exception {
    Path jar = tmp.resolve("plugin.jar");
    // Writes a jar with one entry, conf/a.txt; closing the stream finishes the archive before it
    // is read.
    try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(Files.newOutputStream(jar))) {
      zip.putNextEntry(new java.util.zip.ZipEntry("conf/a.txt"));
      zip.write("jarred".getBytes(StandardCharsets.UTF_8));
    }
    ExemplarContextMock ctx = new ExemplarContextMock(true);
    // A null parent means the resource can only come from the jar.
    ctx.set(PluginProperties.classLoader(), new URLClassLoader(new URL[] {jar.toUri().toURL()}, null));
    ExemplarResourceLoader loader = ctx.getInstance(ExemplarResourceLoader.class);

    assertEquals("jarred", new String(loader.getAllBytes("conf/a.txt"), StandardCharsets.UTF_8));
    // For a jar entry, getPath returns a path inside the archive that Files can read.
    assertEquals("jarred", Files.readString(loader.getPath("conf/a.txt")));
  }
}
