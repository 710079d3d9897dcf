/*
 * Value object for an extension column: an int type plus an untyped data payload. Equality,
 * hashing and the text form are all built from both fields, and Gson fills the fields when
 * ExtendColumnUtils parses JSON.
 */
package app.common.rx;

import kotlin.jvm.internal.Intrinsics;

public final class ExtendColumn {

    public ExtendColumn(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    // defaults 的各位表示对应参数使用默认值
    public /* synthetic */ ExtendColumn(int type, Object data, int defaults, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((defaults & 1) != 0 ? 0 : type, (defaults & 2) != 0 ? null : data);
    }

    public int type = 0;

    public final int getType() {
        return this.type;
    }

    public Object data = null;

    public ExtendColumn() {
        this(0, null, 3, null);
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ExtendColumn) {
                ExtendColumn other = (ExtendColumn) o;
                if (type == other.type && Intrinsics.areEqual(data, other.data)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: type 2 with null data hashes to 2 * 31 + 0 = 62.
        int result = type * 31;
        Object data = this.data;
        return result + (data != null ? data.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ExtendColumn(type=" + type + ", data=" + data + ")";
    }

}
