package com.soltato.jcaos.pkcs;

import com.soltato.crypto.AlgorithmException;
import com.soltato.java.security.InvalidKeyException;
import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1InputStream;
import com.soltato.jcaos.asn1.ASN1OctetString;
import com.soltato.jcaos.asn1.DEROctetString;
import com.soltato.jcaos.asn1.cms.Attribute;
import com.soltato.jcaos.asn1.cms.CMSVersion;
import com.soltato.jcaos.asn1.cms.ContentInfo;
import com.soltato.jcaos.asn1.cms.DigestInfo;
import com.soltato.jcaos.asn1.cms.EncryptedContentInfo;
import com.soltato.jcaos.asn1.cms.EncryptedData;
import com.soltato.jcaos.asn1.pkcs12.AuthenticatedSafe;
import com.soltato.jcaos.asn1.pkcs12.CertBag;
import com.soltato.jcaos.asn1.pkcs12.MacData;
import com.soltato.jcaos.asn1.pkcs12.PFX;
import com.soltato.jcaos.asn1.pkcs12.SafeBag;
import com.soltato.jcaos.asn1.pkcs12.SafeContents;
import com.soltato.jcaos.asn1.pkcs5.PBEParameter;
import com.soltato.jcaos.asn1.pkcs8.EncryptedPrivateKeyInfo;
import com.soltato.jcaos.asn1.x509.AlgorithmIdentifier;
import com.soltato.jcaos.asn1.x509.Certificate;
import com.soltato.jcaos.crypto.Cipher;
import com.soltato.jcaos.crypto.Mac;
import com.soltato.jcaos.crypto.MessageDigest;
import com.soltato.jcaos.crypto.PrivateKey;
import com.soltato.jcaos.crypto.Random;
import com.soltato.jcaos.crypto.SecretKey;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.NoSuchModeException;
import com.soltato.jcaos.exception.NoSuchPaddingException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.oid.OIDCms;
import com.soltato.jcaos.oid.OIDPkcs12;
import com.soltato.jcaos.oid.OIDPkcs9;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.x509.X509Certificate;
import com.soltato.math.BigInteger;

import java.io.IOException;

public class PKCS12 {
    /**
     * ID_IV: ID IV
     */
    protected static int ID_IV = 2;

    /**
     * id_KEY: ID Key
     */
    protected static int ID_KEY = 1;

    /**
     * id_KEY_FOR_MAC: ID Key for MAC
     */
    protected static int ID_KEY_FOR_MAC = 3;

    /**
     * _hashAlg: HASH ALG.
     */
    static String _hashAlg = "SHA1";

    /**
     * _PBEParam: PBE PARAM.
     */
    String _PBEParam;

    /**
     * _bPkcs8ShroudedKeyDirectly: Write Private key directly
     */
    boolean _bPkcs8ShroudedKeyDirectly;

    /**
     * _password: Password
     */
    byte[] _password;

    /**
     * _iterationCountForEnc: Iteration Count for encryption
     */
    int _iterationCountForEnc;

    /**
     * _iterationCountForMac: Iteration Count for mac
     */
    int _iterationCountForMac;

    /**
     * _certBagPBE: Cert Bag PBE
     */
    String _certBagPBE;

    /**
     * _pkcs8ShroudedKeyBagPBE: PKCS8Shrouded Key Bag PBE
     */
    String _pkcs8ShroudedKeyBagPBE;

    /**
     * _certBagPBEParam: Cert Bag PBE key strength
     */
    String _certBagPBEParam;

    /**
     * _pkcs8ShroudedKeyBagPBEParam: PKCS8Shrouded Key Bag PBE key strength
     */
    String _pkcs8ShroudedKeyBagPBEParam;

    /**
     * _localKeyIds: Localkey ids
     */
    ArrayList _localKeyIds;

    /**
     * _certs: Certificate Store
     */
    ArrayList _certs;

    /**
     * _priKeys: Private Keys
     */
    ArrayList _priKeys;

    /**
     * _caCerts: ca certificates
     */
    ArrayList _caCerts;

    /**
     * Creates a <tt>PKCS12</tt> object with password.
     *
     * @param password password
     */
    public PKCS12(String password) {
        this(password.getBytes());
    }

    /**
     * Creates a <tt>PKCS12</tt> object with password.
     *
     * @param bPassword password
     */
    public PKCS12(byte[] bPassword) {
        _password = passwordFormatting(bPassword);

        _iterationCountForEnc = 2000;
        _iterationCountForMac = 1024;

        _certBagPBE = "DESede/CBC";

        _pkcs8ShroudedKeyBagPBE = "DESede/CBC";

        _localKeyIds = new ArrayList();
        _certs = new ArrayList();
        _priKeys = new ArrayList();
        _caCerts = new ArrayList();
    }

    /**
     * Performs the addition of two byte arrays. The result always has the length of the original (an overflow drops its carry, a shorter sum is sign-extended).
     *
     * @param bValue     byte array1
     * @param bValueType byte array2
     * @return bytes byte array
     */
    static byte[] add(byte[] bValue, byte[] bValueType) {
        BigInteger value1 = new BigInteger(bValue);

        BigInteger value2 = new BigInteger(bValueType);

        byte[] bAddVal = value1.add(value2).toByteArray();

        if (bAddVal.length > bValue.length) {
            byte[] bDataTmp = new byte[bValue.length];

            System.arraycopy(bAddVal, 1, bDataTmp, 0, bValue.length);

            return bDataTmp;
        }

        if (bAddVal.length < bValue.length) {
            byte[] bDataTmp = new byte[bValue.length];

            java.util.Arrays.fill(bDataTmp, (byte) (bAddVal[0] < 0 ? 0xFF : 0x00));
            System.arraycopy(bAddVal, 0, bDataTmp, bValue.length - bAddVal.length, bAddVal.length);

            return bDataTmp;
        }

        return bAddVal;
    }

