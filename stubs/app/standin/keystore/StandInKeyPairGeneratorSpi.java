package standin.keystore;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import javax.security.auth.x500.X500Principal;

/**
 * The "AndroidKeyStore" key-pair generator: initialised with a KeyGenParameterSpec, it makes the
 * pair with the JDK's own generator and stores the private key, with a certificate of the public
 * key, in the key store under the spec's alias.
 */
public abstract class StandInKeyPairGeneratorSpi extends KeyPairGeneratorSpi {
    private final String algorithm;
    private final int defaultKeySize;
    private KeyGenParameters parameters;
    private SecureRandom random;

    StandInKeyPairGeneratorSpi(String algorithm, int defaultKeySize) {
        this.algorithm = algorithm;
        this.defaultKeySize = defaultKeySize;
    }

    /** RSA, 2048 bits unless the spec says otherwise (the device's default). */
    public static final class Rsa extends StandInKeyPairGeneratorSpi {
        public Rsa() {
            super("RSA", 2048);
        }
    }

    @Override
    public void initialize(int keysize, SecureRandom random) {
        throw new IllegalStateException("Initialise with a KeyGenParameterSpec");
    }

    @Override
    public void initialize(AlgorithmParameterSpec params, SecureRandom random)
            throws InvalidAlgorithmParameterException {
        this.parameters = KeyGenParameters.read(params);
        this.random = random;
    }

    @Override
    public KeyPair generateKeyPair() {
        if (parameters == null) {
            throw new IllegalStateException("Not initialised");
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, "SunRsaSign");
            int size = parameters.keySize > 0 ? parameters.keySize : defaultKeySize;
            if (random != null) {
                generator.initialize(size, random);
            } else {
                generator.initialize(size);
            }
            KeyPair pair = generator.generateKeyPair();
            X500Principal subject = parameters.certificateSubject != null
                    ? parameters.certificateSubject : new X500Principal("CN=fake");
            BigInteger serial = parameters.certificateSerialNumber != null
                    ? parameters.certificateSerialNumber : BigInteger.ONE;
            // The spec's purposes are ignored: these JDK keys allow any use, whereas a device's
            // key store refuses uses outside them.
            StandInKeyStoreSpi.put(parameters.alias, pair.getPrivate(),
                    new StandInKeyStoreSpi.PublicKeyCertificate(pair.getPublic(), subject, serial));
            // This private key's getEncoded gives its bytes; a device's AndroidKeyStore private
            // key gives null.
            return pair;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
