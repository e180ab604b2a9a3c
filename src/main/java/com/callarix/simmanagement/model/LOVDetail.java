/*
 * One LOV entry from a reply: an id, a description and a misc string, all read-only.
 */
package com.callarix.simmanagement.model;

import com.google.gson.annotations.Expose;

public class LOVDetail {

    @Expose
    private String lovId;
    @Expose
    private String lovDesc;
    @Expose
    private String misc;

    public String getLovId() {
        return lovId;
    }

    public String getLovDesc() {
        return lovDesc;
    }

    public String getMisc() {
        return misc;
    }

}
