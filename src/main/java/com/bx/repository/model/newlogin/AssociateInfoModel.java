package com.bx.repository.model.newlogin;

/**
 * A third-party account bound to the user, as the BX app's login and settings pass it around;
 * the fields and the WeChat/QQ checks are the login manager's model.
 */
public class AssociateInfoModel extends com.elralix.loginmanager.AssociateInfoModel {
}
