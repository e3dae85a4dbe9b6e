/*
 * Holds a string value with an integer code and an absolute expiry time in epoch milliseconds,
 * fixed once at construction.
 */
package app.cache.store.data.model.value;

public class ValueData {

    public String value = null;

    public int code;
    public long expired;

    public ValueData(String value, int code) {
        this.value = value;
        this.code = code;
        // expires one day after creation
        this.expired = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
    }

    /**
     * Wraps value in single quotes, so a null value prints as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "ValueData{" +
                "value='" + value + '\'' +
                ", code=" + code +
                ", expired=" + expired +
                '}';
    }

}
