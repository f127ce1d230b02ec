// Stand-in for the xUtils 2 HTTP client: the body parameters of a POST. Text parameters alone
// go out url-encoded as a form; once a file is added the body is multipart/form-data.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    /** One body part: a text value, or a file with its content type. */
    public static class Part {
        public final String name;
        public final String value;
        public final File file;
        public final String mimeType;

        Part(String name, String value, File file, String mimeType) {
            this.name = name;
            this.value = value;
            this.file = file;
            this.mimeType = mimeType;
        }
    }

    private final List<Part> parts = new ArrayList<Part>();

    public void addBodyParameter(String name, String value) {
        parts.add(new Part(name, value, null, null));
    }

    public void addBodyParameter(String name, File file) {
        addBodyParameter(name, file, null);
    }

    public void addBodyParameter(String name, File file, String mimeType) {
        parts.add(new Part(name, null, file, mimeType));
    }

    public List<Part> getParts() {
        return parts;
    }

    public boolean hasFile() {
        for (Part part : parts) {
            if (part.file != null) {
                return true;
            }
        }
        return false;
    }
}
