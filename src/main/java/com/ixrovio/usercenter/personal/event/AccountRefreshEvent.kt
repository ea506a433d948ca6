package com.ixrovio.usercenter.personal.event

class AccountRefreshEvent(val action: Int) {

    companion object

}
