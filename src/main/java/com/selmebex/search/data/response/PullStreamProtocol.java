/*
 * Serializable holder for one pull-stream entry: a default flag, the protocol type, a definition
 * template name and id, and the pull address, each with a plain getter and setter.
 */
package com.selmebex.search.data.response;

import java.io.Serializable;

public class PullStreamProtocol implements Serializable {

    /**
     * A fixed value keeps serialized instances readable across compatible changes to this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 是否默认流
     */
    private boolean isDefault;

    /**
     * 拉流协议类型
     */
    private String protocol;
    /**
     * 拉流分辨率模板名称
     */
    private String definition;
    /**
     * 拉流分辨率模板定义id
     */
    private String definitionId;

    /**
     * 拉流地址
     */
    private String pullUrl;

    public boolean getDefault() {
        return isDefault;
    }

    /**
     * The setters store values exactly as given and perform no validation of null or empty
     * strings.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getDefinitionId() {
        return definitionId;
    }

    public void setDefinitionId(String definitionId) {
        this.definitionId = definitionId;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public void setPullUrl(String pullUrl) {
        this.pullUrl = pullUrl;
    }
}
