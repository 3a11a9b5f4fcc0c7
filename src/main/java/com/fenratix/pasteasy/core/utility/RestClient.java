package com.fenratix.pasteasy.core.utility;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Minimal HTTP client that returns status and body as a Response instead of throwing.
 */
public class RestClient {

    public static class Response {
        public enum Status {
            OK,
            MALFORMED_URL_ERROR, CONNECTION_ERROR, PROTOCOL_ERROR, SERVER_ERROR
        }

        private Status status;
        private String data;

        public Response() {
            // The default status is CONNECTION_ERROR. A null endpoint, and the POST, PUT and
            // DELETE branches, return this response unchanged.
            this.status = Status.CONNECTION_ERROR;
            this.data = "";
        }

        public Response(Status status, String data) {
            this.status = status;
            this.data = data;
        }

        public Status getStatus() {
            return status;
        }

        public String getData() {
            return data;
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    public enum HttpVerb {
        GET, POST, PUT, DELETE
    }

    private final String endpoint;
    private final HttpVerb httpVerb;
    private final String queryString;

    public RestClient(String endpoint, HttpVerb httpVerb, String queryString) {
        this.endpoint = endpoint;
        this.httpVerb = httpVerb;
        this.queryString = queryString;
    }

    public Response execute() {
        Response response = new Response();

        if (this.endpoint == null) {
            Log.w("RestClient", "Problem executing REST call. An endpoint url is required");
        } else {
            HttpURLConnection connection = null;
            String target = null;

            switch (this.httpVerb) {
                case GET:
                    try {
                        if (this.queryString == null || this.queryString.isEmpty()) {
                            target = this.endpoint;
                        } else {
                            // The query string is appended as given, so it must already be
                            // URL-encoded.
                            target = String.format("%s?%s", this.endpoint, this.queryString);
                        }
                        URL url = new URL(target);
                        connection = (HttpURLConnection)url.openConnection();

                        // Any code other than 200, including other 2xx codes, is reported as
                        // SERVER_ERROR with the status message as data.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            response.setStatus(Response.Status.OK);

                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            StringBuilder sb = new StringBuilder();
                            String line;
                            // readLine drops line terminators, so multi-line bodies are joined
                            // without newlines.
                            while ((line = reader.readLine()) != null){
                                sb.append(line);
                            }
                            reader.close();

                            response.setData(sb.toString());
                        } else {
                            response.setStatus(Response.Status.SERVER_ERROR);
                            response.setData(connection.getResponseMessage());
                        }
                    } catch (MalformedURLException e) {
                        response.setStatus(Response.Status.MALFORMED_URL_ERROR);
                        e.printStackTrace();
                    } catch (IOException e) {
                        response.setStatus(Response.Status.CONNECTION_ERROR);
                        e.printStackTrace();
                    } finally {
                        if (connection != null) {
                            // Disconnect runs on success and on failure alike.
                            connection.disconnect();
                        }
                    }
                    break;

                case POST:
                    break;

                case PUT:
                    break;

                case DELETE:
                    break;

                default:
                    break;
            }
        }

        return response;
    }
}
