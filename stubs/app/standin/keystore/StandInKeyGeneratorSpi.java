/*
 * Makes AES keys with SunJCE from a KeyGenParameterSpec's alias and size and stores them in
 * memory; unlike a device's keystore key, the key returned here exposes its key material.
 */
package standin.keystore;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * The "AndroidKeyStore" secret-key generator: initialised with a KeyGenParameterSpec, it makes the
 * key with the JDK's own generator and stores it in the key store under the spec's alias.
 */
public abstract class StandInKeyGeneratorSpi extends KeyGeneratorSpi {
    private final String algorithm;
    private final int defaultKeySize;
    private KeyGenParameters parameters;
    private SecureRandom random;

    StandInKeyGeneratorSpi(String algorithm, int defaultKeySize) {
        this.algorithm = algorithm;
        this.defaultKeySize = defaultKeySize;
    }

    /** AES, 128 bits unless the spec says otherwise (the device's default). */
    public static final class Aes extends StandInKeyGeneratorSpi {
        public Aes() {
            super("AES", 128);
        }
    }

    @Override
    protected void engineInit(SecureRandom random) {
        throw new IllegalStateException("Initialise with a KeyGenParameterSpec");
    }

    @Override
    protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        this.parameters = KeyGenParameters.read(params);
        this.random = random;
    }

    @Override
    protected void engineInit(int keysize, SecureRandom random) {
        throw new IllegalStateException("Initialise with a KeyGenParameterSpec");
    }

    @Override
    protected SecretKey engineGenerateKey() {
        if (parameters == null) {
            throw new IllegalStateException("Not initialised");
        }
        try {
            KeyGenerator generator = KeyGenerator.getInstance(algorithm, "SunJCE");
            int size = parameters.keySize > 0 ? parameters.keySize : defaultKeySize;
            if (random != null) {
                generator.init(size, random);
            } else {
                generator.init(size);
            }
            // The spec's purposes are read but not enforced on this key, unlike on a device.
            SecretKey key = generator.generateKey();
            StandInKeyStoreSpi.put(parameters.alias, key, null);
            return key;
        } catch (NoSuchAlgorithmException | java.security.NoSuchProviderException e) {
            throw new IllegalStateException(e);
        }
    }
}
