/*
 * Turns the "pattern" part of an incoming message JSON into a typed pattern model and rejects
 * incomplete ones. The singleton's private constructor fills the shared static id-to-class map, so
 * the map stays empty until Inner is first loaded. parseAttachment picks a class from the
 * patternId: the 80..99 range first, then the map, then a default. It converts the whole object
 * with fastjson and passes the result through validatePattern, where null means rejected.
 */
package com.bx.baseim;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.model.DefaultPatternModel;
import com.bx.baseim.model.GameInvitePatternModel;
import com.bx.baseim.model.Pattern11Model;
import com.bx.baseim.model.PatternCustomerModel;
import com.bx.baseim.model.SystemPatternModel;
import com.bx.baseim.model.TypeDataPatternModel;
import com.bx.baseim.model.UIPattern11Model;
import com.bx.baseim.model.UIPattern13Model;
import com.bx.baseim.model.UIPattern17Model;
import com.bx.baseim.model.UIPattern18Model;
import com.bx.baseim.model.UIPattern19Model;
import com.bx.baseim.model.UIPattern20Model;
import com.bx.baseim.model.UIPattern21Model;
import com.bx.baseim.model.UIPattern22Model;
import com.bx.baseim.model.UIPattern23Model;
import com.bx.baseim.model.UIPattern24Model;
import com.bx.baseim.model.UIPattern26Model;
import com.bx.baseim.model.UIPattern27Model;
import com.bx.baseim.model.UIPattern28Model;
import com.bx.baseim.model.UIPattern2Model;
import com.bx.baseim.model.UIPattern30Model;
import com.bx.baseim.model.UIPattern31Model;
import com.bx.baseim.model.UIPattern34Model;
import com.bx.baseim.model.UIPattern3Model;
import com.bx.baseim.model.UIPattern4Model;
import com.bx.baseim.model.UIPattern5Model;
import com.bx.baseim.model.UIPattern6Model;
import com.bx.baseim.model.UserProfilePatternModel;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.util.base.ConvertUtils;
import com.velvatra.util.log.LogUtil;

public class PatternParser {

    /**
     * Shared by every caller and written only by the constructor; other code reading it directly
     * before getInstance has run sees no entries.
     */
    public static final SparseArray<Class<? extends TypeDataPatternModel>> patternClasses = new SparseArray<>(
        32);

    /**
     * Holder idiom: the instance is created when Inner is first initialized, and the JVM's
     * class-initialization locking makes that happen once even with concurrent callers.
     */
    public static class Inner {

        @SuppressLint("SyntheticAccessor")
        public static final PatternParser instance = new PatternParser();

        public static PatternParser getInstance() {
            return instance;
        }
    }

    @SuppressLint("SyntheticAccessor")
    @NonNull
    public static PatternParser getInstance() {
        PatternParser parser = Inner.getInstance();
        return parser;
    }

    /**
     * True for any mapped id and for the whole 80..99 range even without a map entry; for example
     * 85 and 14 give true, 7 gives false.
     */
    public boolean isSupportedPattern(int type) {
        // ids 80..99 are customer patterns
        boolean bState = patternClasses != null && ((patternClasses.get(type) != null) ||
                (type >= 80 && type <= 99));
        return bState;
    }

    /**
     * 验证数据合法性
     **/
    @SuppressWarnings("WeakerAccess")
    public final MsgAttachment validatePattern(TypeDataPatternModel model) {
        // Only UIPattern11Model gets checked, using its own type field rather than the patternId:
        // type 3 needs a non-empty emojiLocalPath, type 21 needs a non-empty emojiUrl, and any
        // other type passes once patternData is present.
        if (model instanceof UIPattern11Model) {
            Pattern11Model patternData = ((UIPattern11Model) model).getPatternData();
            if (patternData == null) {
                return null;
            }
            int patternType = ConvertUtils.toInt(model.type);
            if (patternType == 3) {
                if (TextUtils.isEmpty(patternData.emojiLocalPath)) {
                    return null;
                }
            } else if (patternType == 21) {
                if (TextUtils.isEmpty(patternData.emojiUrl)) {
                    return null;
                }
            }
        }
        // Every other model passes unchanged; a null model also falls through here and comes back
        // as null.
        return model;
    }

    /**
     * Returns null unless data has a "pattern" object holding a "patternData" object and a
     * non-zero patternId.
     */
    public MsgAttachment parseAttachment(JSONObject data) {
        if (data == null) {
            return null;
        }

        MsgAttachment attachment = null;
        try {
            JSONObject pattern = data.getJSONObject("pattern");
            if (pattern == null) {
                return null;
            }

            JSONObject patternData = pattern.getJSONObject("patternData");
            if (patternData == null) {
                return null;
            }
            // fastjson's getIntValue gives 0 for an absent key, so a missing id and an explicit 0
            // are both rejected below.
            int patternId = pattern.getIntValue("patternId");
            if (patternId == 0) {
                return null;
            }
            Class<? extends TypeDataPatternModel> type;
            // The range test comes before the map lookup, so an id in 80..99 always becomes
            // PatternCustomerModel. Outside it, an unmapped id such as 50 falls back to
            // DefaultPatternModel instead of failing, while 14 gives GameInvitePatternModel.
            if (patternId >= 80 && patternId <= 99) {
                type = PatternCustomerModel.class;
            } else {
                type = patternClasses.get(patternId);
                LogUtil.info("PatternParser patternId = " + patternId + " , type = " + type);
                if (type == null) {
                    type = DefaultPatternModel.class;
                }
            }
            // The outer data object, not just "pattern", is bound to the chosen class, so that
            // class must declare the pattern fields itself.
            attachment = validatePattern((TypeDataPatternModel) (data.toJavaObject(type)));
        } catch (JSONException e) {
            LogUtil.d("PatternParser parser error " + e.getMessage());
            attachment = null;
        }
        return attachment;
    }

    /**
     * Runs once, through Inner. Ids 10 and 12 share SystemPatternModel, and 2 and 25 share
     * UIPattern2Model; putting an id twice would keep the later class.
     */
    private PatternParser() {
        patternClasses.put(10, SystemPatternModel.class);
        patternClasses.put(12, SystemPatternModel.class);
        patternClasses.put(14, GameInvitePatternModel.class);
        patternClasses.put(15, UserProfilePatternModel.class);

        patternClasses.put(2, UIPattern2Model.class);
        patternClasses.put(25, UIPattern2Model.class);
        patternClasses.put(3, UIPattern3Model.class);
        patternClasses.put(4, UIPattern4Model.class);
        patternClasses.put(5, UIPattern5Model.class);
        patternClasses.put(6, UIPattern6Model.class);
        patternClasses.put(11, UIPattern11Model.class);
        patternClasses.put(13, UIPattern13Model.class);
        patternClasses.put(17, UIPattern17Model.class);
        patternClasses.put(18, UIPattern18Model.class);
        patternClasses.put(19, UIPattern19Model.class);
        patternClasses.put(20, UIPattern20Model.class);
        patternClasses.put(21, UIPattern21Model.class);
        patternClasses.put(22, UIPattern22Model.class);
        patternClasses.put(23, UIPattern23Model.class);
        patternClasses.put(24, UIPattern24Model.class);
        patternClasses.put(26, UIPattern26Model.class);
        patternClasses.put(27, UIPattern27Model.class);
        patternClasses.put(28, UIPattern28Model.class);
        patternClasses.put(30, UIPattern30Model.class);
        patternClasses.put(31, UIPattern31Model.class);
        patternClasses.put(34, UIPattern34Model.class);
    }
}
