// Stand-in for the NPFog int-obfuscation library that BuildConfig calls: hands the value back
// as it is given (it decodes nothing).
package np;

public final class NPFog {
    public static int d(int value) {
        return value;
    }
}
