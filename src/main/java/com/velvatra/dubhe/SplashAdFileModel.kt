package com.velvatra.dubhe

import java.io.File

/**
 * A cached splash ad: its model and the files it was read from and shows.
 */
class SplashAdFileModel(val adModel: SplashAdModel, val adFile: File, val pictureFile: File, val materialFile: File)
