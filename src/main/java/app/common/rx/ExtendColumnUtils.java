/*
 * Reads the type field out of an extension-column JSON string by parsing it with Gson into
 * ExtendColumn. Every parse failure becomes a neutral result instead of an exception. The static
 * methods forward to one shared parser instance.
 */
package app.common.rx;

import com.google.gson.Gson;

public final class ExtendColumnUtils {

    public static final ExtendColumnParser parser = new ExtendColumnParser(null);

    public static int parseType(String extendColumn) {
        return parser.parseType(extendColumn);
    }

    public static void validate(String extendColumn) {
        parser.validate(extendColumn);
    }

    public static final class ExtendColumnParser {
        /**
         * Example: {"type":2} yields 2. {"data":1} yields 0 because Gson starts from the
         * no-argument constructor's default, and text that is not an object, such as [1], also
         * yields 0.
         */
        public final int parseType(String extendColumn) {
            ExtendColumn pojo = new ExtendColumn(0, null, 3, null);
            try {
                pojo = new Gson().fromJson(extendColumn, ExtendColumn.class);
            } catch (Exception e) {
                return 0;
            }
            // 空内容解析结果为 null
            if (pojo == null) {
                return 0;
            }
            return pojo.getType();
        }

        /**
         * Parses the same way as parseType but returns nothing; a parse failure is caught and
         * ignored.
         */
        public final void validate(String extendColumn) {
            ExtendColumn pojo = new ExtendColumn(0, null, 3, null);
            try {
                pojo = new Gson().fromJson(extendColumn, ExtendColumn.class);
            } catch (Exception e) {
                return;
            }
            if (pojo == null) {
                return;
            }
            pojo.getType();
        }

        public ExtendColumnParser() {
        }

        public /* synthetic */ ExtendColumnParser(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

}
