package standin.keystore;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.spec.AlgorithmParameterSpec;
import javax.security.auth.x500.X500Principal;

/**
 * Reads an android.security.keystore.KeyGenParameterSpec by reflection: the spec's class comes from
 * the app's (Robolectric sandbox) class loader, this provider from the JVM's system class loader.
 */
final class KeyGenParameters {
    private static final String SPEC_CLASS = "android.security.keystore.KeyGenParameterSpec";

    final String alias;
    /** The requested size in bits, or -1 when the spec leaves it to the default. */
    final int keySize;
    /** KeyProperties.PURPOSE_* flags. */
    final int purposes;
    /** Subject and serial number of the certificate made for a key pair; null when not set. */
    final X500Principal certificateSubject;
    final BigInteger certificateSerialNumber;

    private KeyGenParameters(String alias, int keySize, int purposes, X500Principal certificateSubject,
            BigInteger certificateSerialNumber) {
        this.alias = alias;
        this.keySize = keySize;
        this.purposes = purposes;
        this.certificateSubject = certificateSubject;
        this.certificateSerialNumber = certificateSerialNumber;
    }

    static KeyGenParameters read(AlgorithmParameterSpec spec) throws InvalidAlgorithmParameterException {
        if (spec == null || !SPEC_CLASS.equals(spec.getClass().getName())) {
            throw new InvalidAlgorithmParameterException("Only " + SPEC_CLASS + " is supported, got " + spec);
        }
        try {
            String alias = (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
            int keySize = (Integer) spec.getClass().getMethod("getKeySize").invoke(spec);
            int purposes = (Integer) spec.getClass().getMethod("getPurposes").invoke(spec);
            X500Principal subject = (X500Principal) spec.getClass().getMethod("getCertificateSubject").invoke(spec);
            BigInteger serial = (BigInteger) spec.getClass().getMethod("getCertificateSerialNumber").invoke(spec);
            if (alias == null || alias.isEmpty()) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec without alias");
            }
            return new KeyGenParameters(alias, keySize, purposes, subject, serial);
        } catch (ReflectiveOperationException e) {
            throw new InvalidAlgorithmParameterException("Unreadable KeyGenParameterSpec", e);
        }
    }
}
