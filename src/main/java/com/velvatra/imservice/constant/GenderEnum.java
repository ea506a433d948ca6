/*
 * Pairs the genders with the stored ints 0 to 2. genderOfValue turns an int back into a gender,
 * and any other value, such as 5, gives UNKNOWN.
 */
package com.velvatra.imservice.constant;

public enum GenderEnum {
    UNKNOWN(0), MALE(1), FEMALE(2);

    private final int value;

    GenderEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static GenderEnum genderOfValue(int value) {
        for (GenderEnum item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        return UNKNOWN;
    }
}
