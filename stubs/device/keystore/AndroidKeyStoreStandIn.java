// Stand-in for the phone's Android key store (the "AndroidKeyStore" JCA provider), which the JVM host lacks.
// servers.StandInServers.start() registers it with java.security.Security, as the platform does when an app starts.
// It makes AES keys through KeyGenParameterSpec (its alias and key size) and keeps them, in memory, under that alias;
// KeyStore reads, tests and deletes them. The keys it hands out are plain AES keys, so the platform's own AES does
// their cipher work.
package device.keystore;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AndroidKeyStoreStandIn extends Provider {
	public static final String NAME = "AndroidKeyStore";

	private static final Map<String, SecretKey> keys = new ConcurrentHashMap<>();

	public AndroidKeyStoreStandIn() {
		super(NAME, "1.0", "stand-in for the Android key store");
		put("KeyStore." + NAME, Store.class.getName());
		put("KeyGenerator.AES", AesGenerator.class.getName());
	}

	/** KeyGenerator.getInstance("AES", "AndroidKeyStore"): init with a KeyGenParameterSpec, the key is kept under its alias. */
	public static final class AesGenerator extends KeyGeneratorSpi {
		private KeyGenParameterSpec spec;
		private SecureRandom random = new SecureRandom();

		@Override
		protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
			if (!(params instanceof KeyGenParameterSpec)) throw new InvalidAlgorithmParameterException("a KeyGenParameterSpec must be used");
			spec = (KeyGenParameterSpec) params;
			if (random != null) this.random = random;
		}

		@Override
		protected void engineInit(SecureRandom random) {
			throw new UnsupportedOperationException("a KeyGenParameterSpec must be used");
		}

		@Override
		protected void engineInit(int keySize, SecureRandom random) {
			throw new UnsupportedOperationException("a KeyGenParameterSpec must be used");
		}

		@Override
		protected SecretKey engineGenerateKey() {
			if (spec == null) throw new IllegalStateException("not initialized");
			byte[] material = new byte[(spec.getKeySize() > 0 ? spec.getKeySize() : 128) / 8];
			random.nextBytes(material);
			SecretKey key = new SecretKeySpec(material, "AES");
			keys.put(spec.getKeystoreAlias(), key);
			return key;
		}
	}

	/** KeyStore.getInstance("AndroidKeyStore"): the keys made above, by alias. */
	public static final class Store extends KeyStoreSpi {
		@Override
		public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
			SecretKey key = keys.get(alias);
			return key == null ? null : new KeyStore.SecretKeyEntry(key);
		}

		@Override
		public Key engineGetKey(String alias, char[] password) {
			return keys.get(alias);
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			return null;
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			return null;
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			return null;
		}

		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
			throw new UnsupportedOperationException("keys are made through KeyGenParameterSpec");
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
			throw new UnsupportedOperationException("keys are made through KeyGenParameterSpec");
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) {
			throw new UnsupportedOperationException("no certificates");
		}

		@Override
		public void engineDeleteEntry(String alias) {
			keys.remove(alias);
		}

		@Override
		public Enumeration<String> engineAliases() {
			return Collections.enumeration(keys.keySet());
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			return keys.containsKey(alias);
		}

		@Override
		public int engineSize() {
			return keys.size();
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return keys.containsKey(alias);
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			return null;
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException("the key store is not written out");
		}

		@Override
		public void engineLoad(InputStream stream, char[] password) {
			// load(null) opens the store; its keys are already at hand
		}
	}
}
