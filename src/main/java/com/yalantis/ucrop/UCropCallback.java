package com.yalantis.ucrop;

/**
 * A crop callback that UCropModule keeps for each context class.
 */
public interface UCropCallback {
}
