/*
 * Keeps the full generic type ArrayList<String> at runtime so the stored search history can be
 * parsed into a list of strings.
 */
package com.bx.im.search

import com.google.gson.reflect.TypeToken

class SearchHistoryTypeToken : TypeToken<ArrayList<String>>() {
}
