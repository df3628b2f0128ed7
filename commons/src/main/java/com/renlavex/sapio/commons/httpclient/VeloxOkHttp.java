package com.renlavex.sapio.commons.httpclient;

import com.renlavex.api.util.ServerException;

import java.io.IOException;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;

/**
 * The shared JSON media type for request bodies. Interface fields are implicitly public static
 * final.
 */
public interface VeloxOkHttp {
    MediaType JSON = MediaType.get( "application/json; charset=utf-8" );


    /**
     * Processes the request using given okHttp client and returns response as String
     *
     * @param okHttpClient preconfigured okhttp client
     * @param request      request to be made
     * @return pair of (httpResponse, stringBody)
     * @throws ServerException if response code is not 2** or 3**
     */
    default Pair<Response, String> processRequestAsString( OkHttpClient okHttpClient, Request request )
            throws ServerException
    {
        // By default, status codes outside 200–399 are treated as failures.
        return processRequestAsString( okHttpClient, request, false );
    }


    /**
     * Processes the request using given okHttp client and returns response as String
     *
     * @param okHttpClient     preconfigured okhttp client
     * @param request          request to be made
     * @param ignoreStatusCode if set to true, ignores anything but network error
     * @return pair of (httpResponse, stringBody)
     * @throws ServerException
     */
    default Pair<Response, String> processRequestAsString( OkHttpClient okHttpClient, Request request, boolean ignoreStatusCode ) throws ServerException {
        // Longer bodies are abbreviated in the error message. For example, a 5000-character body
        // shows as its first 997 characters plus "...".
        final int MAX_BODY_LENGTH__LOGGING = 1000;
        // The try block closes the response, so only the string in the returned pair stays
        // readable afterwards.
        try( Response resp = okHttpClient.newCall( request ).execute() ) {
            // 3xx codes count as success. The body is read for the message here, so it cannot be
            // read again below.
            if( !ignoreStatusCode && ( resp.code() < 200 || resp.code() >= 400 ) ) {
                throw new ServerException( "Error processing URL: " + request.url() + ".\nStatus code: " + resp.code() + "\nStatus message: " + resp.message() + "\nBody: " + StringUtils.abbreviate(
                        resp.body() == null ? null : Objects.requireNonNull( resp.body() ).string(), MAX_BODY_LENGTH__LOGGING ) );
            }
            // The body is read before the try block closes the response.
            return Pair.of( resp, resp.body() == null ? null : Objects.requireNonNull( resp.body() ).string() );
        } catch( IOException e ) {
            // Transport and body-read failures land here. HTTP error statuses are thrown above.
            throw new ServerException( "REST transport error when processing url " + request.url(), e );
        }
    }
}
