/*
 * Collects the data needed to open VerificationCodeActivity and turns it into an Intent. Callers
 * fill a Builder through its chained setters, and build copies every field into the final fields
 * of this class. toIntent then writes the core values through fillIntent and the remaining ones
 * through putOptionalExtras. fillIntent is static and can fill an existing Intent without a
 * builder, but that path leaves out the union, forced-cover and countdown extras.
 */
package com.bx.login.verifycode;

import android.content.Context;
import android.content.Intent;

import com.bx.soraka.trace.core.AppMethodBeat;

public class VerificationJumpBuilder {
    public final String bizType;
    public final Context context;
    public final String nationCode;
    public final String phone;
    public final String mobileEnc;
    public final String mobileHide;
    public final String captRid;
    public final String openUnionId;
    public final String openUnionType;
    public final Boolean forcedCover;
    public final String countDownMsg;
    public final Boolean accountExist;

    /**
     * Copies each builder field by reference; later changes to the Builder do not reach an
     * instance that is already built.
     */
    public VerificationJumpBuilder(Builder builder) {
        this.context = builder.context;
        this.nationCode = builder.nationCode;
        this.phone = builder.phone;
        this.mobileEnc = builder.mobileEnc;
        this.mobileHide = builder.mobileHide;
        this.bizType = builder.bizType;
        this.openUnionId = builder.openUnionId;
        this.openUnionType = builder.openUnionType;
        this.forcedCover = builder.forcedCover;
        this.accountExist = builder.accountExist;
        this.countDownMsg = builder.countDownMsg;
        this.captRid = builder.captRid;
    }

    /**
     * Points the intent at VerificationCodeActivity and writes the core extras under "sendcode_"
     * keys, except the rid, which uses "captRid". mobileHide comes before mobileEnc in the
     * parameters, so callers must pass them in that order.
     */
    public static void fillIntent(
            Context context,
            String nationCode,
            String phone,
            String mobileHide,
            String mobileEnc,
            String bizType,
            String captRid,
            Intent intent,Boolean accountExist) {
        AppMethodBeat.i(33707);
        intent.setClass(context, VerificationCodeActivity.class);
        intent.putExtra("sendcode_nation_code", nationCode);
        intent.putExtra("sendcode_phone", phone);
        intent.putExtra("sendcode_mobileEnc", mobileEnc);
        intent.putExtra("sendcode_mobileHide", mobileHide);
        intent.putExtra("sendcode_biztype", bizType);
        intent.putExtra("captRid", captRid);
        // Passing a Boolean selects the Serializable overload of putExtra over the boolean one, so
        // a null value is stored as null instead of failing on unboxing.
        intent.putExtra("sendcode_account_exist", accountExist);
        AppMethodBeat.o(33707);
    }

    public static Builder builder() {
        AppMethodBeat.i(33704);
        Builder builder = new Builder();
        AppMethodBeat.o(33704);
        return builder;
    }

    /**
     * Null fields are still written, so the receiving side finds each key present with a null
     * value rather than missing.
     */
    public final void putOptionalExtras(Intent intent) {
        AppMethodBeat.i(33706);
        intent.putExtra("sendcode_open_unionid", this.openUnionId);
        intent.putExtra("sendcode_open_uniontype", this.openUnionType);
        // forcedCover is a Boolean as well, so it goes through the Serializable overload and may
        // be null.
        intent.putExtra("sendcode_open_forcedcover", this.forcedCover);
        intent.putExtra("sendcode_countDownMsg", this.countDownMsg);
        AppMethodBeat.o(33706);
    }

    public Intent toIntent() {
        AppMethodBeat.i(33705);
        // Without a context the intent cannot name the target activity, so null is returned and
        // callers must check for it.
        if (this.context == null) {
            AppMethodBeat.o(33705);
            return null;
        } else {
            Intent intent = new Intent();
            fillIntent(this.context, this.nationCode, this.phone, this.mobileHide, this.mobileEnc, this.bizType, this.captRid, intent,accountExist);
            putOptionalExtras(intent);
            AppMethodBeat.o(33705);
            return intent;
        }
    }

    /**
     * Mutable, with no required fields and no validation; each setter returns this for chaining,
     * and any field left unset stays null.
     */
    public static final class Builder {
        public String bizType;
        public Context context;
        public String nationCode;
        public String phone;
        public String mobileEnc;
        public String mobileHide;
        public String captRid;
        public String openUnionId;
        public String openUnionType;
        public Boolean forcedCover;
        public String countDownMsg;
        public Boolean accountExist;

        public Builder() {
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }


        public Builder setBizType(String bizType) {
            this.bizType = bizType;
            return this;
        }


        public Builder setNationCode(String nationCode) {
            this.nationCode = nationCode;
            return this;
        }

        public Builder setAccountExist(Boolean accountExist) {
            this.accountExist = accountExist;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public Builder setMobileEnc(String mobileEnc) {
            this.mobileEnc = mobileEnc;
            return this;
        }


        public Builder setMobileHide(String mobileHide) {
            this.mobileHide = mobileHide;
            return this;
        }

        public Builder setCaptRid(String captRid) {
            this.captRid = captRid;
            return this;
        }

        public Builder setOpenUnionId(String openUnionId) {
            this.openUnionId = openUnionId;
            return this;
        }


        public Builder setOpenUnionType(String openUnionType) {
            this.openUnionType = openUnionType;
            return this;
        }

        public Builder setForcedCover(Boolean forcedCover) {
            this.forcedCover = forcedCover;
            return this;
        }

        public Builder setCountDownMsg(String countDownMsg) {
            this.countDownMsg = countDownMsg;
            return this;
        }

        /**
         * Can be called more than once; each call produces a separate instance from the field
         * values at that moment.
         */
        public VerificationJumpBuilder build() {
            AppMethodBeat.i(33703);
            VerificationJumpBuilder result = new VerificationJumpBuilder(this);
            AppMethodBeat.o(33703);
            return result;
        }
    }
}
