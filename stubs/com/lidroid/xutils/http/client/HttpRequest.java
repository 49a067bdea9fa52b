// Stand-in for xUtils 2's HttpRequest: only its HttpMethod enum is used by the app
// (the library is not served).
package com.lidroid.xutils.http.client;

public class HttpRequest {

    private HttpRequest() {
    }

    public enum HttpMethod {
        GET, POST, PUT, DELETE, HEAD, OPTIONS;

        /** GET and HEAD carry no body; the others send the parameters as a form. */
        public boolean hasBody() {
            return this != GET && this != HEAD;
        }
    }
}
