package com.renlavex.sapio.commons.utils;

import com.amazonaws.util.Base64;
import com.google.common.base.Splitter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * Stores long text in a string map as gzip-compressed, base-64 encoded chunks under the keys
 * prefix_1, prefix_2 and so on, so that no single value exceeds a length limit.
 */
public class CompressionUtil {
    /**
     * Limits are counted in base-64 characters per map value, not in bytes of the original text.
     */
    public static final int OPTION_VALUE_LIMIT = 4000;
    public static final int ENTRY_OPTION_VALUE_LIMIT = 40000;

    /**
     * Returns a custom appropriate compressed form of the parameter.
     *
     * @param text the text to compress
     * @return the compressed text as a base-64 encoded string
     * @throws IOException
     */
    public static String compressToOptionValue(String text) throws IOException {
        if (text == null) {
            return null;
        }

        byte[] compressed = compress(text);
        return Base64.encodeAsString(compressed);
    }

    /**
     * Returns the decompressed text of the compressed parameter.
     *
     * @param base64Compressed the base-64 encoded compressed text.
     * @return the uncompressed text
     * @throws IOException
     */
    public static String uncompressFromOptionValue(String base64Compressed) throws IOException {
        if (base64Compressed == null) {
            return null;
        }

        // getOptionValue passes an empty string when no chunk key is present, so a missing value
        // reads back as empty text.
        if (base64Compressed.isEmpty()) {
            return "";
        }

        byte[] compressed = Base64.decode(base64Compressed);
        return decompress(compressed);
    }

    /**
     * Stores an entry-optimized compressed form of the value in the map.
     *
     * @param optionKey the prefix of each map-key
     * @param originalOptionValue the uncompressed text
     * @param optionMap the target map
     * @throws IOException
     */
    public static void setEntryOptionValue(String optionKey, String originalOptionValue, Map<String,String> optionMap) throws IOException{
        setOptionValue(optionKey, originalOptionValue, optionMap, ENTRY_OPTION_VALUE_LIMIT);
    }

    /**
     * Stores a NotebookExperiment-optimized compressed form of the value in the map.
     *
     * @param optionKey the prefix of each map-key
     * @param originalOptionValue the uncompressed text
     * @param optionMap the target map
     * @throws IOException
     */
    public static void setNotebookExperimentOptionValue(String optionKey, String originalOptionValue, Map<String,String> optionMap) throws IOException{
        setOptionValue(optionKey, originalOptionValue, optionMap, OPTION_VALUE_LIMIT);
    }

    /**
     * Stores a Workflow-optimized compressed form of the value in the map.
     *
     * @param optionKey the prefix of each map-key
     * @param originalOptionValue the uncompressed text
     * @param optionMap the target map
     * @throws IOException
     */
    public static void setWorkflowOptionValue(String optionKey, String originalOptionValue, Map<String,String> optionMap) throws IOException{
        setOptionValue(optionKey, originalOptionValue, optionMap, OPTION_VALUE_LIMIT);
    }

    /**
     * Stores a Task-optimized compressed form of the value in the map.
     *
     * @param optionKey the prefix of each map-key
     * @param originalOptionValue the uncompressed text
     * @param optionMap the target map
     * @throws IOException
     */
    public static void setTaskOptionValue(String optionKey, String originalOptionValue, Map<String,String> optionMap)throws IOException{
        setOptionValue(optionKey, originalOptionValue, optionMap, OPTION_VALUE_LIMIT);
    }

    public static void setOptionValue(String optionKey, String originalOptionValue, Map<String,String> optionMap, int limit) throws IOException {
        // Old chunks are removed first. Otherwise a shorter new value would leave stale
        // higher-numbered chunks, and getOptionValue would append them.
        clearOptionValue(optionKey, optionMap);
        String encodedStr = compressToOptionValue(originalOptionValue);
        if (encodedStr == null) {
            return;
        }
        // For example, 9000 encoded characters with a limit of 4000 become prefix_1 and prefix_2
        // of 4000 each and prefix_3 of 1000.
        Iterable<String> splitEncodedStrIterator = Splitter.fixedLength(limit).split(encodedStr);
        int i = 0;
        for (String split : splitEncodedStrIterator) {
            i += 1;
            String key = optionKey + "_" + i;
            optionMap.put(key, split);
        }
    }