    /**
     * Generates a key according to PKCS#12 with SHA1.
     */
    protected static byte[] keyGenerate(byte[] password, byte[] bSalt, int id, int count, int n) throws AlgorithmException, NoSuchAlgorithmException {
        return keyGenerate(password, bSalt, id, count, n, _hashAlg);
    }

    /**
     * Generates a key according to PKCS#12.
     *
     * @param password password
     * @param bSalt     salt
     * @param id       ID Key
     * @param count    iteration count
     * @param n        length in bytes of the key to generate
     * @param hashAlg  hash algorithm of the derivation
     * @return bytes keys
     * @throws AlgorithmException In fact, it does not occur.
     * @throws NoSuchAlgorithmException There are no such algorithms.  You/we made a serious implementation mistake.
     */
    protected static byte[] keyGenerate(byte[] password, byte[] bSalt, int id, int count, int n, String hashAlg) throws AlgorithmException, NoSuchAlgorithmException {
        int iSaltLen = bSalt.length;

        int iPwdLen = password.length;

        byte[] bKeyI = null;
        byte[] bKey = null;
        byte[] bTmp = null;

        byte[] b = new byte[64];
        byte[] bSalt64 = new byte[64 * ((iSaltLen + 64 - 1) / 64)];
        byte[] bPwd64 = new byte[64 * ((iPwdLen + 64 - 1) / 64)];
        int iCount = (n + 20 - 1) / 20;

        for (int i = 0; i < 64; i++) {
            b[i] = (byte) id;
        }

        for (int i = 0; i < bSalt64.length; i++) {
            bSalt64[i] = bSalt[i % iSaltLen];
        }

        for (int i = 0; i < bPwd64.length; i++) {
            bPwd64[i] = password[i % iPwdLen];
        }

        bTmp = ByteUtil.concat(bSalt64, bPwd64);

        for (int i = 0; i < iCount; i++) {
            MessageDigest md = MessageDigest.getInstance(hashAlg);

            bKeyI = ByteUtil.concat(b, bTmp);

            for (int j = 0; j < count; j++) {
                bKeyI = md.digest(bKeyI);
            }

            bKey = ByteUtil.concat(bKey, bKeyI);

            if (i == iCount - 1) {
                break;
            }

            byte[] derivedB = new byte[64];

            for (int j = 0; j < 64; j++) {
                derivedB[j] = bKeyI[j % bKeyI.length];
            }

            byte[] bBuffer = new byte[64];
            int iRepeat = bTmp.length / 64;

            byte[] bOne = new byte[]{(byte) 0x01};
            byte[] bAdded = add(derivedB, bOne);

            for (int j = 0; j < iRepeat; j++) {
                System.arraycopy(bTmp, j * 64, bBuffer, 0, 64);
                byte[] bAddedInBuffer = add(bBuffer, bAdded);
                System.arraycopy(bAddedInBuffer, 0, bTmp, j * 64, 64);
            }
        }

        byte[] bKeySized = new byte[n];
        System.arraycopy(bKey, 0, bKeySized, 0, n);

        return bKeySized;
    }

    /**
     * A method of formatting a password that will be used in a hash function
     *
     * @param password password
     * @return bytes formatted password
     */
    protected static byte[] passwordFormatting(byte[] password) {
        byte[] bChangedPassword = new byte[password.length * 2 + 2];

        for (int i = 0; i < bChangedPassword.length; bChangedPassword[i++] = 0x00) {
            ;
        }

        for (int i = 0; i != password.length; i++) {
            bChangedPassword[i * 2] = (byte) ((password[i] & 0xFF) >> 8);
            bChangedPassword[i * 2 + 1] = password[i];
        }

        return bChangedPassword;
    }

    /**
     * Adds a X509Certificate of CA.
     *
     * @param x509Certificate X509Certificate
     * @see X509Certificate
     */
    public void add(X509Certificate x509Certificate) {
        _caCerts.add(x509Certificate);
    }

    /**
     * Adds a pair of X509Certificate and Private key.
     *
     * @param x509Certificate X509Certificate
     * @param privateKey      PrivateKey
     * @see PrivateKey
     * @see X509Certificate
     */
    public void add(X509Certificate x509Certificate, PrivateKey privateKey) {
        _certs.add(x509Certificate);
        _priKeys.add(privateKey);
    }

    /**
     * Adds a pair of X509Certificate and Private key.
     *
     * @param x509Certificate X509Certificate
     * @param priKeyInfo      PrivateKey
     * @see PrivateKey
     * @see X509Certificate
     */
    public void add(X509Certificate x509Certificate, byte[] priKeyInfo) throws InvalidKeyException {
        _certs.add(x509Certificate);

        if (!_bPkcs8ShroudedKeyDirectly) {
            try {
                _priKeys.add(PrivateKey.getInstance(priKeyInfo));
            } catch (Exception e) {
                throw new InvalidKeyException(Resource.getErrMsg("err.not.prikey.info"));
            }
        } else {
            try {
                EncryptedPrivateKeyInfo.getInstance(new ASN1InputStream(priKeyInfo).readObject());
                _priKeys.add(priKeyInfo);
            } catch (Exception e) {
                throw new InvalidKeyException(Resource.getErrMsg("err.not.enc.prikey.info"));
            }
        }
    }

