// Stand-in for the game's native library bindings (mir.ys.utils.PlatformUtils, JNI in the game's
// .so). Keeps and prints what the Java side hands to the native side.
package mir.ys.utils;

public class PlatformUtils {
    public static String packageName = null;
    public static String versionName = null;

    public static void nativeSetPackageName(String name) {
        packageName = name;
        System.out.println("native <- setPackageName(\"" + name + "\")");
    }

    public static void nativeSetVersionName(String name) {
        versionName = name;
        System.out.println("native <- setVersionName(\"" + name + "\")");
    }
}
