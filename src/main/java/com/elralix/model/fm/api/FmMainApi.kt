package com.elralix.model.fm.api

/**
 * FM API
 */
class FmMainApi {

}
