/*
 * Declares a video link type that adds nothing beyond ILinkOtherRoom's contract.
 */
package com.velvatra.sonalive.link.video

import com.velvatra.sona.component.video.ILinkOtherRoom

interface IVideoLink : ILinkOtherRoom
