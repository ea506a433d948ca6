package com.mivomex.common.util;

import com.mivomex.common.R;

public class LiveCommonUtils {

    /** A user's gender as the profile gives it: 1 is male, any other value is shown as female (2). */
    public static int parseGender(int gender) {
        return gender == 1 ? 1 : 2;
    }

    /** Whether a profile gender is shown as male. */
    public static boolean isMale(int gender) {
        return parseGender(gender) == 1;
    }

    /** Whether a profile gender is shown as female. */
    public static boolean isFemale(int gender) {
        return parseGender(gender) == 2;
    }

    /** The gender's icon, from {@link #parseGender}'s value. */
    public static int getGenderIcon(int gender) {
        return gender == 1 ? R.drawable.uc_male : R.drawable.uc_female;
    }
}
