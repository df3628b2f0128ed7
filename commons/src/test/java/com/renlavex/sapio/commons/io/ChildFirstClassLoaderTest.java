package com.renlavex.sapio.commons.io;

import static org.junit.jupiter.api.Assertions.*;

import com.renlavex.api.plugin.ClassLoaderClosedClassNotFoundException;
import com.renlavex.api.plugin.ClassLoaderClosedIOException;
import com.renlavex.api.plugin.ClassLoaderClosedRuntimeException;
import com.renlavex.api.util.ServerException;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChildFirstClassLoaderTest {

  @TempDir
  Path tmp;

  /** Compiles the given sources (class name -> source) and packs the classes and the extra entries into a jar. */
  URL buildJar(String name, Map<String, String> sources, Map<String, String> resources) throws Exception {
    Path src = Files.createDirectories(tmp.resolve(name + "-src"));
    Path classes = Files.createDirectories(tmp.resolve(name + "-classes"));
    Stream.Builder<String> args = Stream.builder();
    args.add("-d").add(classes.toString());
    for (Map.Entry<String, String> e : sources.entrySet()) {
      Path file = src.resolve(e.getKey().replace('.', '/') + ".java");
      Files.createDirectories(file.getParent());
      Files.writeString(file, e.getValue());
      args.add(file.toString());
    }
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.build().toArray(String[]::new)));
    Path jar = tmp.resolve(name + ".jar");
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile())); Stream<Path> files = Files.walk(classes)) {
      for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
        out.putNextEntry(new ZipEntry(classes.relativize(f).toString()));
        out.write(Files.readAllBytes(f));
      }
      for (Map.Entry<String, String> e : resources.entrySet()) {
        out.putNextEntry(new ZipEntry(e.getKey()));
        out.write(e.getValue().getBytes(StandardCharsets.UTF_8));
      }
    }
    return jar.toUri().toURL();
  }

  @Test
  void pluginClassesComeFromTheJarHostApiFromTheParentAndAClosedLoaderRefuses() throws Exception {
    URL jar = buildJar("plugin", Map.of(
        "demo.Greeter", "package demo; public class Greeter { public String toString() { return \"hello from the plug-in\"; } }",
        "org.apache.commons.lang3.StringUtils", "package org.apache.commons.lang3; public class StringUtils { }",
        "com.renlavex.api.util.ServerException", "package com.renlavex.api.util; public class ServerException extends Exception { }"),
        Map.of("demo/greeting.txt", "hi"));
    ClassLoader parent = getClass().getClassLoader();
    ChildFirstClassLoader loader = ChildFirstClassLoader.newInstance(parent, jar);

    Class<?> greeter = loader.loadClass("demo.Greeter");
    assertSame(loader, greeter.getClassLoader());
    assertEquals("hello from the plug-in", greeter.getConstructor().newInstance().toString());
    // A library the jar bundles too: the jar's copy wins.
    assertSame(loader, loader.loadClass("org.apache.commons.lang3.StringUtils").getClassLoader());
    // Host API and JRE classes stay with the parent.
    assertSame(ServerException.class, loader.loadClass("com.renlavex.api.util.ServerException"));
    assertSame(String.class, loader.loadClass("java.lang.String"));
    assertNotNull(loader.getResource("demo/greeting.txt"));
    // A library only the parent has comes from the parent.
    assertSame(org.apache.commons.lang3.StringUtils.class, ChildFirstClassLoader.newInstance(parent).loadClass("org.apache.commons.lang3.StringUtils"));

    loader.close();
    assertThrows(ClassLoaderClosedClassNotFoundException.class, () -> loader.loadClass("demo.Other"));
    assertThrows(ClassLoaderClosedRuntimeException.class, () -> loader.getResource("demo/greeting.txt"));
    assertThrows(ClassLoaderClosedIOException.class, () -> loader.getResources("demo/greeting.txt"));
    assertSame(ServerException.class, loader.loadClass("com.renlavex.api.util.ServerException"));
  }

  @Test
  void appLibParentLoaderHangsBelowTheHostAppLoader() throws Exception {
    // Outside the host there is no app class loader to hang below.
    assertThrows(IllegalStateException.class, () -> AppLibParentClassLoader.newInstance());

    // The host's app loader (by its class name) loading this library.
    URL host = buildJar("host", Map.of("com.renlavex.worker.classloader.AppClassLoader",
        "package com.renlavex.worker.classloader; public class AppClassLoader extends java.net.URLClassLoader {"
            + " public AppClassLoader(java.net.URL[] urls, ClassLoader parent) { super(urls, parent); } }"), Map.of());
    Class<?> appLoaderClass = new URLClassLoader(new URL[] {host}, null).loadClass("com.renlavex.worker.classloader.AppClassLoader");
    URL library = AppLibParentClassLoader.class.getProtectionDomain().getCodeSource().getLocation();
    ClassLoader appLoader = (ClassLoader) appLoaderClass.getConstructor(URL[].class, ClassLoader.class)
        .newInstance(new URL[] {library}, ClassLoader.getPlatformClassLoader());

    Class<?> libClass = appLoader.loadClass(AppLibParentClassLoader.class.getName());
    ClassLoader appLib = (ClassLoader) libClass.getMethod("newInstance", URL[].class).invoke(null, (Object) new URL[] {host});
    assertSame(appLoader, appLib.getParent());
    assertSame(appLib, libClass.getMethod("getContextClassLoader").invoke(appLib));
  }

  @Test
  void aResourceOnlyTheParentHasComesFromTheParent() throws Exception {
    ClassLoader parent = getClass().getClassLoader();
    ChildFirstClassLoader loader = ChildFirstClassLoader.newInstance(parent);
    String name = "org/apache/commons/lang3/StringUtils.class";

    assertEquals(parent.getResource(name), loader.getResource(name));
    assertEquals(Collections.list(parent.getResources(name)), Collections.list(loader.getResources(name)));
  }
}
