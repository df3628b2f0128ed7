package com.renlavex.sapio.commons.io.file;

import com.renlavex.api.datarecord.IoError;
import com.renlavex.api.datarecord.NotFound;
import com.renlavex.api.util.ServerException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.mozilla.universalchardet.UniversalDetector;

/**
 * Static helpers for reading, writing, keyword-checking and zipping file contents. They are not
 * meant to be instantiated.
 */
public class FileUtil
{
    private FileUtil() {}
    
    /**
     * @param fileContents The file's contents as a byte array.
     * @return The detected encoding, or null if no encoding was detected. See {@link UniversalDetector#getDetectedCharset()}.
     */
    public static String determineEncoding(byte[] fileContents)
            throws IOException, ServerException
    {
        if (fileContents == null) {
            throw new IllegalArgumentException("Cannot determine the encoding of a null file.");
        }

        // A null listener means the result is read by polling getDetectedCharset rather than
        // through a callback.
        final UniversalDetector detector = new UniversalDetector(null);
        String detectedEncoding = null;
        int numberOfBytesRead = 0;
        final byte[] buffer = new byte[4096];                

        try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(fileContents))
        {
            // Feeding stops at end of data or once the detector has settled, so large inputs need
            // not be scanned in full. An empty array feeds nothing at all.
            while ((numberOfBytesRead = byteArrayInputStream.read(buffer)) > 0
                    && !detector.isDone()) {
                detector.handleData(buffer, 0, numberOfBytesRead);
            }
            // dataEnd must come before getDetectedCharset so the detector can settle on its best
            // guess from the bytes it has seen.
            detector.dataEnd();
            // now we have the data
            detectedEncoding = detector.getDetectedCharset();
        }   
        
