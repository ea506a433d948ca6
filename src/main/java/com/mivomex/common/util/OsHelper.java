package com.mivomex.common.util;

public class OsHelper {

}
