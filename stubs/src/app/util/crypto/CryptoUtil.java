// Stand-in for the maker's cipher (app.util.crypto.CryptoUtil), which is not in the tree and is not
// rebuilt: decode hands the data on unchanged, and the stand-in key server sends its key list
// unencoded.
package app.util.crypto;

public class CryptoUtil {
    public static String decode(String data) {
        return data;
    }
}
