package com.soltato.jcaos.asn1.x509;

import com.soltato.jcaos.asn1.ASN1Encodable;
import com.soltato.jcaos.asn1.ASN1EncodableVector;
import com.soltato.jcaos.asn1.ASN1Sequence;
import com.soltato.jcaos.asn1.DERInteger;
import com.soltato.jcaos.asn1.DERObject;
import com.soltato.jcaos.asn1.DERSequence;
import com.soltato.jcaos.asn1.DERTaggedObject;
import com.soltato.jcaos.resources.Resource;

/**
 * <pre>
 * PolicyConstraint 정보를 관리하는 클래스
 * 2개의 필드에 값에 따라 Chain 검증을 거절하게 함
 * 기본적으로 0 인 경우 0 이상부터 허용하고 0인 경우 해당 인증서를 마지막으로 하고 그 발행자 하위로는 발행하지 않겠다는 의미
 * 즉, 현재인증서 및 하위로 발행하지는 모든 인증서에는 certificatePolicies 필드는 반드시 있어야 하고 해당 정책에 포함 되어야만 한다는 의미이며, expicitPolicy 값이 2인 경우 CA는 해당 인증서를 발급할 수 있지만
 * 해당 인증서를 발급하는 발행자에는 certificatePolices 필드가 반드시 있어야 하며 해당 정책에 포함 되어야만 한다는 의미
 </pre>
 */
public class PolicyConstraints extends ASN1Encodable  {

	/** 정책에서 요구되는 정인증서가 무엇인가를 나타낸다 의미함. ( 몇 개의 인증서 Chain 까지 검증을 유지할 것인가를 정의하는 필드 */
	DERInteger requireExplicitPolicy = null;

	/** 정책 제한을 몇 개의 인증서 Chain 까지 검증을 유지할 것인가를 나타내는 필드  ( 이전 정책의 적용이 몇번째 인증서 까지 적용되었다가 종료할 것인가를 지정 */
	DERInteger inhibitPolicyMapping = null;

	/**
	 * requireExplicitPolicy 값을 지정하여 PolicyConstraint 정보를 생성
	 * @param requireExplicitPolicy requireExplicitPolicy 값
	 */
	public PolicyConstraints(int requireExplicitPolicy) {
		this.requireExplicitPolicy = new DERInteger(requireExplicitPolicy);
	}

	/**
	 * requireExplicitPolicy, inhibitPolicyMapping 값을 지정하여 PolicyConstraint 정보를 생성
	 * @param requireExplicitPolicy requireExplicitPolicy 값
	 * @param inhibitPolicyMapping inhibitPolicyMapping 값
	 */
	public PolicyConstraints(int requireExplicitPolicy, int inhibitPolicyMapping) {
		this.requireExplicitPolicy = new DERInteger(requireExplicitPolicy);
		this.inhibitPolicyMapping = new DERInteger(inhibitPolicyMapping);
	}

	/**
	 * Both fields are optional and implicitly tagged: [0] requireExplicitPolicy, then [1]
	 * inhibitPolicyMapping. Every element must be a DERTaggedObject or the cast fails.
	 */
	public PolicyConstraints(ASN1Sequence seq) {
		int idx = 0;
		int len = seq.size();
		// len counts unconsumed elements and idx points at the next one. Example: [1] alone skips
		// this block and is read below at idx 0.
		if( len > 0 && ((DERTaggedObject)seq.getObjectAt(0)).getTagNo() == 0 ) {
			requireExplicitPolicy = DERInteger.getInstance((DERTaggedObject)seq.getObjectAt(0),false);
			len--;
			idx++;
		}

		// A [1] appearing before [0] leaves len at 1 after this block, so out-of-order input is
		// rejected below.
		if( len > 0 && ((DERTaggedObject)seq.getObjectAt(idx)).getTagNo() == 1 ) {
			inhibitPolicyMapping = DERInteger.getInstance((DERTaggedObject)seq.getObjectAt(idx),false);
			len--;
		}

		// Any leftover element, or a third one, makes the sequence invalid.
		if( len != 0 ) {
			throw new IllegalArgumentException(Resource.getErrMsg_InvalidFormat("PolicyConstraints"));
		}
	}

	public static PolicyConstraints getInstance(Object o) {
		if( o instanceof PolicyConstraints )
			return (PolicyConstraints)o;

		if( !(o instanceof ASN1Sequence) )
			throw new IllegalArgumentException(Resource.getErrMsg("err.unknown.object"));

		return new PolicyConstraints((ASN1Sequence)o);
	}

	public DERInteger getInhibitPolicyMapping() {
		return inhibitPolicyMapping;
	}

	public DERInteger getRequireExplicitPolicy() {
		return requireExplicitPolicy;
	}

	@Override
	public DERObject toASN1Object() {
		ASN1EncodableVector vec = new ASN1EncodableVector();
		// A null field is left out entirely, so an object built with one int encodes only [0].
		if( requireExplicitPolicy != null )
			vec.add(new DERTaggedObject(false,0,requireExplicitPolicy));

		if( inhibitPolicyMapping != null )
			vec.add(new DERTaggedObject(false,1,inhibitPolicyMapping));

		return new DERSequence(vec);
	}

}
