/*
 * Two parameter kinds, one for a user code and one for a birthday.
 */
package com.obsavan.vcms.mobile.entity;

public enum ParamType
{
    USER_CODE,
    BIRTHDAY
}