    /**
     * Decrypts a {@link EncryptedData} object that is encrypted via PBE.
     *
     * @param encData EncryptedData
     * @return bytes decrypted octets.
     * @throws IOException              When IO error occurs
     * @throws AlgorithmException       When en/decryption error occurs
     * @throws ParsingException         When parsing error occurs
     * @throws NoSuchModeException      There are no such modes.  You/we made a serious implementation mistake.
     * @throws NoSuchPaddingException   There are no such padding schemes.  You/we made a serious implementation mistake.
     * @throws NoSuchAlgorithmException There are no such algorithms.  You/we made a serious implementation mistake.
     * @see EncryptedData
     */
    byte[] decryt(EncryptedData encData) throws IOException, AlgorithmException, ParsingException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
        EncryptedContentInfo encContentInfo = encData.getEncryptedContentInfo();
        AlgorithmIdentifier algIDEnc;
        PBEParameter pbeParam;
        byte[] encData1;
        byte[] derivedKey;
        byte[] derivedIV = null;
        String algTransform = "RC4/NONE";
        int keyLen = 16;
        int ivLen = 8;

        algIDEnc = encContentInfo.getContentEncryptionAlgorithm();

        if (algIDEnc.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd3_KeyTripleDES_CBC)) {
            algTransform = "DESede/CBC";
            keyLen = 24;
        } else if (algIDEnc.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd40BitRC2_CBC)) {
            algTransform = "RC2/CBC";
            keyLen = 5;
        } else if (algIDEnc.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd128BitRC2_CBC)) {
            algTransform = "RC2/CBC";
        } else if (algIDEnc.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd40BitRC4)) {
            keyLen = 5;
            ivLen = 0;
        } else if (algIDEnc.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd128BitRC4)) {
            ivLen = 0;
        } else {
            throw new ParsingException(Resource.getErrMsg_NotSupported(algIDEnc.getAlgorithm().getId()));
        }

        pbeParam = PBEParameter.getInstance(algIDEnc.getParameters());

        int iIteration = pbeParam.getIterationCount().getValue().intValue();
        byte[] bSalt = pbeParam.getSalt().getOctets();
        encData1 = encContentInfo.getEncryptedContent().getOctets();

        derivedKey = keyGenerate(_password, bSalt, ID_KEY, iIteration, keyLen);

        if (ivLen > 0) {
            derivedIV = keyGenerate(_password, bSalt, ID_IV, iIteration, ivLen);
        }

        int indexOfSlash;
        for (indexOfSlash = 0; indexOfSlash < algTransform.length(); indexOfSlash++) {
            if (algTransform.charAt(indexOfSlash) == '/')
                break;
        }
        String algName = algTransform.substring(0, indexOfSlash);

        SecretKey key = new SecretKey(algName, derivedKey, derivedIV);

        Cipher cipher = Cipher.getInstance(algTransform + "/PKCS5Padding");
        // 2: decrypt mode
        cipher.init(Cipher.DECRYPT_MODE, key);

        return cipher.doFinal(encData1);
    }

    /**
     * Returns a {@link EncryptedData} object.
     *
     * @param safeContents SafeContents
     * @return EncryptedData The resulting encrypted data.
     * @throws AlgorithmException       When en/decryption error occurs
     * @throws NoSuchModeException      There are no such modes.  You/we made a serious implementation mistake.
     * @throws NoSuchPaddingException   There are no such padding schemes.  You/we made a serious implementation mistake.
     * @throws NoSuchAlgorithmException There are no such algorithms.  You/we made a serious implementation mistake.
     */
    EncryptedData encryptCertBags(SafeContents safeContents) throws AlgorithmException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
        String algTransform = _certBagPBE;
        AlgorithmIdentifier algIDEnc = null;
        PBEParameter pbeParam;
        int keyLen = 5;
        int ivLen = 8;
        byte[] bCipher;
        byte[] bSalt = new byte[8];
        byte[] derivedKey;
        byte[] derivedIV = null;

        Random.nextBytes(bSalt);
        _PBEParam = _certBagPBEParam;

        if (algTransform.equals("DESede/CBC")) {
            keyLen = 24;
        } else if (algTransform.equals("RC2/CBC")) {
            if (_PBEParam.equals("40Bit")) {
                keyLen = 5;
            } else {
                keyLen = 16;
            }
        } else if (algTransform.equals("RC4/NONE")) {
            if (_PBEParam.equals("40Bit")) {
                keyLen = 5;
                ivLen = 0;
            } else {
                keyLen = 16;
                ivLen = 0;
            }
        } else {
            keyLen = 0;
            ivLen = 0;
        }

        derivedKey = keyGenerate(_password, bSalt, ID_KEY, _iterationCountForEnc, keyLen);

        if (ivLen > 0) {
            derivedIV = keyGenerate(_password, bSalt, ID_IV, _iterationCountForEnc, ivLen);
        }

        int indexOfSlash;
        for (indexOfSlash = 0; indexOfSlash < algTransform.length(); indexOfSlash++) {
            if (algTransform.charAt(indexOfSlash) == '/')
                break;
        }
        String algName = algTransform.substring(0, indexOfSlash);

        SecretKey key = new SecretKey(algName, derivedKey, derivedIV);

        Cipher cipher = Cipher.getInstance(algTransform + "/PKCS5Padding");
        // 1: encrypt mode
        cipher.init(Cipher.ENCRYPT_MODE, key);
        bCipher = cipher.doFinal(safeContents.getDEREncoded());

        pbeParam = new PBEParameter(bSalt, _iterationCountForEnc);

        if (_certBagPBE.equals("DESede/CBC")) {
            algIDEnc = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd3_KeyTripleDES_CBC, pbeParam);
        } else if (_certBagPBE.equals("RC2/CBC")) {
            if (_PBEParam.equals("40Bit")) {
                algIDEnc = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd40BitRC2_CBC, pbeParam);
            } else {
                algIDEnc = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd128BitRC2_CBC, pbeParam);
            }
        } else if (_certBagPBE.equals("RC4/NONE")) {
            if (_PBEParam.equals("40Bit")) {
                algIDEnc = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd40BitRC4, pbeParam);
            } else {
                algIDEnc = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd128BitRC4, pbeParam);
            }
        }

        EncryptedContentInfo enContentInfo = new EncryptedContentInfo(OIDCms.id_data, algIDEnc, bCipher);

        EncryptedData encryptedData = new EncryptedData(new CMSVersion(0), enContentInfo);

        return encryptedData;
    }

    /**
     * Returns a PFX structure.
     *
     * @return bytes PFX structure.
     * @throws IOException              When IO error occurs
     * @throws AlgorithmException       When hashing error occurs
     * @throws NoSuchModeException      There are no such modes.  You/we made a serious implementation mistake.
     * @throws NoSuchPaddingException   There are no such padding schemes.  You/we made a serious implementation mistake.
     * @throws NoSuchAlgorithmException There are no such algorithms.  You/we made a serious implementation mistake.
     * @see PFX
     */
    public byte[] exportPFX() throws IOException, AlgorithmException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
        ContentInfo authenticatedSafe;

        MacData macData;

        byte[] derAuthenticatedSafe;

        AuthenticatedSafe safe = makeAuthenticatedSafe();

        derAuthenticatedSafe = safe.getDEREncoded();

        // Create a AuthenticatedSafe.
        authenticatedSafe = new ContentInfo(OIDCms.id_data, new DEROctetString(derAuthenticatedSafe));

        macData = makeMacData(derAuthenticatedSafe);

        PFX pfx = new PFX(3, authenticatedSafe, macData);

        return pfx.getDEREncoded();
    }

    /**
     * Returns certificates of CA.
     *
     * @return getCaCerts certificates of CA.
     */
    public ArrayList getCaCerts() {
        return _caCerts;
    }

    /**
     * Returns certificates.
     *
     * @return getCerts certificates.
     */
    public ArrayList getCerts() {
        return _certs;
    }

    /**
     * Returns an encryption algorithm for encrypting CertBags and ShroudedKeyBags according to SHA1 value.
     *
     * <pre>&nbsp;&nbsp;&nbsp;&nbsp;"SHAAnd128BitRC4", "SHAAnd40BitRC4", "SHAAnd3DES/CBC", "SHAAnd128BitRC2/CBC", "SHAAnd40BitRC2/CBC", "SHAAndDESede/CBC"</pre>
     *
     * @param algName encryption algorithm
     * @return String encryption algorithm to be set
     */
    String getEncAlg(String algName) {
        String resultAlg;

        // parse encAlg
        int start = algName.indexOf("SHAAnd");

        if (start != 0) {
            throw new IllegalArgumentException(Resource.getErrMsg_InvalidAlgFormat(algName, "SHAAnd*"));
        }

        algName = algName.substring(6);

        if (algName.equals("3DES/CBC")) {
            resultAlg = "DESede/CBC";
        } else if (algName.equals("128BitRC4")) {
            _PBEParam = "128Bit";
            resultAlg = "RC4/NONE";
        } else if (algName.equals("40BitRC4")) {
            _PBEParam = "40Bit";
            resultAlg = "RC4/NONE";
        } else if (algName.equals("128BitRC2/CBC")) {
            _PBEParam = "128Bit";
            resultAlg = "RC2/CBC";
        } else if (algName.equals("40BitRC2/CBC")) {
            _PBEParam = "40Bit";
            resultAlg = "RC2/CBC";
        } else if (algName.equals("DESede/CBC")) {
            resultAlg = algName;
        } else {
            throw new IllegalArgumentException(Resource.getErrMsg_NotSupported("SHAAnd" + algName));
        }

        return resultAlg;
    }

    /**
     * Returns private keys.
     *
     * @return privateKeys private keys.
     */
    public ArrayList getPriKeys() {
        return _priKeys;
    }

    public void importPFX(byte[] pfx) throws IOException, VerifyException, AlgorithmException, ParsingException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
        _certs.clear();
        _priKeys.clear();
        _caCerts.clear();
        _localKeyIds.clear();

        PFX pfx1 = PFX.getInstance(new ASN1InputStream(pfx).readObject());

        if (pfx1.getVersion().getValue().intValue() != 3) {
            throw new ParsingException(Resource.getErrMsg("err.invalid.version"));
        }

        if (!pfx1.getAuthSafe().getContentType().getId().equals(OIDCms.id_data)) {
            throw new ParsingException(Resource.getErrMsg("err.not.data.type"));
        }

        byte[] bContent = DEROctetString.getInstance(pfx1.getAuthSafe().getContent()).getOctets();

        // MAC
        if (pfx1.getMacData() != null) {
            if (!verifyMacData(bContent, pfx1.getMacData())) {
                throw new VerifyException(Resource.getErrMsg("err.verify.mac.failed"));
            }
        }

        AuthenticatedSafe authenticatedSafe = AuthenticatedSafe.getInstance(new ASN1InputStream(bContent).readObject());

        processAuthenticatedSafe(authenticatedSafe);
    }

    /**
     * Returns a AuthenticatedSafe structure.
     *
     * @return AuthenticatedSafe
     * @throws IOException              When IO error occurs
     * @throws AlgorithmException       When signing error occurs
     * @throws NoSuchModeException      There are no such modes.  You/we made a serious implementation mistake.
     * @throws NoSuchPaddingException   There are no such padding schemes.  You/we made a serious implementation mistake.
     * @throws NoSuchAlgorithmException There are no such algorithms.  You/we made a serious implementation mistake.
     * @see AuthenticatedSafe
     */
    AuthenticatedSafe makeAuthenticatedSafe() throws IOException, AlgorithmException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
        AuthenticatedSafe authenticatedSafe = new AuthenticatedSafe();

        // Create certificates.
        SafeContents safeContents = new SafeContents();

        if (_bPkcs8ShroudedKeyDirectly) {
            makePkcs8ShroudedKeyBags(safeContents);
        } else {
            SafeContents safeContentsKey = new SafeContents();
            makePkcs8ShroudedKeyBags(safeContentsKey);
            authenticatedSafe.add(new ContentInfo(OIDCms.id_data, new DEROctetString(safeContentsKey.getDEREncoded())));
        }

        // CertBag
        makeCertBags(safeContents);
        EncryptedData encryptedData = encryptCertBags(safeContents);
        authenticatedSafe.add(new ContentInfo(OIDCms.id_encryptedData, encryptedData));

        return authenticatedSafe;
    }

    /**
     * Adds certificate bags for the certificates and the CA certificates to the SafeContents.
     *
     * @param safeContents SafeContents
     * @throws IOException IO error occurs
     * @see SafeContents
     */
    void makeCertBags(SafeContents safeContents) throws IOException {
        for (int i = 0; i < _certs.size(); i++) {
            Certificate certificate = Certificate.getInstance(new ASN1InputStream(((X509Certificate) _certs.get(i)).getEncoded()).readObject());
            CertBag certBag = new CertBag(OIDPkcs12.x509Certificate, certificate);

            ASN1EncodableVector attributes = new ASN1EncodableVector();
            attributes.add(makeLocalKeyId(i));

            safeContents.add(new SafeBag(OIDPkcs12.certBag, certBag, attributes));
        }

        for (int i = 0; i < _caCerts.size(); i++) {
            Certificate certificate = Certificate.getInstance(new ASN1InputStream(((X509Certificate) _caCerts.get(i)).getEncoded()).readObject());
            CertBag certBag = new CertBag(OIDPkcs12.x509Certificate, certificate);

            safeContents.add(new SafeBag(OIDPkcs12.certBag, certBag));
        }
    }

    Attribute makeLocalKeyId(int i) {
        byte[] bId = new byte[4];

        for (int j = 0; j < 4; j++) {
            if (j == 0) {
                bId[j] = (byte) (i + 1);
            } else {
                bId[j] = (byte) 0x00;
            }
        }

        ASN1EncodableVector attrValues = new ASN1EncodableVector();
        attrValues.add(new DEROctetString(bId));

        Attribute attribute = new Attribute(OIDPkcs9.pkcs_9_at_localKeyId, attrValues);

        return attribute;
    }

    /**
     * Creates a {@link MacData} object holding a {@link DigestInfo} with the HMAC-SHA1 of the content.
     *
     * @param bContent The data which will be included in MAC calculation.
     * @return MacData {@link MacData} object.
     * @throws NoSuchAlgorithmException There are no such algorithms.  You/we made a serious implementation mistake.
     * @throws AlgorithmException       When hashing error occurs
     * @see MacData
     */
    MacData makeMacData(byte[] bContent) throws NoSuchAlgorithmException, AlgorithmException {
        byte[] bSalt = new byte[20];

        Random.nextBytes(bSalt);

        byte[] derivedKey = keyGenerate(_password, bSalt, ID_KEY_FOR_MAC, _iterationCountForMac, 20);

        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(derivedKey);

        byte[] digest = mac.doFinal(bContent);

        AlgorithmIdentifier macAlgorithmIdentifier = AlgorithmIdentifier.getInstance("SHA1");
        DigestInfo digestInfo = new DigestInfo(macAlgorithmIdentifier, digest);

        MacData macData = new MacData(digestInfo, bSalt, _iterationCountForMac);

        return macData;
    }

    /**
     * Returns a PKCS8ShroudedKey bag.
     *
     * @param safeContents SafeContents
     * @throws IOException              IO error occurs
     * @throws AlgorithmException       When en/decryption error occurs
     * @throws NoSuchModeException      There are no such modes.  You/we made a serious implementation mistake.
     * @throws NoSuchPaddingException   There are no such padding schemes.  You/we made a serious implementation mistake.
     * @throws NoSuchAlgorithmException There are no such algorithms.  You/we made a serious implementation mistake.
     * @see SafeContents
     */
    void makePkcs8ShroudedKeyBags(SafeContents safeContents) throws IOException, AlgorithmException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
        if (_bPkcs8ShroudedKeyDirectly) {
            for (int i = 0; i < _priKeys.size(); i++) {
                EncryptedPrivateKeyInfo shroudedKeyInfo = EncryptedPrivateKeyInfo.getInstance(new ASN1InputStream((byte[]) _priKeys.get(i)).readObject());

                ASN1EncodableVector attrValues = new ASN1EncodableVector();
                attrValues.add(makeLocalKeyId(i));

                safeContents.add(new SafeBag(OIDPkcs12.PKCS8ShroudedKeyBag, shroudedKeyInfo, attrValues));
            }
        } else {
            int keyLen = 5;
            int ivLen = 8;
            AlgorithmIdentifier algID = null;
            byte[] encrypted = null;
            byte[] bSalt = new byte[8];
            byte[] derivedKey;
            byte[] derivedIV = null;

            _PBEParam = _pkcs8ShroudedKeyBagPBEParam;

            for (int i = 0; i < _priKeys.size(); i++) {
            bSalt = new byte[8];
            Random.nextBytes(bSalt);

            if (_pkcs8ShroudedKeyBagPBE.equals("DESede/CBC")) {
                keyLen = 24;
            } else if (_pkcs8ShroudedKeyBagPBE.equals("RC2/CBC")) {
                if (_PBEParam.equals("40Bit")) {
                    keyLen = 5;
                } else {
                    keyLen = 16;
                }
            } else if (_pkcs8ShroudedKeyBagPBE.equals("RC4/NONE")) {
                if (_PBEParam.equals("40Bit")) {
                    keyLen = 5;
                    ivLen = 0;
                } else {
                    keyLen = 16;
                    ivLen = 0;
                }
            } else {
                keyLen = 0;
                ivLen = 0;
            }

            derivedKey = keyGenerate(_password, bSalt, ID_KEY, _iterationCountForEnc, keyLen);

            if (ivLen > 0) {
                derivedIV = keyGenerate(_password, bSalt, ID_IV, _iterationCountForEnc, ivLen);
            }

            int indexOfSlash;
            for (indexOfSlash = 0; indexOfSlash < _pkcs8ShroudedKeyBagPBE.length(); indexOfSlash++) {
                if (_pkcs8ShroudedKeyBagPBE.charAt(indexOfSlash) == '/')
                    break;
            }
            String algName = _pkcs8ShroudedKeyBagPBE.substring(0, indexOfSlash);

            SecretKey key = new SecretKey(algName, derivedKey, derivedIV);

                PBEParameter pbeParam = new PBEParameter(bSalt, _iterationCountForEnc);

                if (_pkcs8ShroudedKeyBagPBE.equals("DESede/CBC")) {
                    algID = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd3_KeyTripleDES_CBC, pbeParam);
                } else if (_pkcs8ShroudedKeyBagPBE.equals("RC2/CBC")) {
                    if (_PBEParam.equals("40Bit")) {
                        algID = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd40BitRC2_CBC, pbeParam);
                    } else {
                        algID = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd128BitRC2_CBC, pbeParam);
                    }
                } else if (_pkcs8ShroudedKeyBagPBE.equals("RC4/NONE")) {
                    if (_PBEParam.equals("40Bit")) {
                        algID = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd40BitRC4, pbeParam);
                    } else {
                        algID = new AlgorithmIdentifier(OIDPkcs12.pbeWithSHAAnd128BitRC4, pbeParam);
                    }
                }

                Cipher cipher = Cipher.getInstance(_pkcs8ShroudedKeyBagPBE + "/PKCS5Padding");
                // 1: encrypt mode
                cipher.init(Cipher.ENCRYPT_MODE, key);
                encrypted = cipher.doFinal(((PrivateKey) _priKeys.get(i)).getEncoded());

                EncryptedPrivateKeyInfo shroudedKeyInfo = new EncryptedPrivateKeyInfo(algID, encrypted);

                ASN1EncodableVector attrValues = new ASN1EncodableVector();
                attrValues.add(makeLocalKeyId(i));

                safeContents.add(new SafeBag(OIDPkcs12.PKCS8ShroudedKeyBag, shroudedKeyInfo, attrValues));
            }
        }
    }

    /**
     * Parses a {@link AuthenticatedSafe} object that is an inner structure of a PFX structure.
     *
     * @param authenticatedSafe AuthenticatedSafe
     * @throws IOException              IO error occurs
     * @throws AlgorithmException       When en/decryption or hashing error occurs
     * @throws ParsingException         When parsing error occurs
     * @throws NoSuchModeException      There are no such modes.  You/we made a serious implementation mistake.
     * @throws NoSuchPaddingException   There are no such padding schemes.  You/we made a serious implementation mistake.
     * @throws NoSuchAlgorithmException There are no such algorithms.  You/we made a serious implementation mistake.
     * @see AuthenticatedSafe
     */
    void processAuthenticatedSafe(AuthenticatedSafe authenticatedSafe) throws IOException, AlgorithmException, ParsingException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
        byte[] content;
        SafeContents safeContents;

        for (int i = 0; i < authenticatedSafe.size(); i++) {
            if (authenticatedSafe.get(i).getContentType().getId().equals(OIDCms.id_data)) {
                content = DEROctetString.getInstance(authenticatedSafe.get(i).getContent()).getOctets();
                safeContents = SafeContents.getInstance(new ASN1InputStream(content).readObject());
                processSafeContents(safeContents);
            } else if (authenticatedSafe.get(i).getContentType().getId().equals(OIDCms.id_encryptedData)) {
                EncryptedData encryptedData = EncryptedData.getInstance(authenticatedSafe.get(i).getContent());
                content = decryt(encryptedData);
                safeContents = SafeContents.getInstance(new ASN1InputStream(content).readObject());
                processSafeContents(safeContents);
            }
        }
    }

    /**
     * Parses a <tt>certBag</tt> object that is an inner structure of SafeContents.
     *
     * @param safeBag SafeBag
     * @throws IOException      IO error occurs
     * @throws ParsingException When parsing error occurs
     * @see SafeBag
     */
    void processCertBag(SafeBag safeBag) throws IOException, ParsingException {
        CertBag certBag = CertBag.getInstance(safeBag.getBagValue());

        if (!certBag.getCertId().getId().equals(OIDPkcs12.x509Certificate)) {
            throw new ParsingException(Resource.getErrMsg("err.cert.bag.not.x509.cert"));
        }

        Certificate certificate = Certificate.getInstance(certBag.getCertValue());

        X509Certificate x509Certificate = X509Certificate.getInstance(certificate.getDEREncoded());

        ASN1OctetString localKeyId = null;
        Attribute attribute;
        int i;
        ASN1EncodableVector attrValues = safeBag.getAttributes();

        if (attrValues != null) {
            for (i = 0; i < attrValues.size(); i++) {
                attribute = Attribute.getInstance(attrValues.get(i));

                if (attribute.getAttrType().getId().equals(OIDPkcs9.pkcs_9_at_localKeyId)) {
                    localKeyId = DEROctetString.getInstance(attribute.getAttrValues().get(0));
                }
            }

            if (_priKeys.size() > 0) {
                for (i = 0; i < _localKeyIds.size(); i++) {
                    if (_localKeyIds.get(i) != null && ((ASN1OctetString) _localKeyIds.get(i)).equals(localKeyId)) {
                        break;
                    }
                }

                // a certificate goes to the place of its key, whatever their order; one of no key read so far takes a new place
                if (i == _localKeyIds.size()) {
                    _localKeyIds.add(localKeyId);
                }
                while (_certs.size() <= i) {
                    _certs.add(null);
                }
                _certs.set(i, x509Certificate);
            } else {
                _localKeyIds.add(localKeyId);
                _certs.add(x509Certificate);
            }
        } else {
            _caCerts.add(x509Certificate);
        }
    }

    /**
     * Parses a keyBag.
     *
     * @param safeBag SafeBag
     * @throws IOException              IO error occurs
     * @throws NoSuchAlgorithmException There are no such algorithms.  You/we made a serious implementation mistake.
     * @see SafeBag
     */
    void processKeyBag(SafeBag safeBag) throws IOException, NoSuchAlgorithmException {
        PrivateKey privateKey = PrivateKey.getInstance(safeBag.getBagValue().getDERObject().getDEREncoded());

        setPrivateKey(safeBag, privateKey);
    }

    /**
     * Parses a PKCS8ShroudedKey bag.
     *
     * @param safeBag SafeBag
     * @throws IOException              IO error occurs
     * @throws AlgorithmException       When en/decryption error occurs
     * @throws ParsingException         When parsing error occurs
     * @throws NoSuchModeException      There are no such modes.  You/we made a serious implementation mistake.
     * @throws NoSuchPaddingException   There are no such padding schemes.  You/we made a serious implementation mistake.
     * @throws NoSuchAlgorithmException There are no such algorithms.  You/we made a serious implementation mistake.
     * @see SafeBag
     */
    void processPkcs8ShroudedKeyBag(SafeBag safeBag) throws IOException, AlgorithmException, ParsingException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
        EncryptedPrivateKeyInfo privateKeyInfo = EncryptedPrivateKeyInfo.getInstance(safeBag.getBagValue());

        if (_bPkcs8ShroudedKeyDirectly) {
            // the encrypted key info is kept as its encoding
            setPrivateKey(safeBag, safeBag.getBagValue().getDERObject().getEncoded());
        } else {
            byte[] encPrivateKeyStruct;
            byte[] derivedKey;
            byte[] derivedIV = null;
            int keyLen = 16;
            int ivLen = 8;
            AlgorithmIdentifier algIDEnc;
            PBEParameter pbeParam;
            String algTransform = "RC4/NONE";
            byte[] salt;
            byte[] encrypted;

            algIDEnc = privateKeyInfo.getEncryptionAlgorithm();

            if (algIDEnc.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd3_KeyTripleDES_CBC)) {
                algTransform = "DESede/CBC";
                keyLen = 24;
            } else if (algIDEnc.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd40BitRC2_CBC)) {
                algTransform = "RC2/CBC";
                keyLen = 5;
            } else if (algIDEnc.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd128BitRC2_CBC)) {
                algTransform = "RC2/CBC";
            } else if (algIDEnc.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd40BitRC4)) {
                keyLen = 5;
                ivLen = 0;
            } else if (algIDEnc.getAlgorithm().getId().equals(OIDPkcs12.pbeWithSHAAnd128BitRC4)) {
                ivLen = 0;
            } else {
                throw new ParsingException(Resource.getErrMsg_NotSupported(algIDEnc.getAlgorithm().getId()));
            }

            pbeParam = PBEParameter.getInstance(algIDEnc.getParameters());

            int iIteration = pbeParam.getIterationCount().getValue().intValue();
            salt = pbeParam.getSalt().getOctets();
            encrypted = privateKeyInfo.getEncryptedData().getOctets();

            derivedKey = keyGenerate(_password, salt, ID_KEY, iIteration, keyLen);

            if (ivLen > 0) {
                derivedIV = keyGenerate(_password, salt, ID_IV, iIteration, ivLen);
            }

            int indexOfSlash;
            for (indexOfSlash = 0; indexOfSlash < algTransform.length(); indexOfSlash++) {
                if (algTransform.charAt(indexOfSlash) == '/')
                    break;
            }
            String algName = algTransform.substring(0, indexOfSlash);

            SecretKey key = new SecretKey(algName, derivedKey, derivedIV);

            Cipher cipher = Cipher.getInstance(algTransform + "/PKCS5Padding");

            // 2: decrypt mode
            cipher.init(Cipher.DECRYPT_MODE, key);

            encPrivateKeyStruct = cipher.doFinal(encrypted);

            setPrivateKey(safeBag, PrivateKey.getInstance(encPrivateKeyStruct));
        }
    }

    /**
     * Parses a {@link SafeContents} object that is an inner structure of a {@link AuthenticatedSafe} object.
     *
     * @param safeContents SafeContents
     * @throws IOException              IO error occurs
     * @throws AlgorithmException       When en/decryption error occurs
     * @throws ParsingException         When parsing error occurs
     * @throws NoSuchModeException      There are no such modes.  You/we made a serious implementation mistake.
     * @throws NoSuchPaddingException   There are no such padding schemes.  You/we made a serious implementation mistake.
     * @throws NoSuchAlgorithmException There are no such algorithms.  You/we made a serious implementation mistake.
     * @see SafeContents
     */
    void processSafeContents(SafeContents safeContents) throws IOException, AlgorithmException, ParsingException, NoSuchModeException, NoSuchPaddingException, NoSuchAlgorithmException {
        SafeBag safeBag;

        for (int i = 0; i < safeContents.size(); i++) {
            safeBag = safeContents.get(i);

            if (safeBag.getBagId().getId().equals(OIDPkcs12.PKCS8ShroudedKeyBag)) {
                processPkcs8ShroudedKeyBag(safeBag);
            } else if (safeBag.getBagId().getId().equals(OIDPkcs12.keyBag)) {
                processKeyBag(safeBag);
            } else if (safeBag.getBagId().getId().equals(OIDPkcs12.certBag)) {
                processCertBag(safeBag);
            }
        }
    }

    /**
     * Specifies encryption algorithm for certBag. Default is "DESede/CBC"(SHAAnd3DES/CBC).
     *
     * @param algName algName
     * @see String
     */
    public void setCertBagPBEAlg(String algName) {
        _certBagPBE = getEncAlg(algName);
        _certBagPBEParam = _PBEParam;
    }

    /**
     * Specifies iterationcount which is needed for generating symmetric keys.
     *
     * @param count iteration
     */
    public void setIterationCountForEnc(int count) {
        _iterationCountForEnc = count;
    }

    /**
     * Specifies iterationcount which is needed for calculating MAC.
     *
     * @param count iteration
     */
    public void setIterationCountForMac(int count) {
        _iterationCountForMac = count;
    }

    /**
     * Specifies encryption algorithm for PKCS8ShroudedKey. Default is "DESede/CBC"(SHAAnd3DES/CBC).
     *
     * @param algName algName
     * @see String
     */
    public void setPKCS8ShroudedKeyBagPBEAlg(String algName) {
        _pkcs8ShroudedKeyBagPBE = getEncAlg(algName);
        _pkcs8ShroudedKeyBagPBEParam = _PBEParam;
    }

    /**
     * Sets a private key.
     *
     * @param safeBag SafeBag
     * @param key     Private key
     * @see SafeBag
     */
    void setPrivateKey(SafeBag safeBag, Object key) {
        ASN1EncodableVector attrValues = safeBag.getAttributes();
        ASN1OctetString localKeyId = null;
        int i;
        Attribute attribute;

        for (i = 0; attrValues != null && i < attrValues.size(); i++) {
            attribute = Attribute.getInstance(attrValues.get(i));

            if (attribute.getAttrType().getId().equals(OIDPkcs9.pkcs_9_at_localKeyId)) {
                localKeyId = DEROctetString.getInstance(attribute.getAttrValues().get(0));
            }
        }

        if (_certs.size() > 0) {
            for (i = 0; i < _localKeyIds.size(); i++) {
                if (_localKeyIds.get(i) != null && ((ASN1OctetString) _localKeyIds.get(i)).equals(localKeyId)) {
                    break;
                }
            }

            // a key goes to the place of its certificate, whatever their order; one of no certificate read so far takes a new place
            if (i == _localKeyIds.size()) {
                _localKeyIds.add(localKeyId);
            }
            while (_priKeys.size() <= i) {
                _priKeys.add(null);
            }
            _priKeys.set(i, key);
        } else {
            _localKeyIds.add(localKeyId);
            _priKeys.add(key);
        }
    }

    /**
     * Handles private keys as already encrypted key info encodings, which are stored without further encryption.
     */
    public void useEncryptedKeyFormat() {
        _bPkcs8ShroudedKeyDirectly = true;
    }

    boolean verifyMacData(byte[] bContent, MacData macData) throws NoSuchAlgorithmException, AlgorithmException {
        byte[] digest;
        int iIteration;
        byte[] salt;

        String hashAlg = macData.getMac().getDigestAlgorithm().getString();
        digest = macData.getMac().getDigest().getOctets();

        iIteration = macData.getIterations().getValue().intValue();
        salt = macData.getMacSalt().getOctets();

        // the MAC key is as long as the MAC, the output of the file's hash
        byte[] derivedKey = keyGenerate(_password, salt, ID_KEY_FOR_MAC, iIteration, digest.length, hashAlg);

        Mac mac = Mac.getInstance("Hmac" + hashAlg);
        mac.init(derivedKey);

        byte[] digest1 = mac.doFinal(bContent);
        return ByteUtil.equals(digest, digest1);

    }
}
