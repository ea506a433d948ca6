package com.bx.im.vm;

import com.bx.im.model.NewEmojiConfig;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Subclass keeps the List<NewEmojiConfig> type argument the JSON parser needs.
 */
public class EmoticonManager$2 extends TypeToken<List<NewEmojiConfig>> {
}
