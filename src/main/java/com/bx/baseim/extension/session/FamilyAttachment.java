/*
 * Holds a family's id, name and avatar as an IM attachment, and the only way to create one is the
 * nested Builder because the sole constructor is private. The caller sets the Builder's public
 * fields, then build() hands the Builder to that constructor, which copies the three values
 * through the static getters and passes 601 to BxAttachment. packData and parseData map the same
 * three fields to the keys familyId, familyAvatar and familyName, so a packed object parses back
 * to the same values.
 */
package com.bx.baseim.extension.session;

import com.alibaba.fastjson.JSONObject;
import com.bx.baseim.R;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.base.ResourceUtils;

public class FamilyAttachment extends BxAttachment {
    private static final String KEY_FAMILY_AVATAR = "familyAvatar";
    private static final String KEY_FAMILY_ID = "familyId";
    private static final String KEY_FAMILY_NAME = "familyName";
    private static final long serialVersionUID = -3852001016984510645L;
    public String familyAvatar;
    public String familyId;
    public String familyName;

    /**
     * Returns the same R.string.G resource for sent and received messages; none of the family
     * fields appear in the preview.
     */
    @Override
    public String getTextContent(boolean isSend) {
        AppMethodBeat.i(28465);
        String text = ResourceUtils.getString(R.string.G);
        AppMethodBeat.o(28465);
        return text;
    }

    @Override
    public JSONObject packData() {
        AppMethodBeat.i(28461);
        JSONObject object = new JSONObject();
        object.put("familyId", (Object) this.familyId);
        object.put("familyAvatar", (Object) this.familyAvatar);
        object.put("familyName", (Object) this.familyName);
        AppMethodBeat.o(28461);
        return object;
    }

    /**
     * A null object returns early and leaves whatever the Builder set untouched; a key missing
     * from a non-null object sets its field to null, since fastjson's getString returns null for
     * absent keys.
     */
    @Override // com.bx.baseim.extension.session.BxAttachment
    public void parseData(JSONObject object) {
        AppMethodBeat.i(28457);
        if (object == null) {
            AppMethodBeat.o(28457);
            return;
        }
        this.familyId = object.getString("familyId");
        this.familyAvatar = object.getString("familyAvatar");
        this.familyName = object.getString("familyName");
        AppMethodBeat.o(28457);
    }

    private FamilyAttachment(Builder builder) {
        super(601);
        AppMethodBeat.i(28452);
        this.familyId = Builder.getFamilyId(builder);
        this.familyAvatar = Builder.getFamilyAvatar(builder);
        this.familyName = Builder.getFamilyName(builder);
        AppMethodBeat.o(28452);
    }

    /**
     * Mutable holder for the three values with no checks, so null fields carry straight into the
     * built attachment; each build() call makes a new attachment from the current field values.
     */
    public static final class Builder {
        public String familyAvatar;
        public String familyId;
        public String familyName;

        public static String getFamilyAvatar(Builder builder) {
            return builder.familyAvatar;
        }

        public static String getFamilyId(Builder builder) {
            return builder.familyId;
        }

        public static String getFamilyName(Builder builder) {
            return builder.familyName;
        }

        public FamilyAttachment build() {
            return new FamilyAttachment(this);
        }
    }
}
