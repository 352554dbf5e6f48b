/*
 * Validates an X.509 certificate chain ordered root first (index 0) to end-entity (last index),
 * using the step names of RFC 5280 path validation. validate starts with initialization, which
 * seeds the working public key and issuer name from the starting certificate. Each later
 * certificate then runs basicCertificateProcessing, followed by preparationForTheNextCertificate
 * for an intermediate or wrapUp for the last one. These steps share mutable instance state: the
 * working key and name, the policy tree, and the policy and path-length counters, so one instance
 * handles one path at a time. trustRoot separately compares the first certificate with the trust
 * anchors and reads the path that validate stores.
 */
package com.soltato.jcaos.x509;

import com.soltato.crypto.AlgorithmException;
import com.soltato.java.security.cert.CertificateExpiredException;
import com.soltato.java.security.cert.CertificateNotYetValidException;
import com.soltato.java.text.ParseException;
import com.soltato.java.util.ArrayList;
import com.soltato.jcaos.crypto.MessageDigest;
import com.soltato.jcaos.crypto.PublicKey;
import com.soltato.jcaos.exception.CanNotTrustRootException;
import com.soltato.jcaos.exception.NoSuchAlgorithmException;
import com.soltato.jcaos.exception.ParsingException;
import com.soltato.jcaos.exception.ValidateCertPathException;
import com.soltato.jcaos.exception.VerifyException;
import com.soltato.jcaos.resources.Resource;
import com.soltato.jcaos.util.ByteUtil;
import com.soltato.jcaos.util.LogUtil;

import java.io.IOException;
import java.util.Date;

/** 
 * 인증서 경로 검증 클래스
 * 
 */
public class X509CertPathValidator {

	/**
	 * Bit flags for _val_field that combine with OR, so 3 turns on both the signature and the
	 * validity check.
	 */
	public static int VALIDATE_FIELD_SIGNATURE = 1;

	public static int VALIDATE_FIELD_VALIDITY = 2;

	/**
	 * Values for _val_range. Any value other than VALIDATE_USER_CERT behaves as a full-path check
	 * in every method here.
	 */
	public static int VALIDATE_FULL_PATH = 1;

	public static int VALIDATE_USER_CERT = 2;

	X509ValidatorParameters _params = null;

	X509CertPath _path = null;

	/**
	 * Current leaf level of the valid policy tree, as a list of X509PolicyNode. Null means no
	 * valid policy remains.
	 */
	ArrayList _valid_policy_tree = null;

	/**
	 * The three policy countdowns are set by initialization to either 0 or path size plus 1. They
	 * drop by one per intermediate without going below zero, and zero means the constraint is in
	 * force.
	 */
	int _explicit_policy = 0;

	int _inhibit_anyPolicy = 0;

	int _policy_mapping = 0;

	/**
	 * Number of further non-self-issued intermediates allowed. It starts at the path size and is
	 * lowered by each certificate's basic constraints path length.
	 */
	int _max_path_length = 0;

	/**
	 * Key and subject name of the previously processed certificate, used to check the signature
	 * and issuer of the next one.
	 */
	PublicKey _working_public_key = null;

	X500Principal _working_issuer_name = null;

	/**
	 * When true, sign, ocsp and tsa usages need both key usage bits 0 and 1, and a certificate
	 * with no key usage is rejected.
	 */
	boolean _strictly = false;

	int _val_range;

	int _val_field;

	/**
	 * X509CertPathValidator 생성자
	 * 
	 * @param parameter (X509ValidatorParameters) 인증서 검증에 필요한 파라미터
	 */
	public X509CertPathValidator(X509ValidatorParameters parameter) {
		_params = parameter;
		_val_range = VALIDATE_FULL_PATH;
		// 255 sets every bit, so both defined field checks are on by default.
		_val_field = 255;
	}

