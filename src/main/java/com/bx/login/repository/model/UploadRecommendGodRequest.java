/*
 * Request body carrying a list of target user ids.
 */
package com.bx.login.repository.model;

import com.bx.core.net.BxBaseRequest;

import java.util.List;

public class UploadRecommendGodRequest extends BxBaseRequest {

    public List<String> toUidList;

}
