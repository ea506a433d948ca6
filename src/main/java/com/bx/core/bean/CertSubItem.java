/*
 * Serializable, cloneable certification item whose public fields Gson fills from the JSON keys
 * named in SerializedName, plus a local flag outside the JSON. isNeedVerify reads is_check, and
 * clone delegates to cloneItem, which makes a shallow field copy.
 */
package com.bx.core.bean;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CertSubItem implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    @SerializedName("certId")
    public String id;
    @SerializedName("certName")
    public String cert_name;
    @SerializedName("certLogo")
    public String cert_logo;
    @SerializedName("yueCatLogoNormal")
    public String yue_cat_logo_normal;
    @SerializedName("status")
    public String status;
    @SerializedName("certMemo")
    public String cert_memo;//认证说明 (认证原因)
    @SerializedName("exampleImg")
    public String example_img;
    @SerializedName("certDesc")
    public String cert_desc;
    @SerializedName("isCheck")
    public String is_check; //0=不要人工审核 其他=需要人工审核
    @SerializedName("levelOptions")
    public ArrayList<String> level_options;
    @SerializedName("is_can_apply")
    public String is_can_apply;
    @SerializedName("createTime")
    public String create_time; //认证时间
    @SerializedName("is_hot")
    public String is_hot;

    /**
     * 本地变量
     */
    public boolean flag;

    @Override
    public Object clone() throws CloneNotSupportedException {
        AppMethodBeat.i(6479);
        CertSubItem certSubItem = cloneItem();
        AppMethodBeat.o(6479);
        return certSubItem;
    }


    public boolean isNeedVerify() {
        AppMethodBeat.i(6478);
        // Any value but the string "0", null included, means manual review: "0" gives false, null
        // or "1" gives true.
        boolean needVerify = !"0".equals(this.is_check);
        AppMethodBeat.o(6478);
        return needVerify;
    }

    public CertSubItem cloneItem() {
        AppMethodBeat.i(6477);
        try {
            // The class implements Cloneable, so Object.clone returns a shallow copy whose
            // level_options is the same list object as the original's.
            CertSubItem certItem = (CertSubItem) super.clone();
            AppMethodBeat.o(6477);
            return certItem;
        } catch (CloneNotSupportedException e) {
            RuntimeException runtimeException = new RuntimeException(e);
            // Each exit path calls AppMethodBeat.o with the same number as the entry call, this
            // throwing one included.
            AppMethodBeat.o(6477);
            throw runtimeException;
        }
    }
}
