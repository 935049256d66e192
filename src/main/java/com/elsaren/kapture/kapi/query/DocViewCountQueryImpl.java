/*
 * Raises a document's view count by POSTing a script body, read from configuration, to the
 * Elasticsearch update endpoint for one index and document id. updateDocViewCount gets its request
 * from getPost, which takes the URL from getUrl and the JSON body from getParams. A new HTTP
 * client is built for every call and closed with the response by try-with-resources.
 */
package com.elsaren.kapture.kapi.query;

import com.elsaren.kapture.common.KapiException;
import com.elsaren.kapture.common.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

public class DocViewCountQueryImpl implements DocViewCountQuery {

    // Sends the configured view count update script to Elasticsearch
    @Override
    public boolean updateDocViewCount(String _index, String _id) throws KapiException, IOException {
        // Never changed, so a call that returns at all returns true; failure is reported only by
        // throwing.
        boolean rc = true;
        StringBuilder result = new StringBuilder();

        try (CloseableHttpClient httpClient = HttpClientBuilder.create().build();
             CloseableHttpResponse response = httpClient.execute(getPost(_index, _id))) {
            int statusCode = response.getStatusLine().getStatusCode();

            // Only an exact 200 has its body read; any other code up to 299, such as 201, passes
            // silently, while for example 409 throws KapiException with the message 409: Conflict.
            if (statusCode == 200) {
                BufferedReader br = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = "";
                while ((line = br.readLine()) != null) {
                    result.append(line);
                }
            }else if (statusCode > 299) {
                throw new KapiException(response.getStatusLine().getStatusCode() + ": " + response.getStatusLine().getReasonPhrase());
            }
        }
        return rc;
    }


    private String getUrl(String _index, String _id) throws IOException {
        StringBuilder builder = new StringBuilder();
        // The index is appended right after the configured base with no separator, so any trailing
        // slash must come from the property; base B/, index docs and id 42 give B/docs/_update/42.
        builder.append(Utility.getProperty("elk.es.url"))
               .append(_index)
                .append("/_update/")
                .append(_id);

        return builder.toString();
    }


    private StringEntity getParams() throws IOException {
        // The property text is sent as the body exactly as read; the content-type header set in
        // getPost marks it as JSON.
        return new StringEntity(Utility.getProperty("elk.es.update.doc.view.count"));
    }

    private HttpPost getPost(String _index, String _id) throws IOException {
        HttpPost post = new HttpPost(getUrl(_index, _id));
        post.addHeader("content-type", "application/json");
        post.setEntity(getParams());
        return post;
    }
}