	/**
	 * Replaces the tree's leaf level with children for the certificate at depth. A non-anyPolicy
	 * id gets a child under each parent, once per expected entry equal to that id or to anyPolicy.
	 * An anyPolicy id gets a child per expected entry of every parent, but only while
	 * _inhibit_anyPolicy is above zero. Parents without children drop out because only the new
	 * list is kept, and an empty result nulls the tree.
	 */
	void addChildNode(int depth, X509CertificatePolicies policies) {
		if (_valid_policy_tree == null) {
			return;
		}
		ArrayList children = new ArrayList();
		for (int i = 0; i < policies.size(); i++) {
			String policyId = policies.getPolicyIdentifier(i);
			LogUtil.append(new StringBuffer().append("   +- 정책 노드 생성 : ").append(policyId).toString());
			for (int j = 0; j < _valid_policy_tree.size(); j++) {
				X509PolicyNode node = (X509PolicyNode) _valid_policy_tree.get(j);
				ArrayList expected = node.getExpectedPolicy();
				for (int k = 0; k < expected.size(); k++)
					if (!(policyId.equals("2.5.29.32.0"))) {
						if ((((String) expected.get(k)).equals(policyId)) || (((String) expected.get(k)).equals("2.5.29.32.0"))) {
							X509PolicyNode child = new X509PolicyNode(depth, policyId);
							child.addExpectedPolicy(policyId);
							child.setParent(node);
							children.add(child);
						}
					} else if (_inhibit_anyPolicy > 0) {
						X509PolicyNode child = new X509PolicyNode(depth, policyId);
						child.addExpectedPolicy(policyId);
						child.setParent(node);
						children.add(child);
					}
			}
		}
		LogUtil.append("   +- 자식 노드가 없는 부모 노드 삭제 ...");
		if (children.size() == 0) {
			_valid_policy_tree = null;
		} else {
			_valid_policy_tree = children;
		}
	}

	/**
	 * Checks certificate index against the state left by the previous step: signature under the
	 * working key, validity at the parameter date, and issuer equal to the working name. Any
	 * failure throws before the caller's preparation or wrap-up runs. In user-certificate mode it
	 * stops after the name check; otherwise it extends the policy tree.
	 */
	void basicCertificateProcessing(int index) throws NoSuchAlgorithmException, ValidateCertPathException, CertificateNotYetValidException, CertificateExpiredException, ParsingException, ParseException, IOException {
		X509Certificate certificate = (X509Certificate) _path.getCertificates().get(index);
		if ((_val_field & VALIDATE_FIELD_SIGNATURE) != 0)
			try {
				// Algorithm and verification failures are both reported with the same message.
				certificate.verify(_working_public_key);
			} catch (AlgorithmException e) {
				throw new ValidateCertPathException(Resource.getErrMsg("err.failed.cert.sign.verify"));
			} catch (VerifyException e) {
				throw new ValidateCertPathException(Resource.getErrMsg("err.failed.cert.sign.verify"));
			}
		if ((_val_field & VALIDATE_FIELD_VALIDITY) != 0) {
			Date date = _params.getDate();
			if (date == null)
				certificate.checkValidity();
			else
				certificate.checkValidity(date);
		}
		LogUtil.append("  +- 하위인증서의 발급자 필드와 상위인증서의 소유자 필드를 확인");
		LogUtil.append(new StringBuffer().append("    +- 상위 인증서의 소유자 : ").append(_working_issuer_name.getName()).toString());
		LogUtil.append(new StringBuffer().append("    +- 하위 인증서의 발급자 : ").append(certificate.getIssuerDN().getName()).toString());
		if (!(_working_issuer_name.equals(certificate.getIssuerDN()))) {
			throw new ValidateCertPathException(Resource.getErrMsg_CompareIssDN(certificate.getIssuerDN().getName(), _working_issuer_name.getName()));
		}
		LogUtil.append("  +- 성공 ...");
		if (_val_range == VALIDATE_USER_CERT) {
			return;
		}
		LogUtil.append("  + 인증서 정책 검증");
		// A certificate without a policies extension clears the tree on the next line. A
		// policy-free certificate anywhere after the start therefore removes every policy.
		if ((_valid_policy_tree != null) && (certificate.getCertificatePolicies() != null)) {
			addChildNode(index, certificate.getCertificatePolicies());
		}
		if (certificate.getCertificatePolicies() == null) {
			_valid_policy_tree = null;
		}
		LogUtil.append("   +- 유효한 정책 트리가 NULL이 아님을 확인 ...");
		// Fails only when the tree is gone while _explicit_policy is zero. Example: a
		// 3-certificate path without explicit policy required starts the counter at 4, so it is
		// still non-zero here.
		if ((_explicit_policy != 0) || (_valid_policy_tree != null)) {
			LogUtil.append("  +- 성공 ...");
		} else {
			throw new ValidateCertPathException(Resource.getErrMsg("err.failed.verify.policy"));
		}
	}

