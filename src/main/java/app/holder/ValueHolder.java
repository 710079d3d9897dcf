/*
 * Mutable holder for an untyped value tagged with an int key and an index; the constructor sets
 * only the key.
 */
package app.holder;

/**
 * 用于持有值的类
 */
public class ValueHolder {

    /**
     * 持有的值
     */
    public Object value;
    /**
     * 对应的键值
     */
    public int key;

    public int index;

    public ValueHolder(int key){
        this.key = key;
    }

    public void setValue(Object v){
        this.value = v;
    }

    public Object getValue(){
        return value;
    }
}
