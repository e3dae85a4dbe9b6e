/*
 * Mutable named counter record; the constructor sets only name, leaving label null and timestamp
 * and count zero.
 */
package app.cache.store.data.model.value;

public class CountData {
    public String name;
    public String label;

    public long timestamp;
    public int count;

    public CountData(String name) {
        this.name = name;
    }
}