	/**
	 * Uses certificate index as the anchor: its key and subject become the working values, and its
	 * own signature and issuer are never checked. Example: for 3 certificates, the counters are 4,
	 * or 0 when the matching parameter requires or inhibits, and _max_path_length is 3.
	 */
	void initialization(int index) throws IOException, ParsingException, ParseException, CertificateNotYetValidException, CertificateExpiredException, NoSuchAlgorithmException {
		X509Certificate certificate = (X509Certificate) _path.getCertificates().get(index);
		_working_public_key = certificate.getPublicKey();
		_working_issuer_name = certificate.getSubjectDN();
		if (_val_range == VALIDATE_USER_CERT) {
			return;
		}
		if ((_val_field & VALIDATE_FIELD_VALIDITY) != 0) {
			Date date = _params.getDate();
			if (date == null)
				certificate.checkValidity();
			else
				certificate.checkValidity(date);
		}
		// The tree starts as a single anyPolicy root at depth 0 that expects anyPolicy, so the
		// first certificate's policies all match it.
		X509PolicyNode rootNode = new X509PolicyNode(0, "2.5.29.32.0");
		rootNode.addExpectedPolicy("2.5.29.32.0");
		_valid_policy_tree = new ArrayList();
		_valid_policy_tree.add(rootNode);
		if (_params.isExplicitPolicyRequired())
			_explicit_policy = 0;
		else
			_explicit_policy = (_path.getCertificates().size() + 1);
		if (_params.isAnyPolicyInhibited())
			_inhibit_anyPolicy = 0;
		else
			_inhibit_anyPolicy = (_path.getCertificates().size() + 1);
		if (_params.isPolicyMappingInhibited())
			_policy_mapping = 0;
		else
			_policy_mapping = (_path.getCertificates().size() + 1);
		_max_path_length = _path.getCertificates().size();
	}

	/**
	 * Returns the tree itself when no initial policies are set or the first is anyPolicy.
	 * Otherwise it walks each leaf up, stopping below an anyPolicy ancestor, and returns the first
	 * top node whose policy is in the initial set. It falls back to the last leaf's top only if
	 * that is anyPolicy. wrapUp uses only null versus non-null.
	 */
	Object intersectPolicy() {
		if (_valid_policy_tree == null) {
			return null;
		}
		String[] initialPolicies = _params.getInitialPolicies();
		// Only element 0 decides the anyPolicy case, so a non-null array must have at least one
		// entry.
		if ((initialPolicies != null) && (!(initialPolicies[0].equals("2.5.29.32.0")))) {
			for (int i = 0; i < _valid_policy_tree.size(); i++) {
				X509PolicyNode node = (X509PolicyNode) _valid_policy_tree.get(i);
				X509PolicyNode parent = node.getParent();
				X509PolicyNode top = node;
				// 부모가 없거나 anyPolicy 노드가 나올 때까지 상위로 이동
				for (X509PolicyNode ancestor = parent; (ancestor != null) && (!(ancestor.getValidPolicy().equals("2.5.29.32.0"))); ancestor = top.getParent())
					top = ancestor;
				for (int j = 0; j < initialPolicies.length; j++) {
					if (top.getValidPolicy().equals(initialPolicies[j])) {
						return top;
					}
				}
				if (i == (_valid_policy_tree.size() - 1)) {
					if (top.getValidPolicy().equals("2.5.29.32.0")) {
						return top;
					}
				}
			}
			return null;
		}
		return _valid_policy_tree;
	}

