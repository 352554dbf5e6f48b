package com.obsavan.fido.fidohelper.contents;

import com.google.gson.annotations.Expose;

/**
 * FIDO UAF 명세에 의해 정의되는 Version Context를 구현한 클래스
 */
public class Version {
    @Expose
    public Integer major;

    @Expose
    public Integer minor;

    /**
     * Because the parameters are primitive, a Version built here never has a null major or minor,
     * e.g. new Version(1, 1).
     */
    public Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

}