    /**
     * Returns the decompressed text (after creating a key-index-pair list and stream-sorting it) of the compressed parameter.
     *
     * @param optionKey the prefix of each map-key
     * @param optionMap the source map
     * @return the uncompressed text
     * @throws IOException
     */
    public static String getOptionValue(String optionKey, Map<String,String> optionMap) throws IOException{
        ArrayList<Pair<Integer,String>> keyIndexPairs = new ArrayList<Pair<Integer, String>>();
        Pattern pattern = getOptionKeyPattern(optionKey);

        for(String key : optionMap.keySet()) {
            if (StringUtils.isBlank(key)) {
                continue;
            }

            Matcher matcher = pattern.matcher(key);

            if (matcher.matches()){
                int index = Integer.parseInt(matcher.group(1));
                Pair<Integer, String> pair = Pair.of(index, key);
                keyIndexPairs.add(pair);
            }
        }

        // Sort numerically so prefix_10 follows prefix_9. Map key order is not guaranteed, and
        // string order would place it after prefix_1.
        List<String> keyList = keyIndexPairs.stream().sorted(Comparator.comparing(Pair::getLeft))
                .map(Pair::getRight)
                .collect(Collectors.toList());

        StringBuilder sb = new StringBuilder();
        for (String key : keyList) {
            String value = optionMap.get(key);
            if (!StringUtils.isBlank(value)) {
                sb.append(value);
            }
        }

        String encodedBase64 = sb.toString();
        return uncompressFromOptionValue(encodedBase64);
    }

    /**
     * Removes all keys (inplace) of the source map that has a certain prefix (before an appended number)
     * @param optionKey the prefix of each map-key
     * @param optionMap the source map
     * @return the removed keys
     */
    public static Set<String> clearOptionValue(String optionKey, Map<String,String> optionMap) {
        Pattern pattern = getOptionKeyPattern(optionKey);
        Set<String> matchingKeys = optionMap.keySet().stream()
                .filter(key -> !StringUtils.isBlank(key) && pattern.matcher(key).matches())
                .collect(Collectors.toSet());
        matchingKeys.forEach(optionMap::remove);
        return matchingKeys;
    }

    public static byte[] compress(String text) throws IOException, IOException {
        if (text == null) {
            // An empty array is not a valid gzip stream; compressToOptionValue returns null before
            // reaching this.
            return new byte[0];
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream(text.length());
        GZIPOutputStream gos = new GZIPOutputStream(os);
        // getBytes here and toString in decompress both use the platform default charset, so a
        // round trip needs the same default on both ends.
        gos.write(text.getBytes());
        // Closing the gzip stream writes its trailer; reading the byte array before this would
        // give incomplete data.
        gos.close();
        byte[] compressed = os.toByteArray();
        os.close();
        return compressed;
    }

    public static String decompress(byte[] compressed) throws IOException {
        if (compressed == null) {
            return null;
        }
        final int BUFFER_SIZE = 256;
        ByteArrayInputStream is = new ByteArrayInputStream(compressed);
        GZIPInputStream gis = new GZIPInputStream(is, BUFFER_SIZE);
        // Collect all bytes first so multi-byte characters are not split between reads
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = new byte[BUFFER_SIZE];
        int bytesRead;
        while ((bytesRead = gis.read(data)) != -1) {
            out.write(data, 0, bytesRead);
        }
        gis.close();
        is.close();
        return out.toString();
    }

    private static Pattern getOptionKeyPattern(String optionKey) {
        // Quoting makes characters in the prefix match literally, and the digits must end the key,
        // so prefix a does not claim a_b_1.
        return Pattern.compile(Pattern.quote(optionKey + "_") + "([0-9]+)");
    }
}
