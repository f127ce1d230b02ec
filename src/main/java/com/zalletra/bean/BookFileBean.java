/*
 * Serializable holder of a join-course flag and a list of data-package entries, each with name,
 * cover, level, source, creation date, type, creator id and id. Both classes override toString by
 * reflecting over their public fields, so the list prints through List.toString, which calls each
 * entry's own toString.
 */
package com.zalletra.bean;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class BookFileBean  implements Serializable {
    public String     isJoinCourse;
    public List<ProductDataPackageList> productDataPackageList;

    /**
     * Non-static inner class, so each instance must be created through a BookFileBean instance and
     * keeps a reference to it.
     */
    public class  ProductDataPackageList  implements Serializable {
        public String dpName;
        public String dpCover;
        public int     dpLevel;
        public String dpSource;
        public String createDate;
        public int     dpType;
        public int     createUserId;
        public int     dpId;

        @Override
        public String toString() {
            // Each public field adds "name=value\n,"; the substring then drops only the final
            // comma, so fields a=1 and b=2 give "a=1\n,b=2\n".
            String vals = "";
            // getFields returns only public fields, including inherited ones; the fields listed
            // above here are all public, so each is included.
            final Field[] fields = getClass().getFields();

            for (Field field : getClass().getFields()) {
                try {
                    // A field whose read throws is skipped silently and leaves no entry in the
                    // string.
                    vals += field.getName() + "=" + field.get(this) + "\n,";
                } catch (Exception e) { }
            }
            // Guards the trim: with no public fields the string is empty and substring(0, -1)
            // would throw.
            if (fields.length != 0) {
                vals = vals.substring(0, vals.length() - 1);
            }

            return getClass().getSimpleName() + "[" + vals + "]";
        }
    }

    @Override
    public String toString() {
        String vals = "";
        final Field[] fields = getClass().getFields();

        for (Field field : getClass().getFields()) {
            try {
                vals += field.getName() + "=" + field.get(this) + "\n,";
            } catch (Exception e) { }
        }
        if (fields.length != 0) {
            vals = vals.substring(0, vals.length() - 1);
        }

        return getClass().getSimpleName() + "[" + vals + "]";
    }
}
