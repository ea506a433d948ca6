package com.velvatra.briralio.common;

/**
 * Names of the scripts a bundle holds.
 */
public class YPPBriralioLocalResource {

    /** The alias of a page in a bundle: the page's alias inside the bundle's name. */
    public static String getSpliceAlias(String alias, String bundle) {
        return bundle + "/" + alias;
    }
}