	/**
	 * Runs after an intermediate passes basicCertificateProcessing. Its subject and key become the
	 * working values for the next certificate, and policy constraints can only lower the counters.
	 * It then requires a CA certificate whose key usage allows certificate signing.
	 */
	void preparationForTheNextCertificate(int index) throws ValidateCertPathException, NoSuchAlgorithmException, ParsingException, IOException {
		X509Certificate certificate = (X509Certificate) _path.getCertificates().get(index);
		_working_issuer_name = certificate.getSubjectDN();
		_working_public_key = certificate.getPublicKey();
		if (_explicit_policy != 0) {
			_explicit_policy -= 1;
		}
		if (_policy_mapping != 0) {
			_policy_mapping -= 1;
		}
		if (_inhibit_anyPolicy != 0) {
			_inhibit_anyPolicy -= 1;
		}
		int[] policyConstraints = certificate.getPolicyConstraints();
		if (policyConstraints != null) {
			// Index 0 lowers _explicit_policy and index 1 lowers _policy_mapping, with -1 marking
			// an absent value. For example, 0 at index 0 makes explicit policy required from here
			// on.
			if (policyConstraints[0] != -1) {
				if (policyConstraints[0] < _explicit_policy) {
					_explicit_policy = policyConstraints[0];
				}
			}
			if (policyConstraints[1] != -1) {
				if (policyConstraints[1] < _policy_mapping) {
					_policy_mapping = policyConstraints[1];
				}
			}
		}
		LogUtil.append("  +- 기본 제한 확장 필드 검증");
		int i = certificate.getBasicConstraints();
		// -1 marks a non-CA certificate, which may not issue the next one.
		if (i == -1) {
			LogUtil.append("   +- 인증기관 여부 : FALSE");
			throw new ValidateCertPathException(Resource.getErrMsg("err.not.ca.cert"));
		}
		LogUtil.append("   +- 인증기관 여부 : TRUE");
		LogUtil.append(new StringBuffer().append("   +- 인증 경로 길이 제한 : ").append(i).toString());
		// Self-issued certificates do not use up path length. Example: with 4 certificates the
		// counter starts at 4, and pathLen 0 at index 1 drops it to 0. A non-self-issued
		// intermediate at index 2 then fails.
		if (!(certificate.getSubjectDN().equals(certificate.getIssuerDN()))) {
			if (_max_path_length <= 0) {
				LogUtil.append("   +- 실패 ...");
				throw new ValidateCertPathException("인증 경로 길이 제한을 초과하였습니다.");
			}
			_max_path_length -= 1;
		}
		// Integer.MAX_VALUE is treated as no limit and leaves the counter unchanged.
		if (i != 2147483647) {
			if (i < _max_path_length) {
				_max_path_length = i;
			}
		}
		LogUtil.append(new StringBuffer().append("    +- max_path_length : ").append(_max_path_length).toString());
		LogUtil.append("  +- 인증서 발급 권한 검증");
		boolean[] keyUsage = certificate.getKeyUsage();
		LogUtil.appendKeyUsage("    +- 키 용도 : ", keyUsage);
		// A certificate without key usage passes. Otherwise bit 5, keyCertSign in X.509 order,
		// must be set.
		if ((keyUsage == null) || (keyUsage[5])) {
			LogUtil.append("   +- 성공 ...");
		} else {
			LogUtil.append("   +- 실패 ...");
			throw new ValidateCertPathException(Resource.getErrMsg("err.not.set.key.cert.sign"));
		}
	}

	/**
	 * 매 단계의 인증서에서 검증하고자 하는 필드 값을 설정함.
	 * 
	 * @param field (int) 인증서의 검증 대상 필드 값
	 */
	public void setValidateField(int field) {
		// Stored unchecked and read by every later step, so set it before validate.
		_val_field = field;
	}

	/**
	 * 인증서 경로 검증 범위를 설정함.
	 * 
	 * @param range (int) 인증서의 검증 범위 (예) 전체 경로를 검증하려면 VALIDATE_FULL_PATH, 사용자 인증서만 검증하려면
	 *        VALIDATE_USER_CERT
	 */
	public void setValidateRange(int range) {
		// Must be set before validate, since the start index and every step branch on it.
		_val_range = range;
	}