        return detectedEncoding;
    }
    
    /**
     * Reads in a file in as an array of bytes.
     * 
     * @param file The File which will be converted.
     * @return An array of bytes representing the file.
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static byte[] getFileBytes(File file) throws FileNotFoundException,
            IOException
    {
        // The buffer is sized from the length at call time. readFully throws EOFException if the
        // file turns out shorter when read.
        byte[] fileData = new byte[(int) file.length()];
        DataInputStream dataInputStream = null;

        try
        {
            dataInputStream = new DataInputStream(new FileInputStream(file));
            dataInputStream.readFully(fileData);
        }
        finally
        {
            if (dataInputStream != null)
            {
                try
                {
                    dataInputStream.close();
                }
                catch (Throwable t)
                {
                    // Close failures are rethrown as IOException, so callers see a single checked
                    // type.
                    throw new IOException("Failed to close dataInputStream", t);
                }
            }
        }

        return fileData;
    }

    /**
     * Loads all the files from a directory or network path into an ArrayList.
     * 
     * @param fullPath The full path of the directory or network path to be
     *            loaded.
     * @return An ArrayList of the files in the directory or network path.
     * @throws ServerException
     * @throws RemoteException
     * @throws IoError
     * @throws NotFound
     */
    public static ArrayList<File> loadFromDirectory(String fullPath) throws ServerException, RemoteException, IoError, NotFound
    {
                    // Get the files from the directory/hotfolder and load them into memory.
            ArrayList<File> listOfAllFilesUploaded = new ArrayList<File>();
            File workingDirectory = new File(fullPath.toString());

            // A missing path yields an empty list rather than an error.
            if (workingDirectory.exists())
            {
                // Only immediate children are listed. Subdirectories appear as File entries and
                // are not descended into.
                listOfAllFilesUploaded.addAll(Arrays.asList(workingDirectory.listFiles()));
                return listOfAllFilesUploaded;
            }
            else
            {
                return listOfAllFilesUploaded;
            }
    }
    
    /**
     * Writes the bytes of a file to a network file path.
     * 
     * @param fileName The name to give the output file.
     * @param folderName The name to give the folder that will contain the output file.
     * @param includeDate Whether to include the date in the folder name.
     * @param fileBytes The bytes of the file that will be written.
     * @param networkFilePath The path to save the file to.
     * @return null if the file was written, or an error message.
     * @throws ServerException
     * @throws IOException
     */
    public static String writeToFilePath(String fileName, String folderName, boolean includeDate, byte[] fileBytes, String networkFilePath) throws ServerException, IOException
    {
            // Check that inputs are valid.
            if (StringUtils.isBlank(networkFilePath))
                {
                            // Validation failures are returned as messages, not thrown. A null
                            // return means success.
                            return "The network file path is blank.";
                }

            if (StringUtils.isBlank(fileName))
                {
                    return "The network file name is blank.";
            }
            
            if(StringUtils.isBlank(folderName))
            {
                return "The network file folder name is blank.";
            }
            
            // Append a '/' to the networkFilePath if required.
            if (!networkFilePath.endsWith(File.separator) && networkFilePath.length() != 0)
            {
                    // Guarantees a separator before the folder name is appended, e.g. "/mnt/share"
                    // becomes "/mnt/share/" where the separator is "/".
                    networkFilePath = networkFilePath + File.separator;
            }
            
            // Make sure slashes are correct.
            if (networkFilePath.length() != 0)
            {
                // Both back and forward slashes become File.separator. quoteReplacement is needed
                // because a "\" separator would otherwise be read as an escape in the replacement
                // string.
                networkFilePath = networkFilePath.replaceAll("\\\\|/", Matcher.quoteReplacement(File.separator));
            }
            
            // Create the folder.
            Date date = new Date();
            // Day stamp used as a folder suffix, e.g. folder "reports" becomes "reports_yyyyMMdd"
            // filled with the current day.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String formattedDate = format.format(date);
            
            StringBuilder workingFolder = new StringBuilder(networkFilePath + folderName + File.separator);
            
            if(includeDate)
            {
                workingFolder = new StringBuilder(networkFilePath + folderName +"_"+formattedDate+ File.separator);
            }
            
            File directory = new File(workingFolder.toString());
            // mkdir creates only the last folder level, so networkFilePath must already exist. An
            // existing folder is left as it is.
            directory.mkdir();
            
            StringBuilder fullpath = new StringBuilder(workingFolder.toString()+ fileName);

            File outputFile = new File(fullpath.toString());

            // delete the file if it already exists.
            if (outputFile.exists())
            {
                    // The old file is removed so the write below starts from an empty file.
                    outputFile.delete();
            }

            try
            {
                    // createNewFile returns false when the file already exists, so failure is
                    // reported only when the file is still absent afterwards.
                    if (!outputFile.createNewFile() && !outputFile.exists())
                    {
                            return "Failed to create new file: " + workingFolder;
                    }
            }
            catch (IOException ioe)
            {
                    return "Failed to create new file at this location: " + workingFolder;
            }

            // write file to disk.
            BufferedOutputStream out = null;

            try
            {
                    out = new BufferedOutputStream(new FileOutputStream(outputFile));
                    out.write(fileBytes);
                    // The finally block still runs after this return, so the stream is closed
                    // before the caller sees success.
                    return null;
            }
            catch (IOException fnfe)
            {
                    return "Failed to create new file: " + fullpath;
            }
            finally
            {
                    if (out != null)
                    {
                            // close flushes the buffer. An IOException from that final flush
                            // propagates to the caller instead of becoming an error message.
                            out.close();
                    }
            }
    }
    
    /**
     * Check for key words from a white list and a black list.
     * 
     * @param fileBytes The file bytes that will be checked.
     * @param charsetName The character encoding that will be used to read in the file.
     * @param whiteList A list of key words that must appear in the file. Null if
     *            no keywords are in the white list.
     * @param blackList A list of key words that must NOT appear in the file,
     *            otherwise the file is not valid. Null if no keywords are in
     *            the black list.
     * @return Whether the file is valid or not.
     * @throws IOException 
     */
    public static boolean checkFileForKeyWords(byte[] fileBytes, String charsetName, Iterable<String> whiteList, Iterable<String> blackList) throws IOException
    {
        Scanner scanner = null;
        String fileText = null;
        
        try
        {
            if (StringUtils.isBlank(charsetName))
            {
                // Without a charset name, the platform default charset is used.
                scanner = new Scanner(new ByteArrayInputStream(fileBytes));
            }
            else
            {
                scanner = new Scanner(new ByteArrayInputStream(fileBytes), charsetName);
            }
            // \Z matches only at the end of input, ignoring a final line terminator, so next()
            // returns the whole text as one token. Empty fileBytes makes next() throw
            // NoSuchElementException.
            scanner.useDelimiter("\\Z");
            
            fileText = scanner.next();
        }
        finally
        {
            if(scanner != null)
            {
                try
                {
                    scanner.close();
                }
                catch (Throwable t)
                {
                    throw new IOException("Failed to close scanner", t);
                }
            }
        }
        
        if (fileText == null)
        {
            throw new IOException("Failed to read fileText");
        }
        
        if (whiteList != null)
        {
            // Every white-list word must appear. Matching is a case-sensitive substring test, so
            // "cat" also matches inside "catalog".
            for (String validKeyWord : whiteList)
            {
                if (fileText.contains(validKeyWord))
                {
                    continue;
                }
                else
                {
                    // white list item is not in file, file is invalid.
                    return false;
                }
            }
        }
        
        if (blackList == null)
        {
            // all items in white list are in file, so it is valid.
            return true;
        }
        
        // By this point the white list has passed; any single black-list word found rejects the
        // file.
        for (String invalidKeyWord : blackList)
        {
            if (fileText.contains(invalidKeyWord))
            {
                // black list item is in file, file is invalid.
                return false;
            }
        }
        
        // passed white list test and no black list items were found, file is valid.
        return true;
    }
    
    /**
     * The stream is closed by extractTextFromInputStream once it has been fully read.
     */
    public static String extractTextFromFile(File file) throws IOException
    {
        return extractTextFromInputStream(new FileInputStream(file));
    }
    
    public static String extractTextFromInputStream(InputStream inputStream) throws IOException
    {
        // Reads with the platform default charset. Lines are rejoined with "\n", so "\r\n" endings
        // are normalised and a trailing newline is dropped, e.g. "a\r\nb\n" gives "a\nb".
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String text = "";
        String line = null;

        while ((line = reader.readLine()) != null) {
            // Because the check is on the accumulated text, leading empty lines are dropped, e.g.
            // "\n\nx" yields "x".
            if (!text.isEmpty()) {
                text += "\n";
            }
            text += line;
        }
        
        reader.close();
        return text;
    }

    /**
     * A method to create a zip file containing multiple files.
     * 
     * @param filesToZip A map with the filename as the key and the corresponding file as the map value.
     * @return The bytes of the file.
     * @throws IOException
     */
    public static byte[] generateZipFile(Map<String, byte[]> filesToZip) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zipOutStream = new ZipOutputStream(baos);

        // Entries are written in the map's iteration order. Names are map keys, so no name
        // repeats.
        for (String fileName : filesToZip.keySet())
        {
            zipOutStream.putNextEntry(new ZipEntry(fileName));
            zipOutStream.write(filesToZip.get(fileName));
            zipOutStream.closeEntry();
        }

        zipOutStream.flush();
        // The zip stream must be closed before toByteArray so the central directory is written.
        // Bytes taken earlier would form an incomplete archive.
        zipOutStream.close();
        baos.flush();
        // Closing a ByteArrayOutputStream has no effect, so toByteArray still works afterwards.
        baos.close();

        return baos.toByteArray();
    }

    /**
     * A method to create a zip file from a list of files and directories.
     * 
     * @param files An iterable list of files and directories to add to the zip file.
     * @return The bytes of the file.
     * @throws IOException
     */
    public static byte[] generateZipFile(Iterable<File> files) throws IOException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ZipOutputStream zipOutputStream = new ZipOutputStream(baos);
        // Holds entry names already written, so a file or folder reached twice is skipped rather
        // than written as a duplicate entry.
        List<String> filesAdded = new ArrayList<String>();

        for (File file : files)
        {
            // A folder's listing is walked, and its own path becomes the prefix of its entries. A
            // file is added under its path as given.
            if (file.isDirectory())
            {
                addFolderToZip("", file.getPath(), zipOutputStream, filesAdded);
            }
            else
            {
                addFileToZip(Objects.toString(file.getParent(), "."), file.getPath(), zipOutputStream, false, filesAdded);
            }
        }

        zipOutputStream.flush();
        zipOutputStream.close();

        baos.flush();
        baos.close();

        return baos.toByteArray();
    }

    /**
     * A method to add files and directories to a zip file.
     * 
     * @param path The path that contains the srcFile.
     * @param srcFile The file or directory to add to the zip.
     * @param zip The zip to add the file or directory to.
     * @param flag Whether srcFile is an empty folder to add as a folder entry.
     * @param filesAdded A list of files that have already been added to the zip.
     * @throws IOException
     */
    private static void addFileToZip(String path, String srcFile, ZipOutputStream zip, boolean flag, List<String> filesAdded) throws IOException
    {
        File folder = new File(srcFile);

        if (flag)
        {
            // Add empty folders.
            String filename = path + "/" + folder.getName() + "/";
            // Both slash kinds are mapped to File.separatorChar, so entry names follow the host
            // platform's separator.
            filename = filename.replace('/', File.separatorChar);
            filename = filename.replace('\\', File.separatorChar);

            if (filesAdded.contains(filename))
            {
                return;
            }

            // No data is written for a folder entry. It stays open until the next putNextEntry or
            // close.
            zip.putNextEntry(new ZipEntry(filename));
            filesAdded.add(filename);
        }
        else if (folder.isDirectory())
        {
            addFolderToZip(path, srcFile, zip, filesAdded);
        }
        else
        {
            // Add files.
            String filename = path + "/" + folder.getName();
            filename = filename.replace('/', File.separatorChar);
            filename = filename.replace('\\', File.separatorChar);

            if (filesAdded.contains(filename))
            {
                return;
            }

            byte[] buf = new byte[1024];
            int len;
            FileInputStream in = new FileInputStream(srcFile);

            zip.putNextEntry(new ZipEntry(filename));

            while ((len = in.read(buf)) > 0)
            {
                zip.write(buf, 0, len);
            }

            in.close();
            // The name is recorded only after its data has been written.
            filesAdded.add(filename);
        }
    }

    /**
     * A method to add a directory's contents to a zip file.
     * 
     * @param path The path that contains the srcFolder.
     * @param srcFolder The folder to add to the zip.
     * @param zip The zip to add the folder to.
     * @param filesAdded A list of files that have already been added to the zip.
     * @throws IOException
     */
    private static void addFolderToZip(String path, String srcFolder, ZipOutputStream zip, List<String> filesAdded) throws IOException
    {
        File folder = new File(srcFolder);

        // If no files, add the folder itself with the empty flag set.
        if (folder.list().length == 0)
        {
            addFileToZip(path, srcFolder, zip, true, filesAdded);
        }
        else
        {
            for (String fileName : folder.list())
            {
                // If top level, only take the file name.
                if (path.equals(""))
                {
                    // At top level the prefix is the folder path as given, e.g. folder "data/in"
                    // with "x.txt" gives entry "data/in/x.txt" before separators are normalised.
                    addFileToZip(folder.getPath(), srcFolder + "/" + fileName, zip, false, filesAdded);
                }
                else
                {
                    // Below top level the prefix grows by one folder name per level, e.g.
                    // "data/in" plus "sub" gives "data/in/sub/y".
                    addFileToZip(path + "/" + folder.getName(), srcFolder + "/" + fileName, zip, false, filesAdded);
                }
            }
        }
    }
}
