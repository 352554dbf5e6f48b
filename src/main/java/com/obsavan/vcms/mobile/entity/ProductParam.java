/*
 * String-to-string parameter bag backed by a HashMap.
 */
package com.obsavan.vcms.mobile.entity;

import java.util.HashMap;
import java.util.Map;

public class ProductParam
{
    private Map<String, String> params = new HashMap<>();
    
    /**
     * Putting an existing key again replaces its earlier value.
     */
    public void add(String key, String value)
    {
        params.put(key, value);
    }
    
    public String get(String key)
    {
        return params.get(key);
    }
    
    /**
     * Returns the live map rather than a copy, so edits to it are seen by get.
     */
    public Map<String, String> getParams()
    {
        return params;
    }
}