	/**
	 * 인증서 경로의 첫 인증서가 신뢰하는 인증서 목록에 포함되는가?
	 * 
	 * @return boolean
	 * @throws NoSuchAlgorithmException
	 *                 Digest 알고리즘을 지원하지 않을 경우
	 * @throws AlgorithmException
	 *                 Digest 알고리즘 처리 중에 오류가 발생한 경우
	 * @throws IOException
	 *                 인증서 인코딩 할 때 오류가 발생한 경우
	 */
	public boolean trustRoot() throws NoSuchAlgorithmException, AlgorithmException, IOException {
		// Reads _path, which only validate assigns, so call it after validate. It matches on the
		// SHA-1 digest of the whole encoding, so a trust anchor must be the identical certificate,
		// not just one with the same name or key.
		X509Certificate certificate = (X509Certificate) _path.getCertificates().get(0);
		MessageDigest digest = MessageDigest.getInstance("SHA1");
		byte[] rootHash = digest.digest(certificate.getEncoded());
		for (int i = 0; i < _params.getTrustAnchors().size(); ++i) {
			byte[] anchorHash = digest.digest(((X509Certificate) _params.getTrustAnchors().get(i)).getEncoded());
			if (ByteUtil.equals(rootHash, anchorHash)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 사용용도를 만족하는 유효한 경로인지 검증함.
	 * <p> * 인증서 사용용도(usage)<br>
	 *           - null 전송 : 사용용도 확인 생략 <br>
	 *           - ca : CA용 인증서 <br>
	 *           - sign : 전자서명용 인증서 <br>
	 *           - km : 키분배/암호화용 인증서 <br>
	 *           - tsa : 시점확인서버 인증서(용도의 전자서명용)<br>
	 *           - ocsp : 상태확인서버 인증서(용도의 전자서명용) <br> 
	 * </p>
	 * @param usage String 인증서 사용용도(sign, km, tsa, ocsp, ca)
	 * @param path  X509CertPath 인증서 경로
	 * @throws NoSuchAlgorithmException
	 *                 알고리즘을 지원하지 않은 경우
	 * @throws CanNotTrustRootException
	 *                 루트 인증서를 신뢰할 수 없는 경우
	 * @throws ValidateCertPathException
	 *                 인증서 경로의 검증에 실패한 경우
	 * @throws AlgorithmException
	 *                 장애가 있는 경우(실행이 잘못 되었을 때)
	 * @throws ParsingException
	 *                 확장 필드 파싱 중 오류가 발생한 경우
	 * @throws ParseException
	 *                 파싱 중 오류가 발생한 경우
	 * @throws IOException
	 *                 내부적으로 인증서 처리 중 오류가 발생한 경우
	 */
	public void validate(String usage, X509CertPath path)
					throws NoSuchAlgorithmException, CanNotTrustRootException, ValidateCertPathException,
					CertificateNotYetValidException, CertificateExpiredException, AlgorithmException,
					ParsingException, ParseException, IOException {
		// Example: 3 certificates in full mode run initialization(0), basic(1), preparation(1),
		// basic(2), wrapUp(2). User mode runs initialization(1), basic(2), wrapUp(2). With one
		// certificate in full mode only initialization runs, so no usage check happens, and the
		// trust anchor check is left to trustRoot.
		_path = path;

		int temp_i;
		// User mode starts at size minus 2, so the path needs at least two certificates.
		if (_val_range == VALIDATE_USER_CERT)
			temp_i = path.getCertificates().size() - 2; // 인증서 경로 배열의 마지막 요소까지 검증
		else {
			temp_i = 0; // 인증서 경로의 처음부터 검증
		}

		initialization(temp_i);
		temp_i++;

		for (; temp_i < _path.getCertificates().size(); ++temp_i) {
			basicCertificateProcessing(temp_i);

			if (temp_i != _path.getCertificates().size() - 1)
				preparationForTheNextCertificate(temp_i);
			else
				wrapUp(temp_i, usage);
		}
	}

	/**
	 * Outside user-certificate mode this applies a last explicit-policy decrement and forces the
	 * counter to zero when requireExplicitPolicy is 0. It fails if explicit policy is then
	 * required and intersectPolicy finds nothing. The usage checks run in both modes.
	 */
	void wrapUp(int index, String usage) throws IOException, ValidateCertPathException {
		X509Certificate certificate = (X509Certificate) _path.getCertificates().get(index);
		// In user-certificate mode, policy processing is skipped but the usage checks still apply.
		if (_val_range != VALIDATE_USER_CERT) {
			if (_explicit_policy != 0) {
				_explicit_policy -= 1;
			}
			int[] policyConstraints = certificate.getPolicyConstraints();
			if ((policyConstraints != null) && (policyConstraints[0] == 0)) {
				_explicit_policy = 0;
			}
			_working_public_key = certificate.getPublicKey();
			Object policy = intersectPolicy();
			if ((_explicit_policy == 0) && (policy == null)) {
				throw new ValidateCertPathException(Resource.getErrMsg("err.failed.verify.policy"));
			}
		}
		// Any non-null usage other than ca, including an empty string, rejects a certificate
		// marked as a CA.
		if ((usage != null) && (!(usage.equals("ca"))) && (certificate.getBasicConstraints() != -1)) {
			throw new ValidateCertPathException(Resource.getErrMsg("err.must.not.use.ca.bool"));
		}
		LogUtil.append("  +- 키용도 검증");
		boolean[] keyUsage = certificate.getKeyUsage();
		ArrayList extKeyUsage = certificate.getExtendedKeyUsage();
		// A null or empty usage skips every key usage check below.
		if ((usage != null) && (usage.length() > 0)) {
			LogUtil.appendKeyUsage("  +-  키 용도 : ", keyUsage);
			// A missing key usage is accepted unless _strictly is set.
			if (keyUsage != null) {
				if (usage.equals("sign")) {
					// Strict mode needs both digitalSignature and nonRepudiation (bits 0 and 1);
					// lenient mode needs either one.
					if (_strictly) {
						if ((!keyUsage[0]) || (!keyUsage[1])) {
							throw new ValidateCertPathException(Resource.getErrMsg("err.not.sign.cert"));
						}
					} else if ((!keyUsage[0]) && (!keyUsage[1])) {
						throw new ValidateCertPathException(Resource.getErrMsg("err.not.sign.cert"));
					}
				} else if (usage.equals("km")) {
					// Bit 2 is keyEncipherment.
					if (!keyUsage[2]) {
						throw new ValidateCertPathException(Resource.getErrMsg("err.not.km.cert"));
					}
				} else if (!(usage.equals("ca"))) {
					if ((usage.equals("ocsp")) || (usage.equals("tsa"))) {
						if (_strictly) {
							if ((!keyUsage[0]) || (!keyUsage[1]))
								throw new ValidateCertPathException(Resource.getErrMsg_NotForCert(usage, _strictly));
						} else if ((!keyUsage[0]) && (!keyUsage[1])) {
							throw new ValidateCertPathException(Resource.getErrMsg_NotForCert(usage, _strictly));
						}
						// ocsp and tsa also need an extended key usage list that holds the
						// matching purpose name, compared as a string.
						if (extKeyUsage == null) {
							throw new ValidateCertPathException(Resource.getErrMsg_NotExistExtKeyUsage(usage));
						}

						String purpose;
						if (usage.equals("ocsp"))
							purpose = "ocspSigning";
						else if (usage.equals("tsa"))
							purpose = "timeStamping";
						else {
							purpose = "";
						}
						int found = 0;
						for (int j = 0; j < extKeyUsage.size(); ++j) {
							if (((String) extKeyUsage.get(j)).equals(purpose)) {
								found = 1;
								break;
							}
						}
						if (found == 0)
							throw new ValidateCertPathException(Resource.getErrMsg_NotContainSomeExtKeyUsage(usage, purpose));
					} else {
						// An unknown usage throws the unchecked IllegalArgumentException rather
						// than a path exception, and only when key usage is present.
						throw new IllegalArgumentException(Resource.getErrMsg_UnknownUsage(usage));
					}
				} else if (!keyUsage[5]) {
					throw new ValidateCertPathException(Resource.getErrMsg("err.not.set.key.cert.sign"));
				}
			} else if (_strictly) {
				throw new ValidateCertPathException(Resource.getErrMsg_NotExistKeyUsage(usage));
			}
		}
		LogUtil.append(" +-  성공 ... ");
	}
}
