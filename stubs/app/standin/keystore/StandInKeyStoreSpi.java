package standin.keystore;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.security.auth.x500.X500Principal;

/**
 * The "AndroidKeyStore" key store: entries live in memory for the life of the process, keyed by
 * alias, and are created by the generators of this provider. Like the device's, it needs no
 * password and load(null) opens it.
 * <p>
 * A device's key store can fail (its keystore service broken): it then finds no key (errors only
 * logged) and key generation throws ProviderException("Keystore key generation failed"). The host
 * gets that device with the system property standin.keystore.failing=true.
 */
public final class StandInKeyStoreSpi extends KeyStoreSpi {

    /** An entry: a secret key, or a private key with the certificate of its public key. */
    static final class Entry {
        final Key key;
        final Certificate certificate;
        final Date created = new Date();

        Entry(Key key, Certificate certificate) {
            this.key = key;
            this.certificate = certificate;
        }
    }

    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    /** False for a failing device's key store, when the host asks for one. */
    static boolean working() {
        return !Boolean.getBoolean("standin.keystore.failing");
    }

    /** Stores a key under its alias, replacing an earlier entry as the device does. */
    static void put(String alias, Key key, Certificate certificate) {
        if (!working()) {
            throw new ProviderException("Keystore key generation failed");
        }
        ENTRIES.put(alias, new Entry(key, certificate));
    }

    @Override
    public Key engineGetKey(String alias, char[] password) {
        Entry entry = working() ? ENTRIES.get(alias) : null;
        return entry == null ? null : entry.key;
    }

    @Override
    public Certificate[] engineGetCertificateChain(String alias) {
        Certificate certificate = engineGetCertificate(alias);
        return certificate == null ? null : new Certificate[] {certificate};
    }

    @Override
    public Certificate engineGetCertificate(String alias) {
        Entry entry = working() ? ENTRIES.get(alias) : null;
        return entry == null ? null : entry.certificate;
    }

    @Override
    public Date engineGetCreationDate(String alias) {
        Entry entry = ENTRIES.get(alias);
        return entry == null ? null : new Date(entry.created.getTime());
    }

    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
        put(alias, key, chain == null || chain.length == 0 ? null : chain[0]);
    }

    @Override
    public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
        throw new UnsupportedOperationException("Encoded key entries are not supported");
    }

    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert) {
        put(alias, null, cert);
    }

    @Override
    public void engineDeleteEntry(String alias) {
        ENTRIES.remove(alias);
    }

    @Override
    public Enumeration<String> engineAliases() {
        return Collections.enumeration(ENTRIES.keySet());
    }

    @Override
    public boolean engineContainsAlias(String alias) {
        return working() && ENTRIES.containsKey(alias);
    }

    @Override
    public int engineSize() {
        return ENTRIES.size();
    }

    @Override
    public boolean engineIsKeyEntry(String alias) {
        Entry entry = ENTRIES.get(alias);
        return entry != null && entry.key != null;
    }

    @Override
    public boolean engineIsCertificateEntry(String alias) {
        Entry entry = ENTRIES.get(alias);
        return entry != null && entry.key == null;
    }

    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
            if (cert.equals(e.getValue().certificate)) {
                return e.getKey();
            }
        }
        return null;
    }

    @Override
    public void engineStore(OutputStream stream, char[] password) {
        throw new UnsupportedOperationException("The AndroidKeyStore cannot be exported");
    }

    @Override
    public void engineLoad(InputStream stream, char[] password) {
        if (stream != null) {
            throw new IllegalArgumentException("The AndroidKeyStore is loaded with load(null)");
        }
    }

    /**
     * The certificate the device makes for a generated key pair, reduced to what callers read here:
     * the public key (a device's is a self-signed X.509 certificate).
     */
    static final class PublicKeyCertificate extends Certificate {
        private final PublicKey publicKey;
        private final X500Principal subject;
        private final BigInteger serialNumber;

        PublicKeyCertificate(PublicKey publicKey, X500Principal subject, BigInteger serialNumber) {
            super("AndroidKeyStore");
            this.publicKey = publicKey;
            this.subject = subject;
            this.serialNumber = serialNumber;
        }

        @Override
        public byte[] getEncoded() {
            return publicKey.getEncoded();
        }

        @Override
        public void verify(PublicKey key) {
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
        }

        @Override
        public PublicKey getPublicKey() {
            return publicKey;
        }

        @Override
        public String toString() {
            return "AndroidKeyStore stand-in certificate [subject=" + subject + ", serial=" + serialNumber
                    + ", key=" + publicKey.getAlgorithm() + "]";
        }
    }
}
