package standin.keystore;

import java.security.Provider;

/**
 * Stand-in for the device's "AndroidKeyStore" JCA provider, which the OS supplies on a device and
 * the host (Robolectric) lacks. It offers an in-memory key store per process and AES / RSA key
 * generators that take an android.security.keystore.KeyGenParameterSpec; the keys are ordinary JDK
 * keys. The host installs it through a java.security setting (stubs/host/java.security).
 */
public final class AndroidKeyStoreProvider extends Provider {
    /** The provider name the app asks for. */
    public static final String NAME = "AndroidKeyStore";

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Host stand-in for the device's AndroidKeyStore provider");
        put("KeyStore." + NAME, StandInKeyStoreSpi.class.getName());
        put("KeyGenerator.AES", StandInKeyGeneratorSpi.Aes.class.getName());
        put("KeyPairGenerator.RSA", StandInKeyPairGeneratorSpi.Rsa.class.getName());
    }
}
