package com.ixrovio.im.data.bean

/** Asks for the union companies a union notice's data lets the user pick from. */
class PickerInfoRequest(val data: HashMap<String, String>?)
