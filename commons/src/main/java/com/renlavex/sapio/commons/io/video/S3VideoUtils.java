/*
 * Fetches JSON from a remote video service over HTTP GET and parses it with Jackson. Every request
 * goes through getEndpoint, which joins uriBase with an endpoint path, adds query parameters from
 * a multi-valued map and sets two auth headers from a freshly built Auth. listVideos parses the
 * list endpoint into a list of maps. The getVideoLinks overloads gather ids and extra parameters
 * into one map before parsing the links endpoint into a single map. No state is kept between calls
 * beyond the static URI strings.
 */
package com.renlavex.sapio.commons.io.video;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.methods.RequestBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.tika.io.IOUtils;

public class S3VideoUtils {
    /**
     * Endpoint paths below are appended to this base as plain strings, so each must begin with
     * '/'.
     */
    static String uriBase = "https://media.vendor.example";
    static String listEndpoint = "/external/videos/list.json";
    static String linksEndpoint = "/external/videos/links.json";

    public static String getEndpoint(String endpoint) throws IOException, NoSuchAlgorithmException {
        return getEndpoint(endpoint, null);
    }

    public static String getEndpoint(String endpoint, MultiValuedMap<String, String> parameters)
            throws RuntimeException, IOException, NoSuchAlgorithmException {
        if (endpoint == null) {
            throw new RuntimeException("null endpoint is sort of pointless");
        }
        // A new Auth per call means each request carries a different UUID and hash.
        Auth auth = new Auth();

        CloseableHttpClient client = HttpClients.custom()
                .build();
        try {
            RequestBuilder requestBuilder = RequestBuilder.get()
                    .setUri(uriBase + endpoint)
                    .setHeader("Auth-UUID", auth.uuid)
                    .setHeader("Auth-Hash", auth.hash);

            if (parameters != null) {
                // Each entry becomes its own query parameter, so a key with several values, such
                // as id[], repeats in the URL once per value.
                for (Map.Entry<String, String> e : parameters.entries()) {
                    requestBuilder.addParameter(e.getKey().toString(), e.getValue().toString());
                }
            }

            HttpUriRequest request = requestBuilder.build();

            HttpResponse resp = client.execute(request);
            // The body is decoded with the platform default charset and copied whole into memory
            // before returning.
            try (BufferedReader br = new BufferedReader(new InputStreamReader(resp.getEntity().getContent()))) {
                StringWriter jsonString = new StringWriter();
                IOUtils.copy(br, jsonString);

                return jsonString.toString();
            }
        } finally {
            // Runs after the body has been read or after any failure, so the client is closed on
            // both paths.
            client.close();
        }
    }

    public static List<Map<String, Object>> listVideos() throws IOException, NoSuchAlgorithmException {
        return listVideos(null);
    }

    public static List<Map<String, Object>> listVideos(MultiValuedMap<String, String> parameters)
            throws IOException, NoSuchAlgorithmException {
        ObjectMapper mapper = new ObjectMapper();
        // Jackson reads the body as a JSON array of objects; a body of another shape makes
        // readValue throw an IOException.
        return mapper.readValue(getEndpoint(listEndpoint, parameters),
                new TypeReference<List<Map<String, Object>>>() {
                });
    }

    public static Map<String, Object> getVideoLinks(List<String> ids) throws IOException, NoSuchAlgorithmException {
        return getVideoLinks(ids, null);
    }

    public static Map<String, Object> getVideoLinks(List<String> ids, MultiValuedMap<String, String> otherParams)
            throws IOException, NoSuchAlgorithmException {
        // A null map is replaced with a set-valued one, in which a repeated id is stored once. A
        // non-null map is filled in place, so the caller's map still holds the id[] entries
        // afterwards.
        if (otherParams == null) {
            otherParams = new HashSetValuedHashMap<>();
        }
        // ids must be non-null; an empty list adds no id[] parameter.
        for (String id : ids) {
            otherParams.put("id[]", id);
        }
        return getVideoLinks(otherParams);
    }

    public static Map<String, Object> getVideoLinks(List<String> ids, String accountName, String appName)
            throws IOException, NoSuchAlgorithmException {
        // Set-valued, so ids listed twice reach the request once; for example ids "7", "7", "9"
        // send two id[] values.
        MultiValuedMap<String, String> otherParams = new HashSetValuedHashMap<String, String>();
        otherParams.put("AccountName", accountName);
        otherParams.put("AppName", appName);

        for (String id : ids) {
            otherParams.put("id[]", id);
        }
        return getVideoLinks(otherParams);
    }

    public static Map<String, Object> getVideoLinks(MultiValuedMap<String, String> parameters)
            throws IOException, NoSuchAlgorithmException {
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(getEndpoint(linksEndpoint, parameters),
                new TypeReference<Map<String, Object>>() {
                });
    }

    public static class Auth {
        String uuid;
        String hash;

        /**
         * The uuid and hash pair is fixed at construction; getEndpoint builds a new Auth for each
         * request.
         */
        public Auth() throws NoSuchAlgorithmException {
            uuid = UUID.randomUUID().toString();
            // SHA-256 over the lowercase UUID followed by the reversed uppercase UUID with '-' replaced by '+'
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(uuid.toLowerCase().getBytes(StandardCharsets.UTF_8));
            digest.update(
                    new StringBuilder(uuid.toUpperCase()).reverse().toString().replace('-', '+').getBytes(StandardCharsets.UTF_8));
            hash = bytesToHex(digest.digest());
        }

        /**
         * Formats each byte as two lowercase hex digits, treating it as unsigned: byte -1 becomes
         * "ff" and 10 becomes "0a", so a 32-byte SHA-256 digest yields 64 characters.
         */
        public static String bytesToHex(byte[] bytes) {
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }

        public String getUuid() {
            return uuid;
        }

        public String getHash() {
            return hash;
        }
    }
}
