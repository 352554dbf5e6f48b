/*
 * Data holder for one authenticator's description. Fields marked @Expose are the ones Gson writes
 * and reads when it is built to honor only exposed fields. The extra fields such as authIdx and
 * upv are skipped in that mode. Wrapper types let any field stay null, and Gson omits null fields
 * by default.
 */
package com.obsavan.fido.fidohelper.contents;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * FIDO UAF 명세에 의해 정의되는 Authenticator에 대한 Context가 구현된 클래스
 */
public class Authenticator {

    //UAF Spec & ASM Spec
    @Expose
    public String aaid;

    @Expose
    public String assertionScheme;

    @Expose
    public Short authenticationAlgorithm;

    @Expose
    public List<Short> attestationTypes;

    @Expose
    public Long userVerification;

    @Expose
    public Short keyProtection;

    @Expose
    public Short matcherProtection;

    @Expose
    public Long attachmentHint;

    @Expose
    public Short tcDisplay;

    @Expose
    public String tcDisplayContentType;

    @Expose
    public List<DisplayPNGCharacteristicsDescriptor> tcDisplayPNGCharacteristics;

    @Expose
    public String title;

    @Expose
    public String description;

    @Expose
    public Short publicKeyAlgAndEncoding;

    @Expose
    public List<Version> supportedUAFVersions;

    @Expose
    public String icon;

    @Expose
    public List<String> supportedExtensionIDs;

    /**
     * Boolean is boxed, so null means "not given" and is separate from false.
     */
    @Expose
    public Boolean isSecondFactorOnly;

    //Additional Params
    public Integer authIdx;

    /**
     * Outer list of inner lists of UVType. Each inner list groups user verification entries
     * together.
     */
    public List<List<UVType>> userVerificationDetails;

    public List<Extension> supportedExtensions;

    public List<String> attestationRootCertificates;

    public List<Version> upv;
}
