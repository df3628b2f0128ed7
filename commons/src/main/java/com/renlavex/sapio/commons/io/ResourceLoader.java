/*
 * Locates and reads resources relative to the location a class was loaded from, which may be a
 * directory or a zip/jar archive, and exposes three directories derived from this class's own
 * location. getJarPath turns a class into that location; the stream and byte readers branch on
 * whether it is a directory, reading files directly or pulling one entry from the archive.
 * Class-based overloads return null when the location cannot become a path. The icon methods
 * ignore the location and wrap the image path in a PluginIcon.
 */
package com.renlavex.sapio.commons.io;

import com.renlavex.api.plugin.icon.PluginIcon;
import com.renlavex.sapio.commons.exemplar.plugin.logging.CommonsPluginLogging;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.Icon;

import org.slf4j.Logger;

@Deprecated
public class ResourceLoader {
    private static final Logger logger = CommonsPluginLogging.getSLF4JLogger( ResourceLoader.class );

    /**
     * Computed once at class load from this class's own code location: for /a/b/c/x.jar the app
     * directory is /a/b, the account directory /a and the server directory /.
     */
    private static File APP_DIRECTORY = new File( getJarPath( ResourceLoader.class ) ).getParentFile().getParentFile();
    private static File ACCOUNT_DIRECTORY = APP_DIRECTORY.getParentFile();
    private static File SERVER_DIRECTORY = ACCOUNT_DIRECTORY.getParentFile();

    /**
     * Returns the names of the entries in the directory at the given
     * resource path below jarPath, relative to that directory.
     */
    public static List<String> getListOfResourceNames( String jarPath, String resourcePath ) throws IOException {
        Path finalPath = Paths.get( jarPath, resourcePath );
        List<String> files = new ArrayList<>();
        try( Stream<Path> entries = Files.list( finalPath ) ) {
            // Files.list is not recursive, so only direct children come back, each relative to the
            // listed directory, e.g. dir/icons/a.png becomes a.png.
            entries.forEach( p -> files.add( finalPath.relativize( p ).toString() ) );
        }
        return files;
    }


    /**
     * Returns the path to the JAR that contains
     * the given plugin class.
     */
    public static String getJarPath( Class<?> classFromJAR ) {
        try {
            // Going through a URI turns the code source URL into a plain file system path; a
            // malformed URI yields null.
            Path p = Paths.get( classFromJAR.getProtectionDomain().getCodeSource().getLocation().toURI() );
            return p.toString();
        } catch( URISyntaxException exception ) {
            return null;
        }
    }

    public static Icon getIcon( Class<?> classFromJAR, String imagePath ) {
        // The class argument is unused; the icon depends only on imagePath.
        return getIcon( ( String )null, imagePath );

    }


    public static Icon getIcon( String jarPath, String imagePath ) {
        return new PluginIcon( imagePath );
    }

    public static InputStream getResourceStream( Class<?> classFromJAR, String resourcePath ) throws IOException {
        String jarPath = getJarPath( classFromJAR );
        if( jarPath == null ) {
            return null;
        }
        return getResourceStream( jarPath, resourcePath );
    }


    public static InputStream getResourceStream( String jarPath, String resourcePath ) throws IOException {
        File jarPathFile = new File( jarPath );
        // A directory location is read straight from the file system and throws if the file is
        // missing; an archive entry is read fully into memory first.
        if( jarPathFile.isDirectory() ) {
            Path finalPath = Paths.get( jarPath, resourcePath );
            return Files.newInputStream( finalPath );
        } else {
            byte[] bytes = getResourceBytes( jarPath, resourcePath );
            // The archive reader reports every failure as null, so it is turned back into an
            // exception here.
            if( bytes == null ) {
                throw new IOException( "Could not read resource at path: " + resourcePath );
            }
            return new ByteArrayInputStream( bytes );
        }
    }


    public static byte[] getResourceBytes( Class<?> classFromJAR, String resourcePath ) throws IOException {
        String jarPath = getJarPath( classFromJAR );
        if( jarPath == null ) {
            return null;
        }
        return getResourceBytes( jarPath, resourcePath );
    }


    public static byte[] getResourceBytes( String jarPath, String resourcePath ) throws IOException {
        File jarPathFile = new File( jarPath );
        if( jarPathFile.isDirectory() ) {
            Path finalPath = Paths.get( jarPath, resourcePath );

            return Files.readAllBytes( finalPath );
        } else {
            //try to open it as jar file, otherwise return null
            byte[] bytes;
            try {
                ZipFile zipFile = new ZipFile( jarPath );
                try {

                    ZipEntry entry = zipFile.getEntry( resourcePath );
                    if( entry == null ) {
                        throw new IOException( "Could not find resource at path: " + resourcePath );
                    }
                    bytes = new byte[( int )entry.getSize()];
                    InputStream is = zipFile.getInputStream( entry );
                    // Read in each byte into array
                    int offset = 0;
                    int numRead = 0;
                    // One read may deliver fewer bytes than asked, so reading repeats until the
                    // array is full or the stream ends; for a 10-byte entry, reads of 6 then 4
                    // bytes end with offset 10.
                    while( offset < bytes.length &&
                            ( numRead = is.read( bytes, offset, bytes.length - offset ) ) >= 0 ) {
                        offset += numRead;
                    }
                    if( offset < bytes.length ) {
                        throw new IOException( "Could not completely read file" );
                    }

                } finally {
                    zipFile.close();
                }
            } catch( IOException e ) {
                // Any failure in the archive branch, including a missing entry or a short read,
                // ends as null, while the directory branch lets its IOException propagate.
                return null;
            }
            return bytes;
        }
    }

    public static File getServerDirectory() {
        return SERVER_DIRECTORY;
    }

    public static File getAccountDirectory() {
        return ACCOUNT_DIRECTORY;
    }

    public static File getAppDirectory() {
        return APP_DIRECTORY;
    }


}
