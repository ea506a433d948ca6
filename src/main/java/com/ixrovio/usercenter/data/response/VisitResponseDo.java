package com.ixrovio.usercenter.data.response;

import com.ixrovio.baselive.user.model.UserLabel;

import java.io.Serializable;
import java.util.List;

/**
 * A visitor of the visitors list, with the date of the visit, as the user center shows it.
 */
public class VisitResponseDo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String avatar;
    public String username;
    public String uid;
    public String userId;
    public String levelIcon;
    public List<UserLabel> labelList;
    public String userMedal;
    public int gender;
    public String anchorMedal;
    public String anchorLevelIcon;
    public String avatarFrame;
    public boolean isFollow;
    public String date;

    public String getUid() {
        return uid;
    }
}
