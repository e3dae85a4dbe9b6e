/*
 * Plain public text and flag pair; flag is a boxed Boolean, so it starts null rather than false.
 */
package app.cache.store.data.model.value;

public class TextFlagData {
    public String text;
    public Boolean flag;
}
