package host;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * On a device Retrofit hands its callbacks to the main thread: retrofit2.Platform picks its
 * main-thread executor when the VM is "Dalvik". The host's VM has another name, so the app's
 * callbacks (which set LiveData, show dialogs) would run on OkHttp's threads. Before each test's
 * application starts, this lets Platform initialise (once per Robolectric sandbox, on the sandbox's
 * main looper) as on Android. OkHttp's platform is initialised first, under the host's own name,
 * since OkHttp must keep running as on the JVM.
 */
public final class RetrofitOnMainThread implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            if (Class.forName("android.os.Looper", true, loader).getMethod("getMainLooper").invoke(null) == null) {
                // The test environment makes the main looper after its plugins run; make it now.
                Class.forName("org.robolectric.shadows.ShadowPausedLooper", true, loader).getMethod("resetLoopers").invoke(null);
            }
            Class.forName("okhttp3.internal.platform.Platform", true, loader);
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform", true, loader);
            } finally {
                System.setProperty("java.vm.name", vm);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
