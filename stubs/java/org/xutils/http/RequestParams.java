// Stands in for xUtils3's org.xutils.http.RequestParams: url, form fields and files of one request.
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    final String uri;
    final List<String[]> params = new ArrayList<>();
    final List<Object[]> files = new ArrayList<>();
    boolean multipart;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public void addParameter(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void addBodyParameter(String name, File file) {
        files.add(new Object[]{name, file});
    }

    public void setMultipart(boolean multipart) {
        this.multipart = multipart;
    }
}
