// Stand-in for xUtils 2's RequestParams: the form fields HttpUtils sends
// (the library is not served).
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    /** Adds a form field; a null name or value is sent as an empty string. */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] { name == null ? "" : name, value == null ? "" : value });
    }

    /** The fields in the order added, each as {name, value}. */
    public List<String[]> getBodyParams() {
        return Collections.unmodifiableList(bodyParams);
    }
}
